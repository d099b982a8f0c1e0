/*
 * Reads a raw resource into a String decoded as UTF-8, sizing the buffer from available() and
 * returning null when an IOException is thrown.
 */
package com.syvinor.android.manager

import android.content.Context
import java.io.IOException

object LanguageData {
    private const val TAG = "LanguageData"

    fun loadJSONFromRaw(context: Context, resID: Int): String? {

        try {
            val stream = context.resources.openRawResource(resID)
            val size = stream.available()
            val buffer = ByteArray(size)
            stream.read(buffer)
            stream.close()
            return String(buffer)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

    }
}
