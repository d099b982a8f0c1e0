package com.syvinor.android.utility

/**
 * Video ids of the "Classics" playlist. The list is not part of the sources, so it is empty and
 * the playlist has no videos.
 */
object VideoCatalog {
    val mClassicVideos: Array<String> = arrayOf()
}
