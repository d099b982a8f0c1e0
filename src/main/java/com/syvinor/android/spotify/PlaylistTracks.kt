package com.syvinor.android.spotify

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One item of a playlist's tracks page: the track itself.
 */
@Keep
data class PlaylistTracks(val track: PlaylistTrack) : Serializable
