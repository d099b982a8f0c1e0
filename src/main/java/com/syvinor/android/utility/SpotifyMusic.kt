/*
 * Mutable holder for Spotify playlist and token-service settings; every field is optional.
 */
package com.syvinor.android.utility

data class SpotifyMusic(
    var Type: String? = null,
    var ID: String? = null,
    var playlistURI: String? = null,
    var SchemaName: String? = null,
    var TokenSwapURL: String? = null,
    var TokenRefreshURL: String? = null
)
