/*
 * Holds int constants for layout names, alphabetical with rising values; the four ayp_ entries are
 * blank finals set in the static block, and the rest are inline compile-time constants.
 */
package app.resources;

public final class Layouts {

    public static final int ayp_default_player_ui;
    public static final int ayp_empty_layout;
    public static final int ayp_menu_item;
    public static final int ayp_player_menu;
    /**
     * custom_dialog at 2131624017 follows the static-block run from 2131623994 to 2131623997, so
     * values are not contiguous.
     */
    public static final int custom_dialog = 2131624017;
    public static final int notification_action = 2131624120;
    public static final int notification_action_tombstone = 2131624121;
    public static final int notification_template_custom_big = 2131624128;
    public static final int notification_template_icon_group = 2131624129;
    public static final int notification_template_part_chronometer = 2131624133;
    public static final int notification_template_part_time = 2131624134;

    static {
        ayp_default_player_ui = 2131623994;
        ayp_empty_layout = 2131623995;
        ayp_menu_item = 2131623996;
        ayp_player_menu = 2131623997;
    }
}
