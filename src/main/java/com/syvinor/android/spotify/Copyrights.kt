package com.syvinor.android.spotify

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A copyright statement of an album.
 */
@Keep
data class Copyrights(val text: String) : Serializable
