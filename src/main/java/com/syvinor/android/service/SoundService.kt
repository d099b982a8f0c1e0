/*
 * Plays short sound clips from a started background service. The companion helpers send intents
 * that onStartCommand routes to playback by raw resource id, playback by file path, or switching
 * effects on and off. Whether anything plays depends on mSoundEffectEnabled, which is read from
 * preferences in onCreate and then overwritten by toggle intents. Each clip gets its own
 * MediaPlayer, which stays in mTempMediaPlayers until it completes or fails and releases itself.
 * onDestroy releases any players still held.
 */
package com.syvinor.android.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder

import androidx.annotation.RawRes

import app.log.Log2

import com.syvinor.android.utility.PreferenceData

import java.util.HashSet

class SoundService : Service() {

    /**
     * Holds the players currently playing. Every request creates a new player, so clips can
     * overlap. Each player's listeners remove its own entry.
     */
    private val mTempMediaPlayers: HashSet<MediaPlayer> = hashSetOf()
    /**
     * Stays false until onCreate reads the preference. Play requests are ignored while it is
     * false.
     */
    private var mSoundEffectEnabled: Boolean = false

    companion object {
        private const val ACTION_PLAY_SOUND = "action_sound"
        private const val ACTION_TOGGLE_EFFECT = "action_update_effect"
        private const val PARAM_RES_ID = "raw_res_id"
        private const val PARAM_SOUND_ENABLED = "sound_enabled"
        private const val PARAM_SOUND_PATH = "raw_sound_path"
        private const val TAG = "SoundService"

        /**
         * Method used to play sound on background.
         * @param context Context used to invoke service
         * @param resId Resid is @RawRes.
         */
        fun playSound(context: Context?, @RawRes resId: Int) {
            // A null context returns silently, so no intent is sent.
            if (context == null)
                return
            val service = Intent(context, SoundService::class.java)
            service.action = ACTION_PLAY_SOUND
            service.putExtra(PARAM_RES_ID, resId)
            // startService creates the service if it is not running, and each call reaches
            // onStartCommand on the same instance.
            context.startService(service)
        }

        /**
         * Method used to stop sound service.
         * @param context Context used to stop the service
         */
        fun stop(context: Context?) {

            if (context == null)
                return
            context.stopService(Intent(context, SoundService::class.java))
        }

        /**
         * Method used to toggle sound based on passed in {@param enabled}
         */
        fun toggleEffects(context: Context?, enabled: Boolean) {
            if (context == null) {
                return
            }
            val service = Intent(context, SoundService::class.java)
            service.action = ACTION_TOGGLE_EFFECT
            service.putExtra(PARAM_SOUND_ENABLED, enabled)
            context.startService(service)
        }

        /**
         * Method used to play sound on background.
         * @param context Context used to invoke service
         * @param path Path or filepath.
         */
        fun playSound(context: Context?, path: String?) {

            // A null path is dropped here, before any intent is built.
            if (context == null || path == null) {
                return
            }
            val service = Intent(context, SoundService::class.java)
            service.action = ACTION_PLAY_SOUND
            service.putExtra(PARAM_SOUND_PATH, path)
            context.startService(service)
        }
    }

    /**
     * The returned Binder exposes no methods, so the service is driven only through start intents.
     */
    override fun onBind(intent: Intent?): IBinder {
        return Binder()
    }

    override fun onCreate() {
        super.onCreate()
        // onCreate runs once per service instance, so a later toggle intent overrides this value
        // until the service is destroyed and created again.
        mSoundEffectEnabled =
            PreferenceData.getInstance().getBooleanData("Game_sound_key")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases players that are still playing when the service stops. Their listeners do not
        // clear the set in this case, so clear empties it.
        val iterator = mTempMediaPlayers.iterator()
        while (iterator.hasNext()) {
            val current = iterator.next()
            current.release()
        }
        mTempMediaPlayers.clear()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // A null intent has a null action, matches no branch and does nothing.
        when (intent?.action) {
            ACTION_PLAY_SOUND -> {
                // The resource id is checked first, so an intent carrying both extras plays only
                // the resource.
                if (intent.extras!!.containsKey(PARAM_RES_ID)) {
                    playSound(intent.getIntExtra(PARAM_RES_ID, 0))
                } else if (intent.extras!!.containsKey(PARAM_SOUND_PATH)) {
                    playSound(intent.getStringExtra(PARAM_SOUND_PATH))
                }
            }
            ACTION_TOGGLE_EFFECT -> {
                // When the extra is missing, the current value is used as the default, so the
                // setting is left unchanged.
                mSoundEffectEnabled =
                    intent.getBooleanExtra(PARAM_SOUND_ENABLED, mSoundEffectEnabled)
            }
        }

        // If the system kills the process, the service is not restarted until the next start call.
        return START_NOT_STICKY
    }

    private fun playSound(@RawRes rawId: Int) {
        Log2.debug(TAG, "playSound:: $mSoundEffectEnabled")
        // An id of 0 means no sound; 0 is also the default that getIntExtra returns when the extra
        // is absent.
        if (rawId != 0 && mSoundEffectEnabled) {
            // create returns null when the resource cannot be loaded. It also prepares the player,
            // so start can follow directly.
            val mp = MediaPlayer.create(this, rawId) ?: return
            mp.setOnCompletionListener { mediaPlayer ->
                mediaPlayer.release()
                mTempMediaPlayers.remove(mp)
            }
            mp.setOnErrorListener { mediaPlayer, _: Int, _: Int ->
                mediaPlayer.release()
                mTempMediaPlayers.remove(mediaPlayer)
                // Returning false reports the error as not handled.
                false
            }
            // The player is added to the set before start, so the listeners always find an entry
            // to remove.
            mTempMediaPlayers.add(mp)
            mp.start()
        }
    }

    /**
     * Unlike the resource path, this player starts unprepared, so it needs a data source and a
     * synchronous prepare before start.
     */
    private fun playSound(filepath: String?) {
        Log2.debug(TAG, "playSound:: $mSoundEffectEnabled")
        if (filepath != null && mSoundEffectEnabled) {
            val mp = MediaPlayer()
            try {
                // Throws for a missing or unreadable path. The player is then released and never
                // added to the set.
                mp.setDataSource(filepath)
            } catch (e: Exception) {
                Log2.debug(TAG, "playSound:: $e")
                mp.release()
                return
            }
            mp.setOnCompletionListener { mediaPlayer ->
                mediaPlayer.release()
                mTempMediaPlayers.remove(mp)
            }
            mp.setOnErrorListener { mediaPlayer, _: Int, _: Int ->
                mediaPlayer.release()
                mTempMediaPlayers.remove(mediaPlayer)
                false
            }
            mTempMediaPlayers.add(mp)
            try {
                // prepare blocks the service's main thread until the file is loaded.
                mp.prepare()
                mp.start()
            } catch (e: Exception) {
                Log2.debug(TAG, "playSound:: $e")
                mp.release()
                mTempMediaPlayers.remove(mp)
            }
        }
    }
}
