// Stand-in for the Spotify App Remote SDK's SpotifyAppRemote (com.spotify.android.appremote.api), which no
// registry serves; it has only the members the app calls and never connects to the Spotify app.
package com.spotify.android.appremote.api

import android.content.Context
import android.content.pm.PackageManager

class SpotifyAppRemote private constructor() {
    companion object {
        private const val SPOTIFY_PACKAGE = "com.spotify.music"

        @JvmStatic
        fun isSpotifyInstalled(context: Context): Boolean = try {
            context.packageManager.getPackageInfo(SPOTIFY_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

        // No stand-in remote ever holds a connection, so there is nothing to close.
        @JvmStatic
        fun disconnect(remote: SpotifyAppRemote?) {
        }
    }
}
