package com.syvinor.android.spotify

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The Web API current-user object (/me); only the id is read.
 */
@Keep
data class SpotifyUser(val id: String) : Serializable
