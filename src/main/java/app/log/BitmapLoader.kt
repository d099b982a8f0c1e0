package app.log

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Reads bitmap resources: their size without decoding, or a decoded copy no larger than needed.
 */
object BitmapLoader {

    /**
     * Decodes the resource halved as often as both sides stay at least the requested size, e.g. a
     * 2000x1000 image for 500x250 is decoded at 500x250 (sample size 4).
     */
    fun loadBitmap(context: Context, resId: Int, width: Int, height: Int): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(context.resources, resId, options)
        var sampleSize = 1
        while (width > 0 && height > 0 &&
            options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height
        ) {
            sampleSize *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        return BitmapFactory.decodeResource(context.resources, resId, options)
    }

    /**
     * Width and height of a bitmap resource, or null when there is no context or the resource is
     * not a bitmap.
     */
    fun getPairSize(context: Context?, resId: Int): Pair<Int, Int>? {
        if (context == null) {
            return null
        }
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(context.resources, resId, options)
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null
        }
        return Pair(options.outWidth, options.outHeight)
    }
}
