// Stand-in for the Spotify App Remote SDK's ConnectionParams (com.spotify.android.appremote.api), which no
// registry serves; it only carries the values the app sets.
package com.spotify.android.appremote.api

class ConnectionParams private constructor(val clientId: String, val redirectUri: String?, val showAuthView: Boolean) {
    class Builder(private val clientId: String) {
        private var redirectUri: String? = null
        private var showAuthView = false

        fun setRedirectUri(redirectUri: String?) = apply { this.redirectUri = redirectUri }
        fun showAuthView(showAuthView: Boolean) = apply { this.showAuthView = showAuthView }
        fun build() = ConnectionParams(clientId, redirectUri, showAuthView)
    }
}
