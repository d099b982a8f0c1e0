// Stand-in for the Spotify App Remote SDK's SpotifyAppRemote (com.spotify.android.appremote.api), which no
// registry serves; it has only the members the app calls. connect() succeeds when the Spotify app is
// installed and hands out a remote whose PlayerApi only keeps the player state (no music is played).
package com.spotify.android.appremote.api

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper

class SpotifyAppRemote private constructor() {
    val playerApi = PlayerApi()

    var isConnected = true
        private set

    companion object {
        private const val SPOTIFY_PACKAGE = "com.spotify.music"

        @JvmStatic
        fun isSpotifyInstalled(context: Context): Boolean = try {
            context.packageManager.getPackageInfo(SPOTIFY_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

        // Answers on the main thread, as the SDK does.
        @JvmStatic
        fun connect(context: Context, params: ConnectionParams, connectionListener: Connector.ConnectionListener) {
            val installed = isSpotifyInstalled(context)
            Handler(Looper.getMainLooper()).post {
                if (installed) connectionListener.onConnected(SpotifyAppRemote())
                else connectionListener.onFailure(IllegalStateException("Spotify app is not installed"))
            }
        }

        @JvmStatic
        fun disconnect(remote: SpotifyAppRemote?) {
            remote?.isConnected = false
        }
    }
}
