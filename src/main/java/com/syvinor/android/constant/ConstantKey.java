/*
 * Collects the string keys, list names and integer request, result and dialog codes that screens
 * share, as implicitly public static final interface fields. Most are compile-time constants
 * copied into callers at build time, so editing a value means rebuilding those callers.
 * BROAD_CAST_RECEIVER_ACTION_CODE is the one exception: it is computed when the interface is first
 * initialized. Integer codes are matched by value, so two codes handled in the same callback must
 * not share a number.
 */
package com.syvinor.android.constant;

import androidx.annotation.Keep;

import com.syvinor.android.application.AppController;

@Keep
public interface ConstantKey {
    String ReferCode = "refercode";

    /**
     * Holds the empty string, so a check such as EMPTY_STRING.equals(x) is true only for a
     * non-null, zero-length x.
     */
    String EMPTY_STRING="";

    String CategoriesVideos = "CategoriesVideos";

    String DisplayName = "DisplayName";

    String CategoriesName = "CategoriesName";

    String CategoriesId = "CategoriesId";

    String CatDisplayNames = "CatDisplayNames";

    String CatDisplayName = "CatDisplayName";

    String ThumbnailName = "ThumbnailName";

    String GAME_LOCK_kEY = "game_lock";

    String PARENTAL_kEY = "parental_control";

    String ParentalControlType = "ParentalControlType";

    String RESTORE_REMOVE_AD = "RestoreAd";

    String PURCHASE_REMOVE_AD = "Purchase";

    String GlobalStock = "GlobalStock";

    String All = "All";

    String CLASSICS_LIST_NAME = "Classics";

    String FAVORITE_PLAYLIST = "Favorites";

    String FreeVideos = "FreeVideos";

    /**
     * Has the same text as POPULAR_LIST_NAME, so a value compared against either constant matches
     * both.
     */
    String Popular = "Popular";

    String TRENDING_LIST_NAME = "Trending";

    String POPULAR_LIST_NAME = "Popular";

    String RECOMMENDED_LIST_NAME = "Recommended";

    /**
     * The asterisk and ampersand wrapping keeps these three timestamp keys apart from plain word
     * keys such as Popular or Search; only the middle word differs between the three.
     */
    String POPULAR_API_TIME_STAMP_KEY = "***popularapitimestamkey*&&&*";

    String SEARCH_VIDEO_TIME_STAMP_KEY = "***searchvideotimestamkey*&&&*";

    String VIEWED_COUNT_TIME_STAMP_KEY = "***viewedcounttimestamkey*&&&*";

    String Search = "Search";
    String CAST_SUBTITLE = "Sunny Tunes Nursery Rhymes & Kids Songs";

    String LocalStockUpload = "LocalStockUpload";

    String Recent = "Recent";

    String SearchTag = "SearchTags";

    String SearchKeyWords = "search_key_words";

    String VideoUrl = "VideoUrl";

    /**
     * Matching uses the literal YoutubeId, not the constant's name, so changing the literal breaks
     * any match against text written under the old one.
     */
    String VideoId = "YoutubeId";

    String LatestVideoId = "latest_video_id";

    String VideoLength = "VideoLength";

    String VideoListing = "VideoListing";

    String VideoSizes = "VideoSizes";

    String VideoCategoryId="VideoCategoryId";

    String VideoLanguage="VideoLanguage";

    String MSG_LANGUAGE_KEY = "language";
    String IS_FULL_SCREEN = "IsFullScreen";
    String PANEL_HEIGHT ="PanelHeight";
    String PANEL_WIDTH="PanelWidth";
    String PANEL_LEFT = "PanelLeft";
    String PANEL_TOP = "PanelTop";

    String BG_FROM_VP_AND_CLR_THE_APP="BG_FROM_VP_AND_CLR_THE_APP";

    String PREFERENCE_DATA_GAME_MUSIC_KEY="Game_music_key";

    String PREFERENCE_DATA_GAME_SOUND_KEY="Game_sound_key";

