/*
 * Adapts a Kotlin lambda to the Spotify protocol ErrorCallback, forwarding each error it receives.
 */
package com.syvinor.android.spotify

// Error Handler wrapper
class ErrorHandlerFunction(private val function: (Throwable) -> Unit) : com.spotify.protocol.client.ErrorCallback {
    override fun onError(e: Throwable?) {
        function(e!!)
    }
}
