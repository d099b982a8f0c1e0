/*
 * Holds one page of Albums in items, along with the limit, offset, next, previous and total paging
 * values.
 */
package com.syvinor.android.spotify

import androidx.annotation.Keep
import java.io.Serializable

@Keep //to avoid proguard
data class SpotifyAlbums(
    val href: String,
    val items: MutableList<Albums>,
    val limit: Int,
    val next: String,
    val offset: Int,
    val previous: String,
    val total: Int
): Serializable