    String PREFERENCE_DATA_PLAYLIST_KEY="playlist_key";

    String PREFERENCE_DATA_REMOVED_PLAYLIST_KEY="removed_playlist_key";

    /**
     * Screen result codes lie in the band 20181 to 20203 with no repeats, counting
     * FORCE_UPDATE_SCREEN_CODE; a new screen code needs an unused number so callbacks can still
     * tell the screens apart.
     */
    int  CATEGORY_SCREEN_RESULT_CODE  = 20187;

    int  HOME_SCREEN_RESULT_CODE   = 20185;

    int   SETTINGS_SCREEN_RESULT_CODE   = 20186;

    int    SUBSCRIPTION_SCREEN_RESULT_CODE   = 20184;

    int   PLAYER_SCREEN_RESULT_CODE   = 20193;

    int   PRO_APP_INTRO_RESULT_CODE= 20194;

    int   GAME_SCREEN_RESULT_CODE   = 20189;

    int   VIDEO_ENCODING_SCREEN_CODE   = 20192;

    int    CONFIG_SCREEN_RESULT_CODE   = 20181;

    int    SPLASH_VIDEO_SCREEN_RESULT_CODE   = 20182;

    int   WELCOME_SCREEN_RESULT_CODE  = 20183;

    int    CB_HOME_SCREEN_RESULT_CODE    = 20188;

    int    SHOW_HIDE_MANAGE_SCREEN_CODE    = 20190;

    int    SPOTIFY_SCREEN_RESULT_CODE    = 20200;

    int    SPOTIFY_LOGIN_SCREEN_RESULT_CODE    = 20201;

    int    SPOTIFY_APP_INSTALL_CODE    = 20202;

    int    SPOTIFY_PLAYER_CONTROL_CODE    = 20203;

    String APP_PERMISSION_DENY_CANCEL_KEY ="app_permission_cancel";

    String ORIGINAL_VIDEO_PERCENTAGE_DOWNLOAD_KEY_="-%-original";

    int    EXIT_VIDEOS_CODE = 201813;

    int    DELETE_BUTTON_PLAYLIST = 201812;

    int    MYPLAYLIST_CREATE_CODE = 201810;

    int    MYPLAYLIST_CREATE_PLAYLIST  = 201811;

    int    CREATE_PLAYLIST_BACK_CODE  = 201814;

    int     MANAGE_LIST_RESULT_CODE_SUCCESS = 200;

    int      MANAGE_LIST_RESULT_CODE = 201;

    int    INAPP_SCREEN_RESULT_CODE = 201866;

    String ORIGINAL_VIDEO_DOWNLOADING_MB_KEY="-%-downloading-mb";

    String ORIGINAL_VIDEO_DOWNLOADING_MB_INT_KEY="-%-downloading-mb-int";

    String MANAGE_SELECTED_CAT_NAME_FROM_CATEGORY="manage_selected_key_from_category";

    int SPLASH_SCREEN_PERMISSION_CODE=1026;

    String APP_VERSION_CODE = "app_version_code";

    String CAT_SEL_POS="SelectedCatPos";

    String CAT_LANG_DROP_DOWN_OPEN_KEY="cat_lang_drop_down_key";

    String CATEGORY_FIRST_TIME_KEY="CategoryFirstTime";

    String CATEGORY_VIDEO_FIRST_TIME_KEY="CategoryVideoFirstTime";

    String MYDOWNLOAD_FIRST_TIME_KEY="MyDownloadFirstTime";

    String NEXT_SCREEN_KEY="NextScreen";

    String WELCOME_SCREEN_ALREADY_EXISTS_KEY="isAlreadyExists";

    String SHOW_DOWNLOAD_QUALITY_DIALOG_KEY="show_download_dialog_preference_key";

    /**
     * The three quality values below are plain two-letter strings, so a quality matches only when
     * its text and case equal HD, SD or LD exactly.
     */
    String SAVED_VIDEO_QUALITY_KEY ="@selected_video_quality";

