package com.syvinor.android.spotify

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The user who owns a playlist.
 */
@Keep
data class Owner(val id: String) : Serializable
