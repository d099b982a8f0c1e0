package com.syvinor.android.spotify

import androidx.annotation.Keep
import java.io.Serializable

/**
 * An album: in an album list, and as the album of a track (only its name is shown).
 */
@Keep
data class Albums(val name: String) : Serializable
