/*
 * Plays click and category sounds only while the boolean preference "Game_sound_key" is set.
 * Single clicks go to SoundService with the current activity. Category sounds come from one static
 * SoundPool, and their eight clip ids sit in a static list. getCategorySound must run before
 * playCategorySound, because it builds the pool and fills the list; until then the list is empty
 * and nothing plays.
 */
package com.syvinor.android.utility;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.service.SoundService;

import app.log.Log2;

import java.util.ArrayList;

public class SoundPlayer {
    private static SoundPool mSoundPool;
    private static ArrayList<Integer> mCategorySound = new ArrayList<>();

    /**
     * Play the clicked audio
     **/
    public static void playSound(int soundresourceid) {
        Log2.debug("sampleuser", "audio " + soundresourceid);
        boolean isFirst = PreferenceData.getInstance().getBooleanData("Game_sound_key");
        if (isFirst)
            SoundService.Companion.playSound(AppController.getInstance().getCurrentActivity(),soundresourceid);

    }

    /**
     * Plays the clip at index number, using the load order of getCategorySound (0 is
     * popular_button, 7 is search_button). Both channels are scaled by the current music-stream
     * level, so volume 7 of a maximum 15 gives about 0.47. Indexes at or past the list size are
     * ignored, and any exception is caught and printed.
     */
    public static void playCategorySound(int number, Activity activity) {
        try {
            if (PreferenceData.getInstance().getBooleanData("Game_sound_key")) {
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

                if (null != audioManager) {
                    float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    float volume = actualVolume / maxVolume;

                    if (mCategorySound.size() > number) {
                        mSoundPool.play(mCategorySound.get(number), volume, volume, 1, 0, 1f);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes the activity's volume keys to the music stream. It creates the pool only once, with
     * up to 10 simultaneous streams, and loads clips only while the list is empty, so repeated
     * calls add nothing.
     */
    public static void getCategorySound(Activity activity) {
        try {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            if (null == mSoundPool) {
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    mSoundPool = new SoundPool.Builder()
                            .setMaxStreams(10)
                            .build();
                } else {
                    mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
                }
            }

            if (mCategorySound.size() == 0) {
                mCategorySound.add(mSoundPool.load(activity, R.raw.popular_button, 1));
                mCategorySound.add(mSoundPool.load(activity, R.raw.recent_button, 1));
                mCategorySound.add(mSoundPool.load(activity, R.raw.nursery_rhymes_button, 1));
                mCategorySound.add(mSoundPool.load(activity, R.raw.surprise_eggs_button, 1));
                mCategorySound.add(mSoundPool.load(activity, R.raw.police_button, 1));
                mCategorySound.add(mSoundPool.load(activity, R.raw.cartoon_shows_button, 1));
                mCategorySound.add(mSoundPool.load(activity, R.raw.funzone_button, 1));
                mCategorySound.add(mSoundPool.load(activity, R.raw.search_button, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onPause() {
    }

}
