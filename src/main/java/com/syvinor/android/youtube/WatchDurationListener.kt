/*
 * Callback through which the player controller reports current playback seconds.
 */
package com.syvinor.android.youtube

interface WatchDurationListener {
    fun updateWatchDuration(duration:Float)
}
