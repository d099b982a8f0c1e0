/*
 * Holds int constants for drawable names in alphabetical order, with rising values. Four are blank
 * finals assigned in the static block, which runs when the class is first initialized; the others
 * are inline compile-time constants.
 */
package app.resources;

public final class Drawables {

    public static final int ayp_background_item_selected = 2131230814;
    public static final int ayp_drop_shadow_bottom = 2131230815;
    public static final int ayp_drop_shadow_top = 2131230816;
    /**
     * Counting the static-block values, the ayp_ entries run unbroken from 2131230814 to
     * 2131230823, one per field.
     */
    public static final int ayp_ic_fullscreen_24dp;
    public static final int ayp_ic_fullscreen_exit_24dp;
    public static final int ayp_ic_menu_24dp = 2131230819;
    public static final int ayp_ic_pause_36dp;
    public static final int ayp_ic_play_36dp;
    public static final int ayp_ic_youtube_24dp = 2131230822;
    public static final int ayp_shape_rounded_corners = 2131230823;
    /**
     * The notification entries jump to 2131231573 and then run unbroken to 2131231584.
     */
    public static final int notification_action_background = 2131231573;
    public static final int notification_bg = 2131231574;
    public static final int notification_bg_low = 2131231575;
    public static final int notification_bg_low_normal = 2131231576;
    public static final int notification_bg_low_pressed = 2131231577;
    public static final int notification_bg_normal = 2131231578;
    public static final int notification_bg_normal_pressed = 2131231579;
    public static final int notification_icon_background = 2131231580;
    public static final int notification_template_icon_bg = 2131231581;
    public static final int notification_template_icon_low_bg = 2131231582;
    public static final int notification_tile_bg = 2131231583;
    public static final int notify_panel_notification_icon_bg = 2131231584;

    static {
        // Each blank final above must be assigned here exactly once, or the class will not
        // compile.
        ayp_ic_fullscreen_24dp = 2131230817;
        ayp_ic_fullscreen_exit_24dp = 2131230818;
        ayp_ic_pause_36dp = 2131230820;
        ayp_ic_play_36dp = 2131230821;
    }
}
