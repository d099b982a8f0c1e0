/*
 * Hosts CustomEditText in a bare Robolectric activity after a focusable button, and registers a
 * listener that records each callback as a string in events. The tests then check the order in
 * which focus, text changes, a touch and the IME Done action reach that listener. They also check
 * that hideKeyboardLogic with false reports only the focus change, while its two-argument-less
 * form also reports the hide.
 */
package com.syvinor.android.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvinor.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The screens that host the field (YTSearchActivity, CreatePlaylistFragment, CategoryFragment)
 * do not compile yet, so the field is hosted in a bare activity here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomEditTextTest {

    private final List<String> events = new ArrayList<>();
    private CustomEditText search;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        Button first = new Button(activity);
        // A focusable view ahead of the field, so focus has another view to go to when the field
        // gives it up.
        first.setFocusableInTouchMode(true);
        root.addView(first);
        search = new CustomEditText(activity);
        // The id lets onKeyboardHide's viewId be compared with R.id.id_search_edit_text.
        search.setId(R.id.id_search_edit_text);
        root.addView(search);
        activity.setContentView(root);
        search.init(activity, new CustomEditText.EditTextListener() {
            public void onTextChanged(View view, CharSequence s, int start, int before, int count) {
                // Records whether the callback's view is the field itself, as "text bus true".
                events.add("text " + s + " " + (view == search));
            }

            public void onBeforeTextChanged(View view, CharSequence s, int start, int count, int after) {
                events.add("before '" + s + "'");
            }

            public void onAfterTextChanged(View view, Editable editable) {
                events.add("after " + editable);
            }

            public void onKeyboardShow(int viewId, int keyboardHeight) {
                events.add("show");
            }

            public void onKeyboardHide(int action, int viewId) {
                events.add("hide " + action + " " + (viewId == R.id.id_search_edit_text));
            }

            public void onFocusChange(View view, boolean hasFocus) {
                events.add("focus " + hasFocus);
            }

            public void onEditTouched(View view) {
                events.add("touched");
            }
        });
    }

    @Test
    public void typingFocusTouchAndDoneReachTheListener() {
        search.requestFocus();
        assertTrue(search.isFocused);
        // One setText call yields "before ''", "text bus true" and "after bus" in that order, the
        // old text being empty.
        search.setText("bus");
        long now = SystemClock.uptimeMillis();
        // A down then an up at the same point make a single "touched" entry.
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        // Done drops focus and then reports the hide with the action, so the list ends "focus
        // false", "hide 6 true".
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals(List.of("focus true", "before ''", "text bus true", "after bus", "touched",
                "focus false", "hide " + EditorInfo.IME_ACTION_DONE + " true"), events);
        assertFalse(search.isFocused);
    }

    @Test
    public void quietHideDropsFocusWithoutTellingTheListener() {
        search.requestFocus();
        // Drops the "focus true" from requestFocus, so only what the hide does is checked.
        events.clear();
        search.hideKeyboardLogic(-1, false);
        assertFalse(search.isFocused);
        assertEquals(List.of("focus false"), events);

        search.requestFocus();
        search.hideKeyboardLogic(-1);
        // events keeps the first call's entry. The one-argument call adds both the focus loss and
        // "hide -1 true", with -1 passed through as the action.
        assertEquals(List.of("focus false", "focus true", "focus false", "hide -1 true"), events);
    }
}
