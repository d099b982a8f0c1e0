/*
 * Holds a deep-link key, a URI prefix and a details key as constants.
 */
package com.syvinor.android.constant;

import androidx.annotation.Keep;

@Keep
public interface PinPointKeys {
    String deepLinkContentKey =  "pinpoint.deeplink";
    String replaceTag= "newvideonotify://chuchutvlite/";
    String newvideodetails = "newvideodetails";
}
