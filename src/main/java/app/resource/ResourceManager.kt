package app.resource

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.log.Log2
import java.util.Locale

/**
 * Helpers for getting strings, colors and drawables from the resources of an application.
 * Missing arguments or resources are logged instead of thrown.
 */
class ResourceManager {

    /**
     * Every helper is in the companion, so callers use them without creating an instance.
     */
    companion object {
        /**
         * This method will extract and return the text string from string.xml,
         * or the default value when it cannot be read
         */
        fun getString(context: Context?, @StringRes resId: Int?, defaultValue: String? = ""): String {
            // Both context and resId must be present before any lookup is tried.
            if (context != null && resId != null) {
                return try {
                    context.getString(resId)
                } catch (ex: Resources.NotFoundException) {
                    Log2.warn(
                        "ResourceManager",
                        "NotFoundException:: getString -> ${ex.localizedMessage}"
                    )
                    // A null default becomes "", so this method never returns null.
                    defaultValue ?: ""
                } catch (ex: IllegalStateException) {
                    Log2.warn(
                        "ResourceManager",
                        "IllegalStateException:: getString -> ${ex.localizedMessage}"
                    )
                    defaultValue ?: ""
                }
            }
            // This is reached only when context or resId is null. Both values are logged, even if
            // only one is null.
            Log2.warn("ResourceManager", "NullPointerException:: getString -> context:: $context")
            Log2.warn("ResourceManager", "NullPointerException:: getString -> resId:: $resId")
            return defaultValue ?: ""
        }

        /**
         * This function retrieves the color from colors.xml but includes error handler just in case.
         * Returns 0 if not found
         */
        fun getColor(context: Context?, @ColorRes resId: Int?): Int {
            if (context != null && resId != null) {
                return try {
                    ContextCompat.getColor(context, resId)
                } catch (ex: Resources.NotFoundException) {
                    Log2.warn("ResourceManager", "NotFoundException:: getColor -> ${ex.localizedMessage}")
                    // 0 is also fully transparent in ARGB, so a real transparent color cannot be
                    // told apart from a failure.
                    0
                }
            }
            Log2.warn("ResourceManager", "NullPointerException:: getColor -> context:: $context")
            Log2.warn("ResourceManager", "NullPointerException:: getColor -> resId:: $resId")
            return 0
        }

        /**
         * This functions simply returns the drawable reference from the drawable files. Returns null if not found
         */
        fun getDrawable(context: Context?, resId: Int?): Drawable? {
            if (context != null && resId != null) {
                return try {
                    // This call may also return null without throwing.
                    ContextCompat.getDrawable(context, resId)
                } catch (ex: Resources.NotFoundException) {
                    Log2.warn("ResourceManager", "NotFoundException:: getDrawable -> ${ex.localizedMessage}")
                    null
                }
            }
            Log2.warn("ResourceManager", "NullPointerException:: getDrawable -> context:: $context")
            Log2.warn("ResourceManager", "NullPointerException:: getDrawable -> resId:: $resId")
            return null
        }

        /**
         * Returns the identifier of the drawable with the given name, with spaces removed and lower-cased
         */
        fun getDrawableId(context: Context, name: String?): Int {
            // Removing spaces and lowercasing with Locale.ENGLISH keeps the result the same on
            // every device locale. For example, "Flag Name" becomes "flagname".
            val resName = name?.replace(" ", "")?.lowercase(Locale.ENGLISH)
            Log2.debug("ResourceManager", "onItemChanged getCatFlag() resName$resName")
            // This returns 0 when no drawable of that name exists.
            return if (resName == null) 0 else context.resources.getIdentifier(resName, "drawable", context.packageName)
        }

        /**
         * This functions returns the drawable reference from the drawable files with the given size.
         * For version 26 and below the bitmap is scaled, above that the bounds are set.
         * Returns null if not found
         */
        fun getDrawableWithBounds(context: Context?, resId: Int?, width: Int, height: Int): Drawable? {
            // Zero or negative sizes are rejected before any lookup.
            if (context != null && resId != null && width > 0 && height > 0) {
                // This SDK split must match the one in setDrawables. Below it, the size is carried
                // by a scaled bitmap; above it, by bounds.
                return if(Build.VERSION.SDK_INT <= 26) {
                    getScaledDrawable(context, resId, width, height)
                } else {
                    // No theme is passed, and a null result is returned unchanged.
                    ResourcesCompat.getDrawable(context.resources, resId, null)?.also {
                        it.bounds = Rect(0, 0, width, height)
                    }
                }
            }
            // The log tags name getDrawableUsingName, although this method is
            // getDrawableWithBounds.
            Log.e("ResourceManager", "NullPointerException:: getDrawableUsingName -> context:: $context")
            Log.e("ResourceManager", "NullPointerException:: getDrawableUsingName -> resId:: $resId")
            Log.e("ResourceManager", "NullPointerException:: getDrawableUsingName -> width:: $width")
            Log.e("ResourceManager", "NullPointerException:: getDrawableUsingName -> height:: $height")
            return null
        }

        /**
         * This functions gets called by the getDrawableWithBounds() function for version 26 and below.
         * It returns the bitmap drawable scaled to the given width and height
         */
        fun getScaledDrawable(context: Context?, resId: Int?, width: Int, height: Int): Drawable? {
            // Width and height are applied independently, so the aspect ratio is not kept. For
            // example, a 48x48 bitmap with width 96 and height 48 becomes 96x48, with filtering
            // on.
            return if(width > 0 && height > 0) {
                (getDrawable(context, resId) as? BitmapDrawable)?.let { drawable ->
                    drawable.bitmap?.let { bitmap ->
                        BitmapDrawable(
                            context?.resources,
                            Bitmap.createScaledBitmap(bitmap, width, height, true)
                        )
                    }
                }
            } else {
                Log2.warn("ResourceManager", "NullPointerException:: getDrawableUsingName -> width:: $width")
                Log2.warn("ResourceManager", "NullPointerException:: getDrawableUsingName -> height:: $height")
                null
            }
        }

        /**
         * This functions sets the left, top, right and bottom drawables of a TextView.
         * For version 26 and below the intrinsic bounds of the drawables are used
         */
        fun setDrawables(
            view: TextView?,
            drawable1: Drawable?,
            drawable2: Drawable?,
            drawable3: Drawable?,
            drawable4: Drawable?
        ) {
            view?.let {
                // Above 26 the bounds set in getDrawableWithBounds are kept. At 26 and below the
                // scaled bitmap's own size is used. A null drawable leaves that side empty.
                if(Build.VERSION.SDK_INT > 26) {
                    view.setCompoundDrawables(drawable1, drawable2, drawable3, drawable4)
                } else {
                    view.setCompoundDrawablesWithIntrinsicBounds(drawable1, drawable2, drawable3, drawable4)
                }
            }
        }
    }

