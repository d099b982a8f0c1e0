/*
 * Collects fixed configuration values for the app's network calls and key material, plus one
 * feature switch, as interface fields that callers read directly without an instance.
 */
package com.syvinor.android.constant;

import androidx.annotation.Keep;

@Keep
public interface ConstantConfigData {
    String BASE_API_URL =
            "http://api.example/kidsong/liteytapirequest.php?";

    String APPEND_SECRET_KEY="YOUR_APPEND_SECRET_KEY";

    String SECRET_KEY_DECRYPT="YOUR_SECRET_KEY_PREFIX"+APPEND_SECRET_KEY;

    String THUMBNAIL_URL_ENCRYPT="f1fde2ad179529d6b2226e44fa5b319a054bd84cb688fcbfcb2039e20d63153853d4202db1ff58759796e6aa1590ffd3cd6713b5d18fd879f5ea096c165afec3";

    String YT_THUMB_URL = "09a084225b104803983dc567a3fcd03f49c2747999f383d5378b79730c631a73af8045d08fd83830be9f311698952c5b";

    String SPOTIFY_SERVER_REQUEST_URL="http://api.example/kidsong/SpotifyWebAPI/liteapicall.php?requestFor=android";

    String mNetworkTimeStampURL="http://api.example/kidsong/date.php?type=2";

    String mCheckGoogleURL = "https://www.google.com";

    /**
     * This is a compile-time false constant, so code guarded by it is skipped and the callers must
     * be rebuilt for a change to take effect.
     */
    boolean isLocalNotificationEnable=false;

}
