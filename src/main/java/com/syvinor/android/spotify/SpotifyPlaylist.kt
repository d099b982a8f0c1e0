/*
 * Holds one playlist as a serializable record, with one property for each field of a playlist
 * response and the snake_case names kept as they are. @Keep keeps the class and its property names
 * through code shrinking, so they stay matched to those fields.
 */
package com.syvinor.android.spotify

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SpotifyPlaylist(val collaborative: Boolean,
                           val description: String,
                           val external_urls: ExternalUrls,
                           val followers: Followers,
                           val href: String,
                           val id: String,
                           val images: List<Images>,
                           val name: String,
                           val owner: Owner,
                           val primary_color: String,
                           val public: Boolean,
                           val snapshot_id: String,
                           val tracks: SpotifyPlaylistTracks,
                           val type: String,
                           val uri: String) : Serializable