    String SAVE_VIDEO_QUALITY_HD="HD";

    String SAVE_VIDEO_QUALITY_SD="SD";

    String SAVE_VIDEO_QUALITY_LD="LD";

    String HOME_VIDEO_ICON="VIDEO";

    String HOME_MUSIC_ICON="MUSIC";

    String HOME_PRO_APP_ICON="PRO_APP";

    /**
     * PARENTAL_CONTROL_SETTINGS and the APP_ codes 107 to 111 share a small-number band with no
     * repeats.
     */
    int  PARENTAL_CONTROL_SETTINGS=100;

    String TRENDING_VIDEO_LIST_UPDATE_KEY="trending_video_list_updated_time";

    int APP_HOME_CLICK = 110;

    String LOCAL_NOTIFY_VIDEO_TYPE_KEY="local_notify_video_type";

    String LOCAL_NOTIFY_VIDEO_LAST_UPDATED_TIME_KEY="local_notify_video_updated_time";

    String LOCAL_NOTIFY_VIDEO_ID_KEY="local_notify_video_id";

    String LOCAL_NOTIFY_LANG_KEY="Local_notify_lang_key";

    String APP_INSTALL_ANDROID_11_PATH="app_launch_android_11_path";

    int PIN_POINT_DEEP_LINK_CODE = 1039;

    String WHATS_NEW_VIDEO_KEY="WhatsNewVideoShown";

    String WHATS_NEW_VIDEO_LAST_SHOWN_TIME_KEY="whats_new_video_dialog_shown_key";

    String DONT_SHOW_SUBS_EXP_DIALOG="DontShowSubsExpDialog";

    String IN_APP_BILLING_PROGRESS_BAR="AdProgressBar";

    int SUBS_FREE_DIALOG=8201;

    int SUBS_MANGE_DIALOG=8202;

    String SUBS_EXP_DIALOG_LAST_SHOWN_TIME_KEY="SubsExpDialogLastShownMilli";

    /**
     * This is not a compile-time constant. Reading it initializes the interface and calls
     * AppController.getInstance(), so the application object must already exist. For a package
     * com.example.app the value is com.example.app.USER_ACTION.
     */
    String BROAD_CAST_RECEIVER_ACTION_CODE =
            AppController.getInstance().getPackageName() + ".USER_ACTION";

    int APP_CLOSE_MANAGE =107 ;

    int APP_PLAY_GAME_NOW =108 ;

    int DOWNLOAD_LIMIT_EXCEEDED =109 ;

    String LOCAL_NOTIFY_CONFIRM_KEY="notify_from_local";

    String LOCAL_NOTIFY_VIDEO_SAVED_VERSION_KEY="saved_local_video_notify_version";

    int INFO_DIALOG_SHOW_DELAY_IN_MS=500;

    int NOTIFY_DIALOG_HIDE_AFTER_DELAY_IN_MS=3000;

    String BROAD_CAST_RECEIVER_TYPE_KEY="local_broad_msg";

    int  AD_PREMIUM_DIALOG_CODE   = 208;

    String BROAD_CAST_MSG_KEY = "downloaded_video_name";

    String WHATS_NEW_KEY="WhatsNew_create_play_list";

    String WHATS_NEW_RELEASE_KEY="WhatsNew_lang_manage_list";

    String SHOW_FREE_AD_DIALOG_COUNT_KEY="FREE_AD_TIMES_VIEWED";

    String SHOW_PREFERENCE_DIALOG_KEY="show preference dialog checkbox";

    String NOTIFICATION_PREFRENCES_KEY="NotificationPreferences";

    String DEMO_PLAY_FIRST_TIME_KEY="DemoFirstTime";

    String SETTINGS_FIRST_TIME_KEY="SettingsFirstTime";

    int LOCAL_NOTIFY_VIDEO_OOPS_MSG_CODE = 29012018;

