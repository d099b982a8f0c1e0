// Stand-in for the Spotify App Remote SDK's error callback (com.spotify.protocol.client.ErrorCallback),
// which no registry serves.
package com.spotify.protocol.client

interface ErrorCallback {
    fun onError(e: Throwable?)
}
