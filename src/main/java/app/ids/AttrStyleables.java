package app.ids;

import com.syvinor.android.R;

/**
 * The attribute arrays the app's custom views pass to obtainStyledAttributes. Each is the
 * declare-styleable of the same name in res/values/attrs.xml, so the index a view reads is the
 * attr's position there.
 */
public final class AttrStyleables {
	public static final int[] CustomTextView = R.styleable.CustomTextView;
	public static final int[] CustomDropDownTextView = R.styleable.CustomDropDownTextView;
}
