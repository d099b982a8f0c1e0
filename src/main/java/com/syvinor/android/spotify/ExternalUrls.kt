package com.syvinor.android.spotify

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Web links of an object; spotify is its page on open.spotify.com.
 */
@Keep
data class ExternalUrls(val spotify: String) : Serializable