    int LOCAL_NOTIFY_HIDE_VIDEO_OOPS_MSG_CODE = 30012018;

    /**
     * Together with SPLASH_SCREEN_PERMISSION_CODE and PIN_POINT_DEEP_LINK_CODE, the dialog codes
     * fill 1026 to 1045. The values 1033, 1038 and 1040 to 1043 are unused, so a new code can take
     * one of those without clashing.
     */
    int   INTERNET_CONNECT_NOW_CODE    = 1027;

    int    GOOGLE_ACCOUNT_CONNECT_CODE   = 1028;

    int     DIALOG_CLOSE_CODE = 1029;

    int     SUBSCRIBE_CODE   = 1030;

    int     PIN_POINT_CODE  = 1031;

    int      CONFIRM_CODE    = 1032;

    int     DATA_USAGE_CODE   =  1034;

    int   SELECT_PREFERENCE_CODE = 1035;

    int    SHOW_DATA_USAGE_DIALOG_CODE  = 1036;

    int    PROFILE_BACK_CODE  = 1037;

    int    NO_SPACE_CODE  = 1044;

     int     SUBSCRIBE_EXPIRED_CODE  = 1045;

    String SHOW_DATA_USAGE_DIALOG_NEW_KEY="show_data_usage_dialog_key";

    /**
     * The text differs from SHOW_DATA_USAGE_DIALOG_NEW_KEY, spaces included, so a value saved
     * under one key is not read back under the other.
     */
    String SHOW_DATA_USAGE_DIALOG_KEY="show data usage dialog key";

    String APP_LAUNCH_FIRST_TIME="app_launch_first_time";

    int     MANAGE_SUBSCRIPTION_CODE  = 22052017;

    int     DOWNLOAD_ALL_VIDEO_CODE  = 210;

    int     RATE_THIS_APP_CODE = 211;

    int     PURCHASED_CODE   = 213;

    int     OPEN_PROAPP_CODE   = 206;

    int     SUBSCRIBE_PARENTAL_CONTROL_KEY = 40001;

    int     DOWNLOAD_PARENTAL_CONTROL_KEY  = 40002;

    int     EDIT_VERIFY_KEY  = 40003;

    int     SUBS_NO_THANKS_PARENTAL_CONTROL_KEY   = 40004;

    int      EDIT_OR_DONE_PROFILE_CHANGE_CODE   = 4000;

    int   INAPP_BILLING_REQUEST_CODE = 204;

    String SHOW_RATE_THIS_APP_DIALOG_COUNT_KEY="NO_OF_TIMES_VIEWED";

   int    SETTINGS_REQUEST_CODE = 203;

    int    FORCE_UPDATE_SCREEN_CODE = 20191;

    int PARENT_CONTROL_CODE = 205;

    /**
     * ON is 1 and OFF is 0 for both parental and game state, so a stored int can be tested with ==
     * against these; any other number counts as neither.
     */
    int PARENTAL_STATE_ON =1;

    int PARENTAL_STATE_OFF =0;

    int GAME_STATE_ON =1;

    int GAME_STATE_OFF =0;

    int APP_HOME_CLOSE = 111;

    int VIDEO_PLAYER_THUMBNAIL_ADAPTER = 3;

    int VIDEO_PLAYER_FULLSCREEN_ADAPTER = 4;

    String PLIST_VERSION_NEW_KEY="version_new";

    String PLIST_NEW_VIDEO_VERSION_KEY="new_video_version";

    /**
     * This is a compile-time true constant, so code guarded by it always runs and the callers must
     * be rebuilt to switch it off.
     */
    boolean isPinpointTrack=true;

    int LOCAL_VIDEO_NOTIFY_CODE=12122017;

    int   MYDOWNLOADS_FIRST_TIME=201827;

    int   LANGUAGE_DROPDOWN_CLICKED=201826;

    /**
     * Unlike most keys here, both the name and the text are lower-case; lookups use category_top_h
     * exactly as written.
     */
    String category_top_h="category_top_h";

}
