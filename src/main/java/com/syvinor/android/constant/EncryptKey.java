/*
 * Holds the AES settings: a password string, CTR mode with no padding, and the bare algorithm
 * name.
 */
package com.syvinor.android.constant;

import androidx.annotation.Keep;

@Keep
public class  EncryptKey {

    public static final String AES_PASSWORD ="YOUR_AES_KEY_16B";

    public static final String AES_TRANSFORMATION="AES/CTR/NoPadding";

    public static final String AES_ALGORITHM ="AES";
}
