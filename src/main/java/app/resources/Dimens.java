/*
 * Holds int constants for dimension names, listed alphabetically with values rising in the same
 * order. Two are blank finals filled in the static block; the rest are inline constants that
 * callers copy in at compile time, so changing one means rebuilding those callers.
 */
package app.resources;

public final class Dimens {

    /**
     * ayp_12sp and ayp_8dp are set in the static block, so they are not constant expressions: they
     * cannot be case labels, and each read loads the field at run time.
     */
    public static final int ayp_12sp;
    public static final int ayp_8dp;
    public static final int ayp_menu_dialog_container_margin = 2131165283;
    public static final int ayp_menu_item_padding = 2131165284;
    public static final int ayp_menu_item_text_size = 2131165285;
    /**
     * Values jump from 2131165285 to 2131165327 here, so entries are not contiguous and none can
     * be derived from another.
     */
    public static final int compat_button_inset_horizontal_material = 2131165327;
    public static final int compat_button_inset_vertical_material = 2131165328;
    public static final int compat_button_padding_horizontal_material = 2131165329;
    public static final int compat_button_padding_vertical_material = 2131165330;
    public static final int compat_control_corner_material = 2131165331;
    public static final int compat_notification_large_icon_max_height = 2131165332;
    public static final int compat_notification_large_icon_max_width = 2131165333;
    /**
     * The fastscroll_ triple and the item_touch_helper_ triple each run in consecutive steps of
     * one, for example 2131165392 to 2131165394.
     */
    public static final int fastscroll_default_thickness = 2131165392;
    public static final int fastscroll_margin = 2131165393;
    public static final int fastscroll_minimum_range = 2131165394;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165459;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165460;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165461;
    public static final int notification_action_icon_size = 2131165647;
    public static final int notification_action_text_size = 2131165648;
    public static final int notification_big_circle_margin = 2131165649;
    public static final int notification_content_margin_start = 2131165650;
    public static final int notification_large_icon_height = 2131165651;
    public static final int notification_large_icon_width = 2131165652;
    public static final int notification_main_column_padding_top = 2131165653;
    public static final int notification_media_narrow_margin = 2131165654;
    public static final int notification_right_icon_size = 2131165655;
    public static final int notification_right_side_padding_top = 2131165656;
    public static final int notification_small_icon_background_padding = 2131165657;
    public static final int notification_small_icon_size_as_large = 2131165658;
    public static final int notification_subtext_size = 2131165659;
    public static final int notification_top_pad = 2131165660;
    public static final int notification_top_pad_large_text = 2131165661;

    static {
        ayp_12sp = 2131165281;
        ayp_8dp = 2131165282;
    }
}
