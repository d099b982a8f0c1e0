/*
 * Holds one page of a playlist's tracks: items are the entries on this page, and limit, offset,
 * total and the next and previous links place the page within the full list.
 */
package com.syvinor.android.spotify

import androidx.annotation.Keep
import java.io.Serializable
import java.util.ArrayList

@Keep
data class SpotifyPlaylistTracks(val href: String,
                                 var items: ArrayList<PlaylistTracks>,
                                 val limit: Int,
                                 val next: String,
                                 val offset: Int,
                                 val previous: String,
                                 val total: Long): Serializable
