package com.syvinor.android.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Started by HomeActivity when the Spotify panel opens and stopped when it closes. A started
 * service keeps the app's process from being dropped while it is in the background, so the App
 * Remote connection of SpotifyPlayerController stays up. Not restarted after the process dies.
 */
class MyAppService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    override fun onBind(intent: Intent?): IBinder? = null
}
