/*
 * Holds one album's details together with its track page; being Serializable, it is written along
 * with its nested objects, so each referenced type must also be serializable. The val lists are
 * MutableList, so their contents can still change.
 */
package com.syvinor.android.spotify

import androidx.annotation.Keep
import java.io.Serializable

@Keep //to avoid proguard
data class SpotifyAlbumTracks(
    val album_type: String,
    val artists: MutableList<Artists>,
    val available_markets: MutableList<String>,
    val copyrights: MutableList<Copyrights>,
    val external_ids: ExternalIds,
    val external_urls: ExternalUrls,
    val genres: MutableList<String>,
    val href: String,
    val id: String,
    val images: MutableList<Images>,
    val label: String,
    val name: String,
    val popularity: Int,
    val release_date: String,
    val release_date_precision: String,
    val total_tracks: Int,
    val tracks: AlbumTracks,
    val type: String,
    val uri: String
): Serializable
