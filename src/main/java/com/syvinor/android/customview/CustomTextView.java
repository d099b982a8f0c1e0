/*
 * Customizes AppCompatTextView with locale-dependent line spacing, an optional font chosen by a
 * styled boolean attribute, and smaller text sizes for the "ta" locale. The attribute constructor
 * reads attributes and the Android version; the context-only constructor skips that, so
 * isBuildVersionQ stays false. setAutoTextSize sets the size directly and then configures uniform
 * autosizing between 10% and 100% of it.
 */
package com.syvinor.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;

import app.config.LanguageUtils;
import app.ids.AttrStyleables;
import app.log.Log2;
import app.log.TextScale;

import com.syvinor.android.R;

public class CustomTextView extends AppCompatTextView {
	private static final String tag = "CustomTextView";
	
	private boolean isVideoLangChange = false;
	private boolean isBuildVersionQ = false;

	public CustomTextView(Context context) {
		super(context);
		init();
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
		init();
	}

	private void init() {

		if(LanguageUtils.getLocaleLanguage().equals("ta")){
			// The second argument is a multiplier: lines are spaced 1.2 times the font height for
			// "ta" and 1.1 times otherwise.
			this.setLineSpacing(0, 1.2f);
		}else{
			this.setLineSpacing(0, 1.1f);

		}


	}

	private void init(AttributeSet attrs) {

		TypedArray ta = getContext().obtainStyledAttributes(attrs, AttrStyleables.CustomTextView, 0, 0);
		if (ta != null) {
			// Reads the first attribute of the styleable and keeps false when it is absent.
			isVideoLangChange = ta.getBoolean(0, isVideoLangChange);
			ta.recycle();
		}

		if (isVideoLangChange) {

			// Both branches load the same font; only the style differs, bold for "tamil" and
			// normal otherwise.
			if (LanguageUtils.getLanguage().equals("tamil")) {
				// set the custom font
				Log2.debug(tag, "setTypefaces tamil");
				Typeface font = ResourcesCompat.getFont(getContext(), R.font.vagroundedblackssibold);
				this.setTypeface(font, Typeface.BOLD);
			} else {
				// set the custom font
				Log2.debug(tag, "setTypefaces others");
				Typeface font = ResourcesCompat.getFont(getContext(), R.font.vagroundedblackssibold);
				this.setTypeface(font, Typeface.NORMAL);
			}
		}

		isBuildVersionQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}

	public void setAutoTextSize(int unit, float size) {
		//Reduced sizes of textview in tamil
		int textSize = (int) size;
		if(LanguageUtils.getLocaleLanguage().equals("ta")){
			// Example: 30 becomes 28.89 and is truncated to 28. This calls super.setTextSize, so
			// the override's own reduction is not applied on top.
			textSize = (int) ( size * 0.963f );
		}
		Log2.debug(tag, "setTypefaces Display language sizes "+textSize);

		super.setTextSize(unit, textSize);

		// min size
		float minSize = TextScale.scaler.spToPx(getContext(), (float) (textSize * 0.1));
		if (minSize < 1.0f)
			minSize = 1.0f;

		// max size
		float maxSize = TextScale.scaler.spToPx(getContext(), textSize);
		// A maximum of 1px or less falls back to 10.
		if (maxSize <= 1.0f)
			maxSize = 10;

		// stepSize
		float stepSize = TextScale.scaler.dpToPx(getContext(), 1.0f);
		if (stepSize < 1.0f)
			stepSize = 1.0f;

		TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, (int) minSize, (int) maxSize, (int) stepSize, TypedValue.COMPLEX_UNIT_PX);


	}



	public static float convertDpToPixel(Context context ,float dp){
		// DENSITY_DEFAULT is 160, so at 480 dpi the factor is 3 and 10dp gives 30px.
		return dp * ( (float)context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT );
	}


	public static float convertPixelsToDp(Context context ,float px){
		return px / ( (float)context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT );
	}

	@Override
	public void setTextSize(int unit, float size) {


		//Reduced sizes of textview in tamil
		int textSize = (int) size;
		// For "ta" the size is scaled by 0.963, or by 0.87 when the device is Q or newer. Example:
		// 40 gives 38 or 34. Other locales just truncate, so 14.7 becomes 14.
		if(LanguageUtils.getLocaleLanguage().equals("ta")){
			float textSizeFloat = size * 0.963f ;
			if (isBuildVersionQ){
				textSizeFloat = size * 0.87f;
			}
			textSize = (int) textSizeFloat;
		}
		Log2.debug(tag, "setTypefaces Display language sizes "+textSize);

		super.setTextSize(unit, textSize);
	}

	public void setText(String text) {
			super.setText(text);
	}

	public void setShadow(@ColorInt int shadowColor) {
		float textSize = getTextSize();
		float radius = (0.08f * textSize);
		float dx = 0;
		// The vertical offset is 7.5% of the current pixel size, e.g. 3 for 40px text; the blur
		// radius actually passed is 1.
		float dy = (0.075f * textSize);
		Log2.info("CustomTextSize", "txtSize "+textSize);
		Log2.info("CustomTextSize", "radius "+radius);
		Log2.info("CustomTextSize", "dy "+dy);
		setShadowLayer(1, dx, dy, shadowColor);

	}



	private StaticLayout mStaticLayout;
	boolean mNegativeLineSpacing;
}
