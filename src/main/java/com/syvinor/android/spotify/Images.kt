package com.syvinor.android.spotify

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One cover image of a playlist or album.
 */
@Keep
data class Images(val url: String) : Serializable
