/*
 * Builds the Spotify authorization request used to sign in. It combines the client id, the
 * requested response type, a custom-scheme redirect URI and a fixed list of permission scopes
 * covering profile, follows, playlists, playback and app remote control.
 */
package com.syvinor.android.spotify

import android.content.Context
import android.net.Uri
import com.spotify.sdk.android.auth.AuthorizationRequest
import com.spotify.sdk.android.auth.AuthorizationResponse

object SpotifyAuthUtil {

    fun getAuthenticationRequest(
        type: AuthorizationResponse.Type,
        context: Context?
    ): AuthorizationRequest {
        val builder =
            AuthorizationRequest.Builder("YOUR_CLIENT_ID", type, getRedirectUri(context).toString())
        // False means the approval dialog is not forced when the user has already approved.
        builder.setShowDialog(false)
        builder.setScopes(
            arrayOf(
                "user-read-email",
                "user-read-private",
                "user-top-read",
                "user-read-currently-playing",
                "user-read-recently-played",
                "user-follow-read",
                "user-follow-modify",
                "playlist-read-private",
                "playlist-modify-public",
                "playlist-modify-private",
                "app-remote-control",
                "user-read-playback-state",
                "user-modify-playback-state"
            )
        )
        builder.setCampaign("your-campaign-token")
        return builder.build()
    }

    fun getRedirectUri(context: Context?): Uri? {
        return Uri.Builder().scheme("com.syvinor.android").authority("callback").build()
    }
}
