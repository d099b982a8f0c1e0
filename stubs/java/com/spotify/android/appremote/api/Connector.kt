// Stand-in for the Spotify App Remote SDK's Connector (com.spotify.android.appremote.api), which no registry
// serves; only its connection listener is used.
package com.spotify.android.appremote.api

interface Connector {
    interface ConnectionListener {
        fun onConnected(spotifyAppRemote: SpotifyAppRemote)
        fun onFailure(error: Throwable)
    }
}
