/*
 * Owns one ExoPlayer instance: init builds it, registers this object as its event listener and
 * attaches it to a view, then setSource prepares a progressive stream from a URI string and starts
 * playback. Changes to the ready or ended state are relayed to an optional PlayerStateListener.
 * reset remembers the playback position before releasing the player, and setSource seeks to that
 * remembered position, so a fresh init followed by setSource resumes where the old player stopped.
 */
package app.player;

import android.content.Context;
import android.net.Uri;

import com.syvinor.android.application.AppController;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public final class VideoPlayerManager implements Player.EventListener {

    public interface PlayerStateListener {
        void OnPlayerStateReady();

        void OnPlayerStateIdle();

        void OnPlayerStateEnd();

        void OnPlayerStateBuffering();
    }

    /**
     * Null before init, and null again after release or reset.
     */
    public SimpleExoPlayer player;
    private final String TAG = "PlayerManager";
    private PlayerStateListener callBackListener;

    public VideoPlayerManager() {

    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void init(Context context, PlayerView playerView) {
        player = new SimpleExoPlayer.Builder(context).build();
        // Registering this object routes the player's state changes into onPlayerStateChanged
        // below.
        player.addListener(this);
        playerView.setPlayer(player);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the ready and ended states reach the listener; idle and buffering are ignored, and
        // nothing is sent when no listener is set.
        switch (playbackState) {
            case Player.STATE_IDLE:
                break;
            case Player.STATE_BUFFERING:
                break;
            case Player.STATE_READY:
                if (callBackListener != null) {
                    callBackListener.OnPlayerStateReady();
                }

                break;
            case Player.STATE_ENDED:
                if (callBackListener != null) {
                    callBackListener.OnPlayerStateEnd();
                }
                break;
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void reset() {
        if (player != null) {
            // Saved so the next setSource resumes from this position instead of from the start.
            contentPosition = player.getCurrentPosition();
            player.release();
            player = null;

        }
    }

    private long contentPosition = 0;

    void setCallBackListener(PlayerStateListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    void setSource(Context context, String sourcePath, boolean isLoop) {

        // Dereferences player, so init must have run since the last release or reset; the position
        // is 0 unless reset stored one.
        player.seekTo(contentPosition);

        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(
                        context, Util.getUserAgent(context, AppController.getInstance().getPackageName())
                );

        ProgressiveMediaSource videoSource =
                new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(sourcePath));
        // Passing false for resetPosition keeps the seek made above instead of starting from zero.
        player.prepare(videoSource, false, false);

        player.setPlayWhenReady(true);

        if (isLoop) {
            // Without isLoop the repeat mode is left as the player already has it.
            player.setRepeatMode(2);
        }

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }
}
