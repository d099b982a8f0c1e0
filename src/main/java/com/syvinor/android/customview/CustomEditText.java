package com.syvinor.android.customview;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text that reports its text changes, focus, touches and the soft keyboard showing and
 * hiding to one listener, each with this view (or its id) so one listener can serve several
 * fields.
 */
public class CustomEditText extends AppCompatEditText {

    public interface EditTextListener {
        void onTextChanged(View view, CharSequence s, int start, int before, int count);

        void onBeforeTextChanged(View view, CharSequence s, int start, int count, int after);

        void onAfterTextChanged(View view, Editable editable);

        void onKeyboardShow(int viewId, int keyboardHeight);

        /**
         * action is the IME action that closed the keyboard, or -1.
         */
        void onKeyboardHide(int action, int viewId);

        void onFocusChange(View view, boolean hasFocus);

        void onEditTouched(View view);
    }

    /**
     * Follows this view's focus.
     */
    public boolean isFocused = false;

    private EditTextListener mListener;
    private boolean mKeyboardShown = false;

    /**
     * The keyboard counts as shown when it covers more than 15% of the window, e.g. more than
     * 162 px of a 1080 px high window; a navigation bar alone stays below that.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mKeyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View root = getRootView();
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int keyboardHeight = root.getHeight() - visible.bottom;
            if (keyboardHeight > root.getHeight() * 0.15f) {
                if (!mKeyboardShown && isFocused) {
                    mKeyboardShown = true;
                    if (mListener != null) {
                        mListener.onKeyboardShow(getId(), keyboardHeight);
                    }
                }
            } else if (mKeyboardShown) {
                hideKeyboardLogic(-1);
            }
        }
    };

    public CustomEditText(Context context) {
        super(context);
        addWatcher();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addWatcher();
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addWatcher();
    }

    public void init(Context context, EditTextListener listener) {
        mListener = listener;
    }

    private void addWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mListener != null) {
                    mListener.onBeforeTextChanged(CustomEditText.this, s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener != null) {
                    mListener.onTextChanged(CustomEditText.this, s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.onAfterTextChanged(CustomEditText.this, s);
                }
            }
        });
    }

    /**
     * Hides the keyboard, drops focus and tells the listener with the given action.
     */
    public void hideKeyboardLogic(int action) {
        hideKeyboardLogic(action, true);
    }

    /**
     * Hides the keyboard and drops focus; the listener hears of it only when animate is true, so
     * a screen that restores its own layout can hide the keyboard quietly.
     */
    public void hideKeyboardLogic(int action, boolean animate) {
        SetHideKeyboard();
        clearFocus();
        if (animate && mListener != null) {
            mListener.onKeyboardHide(action, getId());
        }
    }

    /**
     * Focuses this field and opens the keyboard for it.
     */
    public void SetShowKeyboard() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Closes the keyboard only; focus stays and the listener is not told.
     */
    public void SetHideKeyboard() {
        mKeyboardShown = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Every editor action (done, search, go...) ends typing.
     */
    @Override
    public void onEditorAction(int actionCode) {
        super.onEditorAction(actionCode);
        hideKeyboardLogic(actionCode);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        isFocused = focused;
        // the keyboard now belongs to the field that took focus, which reports it
        if (!focused) {
            mKeyboardShown = false;
        }
        if (mListener != null) {
            mListener.onFocusChange(this, focused);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            mListener.onEditTouched(this);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardWatcher);
        super.onDetachedFromWindow();
    }
}
