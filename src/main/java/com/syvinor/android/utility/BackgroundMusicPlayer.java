/*
 * Shared background-music player in which one lazily created instance owns a looping MediaPlayer
 * for app_bg_music. pauseMusic records the playback position in a static field. resumeMusic is
 * gated by the Game_music_key preference; it creates the player if needed and seeks to that
 * position before starting. stopMusic releases the player so the next resume creates a new one,
 * but it keeps the saved position, so a later resume starts where the last pause left off.
 */
package com.syvinor.android.utility;

import android.content.Context;
import android.media.MediaPlayer;

import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.constant.AppState;

public class BackgroundMusicPlayer implements MediaPlayer.OnCompletionListener {

    public static BackgroundMusicPlayer mInstance;
    /**
     * Playback position in milliseconds saved by pauseMusic; starts at 0.
     */
    private static int length = 0;
    // Media player
    private MediaPlayer mAppBackgroundMediaPlayer;

    public static BackgroundMusicPlayer getInstance() {
        if (mInstance == null) {
            mInstance = new BackgroundMusicPlayer();
        }
        return mInstance;
    }

    /**
     * Releases the player that finished; failures are printed and ignored.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void pauseMusic() {
        Log2.debug("resumeMusic ", ">> pauseMusic " + length);
        try {
            if (mAppBackgroundMediaPlayer != null)
                if (mAppBackgroundMediaPlayer.isPlaying()) {
                    mAppBackgroundMediaPlayer.pause();
                    length = mAppBackgroundMediaPlayer.getCurrentPosition();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeMusic(final Context context) {
        Log2.debug("resumeMusic ", ">> " + length);
        // The work is handed to TaskRunner.invokeOnUiThread. A missing Game_music_key reads as
        // false and plays nothing.
        TaskRunner.invokeOnUiThread(() -> {

            if (PreferenceData.getInstance().getBooleanData("Game_music_key")) {
                try {

                    if (mAppBackgroundMediaPlayer == null) {
                        mAppBackgroundMediaPlayer = MediaPlayer.create(context,
                                R.raw.app_bg_music);
                        if (mAppBackgroundMediaPlayer != null)
                            mAppBackgroundMediaPlayer.setLooping(true);
                    }

                    if (mAppBackgroundMediaPlayer != null) {
                        // Skipping an already playing player keeps repeated resume calls from
                        // restarting the track.
                        if (!mAppBackgroundMediaPlayer.isPlaying()) {
                            mAppBackgroundMediaPlayer.seekTo(length);
                            mAppBackgroundMediaPlayer.start();
                            Log2.debug("resumeMusic ", ">> if ");

                        } else
                            Log2.debug("resumeMusic ", ">> else");

                    }

                } catch (Exception e) {
                    Log2.debug("resumeMusic ", ">> " + e.getLocalizedMessage());
                    e.printStackTrace();
                }


            }
        }, 10L);
    }

    public void stopMusic() {
        Log2.debug("resumeMusic ", ">> stopMusic " + length);
        try {
            // Cleared even when no player exists.
            AppState.mAppBgUnPause = false;
            if (mAppBackgroundMediaPlayer != null) {
                mAppBackgroundMediaPlayer.stop();
                mAppBackgroundMediaPlayer.release();
                mAppBackgroundMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
