/*
 * Wraps a VideoPlayerManager, building its player and binding it to the given view at
 * construction, then passing listener, source and release calls through to it.
 */
package app.player;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoPlayerHolder {

    private VideoPlayerManager playerManager;

    public VideoPlayerHolder(Context context, PlayerView playerView) {
        playerManager = new VideoPlayerManager();
        playerManager.init(context, playerView);

    }

    public SimpleExoPlayer getExoPlayer(){
        // Returns null once releasePlayer has run, because the manager clears its player on
        // release.
        return playerManager.getPlayer();
    }

    public void releasePlayer() {
        if (playerManager != null) {
            playerManager.release();
        }
    }

    public void setCallBackListener(VideoPlayerManager.PlayerStateListener playerStateListener) {
        if (playerManager != null) {
            playerManager.setCallBackListener(playerStateListener);
        }
    }

    public void setVideoSourcePath(Context context, String url, boolean isLoop) {
        if (playerManager != null) {
            playerManager.setSource(context, url, isLoop);
        }

    }
}
