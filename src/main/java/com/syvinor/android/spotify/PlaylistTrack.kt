package com.syvinor.android.spotify

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A track of a playlist as the Web API returns it, with the fields the track list shows.
 */
@Keep
data class PlaylistTrack(val name: String,
                         val album: Albums,
                         val duration_ms: Long,
                         val uri: String) : Serializable
