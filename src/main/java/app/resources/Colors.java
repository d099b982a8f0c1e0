/*
 * Holds int constants for colour names in alphabetical order, with values that rise in the same
 * order; only ayp_red is a blank final, set in the static block.
 */
package app.resources;

public final class Colors {

    /**
     * Values are not contiguous: 2131099687 is skipped between 2131099686 and 2131099688, and the
     * notification entries jump to 2131100050.
     */
    public static final int androidx_core_ripple_material_light = 2131099685;
    public static final int androidx_core_secondary_text_default_material_light = 2131099686;
    public static final int ayp_drop_shadow = 2131099688;
    public static final int ayp_item_selected = 2131099689;
    public static final int ayp_menu_icons = 2131099690;
    public static final int ayp_menu_text = 2131099691;
    public static final int ayp_red;
    public static final int notification_action_color_filter = 2131100050;
    public static final int notification_icon_bg_color = 2131100051;
    public static final int ripple_material_light = 2131100075;
    public static final int secondary_text_default_material_light = 2131100080;

    static {
        ayp_red = 2131099692;
    }
}
