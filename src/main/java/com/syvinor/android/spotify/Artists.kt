package com.syvinor.android.spotify

import androidx.annotation.Keep
import java.io.Serializable

/**
 * An artist of an album or track.
 */
@Keep
data class Artists(val name: String) : Serializable
