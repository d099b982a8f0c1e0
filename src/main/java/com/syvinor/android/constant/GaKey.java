/*
 * Holds fixed strings named as event categories, actions, labels and screen names, loosely grouped
 * by the prefixes EVENT_CAT_, EVENT_ACTION_, LABEL_ and SCREEN_NAME_, though many follow no
 * prefix. As interface fields they are implicitly public, static and final, and each is a
 * compile-time constant, so its text is copied into every class that uses it and a changed value
 * reaches only recompiled callers. Keep stops code shrinking from removing the interface. Several
 * constants share the same text, so the string alone does not always tell which constant produced
 * it.
 */
package com.syvinor.android.constant;

import androidx.annotation.Keep;

@Keep
public interface GaKey {

    /**
     * Same text as Free_Draw_SAVE_2_GALLERY; the next three likewise equal Free_Draw_SAVE_2_FILE,
     * Free_Draw_SHARE and Free_Draw_DONE, so a recorded value cannot tell the two groups apart.
     */
    String DESIGN_PACKS_SAVE_2_GALLERY = "Save to gallery";
    String DESIGN_PACKS_SAVE_2_FILE = "Save to file";
    String DESIGN_PACKS_SHARE = "Share";
    String DESIGN_PACKS_DONE = "Done";
    String COLORING_BOOK_DESIGN_PACKS = "Design Packs";
    /**
     * Holds "Free Draw", the same as EVENT_CAT_FREE_DRAW and EVENT_CAT_DESIGN_PACKS.
     */
    String COLORING_BOOK_FREE_DRAW = "Free Draw";
    String Downloaded = "Downloaded";
    String Deleted = "Deleted";
    String LABEL_NORMAL = "NORMAL";
    String LABEL_GOOD = "GOOD";
    String LABEL_BEST = "BEST";
    String LABEL_AUTO = "AUTO";
    String EVENT_ACTION_CLOSE = "Close";
    String EVENT_ACTION_PLAY_ALL = "Play All";
    String EVENT_ACTION_TIME_LIMIT = "Set Time Limit";
    String EVENT_ACTION_PARENT_LOCK = "Timer Parental Lock";
    String EVENT_ACTION_GAME_SELECT = "Game Selection";
    String EVENT_ACTION_CATEGORY_SELECT = "Category Select";
    String EVENT_ACTION_FB_BANNER_AD = "FB Banner Ads";
    String EVENT_ACTION_BANNER_AD = "Banner Ads";
    String EVENT_ACTION_VIDEO_AD = "Video Ad";
    String EVENT_ACTION_INTERSTITIAL_AD = "Interstitial Ad";
    String EVENT_ACTION_UI = "UI Action";
    String EVENT_ACTION_SELECT = "Select";
    /**
     * Equal to DESIGN_PACKS_SHARE and Free_Draw_SHARE, so String.equals against "Share" matches
     * all three.
     */
    String EVENT_ACTION_SHARE = "Share";
    String EVENT_ACTION_QUALITY = "Quality";
    String EVENT_ACTION_SHOW = "Show";
    String EVENT_ACTION_SHOW_HIDE_SEARCH = "ShowHideSearch";
    String EVENT_ACTION_AWS_URL = "URL Push";
    String EVENT_ACTION_AWS_MESSAGE = "Custom Message Push";
    String EVENT_ACTION_AWS_MEDIA_URL = "Media Push";
    String EVENT_ACTION_LAUNCH_VIDEO_PLAYER = "LaunchVideoPlayer";
    String EVENT_ACTION_NOTIFICATION_PREFERENCES = "NotificationPreferences";
    String EVENT_ACTION_LAUNCH_MEMBERSHIP = "LaunchMembership";
    String EVENT_ACTION_RESTORE_PURCHASE = "Initiate Restore";
    String EVENT_ACTION_EXTERNAL_DISPLAY = "External Display";
    String LABEL_PARENTAL_CONTROL = "ParentalControl";
    String APP_LANGUAGE_CATEGORY = "AppLanguage";
    String LABEL_SYVINOR_PRO_APPS = "SyviNor PRO APP";
    String LABEL_SYVINOR_KINDER_APPS = "SyviNor Kinder APP";
    String LABEL_OPEN_APP = "Open App";
    String LABEL_OPEN_PLAY_STORE = "Open Play Store";
    String LABEL_EXTERNAL_DISPLAY = "ChromeCast Connected";
    /**
     * EVENT_PLAY and CAT_PLAY both hold "Play".
     */
    String EVENT_PLAY = "Play";
    String EVENT_SEARCH = "Search";
    String EVENT_NAME_ANOTHER_AD_REQUEST = "Another Ad Request";
    String EVENT_STREAMING_VIDEO = "Streaming Video Played Duration";
    String EVENT_DOWNLOAD_VIDEO = "Downloaded Video Played Duration";
    String PLAYLIST_CREATE_PLAYLIST = "Create playlist";
    String PLAYLIST_DELETE_PLAYLIST = "Delete Playlist";
    String PLAYLIST_PLAYLIST_CREATED = "Playlist created";
    String PLAYLIST_PLAYLIST_CANCEL = "Playlist cancelled";
    String PLAYLIST_EDIT_PLAYLIST = "Edit Playlist";
    String EVENT_ACTION_PLAYLIST_OPEN = "playlist Open";
    String PLAYLIST_SHUFFLE_PLAYLIST = "Shuffle playlist";
    String EVENT_VIEW_PLAYLIST = "View Playlist";
    String EVENT_ACTION_PLAYLIST_SELECT = "Playlist Select";
    String EVENT_ACTION_PLAYLIST_CLOSE = "Playlist Close";
    String EVENT_CREATING_PLAYLIST = "CreatingPlayList";

