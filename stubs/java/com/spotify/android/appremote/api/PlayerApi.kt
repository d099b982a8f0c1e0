// Stand-in for the Spotify App Remote SDK's PlayerApi (com.spotify.android.appremote.api), which no
// registry serves. It plays nothing: it keeps the paused flag and tells subscribers of each change. It
// knows no track names, so the state's track stays null.
package com.spotify.android.appremote.api

import com.spotify.protocol.client.Subscription
import com.spotify.protocol.types.PlayerState

class PlayerApi internal constructor() {
    private val subscriptions = ArrayList<Subscription<PlayerState>>()
    private var playerState = PlayerState(null, true)

    fun skipToIndex(uri: String, index: Int) = update(false)
    fun pause() = update(true)
    fun resume() = update(false)

    fun subscribeToPlayerState(): Subscription<PlayerState> =
        Subscription<PlayerState> { subscriptions.remove(it) }.also { subscriptions.add(it) }

    private fun update(isPaused: Boolean) {
        playerState = PlayerState(playerState.track, isPaused)
        ArrayList(subscriptions).forEach { it.deliver(playerState) }
    }
}
