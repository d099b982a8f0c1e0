/*
 * Process-wide holder for one SpotifyMusic value, null until something assigns it.
 */
package com.syvinor.android.utility

object SpotifyDataHolder {
    var spotifyData: SpotifyMusic? = null
}
