package com.syvinor.android.spotify

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A paging page of an album's tracks.
 */
@Keep
data class AlbumTracks(val items: MutableList<PlaylistTrack>) : Serializable
