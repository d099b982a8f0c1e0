/*
 * Holds int constants keyed by name, declared in alphabetical order with values that also rise in
 * that order but are not contiguous. Most are set inline and are compile-time constants that other
 * classes copy in when compiled; the rest are blank finals filled by the static block, which are
 * read at run time and cannot serve as switch case labels.
 */
package app.resources;

public final class Ids {

    public static final int accessibility_action_clickable_span = 2131427344;
    /**
     * The numbered actions are sorted as text, not as numbers: action_1 is 2131427346, action_10
     * is 2131427347 and action_2 is 2131427357, so action_n cannot be computed as action_0 + n.
     */
    public static final int accessibility_custom_action_0 = 2131427345;
    public static final int accessibility_custom_action_1 = 2131427346;
    public static final int accessibility_custom_action_10 = 2131427347;
    public static final int accessibility_custom_action_11 = 2131427348;
    public static final int accessibility_custom_action_12 = 2131427349;
    public static final int accessibility_custom_action_13 = 2131427350;
    public static final int accessibility_custom_action_14 = 2131427351;
    public static final int accessibility_custom_action_15 = 2131427352;
    public static final int accessibility_custom_action_16 = 2131427353;
    public static final int accessibility_custom_action_17 = 2131427354;
    public static final int accessibility_custom_action_18 = 2131427355;
    public static final int accessibility_custom_action_19 = 2131427356;
    public static final int accessibility_custom_action_2 = 2131427357;
    public static final int accessibility_custom_action_20 = 2131427358;
    public static final int accessibility_custom_action_21 = 2131427359;
    public static final int accessibility_custom_action_22 = 2131427360;
    public static final int accessibility_custom_action_23 = 2131427361;
    public static final int accessibility_custom_action_24 = 2131427362;
    public static final int accessibility_custom_action_25 = 2131427363;
    public static final int accessibility_custom_action_26 = 2131427364;
    public static final int accessibility_custom_action_27 = 2131427365;
    public static final int accessibility_custom_action_28 = 2131427366;
    public static final int accessibility_custom_action_29 = 2131427367;
    public static final int accessibility_custom_action_3 = 2131427368;
    public static final int accessibility_custom_action_30 = 2131427369;
    public static final int accessibility_custom_action_31 = 2131427370;
    public static final int accessibility_custom_action_4 = 2131427371;
    public static final int accessibility_custom_action_5 = 2131427372;
    public static final int accessibility_custom_action_6 = 2131427373;
    public static final int accessibility_custom_action_7 = 2131427374;
    public static final int accessibility_custom_action_8 = 2131427375;
    public static final int accessibility_custom_action_9 = 2131427376;
    /**
     * Values jump here from 2131427376 to 2131427386, one of many gaps, so no field can be found
     * by adding to its neighbour's value.
     */
    public static final int action_container = 2131427386;
    public static final int action_divider = 2131427388;
    public static final int action_image = 2131427389;
    public static final int action_text = 2131427395;
    public static final int actions = 2131427396;
    public static final int async = 2131427435;
    public static final int blocking = 2131427449;
    public static final int chronometer = 2131427501;
    /**
     * A blank final: the compiler allows no read before the static block assigns it and rejects a
     * second assignment, so each such field is set there exactly once.
     */
    public static final int controls_container;
    public static final int custom_action_left_button;
    public static final int custom_action_right_button;
    public static final int dialog_button = 2131427542;
    public static final int drop_shadow_bottom = 2131427564;
    public static final int drop_shadow_top = 2131427565;
    public static final int extra_views_container;
    /**
     * forever sits between extra_views_container and fullscreen_button by value as it does by
     * name: 2131427611, 2131427627, 2131427630.
     */
    public static final int forever = 2131427627;
    public static final int fullscreen_button;
    public static final int icon = 2131427683;
    public static final int icon_group = 2131427685;
    public static final int info = 2131428129;
    public static final int italic = 2131428131;
    public static final int item_touch_helper_previous_elevation = 2131428132;
    public static final int line1 = 2131428155;
    public static final int line3 = 2131428156;
    public static final int live_video_indicator;
    public static final int menu_button;
    public static final int menu_root = 2131428175;
    public static final int normal = 2131428281;
    public static final int notification_background = 2131428282;
    public static final int notification_main_column = 2131428283;
    public static final int notification_main_column_container = 2131428284;
    public static final int panel;
    public static final int play_pause_button;
    public static final int progress;
    public static final int recycler_view;
    public static final int right_icon = 2131428344;
    public static final int right_side = 2131428345;
    /**
     * The eight tag_ values run without gaps from 2131428437 to 2131428444.
     */
    public static final int tag_accessibility_actions = 2131428437;
    public static final int tag_accessibility_clickable_spans = 2131428438;
    public static final int tag_accessibility_heading = 2131428439;
    public static final int tag_accessibility_pane_title = 2131428440;
    public static final int tag_screen_reader_focusable = 2131428441;
    public static final int tag_transition_group = 2131428442;
    public static final int tag_unhandled_key_event_manager = 2131428443;
    public static final int tag_unhandled_key_listeners = 2131428444;
    /**
     * text is assigned in the static block while text2 is inline, so text2 being text + 1 holds
     * only by the listed values, not by any rule in the code.
     */
    public static final int text;
    public static final int text2 = 2131428451;
    public static final int time = 2131428471;
    public static final int title = 2131428472;
    public static final int video_title;
    public static final int youtube_button;
    public static final int youtube_player_seekbar;

    static {
        // These assignments run once, when the class is first initialized; reading an inline
        // constant such as icon from another class does not trigger that initialization, because
        // its value was copied in at compile time.
        controls_container = 2131427518;
        custom_action_left_button = 2131427526;
        custom_action_right_button = 2131427527;
        extra_views_container = 2131427611;
        fullscreen_button = 2131427630;
        live_video_indicator = 2131428164;
        menu_button = 2131428174;
        panel = 2131428291;
        play_pause_button = 2131428307;
        progress = 2131428325;
        recycler_view = 2131428339;
        text = 2131428450;
        video_title = 2131428514;
        // youtube_button and youtube_player_seekbar are adjacent at 2131428539 and 2131428540, and
        // the latter is the largest value in the class.
        youtube_button = 2131428539;
        youtube_player_seekbar = 2131428540;
    }
}
