package com.syvinor.android.spotify

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Follower count of a playlist.
 */
@Keep
data class Followers(val total: Int) : Serializable
