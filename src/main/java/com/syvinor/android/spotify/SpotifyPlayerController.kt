package com.syvinor.android.spotify

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.log.Log2
import com.spotify.android.appremote.api.ConnectionParams
import com.spotify.android.appremote.api.Connector
import com.spotify.android.appremote.api.SpotifyAppRemote
import com.spotify.protocol.client.Subscription
import com.spotify.protocol.types.PlayerState
import com.syvinor.android.R
import com.syvinor.android.utility.SpotifyDataHolder

/**
 * The play/pause bar under the Spotify panel and, once the panel is minimized, under the home
 * icons. It connects to the Spotify app through App Remote when created and plays the configured
 * playlist from the selected row. Player state changes move the highlight in SpotifyFragment. A
 * failed connection sets error code 100 on SpotifyFragment and goes back, which closes the panel
 * with the connect-failed message.
 */
class SpotifyPlayerController : Fragment() {
    companion object {
        const val TAG = "SpotifyPlayerController"
    }

    private var appRemote: SpotifyAppRemote? = null
    private var playerStateSubscription: Subscription<PlayerState>? = null
    private var playerState: PlayerState? = null
    private var playPauseButton: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = ConnectionParams.Builder("YOUR_CLIENT_ID")
            .setRedirectUri(SpotifyAuthUtil.getRedirectUri(context).toString())
            .showAuthView(true)
            .build()
        SpotifyAppRemote.connect(requireContext(), params, object : Connector.ConnectionListener {
            override fun onConnected(spotifyAppRemote: SpotifyAppRemote) {
                if (!isAdded) {
                    SpotifyAppRemote.disconnect(spotifyAppRemote)
                    return
                }
                appRemote = spotifyAppRemote
                playerStateSubscription = spotifyAppRemote.playerApi.subscribeToPlayerState()
                    .setEventCallback { onPlayerState(it) }
                refresh(SpotifyFragment.SPOTIFY_PLAYING_TRACK_URI_POS)
            }

            override fun onFailure(error: Throwable) {
                Log2.debug(TAG, "connect failed: $error")
                if (!isAdded) return
                spotifyFragment()?.setErrorCode(100)
                activity?.onBackPressed()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val button = ImageView(inflater.context).apply {
            setImageResource(R.drawable.ic_vp_play_normal)
            setOnClickListener { if (isPlayerStatePlaying()) pauseSpotify() else resumeSpotify() }
        }
        playPauseButton = button
        return FrameLayout(inflater.context).apply {
            addView(button, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playlistScreenController(true)
    }

    override fun onDestroyView() {
        playPauseButton = null
        super.onDestroyView()
    }

    private fun spotifyFragment() =
        parentFragmentManager.findFragmentByTag(SpotifyFragment.TAG) as? SpotifyFragment

    private fun onPlayerState(state: PlayerState) {
        playerState = state
        playPauseButton?.setImageResource(
            if (state.isPaused) R.drawable.ic_vp_play_normal else R.drawable.ic_vp_pause_normal
        )
        val trackUri = state.track?.uri ?: return
        val spotifyFragment = spotifyFragment() ?: return
        // A track the app was told to play from elsewhere is not in the list: no row is selected.
        if (spotifyFragment.checkAvailableUri(trackUri) != -1) spotifyFragment.refreshItem(trackUri)
    }

    /**
     * Plays track pos of the configured playlist. Nothing is played before the connection is
     * made or when the config names no playlist.
     */
    fun refresh(pos: Int) {
        SpotifyFragment.SPOTIFY_PLAYING_TRACK_URI_POS = pos
        val playlistUri = SpotifyDataHolder.spotifyData?.playlistURI ?: return
        appRemote?.playerApi?.skipToIndex(playlistUri, pos)
    }

    fun pauseSpotify() {
        appRemote?.playerApi?.pause()
    }

    fun resumeSpotify() {
        appRemote?.playerApi?.resume()
    }

    fun isPlayerStatePlaying(): Boolean = playerState?.isPaused == false

    /**
     * Stops listening to the player; the connection itself is closed by disconnectSpotify or
     * SpotifyAppRemote.disconnect.
     */
    fun onDisconnected() {
        playerStateSubscription?.cancel()
        playerStateSubscription = null
        playerState = null
        playPauseButton?.setImageResource(R.drawable.ic_vp_play_normal)
    }

    fun disconnectSpotify() {
        SpotifyAppRemote.disconnect(appRemote)
        appRemote = null
    }

    fun getSpotifyAppRemote(): SpotifyAppRemote? = appRemote

    fun homeScreenController() {
        playlistScreenController(false)
    }

    /**
     * Under the playlist the bar takes the panel's colour; on the home screen it is see-through.
     */
    fun playlistScreenController(isPlaylistScreen: Boolean) {
        view?.setBackgroundColor(
            if (isPlaylistScreen) ContextCompat.getColor(requireContext(), R.color.clr_spotify_bg) else Color.TRANSPARENT
        )
    }
}
