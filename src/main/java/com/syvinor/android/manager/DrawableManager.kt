/*
 * Builds Android drawables and color state lists in code: filled or outlined rectangles and ovals
 * with chosen rounded corners, dividers of a set height, pressed/selected/disabled state lists,
 * and bitmaps scaled to a fixed size. Overloads that take color resource ids resolve them through
 * ResourceManager and then call the color-int overloads, so every shape path ends in the private
 * color-int draw, which sets the fill, an optional stroke and the corners through appCorners. Each
 * state list adds its pressed, selected and disabled entries before the wildcard default, because
 * the first matching entry wins and a wildcard placed earlier would hide them. No state is shared
 * between calls.
 */
package com.syvinor.android.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.StateSet
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.log.Log2
import app.resource.ResourceManager

/**
 * Has no instance members; everything is reached through the companion object.
 */
class DrawableManager {

    companion object {
        private const val TAG = "DrawableManager"

        /**
         * Only the intrinsic height and paint color are set, so the rectangle spreads over
         * whatever bounds the view gives it and reports mDividerHeight as its height.
         */
        fun divider(mDividerHeight: Int, @ColorInt mDividerColor: Int): ShapeDrawable {
            val dividerDrawable = ShapeDrawable(RectShape())
            dividerDrawable.intrinsicHeight = mDividerHeight
            val paint: Paint = dividerDrawable.paint
            paint.color = mDividerColor
            return dividerDrawable
        }

        /**
         * Returns null unless both context and defDrawable are present; context is only
         * null-checked. Null optional drawables simply leave their state out, so that state falls
         * through to defDrawable.
         */
        @SuppressLint("NewApi")
        fun stateListFromDrawable(
            context: Context?,
            defDrawable: Drawable?,
            pressedDrawable: Drawable?,
            selectedDrawable: Drawable?,
            disabledDrawable: Drawable?
        ): StateListDrawable? {
            if (context == null  || defDrawable == null) {
                return null
            }
            val stateListDrawable = StateListDrawable()
            pressedDrawable?.let {
                stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), it)
            }
            selectedDrawable?.let {
                stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), it)
            }
            disabledDrawable?.let {
                // A negative attribute means "state absent", so this entry matches when the view
                // is not enabled.
                stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled), it)
            }
            // The wildcard matches every state and must stay last; a view that is both pressed and
            // selected shows pressedDrawable because that entry is checked first.
            stateListDrawable.addState(StateSet.WILD_CARD, defDrawable)
            return stateListDrawable
        }


        /**
         * The default id is resolved once to check that it exists and again when the wildcard
         * entry is added. Optional ids are passed to ResourceManager.getDrawable as they are, and
         * a state is added only when that call returns a drawable.
         */
        @SuppressLint("ResourceType")
        fun stateListFromDrawableRes(
            context: Context?,
            @DrawableRes defDrawable: Int?,
            @DrawableRes pressedDrawable: Int?,
            @DrawableRes selectedDrawable: Int?,
            @DrawableRes disabledDrawable: Int?
        ): StateListDrawable? {
            if (context == null || defDrawable == null || ResourceManager.getDrawable(
                    context,
                    defDrawable
                ) == null
            ) {
                return null
            }
            val stateListDrawable = StateListDrawable()
            ResourceManager.getDrawable(context, pressedDrawable)?.let {
                stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), it)
            }

            ResourceManager.getDrawable(context, selectedDrawable)?.let {
                stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), it)
            }

            ResourceManager.getDrawable(context, disabledDrawable)?.let {
                stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled), it)
            }
            stateListDrawable.addState(StateSet.WILD_CARD,
                ResourceManager.getDrawable(context, defDrawable))
            return stateListDrawable
        }


        /**
         * Logs and returns null without a context. Any missing state color falls back to defColor,
         * so with only defColor given, all four entries resolve to the same color.
         */
        fun colorList(
            context: Context?,
            @ColorRes defColor: Int?,
            @ColorRes pressedColor: Int?,
            @ColorRes selectedColor: Int?,
            @ColorRes disabledColor: Int?
        ): ColorStateList? {

            if (context == null) {
                Log2.verbose("DrawableManager", "colorList:: context is null")
                return null
            }

            // States and colors are parallel arrays matched by index, and the first state set that
            // matches wins; the empty set last matches anything and acts as the default.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf()
            )

            val colors = intArrayOf(
                ResourceManager.getColor(context, pressedColor ?: defColor),
                ResourceManager.getColor(context, selectedColor ?: defColor),
                ResourceManager.getColor(context, disabledColor ?: defColor),
                ResourceManager.getColor(context, defColor)
            )
            return ColorStateList(states, colors)
        }

        /**
         * Each missing state color falls back to defColor and then to 0, a fully transparent color
         * int; with every argument null, all four entries are transparent.
         */
        fun colorList(
            @ColorInt defColor: Int?,
            @ColorInt pressedColor: Int?,
            @ColorInt selectedColor: Int?,
            @ColorInt disabledColor: Int?
        ): ColorStateList? {

            val states = arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf()
            )

            val colors = intArrayOf(
                pressedColor ?: defColor ?: 0,
                selectedColor ?: defColor ?: 0,
                disabledColor ?: defColor ?: 0,
                defColor ?: 0
            )
            return ColorStateList(states, colors)
        }


        /**
         * Each non-null color id is resolved and passed on, while null ids stay null and their
         * states are left out; a null defColor makes stateListFromColorInt return null. The stroke
         * color id is resolved even when left at its default of 0.
         */
        fun stateListFromColorRes(
            context: Context?,
            @ColorRes defColor: Int?,
            @ColorRes pressedColor: Int?,
            @ColorRes selectedColor: Int?,
            @ColorRes disabledColor: Int?,
            strokeWidth: Int = 0,
            @ColorRes strokeColorId: Int = 0,
            radius: Float = 0.0f,
            cornerType: CornerType = CornerType.NONE
        ): StateListDrawable? {

            return stateListFromColorInt(
                defColor?.let { ResourceManager.getColor(context, it) },
                pressedColor?.let { ResourceManager.getColor(context, it) },
                selectedColor?.let { ResourceManager.getColor(context, it) },
                disabledColor?.let { ResourceManager.getColor(context, it) },
                strokeWidth,
                ResourceManager.getColor(context, strokeColorId),
                radius,
                cornerType
            )
        }


        /**
         * Returns null without a default color. Each state gets its own GradientDrawable with the
         * same stroke, radius and corner type, so only the fill differs; e.g. colorDefault white
         * and colorPressed grey with the rest null gives two entries, pressed grey and wildcard
         * white.
         */
        fun stateListFromColorInt(
            @ColorInt colorDefault: Int?,
            @ColorInt colorPressed: Int?,
            @ColorInt colorSelected: Int?,
            @ColorInt colorDisabled: Int?,
            strokeWidth: Int = 0,
            @ColorInt strokeColorId: Int = 0,
            radius: Float = 0.0f,
            cornerType: CornerType = CornerType.NONE
        ): StateListDrawable? {

            if (colorDefault == null) {
                return null
            }

            val stateListDrawable = StateListDrawable()

            colorPressed?.let {
                stateListDrawable.addState(
                    intArrayOf(android.R.attr.state_pressed),
                    draw(it, strokeWidth, strokeColorId, radius, cornerType)
                )
            }

            colorSelected?.let {
                stateListDrawable.addState(
                    intArrayOf(android.R.attr.state_selected),
                    draw(it, strokeWidth, strokeColorId, radius, cornerType)
                )
            }

            colorDisabled?.let {
                stateListDrawable.addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    draw(it, strokeWidth, strokeColorId, radius, cornerType)
                )
            }

            stateListDrawable.addState(
                StateSet.WILD_CARD,
                draw(colorDefault, strokeWidth, strokeColorId, radius, cornerType)
            )
            return stateListDrawable
        }

        /**
         * Drawn as a rectangle with no corner radius and then switched to OVAL, which fills the
         * bounds as an ellipse, a circle only when the bounds are square.
         */
        fun circle(
            context: Context?,
            @ColorRes colorId: Int,
            strokeWidth: Int = 0,
            @ColorRes strokeColorId: Int = 0
        ): GradientDrawable {
            val gradientDrawable = draw(context, colorId, strokeWidth, strokeColorId, 0.0f, CornerType.NONE)
            gradientDrawable.shape = GradientDrawable.OVAL
            return gradientDrawable
        }

        /**
         * Color-int twin of the resource-id circle: the same rectangle-then-OVAL steps, with no
         * resource lookup.
         */
        fun circle(
            @ColorInt colorId: Int,
            strokeWidth: Int = 0,
            @ColorInt strokeColorId: Int = 0
        ): GradientDrawable {
            val gradientDrawable = draw(colorId, strokeWidth, strokeColorId, 0.0f, CornerType.NONE)
            gradientDrawable.shape = GradientDrawable.OVAL
            return gradientDrawable
        }

        /**
         * Stroke width stays at its default of 0, so the shape has no outline.
         */
        fun cornered(
            context: Context?,
            @ColorRes colorId: Int,
            radius: Float,
            cornerType: CornerType = CornerType.ALL
        ): GradientDrawable {
            return draw(context, colorId, radius = radius, cornerType = cornerType)
        }

        /**
         * Width and stroke color are both 0 here, so no stroke is drawn and only the fill and
         * corners apply.
         */
        fun cornered(
            @ColorInt colorId: Int,
            radius: Float,
            cornerType: CornerType = CornerType.ALL
        ): GradientDrawable {
            return draw(colorId, 0, 0, radius, cornerType)
        }

        /**
         * Passes 0 as the fill color id and lets the private draw resolve it together with the
         * stroke color.
         */
        fun stroked(
            context: Context?,
            strokeWidth: Int,
            @ColorRes strokeColorId: Int,
            radius: Float,
            cornerType: CornerType = CornerType.ALL
        ): GradientDrawable {
            return draw(context, 0, strokeWidth, strokeColorId, radius, cornerType)
        }

        fun stroked(
            strokeWidth: Int,
            @ColorInt strokeColorId: Int,
            radius: Float,
            cornerType: CornerType = CornerType.ALL
        ): GradientDrawable {
            // A fill color of 0 is fully transparent, so only the outline shows; e.g. stroked(2,
            // red, 8f) gives a 2-pixel red rounded outline with an empty interior.
            return draw(0, strokeWidth, strokeColorId, radius, cornerType)
        }

        /**
         * Without a context it logs and returns a transparent, unstroked rectangle with radius 0,
         * rather than null; otherwise the fill and stroke colors are resolved before the call to
         * the color-int draw.
         */
        private fun draw(
            context: Context?,
            @ColorRes colorId: Int,
            strokeWidth: Int = 0,
            @ColorRes strokeColorId: Int = 0,
            radius: Float,
            cornerType: CornerType = CornerType.ALL
        ): GradientDrawable {
            if (context == null) {
                Log2.verbose("DrawableManager", "draw:: context null")
                return draw(0, 0, 0, 0.0f, CornerType.ALL)
            }
            return draw(
                ResourceManager.getColor(context, colorId),
                strokeWidth,
                ResourceManager.getColor(context, strokeColorId),
                radius,
                cornerType
            )
        }

        /**
         * Every shape built in this class passes through here. A Resources.NotFoundException is
         * caught and answered with the same transparent fallback, whose zero width means the
         * fallback call sets no stroke.
         */
        private fun draw(
            @ColorInt colorId: Int,
            strokeWidth: Int = 0,
            @ColorInt strokeColorId: Int = 0,
            radius: Float = 0.0f,
            cornerType: CornerType = CornerType.ALL
        ): GradientDrawable {
            return try {
                val gradientDrawable = GradientDrawable()
                gradientDrawable.shape = GradientDrawable.RECTANGLE
                gradientDrawable.setColor(colorId)
                // A stroke is only drawn when both a width and a color are given
                if (strokeWidth > 0 && strokeColorId != 0) {
                    gradientDrawable.setStroke(strokeWidth, strokeColorId)
                }
                // Corners are applied last, after shape and fill, so this call is the one that
                // sets the radius on the finished drawable.
                appCorners(gradientDrawable, radius, cornerType)
                gradientDrawable
            } catch (e: Resources.NotFoundException) {
                Log2.verbose("DrawableManager", "draw:: " + e.localizedMessage)
                return draw(0, 0, 0, 0.0f, CornerType.ALL)
            }
        }

        // Radii are given as x/y pairs: top-left, top-right, bottom-right, bottom-left
        private fun appCorners(drawable: GradientDrawable?, radius: Float, cornerType: CornerType) {
            // NONE and ALL set one uniform radius, and the other types replace it with a
            // per-corner array of eight values.
            when (cornerType) {
                CornerType.NONE -> drawable?.cornerRadius = 0.0f
                CornerType.ALL -> drawable?.cornerRadius = radius
                // START rounds the top-left and bottom-left corners; e.g. radius 8f gives
                // [8,8,0,0,0,0,8,8], leaving the right side square.
                CornerType.START -> drawable?.cornerRadii =
                    floatArrayOf(
                        radius, radius, 0.0f, 0.0f, 0.0f, 0.0f, radius, radius
                    )
                // END rounds the top-right and bottom-right corners, the mirror of START.
                CornerType.END -> drawable?.cornerRadii =
                    floatArrayOf(
                        0.0f, 0.0f, radius, radius, radius, radius, 0.0f, 0.0f
                    )
                // TOP rounds the top-left and top-right corners and leaves the bottom edge square.
                CornerType.TOP -> drawable?.cornerRadii =
                    floatArrayOf(
                        radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f
                    )
                // BOTTOM rounds the bottom-right and bottom-left corners and leaves the top edge
                // square.
                CornerType.BOTTOM -> drawable?.cornerRadii =
                    floatArrayOf(
                        0.0f, 0.0f, 0.0f, 0.0f, radius, radius, radius, radius
                    )
            }
        }

        /**
         * Returns null if there is no context or the resource cannot be decoded as a bitmap. The
         * full bitmap is decoded first and then scaled with filtering to exactly width by height,
         * so aspect ratio is not kept; 200x100 scaled to 50x50 is squashed horizontally.
         */
        fun resize(
            context: Context?,
            @DrawableRes resId: Int,
            width: Int,
            height: Int
        ): BitmapDrawable? {
            val res: Resources = context?.resources ?: return null
            val bitmap: Bitmap = BitmapFactory.decodeResource(res, resId)
                ?: return null
            return BitmapDrawable(res, Bitmap.createScaledBitmap(bitmap, width, height, true))
        }


        /**
         * Each value selects one branch of appCorners; START and END map to the left and right
         * corner pairs in the radius arrays.
         */
        enum class CornerType {
            NONE,
            ALL,
            START,
            TOP,
            END,
            BOTTOM
        }


    }
}