    String MENU_PLAYLIST = "Menu-Playlist";
    String MENU_VIDEO = "Menu-Videos";

    String Category_Swipe = "Category Swipe";
    String CAT_PLAY = "Play";
    String CAT_SEARCH_ACTION = "-CategorySearch";
    String EVENT_Category_Swipe = "CategorySwipe";
    String LABEL_AD_DISPLAY = "Ad Display";
    String LABEL_AD = "Ad";
    String LABEL_UPDATE = "Update";
    String LABEL_DOWNLOAD = "Download";
    /**
     * LABEL_SUCCESS and EVENT_ACTION_SUCCESS hold the same text.
     */
    String LABEL_SUCCESS = "Success";
    String EVENT_NAME_AD_RECEIVED = "Received";
    String EVENT_NAME_AD_FAILED = "Failed";
    String EVENT_NAME_AD_CLICKED = "Clicked";
    String LABEL_VIEW_LIST_BUTTON = "View List Button";
    String LABEL_PLAY_BUTTON = "Play Button";
    String LABEL_DROP_DOWN = "DropDown";
    String LABEL_STOP = "Stop";
    String LABEL_PAUSE_BUTTON = "Pause Button";
    String LABEL_START = "Start";
    //Video
    String LABEL_NEXT_BUTTON = "Next Button";
    String LABEL_PREVIOUS_BUTTON = "Previous Button";
    String LABEL_EXIT = "Exit";
    /**
     * This value and the next have two spaces before "Button", so any exact match on them must
     * include both spaces.
     */
    String LABEL_MINIMIZE_BUTTON = "Minimize  Button";
    String LABEL_MAXIMIZE_BUTTON = "Maximize  Button";
    String LABEL_BACK_BUTTON = "Back Button";
    String LABEL_QUALITY_SETTING_BUTTON = "Quality Settings Button";
    String LABEL_DOWNLOADS = "Downloads";
    String LABEL_SHUFFLE_ALL_VIDEOS = "Shuffle All Videos";
    String LABEL_SHUFFLE_SINGLE_VIDEOS = "Shuffle Single Video";
    String HOME_BUTTON = "Home Button";
    String Game_Button = "Game Button";
    /**
     * The value is "Menu-Downloads", in the form of MENU_PLAYLIST and MENU_VIDEO rather than the
     * field name's words, so a search for the field name's words will not find it.
     */
    String My_Downloads_Button = "Menu-Downloads";
    String Profile_Button = "Profile Button";
    String Settings_Button = "Settings Button";
    String Membership_Button = "Membership Button";
    String EVENT_CATEGORY = "Category";
    String Initiate_Play = "Initiate Play";
    String Initiate_Download = "Initiate Download";
    String Played = "Played";
    String EVENT_SETTINGS_ACTION = "SettingsAction";

    String MAIN_LABEL_VIDEOS = "Videos";
    String MAIN_LABEL_GAMES = "Games";
    /**
     * Same text as EVENT_CAT_COLORING_BOOK; MAIN_LABEL_SETTINGS likewise equals
     * EVENT_CAT_SETTINGS.
     */
    String MAIN_LABEL_COLORING_BOOK = "Coloring Book";
    String MAIN_LABEL_SETTINGS = "Settings";
    String MAIN_LABEL_SUBSCRIBE_NOW = "Subscribe Now";
    String PLAY_ALL_BUTTON = "Play All Button";
    String VideosLanguage = "VideosLanguage";

    String EVENT_CAT_FREE_DRAW = "Free Draw";
    String Free_Draw_BRUSH = "Brush";
    String Free_Draw_ERASER = "Eraser";
    String Free_Draw_SHARE = "Share";
    String Free_Draw_CRAYON = "Crayon";
    String Free_Draw_SAVE_2_GALLERY = "Save to gallery";
    String Free_Draw_SAVE_2_FILE = "Save to file";
    String Free_Draw_DONE = "Done";