    /**
     * The companion's helpers under the names the views call them by, static for Java.
     */
    object DrawableTextHelper {
        @JvmStatic
        fun getDrawable(context: Context?, resId: Int?): Drawable? = Companion.getDrawable(context, resId)

        @JvmStatic
        fun getDrawable(context: Context?, resId: Int?, width: Int, height: Int): Drawable? =
            getDrawableWithBounds(context, resId, width, height)

        /**
         * Sized to suit setCompoundDrawables on every SDK.
         */
        @JvmStatic
        fun getResizedDrawable(context: Context?, resId: Int?, width: Int, height: Int): Drawable? =
            getDrawableWithBounds(context, resId, width, height)

        @JvmStatic
        fun getScaledDrawable(context: Context?, resId: Int?, width: Int, height: Int): Drawable? =
            Companion.getScaledDrawable(context, resId, width, height)

        @JvmStatic
        fun setDrawables(view: TextView?, left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) =
            Companion.setDrawables(view, left, top, right, bottom)

        @JvmStatic
        fun setCompoundDrawables(view: TextView?, left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) =
            Companion.setDrawables(view, left, top, right, bottom)

        @JvmStatic
        fun getColorDrawable(context: Context?, @ColorRes resId: Int?): Int = getColor(context, resId)

        @JvmStatic
        fun getGradientColor(context: Context?, @ColorRes resId: Int?): Int = getColor(context, resId)

        @JvmStatic
        fun getStringResource(context: Context?, @StringRes resId: Int?, defaultValue: String?): String =
            getString(context, resId, defaultValue)

        @JvmStatic
        fun getIconResId(context: Context, name: String?): Int = getDrawableId(context, name)
    }
}
