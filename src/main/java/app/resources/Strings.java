/*
 * Holds int constants for string names, with values rising in name order.
 */
package app.resources;

public final class Strings {

    public static final int ayp_custom_action_left = 2131886227;
    public static final int ayp_custom_action_right = 2131886228;
    public static final int ayp_full_screen_button = 2131886229;
    public static final int ayp_live = 2131886230;
    /**
     * Set in the static block to 2131886231, between its neighbours' values; as a blank final it
     * cannot serve as a case label.
     */
    public static final int ayp_null_time;
    public static final int ayp_open_video_in_youtube = 2131886232;
    public static final int ayp_play_button = 2131886233;
    public static final int status_bar_notification_info_overflow = 2131886582;

    static {
        ayp_null_time = 2131886231;
    }
}