    String ACTION_CHROME_CAST_LIST = "ChromeCast Playlist";
    String ACTION_VIDEO_PLAY_LIST = "Video Playlist";
    String ACTION_ALL_PLAYED_VIDEO_LIST = "All played video list";


    /**
     * Equal to EVENT_ACTION_LOAD_DURATION, so both yield "Loading Duration".
     */
    String TIME_TRACK_LOADING_EVENT = "Loading Duration";
    String TIME_TRACK_LOADING_SCREEN = "Loading Screen";
    String TIME_TRACK_APPLICATION_LOADING = "Application Loading";
    String EVENT_ACTION_SWIPE = "Swipe";
    String EVENT_ACTION_SHUFFLE = "Shuffle";
    String EVENT_HEADER_MENU = "HeaderMenu";
    String EVENT_CATEGORY_MENU = "Category Menu";
    String SCREEN_NAME_APP_LAUNCH = "Application Launched";
    String SCREEN_NAME_APP_UPDATE = "App update screen";
    String SCREEN_NAME_PRO_UPDATE = "Pro app upgrade screen";

    String EVENT_ACTION_HIDE = "Hide";
    String EVENT_ACTION_SUCCESS = "Success";
    String EVENT_ACTION_PREFERENCES = "Preferences";
    String EVENT_ABOUT = "About";

    String EVENT_NAME_AD_SKIPPED = "Skipped";
    String SCREEN_NAME_HELP = "Help";
    String SCREEN_NAME_PRIVACY = "Privacy";

    String EVENT_ACTION_DIFFICULTY = "Difficulty Selection";

    String EVENT_CAT_COLORING_BOOK = "Coloring Book";

    /**
     * Equal to SCREEN_NAME_MANAGE_VIDEOS, whereas EVENT_ABOUT ("About") and SCREEN_NAME_ABOUT
     * ("About Screen") differ.
     */
    String EVENT_MANAGE_VIDEOS = "Manage Videos";
    String EVENT_ACTION_MANAGE_OPEN = "Manage Open";
    String EVENT_ACTION_MANAGE_VIDEOS_SELECT = "Manage Videos Select";
    String EVENT_ACTION_MANAGE_CLOSE = "Manage Close";
    String EVENT_ACTION_HOME_OPEN = "Home Open";
    String EVENT_ACTION_HOME_CLOSE = "Home Close";
    String EVENT_ACTION_LOAD_DURATION = "Loading Duration";
    //My Downloads
    String EVENT_ACTION_MY_DOWNLOADS_DELETE = "MyDownloads-Delete";
    String SCREEN_NAME_MANAGE_VIDEOS = "Manage Videos";
    String EVENT_DELETE = "Delete";
    //Screen Name
    String SCREEN_NAME_RATE_LAUNCH = "App Rating Launched";
    String SCREEN_NAME_RATE_NOTIFICATION = "App Rating Notification";
    String SCREEN_NAME_VIDEO_PLAYER = "Video player screen";
    String SCREEN_NAME_PLAYLIST = "Playlist Screen";
    String SCREEN_NAME_MY_DOWNLOADS = "MyDownloads";
    String SCREEN_NAME_LOADING = "Loading";
    String SCREEN_NAME_WELCOME = "Welcome";
    String SCREEN_NAME_SPLASH = "Splash";
    String SCREEN_NAME_SUPPORT = "Support";
    String SCREEN_NAME_ABOUT = "About Screen";
    String EVENT_CAT_MAIN = "Main";
    String EVENT_CAT_ADVERTISEMENT = "Advertisement";
    String EVENT_CAT_HOME = "Home";
    String EVENT_CAT_GAME = "Game";
    String EVENT_CAT_VIDEO_PLAYER = "Video Player";
    String EVENT_CAT_SETTINGS = "Settings";
    String EVENT_CAT_PLAYLIST = "Playlist";
    String EVENT_CAT_KINDER_GARTEN = "KinderGarten";

    String EVENT_CAT_MEMBERSHIP = "Membership";
    String EVENT_CAT_MORE_APPS = "MoreApps";
    //Design Packs
    String EVENT_CAT_DESIGN_PACKS = "Free Draw";

    //Aws Pinpoint
    String EVENT_CAT_AWS_PINPOINT_NOTIFICATION = "AWSPinpointNotification";
    String EVENT_CAT_LOCAL_NOTIFICATION = "LocalNotification";

    String EVENT_CAT_MY_DOWNLOADS = "My Downloads";

    String EVENT_LANGUAGE_MENU = "Language Menu";
}
