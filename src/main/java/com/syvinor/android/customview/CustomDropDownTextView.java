/*
 * A drop-down selector built on RelativeLayout: a text row with a rotating indicator that, when
 * tapped, opens a PopupWindow holding a RecyclerView list of strings just below the view.
 * setDDList copies the caller's strings into items, the shown list, and tempDDList, the full list.
 * It then rebuilds the popup in a posted runnable once the view has a measured width, and selects
 * the requested position. showDD and dismissDD keep the indicator rotation, the view background
 * and the callback's state events in step, and tapping a row updates the selection, reports its
 * index in the full list and closes the popup. Styling comes from XML attributes at construction
 * and from chained setters, many of which only store a field that takes effect at the next draw,
 * bind or initDD.
 */
package com.syvinor.android.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.AttrStyleables;
import app.whatsnew.decor.SkipLastItemDecoration;
import app.config.LanguageUtils;
import app.resource.ResourceManager;
import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.DrawableUtils;
import com.syvinor.android.utility.SoundPlayer;

import java.util.ArrayList;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class CustomDropDownTextView extends RelativeLayout implements View.OnClickListener,
        PopupWindow.OnDismissListener, View.OnTouchListener {
    private final String TAG = "CustomDropDownTextView";
    /**
     * Public flag read by onClick; while it is true every tap on the view is ignored.
     */
    public boolean isRViewScrollStateChanged = false;
    /**
     * Vertical offset in pixels passed to showAsDropDown; set through setYOffSet.
     */
    int mYOffset = 0;
    private PopupWindow mPopupWindow;
    private CustomTextView mDDTxt;
    private ImageView mDDIndicator;
    private Drawable mIndicator;
    /**
     * Screen bounds of this view, captured once after the first layout by initViewRect; onTouch
     * compares raw touch coordinates against it.
     */
    private RectF mViewRect;
    /**
     * Colour fields use Integer.MIN_VALUE to mean not set, and the drawing code tests for it to
     * choose a fallback colour.
     */
    @ColorInt
    private int mIndicatorColor = Integer.MIN_VALUE;
    @ColorInt
    private int mTxtColor = Integer.MIN_VALUE;
    @ColorInt
    private int mBgColor = Integer.MIN_VALUE;
    /**
     * Stroke width in pixels, used for both backgrounds, for the popup padding, and to shift the
     * popup list up.
     */
    private int mStrokeSize = 0;
    @ColorInt
    private int mStrokeColor = Integer.MIN_VALUE;
    /**
     * Corner radius in pixels: the full value on the view, a third of it on the popup list and
     * half of it on row highlights.
     */
    private int mCornerRadius = 0;
    /**
     * When true, initDD opens the popup once and clears the flag, and initView draws the view in
     * its open background shape.
     */
    private boolean mDDShowByDefault = false;
    /**
     * items is what the adapter shows; tempDDList keeps the full list from setDDList, so refresh
     * can rebuild items after an entry was removed.
     */
    private ArrayList<String> items = new ArrayList<>(), tempDDList = new ArrayList<>();
    private DropDownAdapter mAdapter;
    /**
     * -1 lets the popup wrap its content; any other value caps the popup height at that many rows
     * of mItemHeight pixels.
     */
    private int mMaxItemsToShow = -1, mItemHeight = 0;
    @ColorInt
    private int mItemBgColor = Integer.MIN_VALUE;
    @ColorInt
    private int mItemBgSelColor = Integer.MIN_VALUE;

    @ColorInt
    private int mItemHighlightColor = Integer.MIN_VALUE;
    @ColorInt
    private int mItemTextColor = Integer.MIN_VALUE;
    @ColorInt
    private int mItemTextSelColor = Integer.MIN_VALUE;
    @ColorInt
    private int mItemTextHighlightColor = Integer.MIN_VALUE;
    @ColorInt
    private int mDividerColor = Integer.MIN_VALUE;
    /**
     * A divider is added only when both a divider colour is set and this height is non-zero.
     */
    private int mDividerHeight = 0;
    /**
     * mItemTextSize of -1 makes rows use the selected text's size; mItemPadding drives the
     * paddings and margins of the view, rows and tick.
     */
    private int mItemTextSize = -1, mItemPadding = 0;
    /**
     * mItemActivePos is a position in items, the shown list, or in tempDDList while the selected
     * entry is removed from items.
     */
    private int viewId = -1, mItemActivePos = 0;
    /**
     * When false, a tap still fires onTapped but never opens or closes the popup.
     */
    private boolean mCanShowDDOnTapped = true;
    /**
     * When true, the selected text's layout rule switches as the indicator animation starts.
     */
    private boolean mDDWrapAnimate = false;
    /**
     * Language mode: the selected text is left empty, rows show flags and a tick, and the popup
     * list gets its own corner and padding layout.
     */
    private boolean mIsLangPopup = false;
    /**
     * When false, refresh removes the selected string from items so the popup does not list it.
     */
    private boolean mShowSelectedItem = true;
    private RecyclerView mPopupRecyclerView;
    /**
     * Width the row holders size themselves from; initDD sets it from the view width only while it
     * is still zero.
     */
    private int mPopUpWidth = 0;
    /**
     * Taps are ignored while false, and the indicator is hidden by setDDList.
     */
    private boolean isDDClickable = true;
    private boolean mShowDDLeftDrawable, isDDTxtWithAll;

    /**
     * Attributes must be read before initView, which reads the text colour, indicator and
     * show-by-default flag; initViewRect posts its work so the view is laid out first.
     */
    public CustomDropDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initView();
        initViewRect();
    }

    /**
     * Opening (fixAngle false) rotates the indicator to 180 degrees; closing rotates it to 360 and
     * then snaps it to 0, which looks the same, so the next open turns 0 to 180 again. Any running
     * animation is cancelled first, so a quick toggle starts from the current angle.
     */
    private void animateDDIndicator(boolean fixAngle) {
        if (mDDIndicator != null) {
            mDDIndicator.animate().cancel();
            mDDIndicator.animate().rotation(!fixAngle ? 180 : 360).setDuration(
                    getResources().getInteger(android.R.integer.config_mediumAnimTime))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            // The layout rule for the text changes as the rotation begins, so the
                            // LayoutTransition set in initView runs alongside it.
                            if (mDDWrapAnimate)
                                wrapAnimate(fixAngle);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (fixAngle) {
                                mDDIndicator.setRotation(0);
                            }
                        }
                    });
        }
    }

    /**
     * Redraws the popup list's background with a third of the view's corner radius, for example 30
     * giving 10; the three modes differ only in which radius slots are zero and in the padding.
     * Does nothing until initDD has built the list.
     */
    private void drawDDBackground() {
        if (mPopupRecyclerView != null) {
            int cornerRadius = mCornerRadius / 3;
            if (mIsLangPopup) {
                mPopupRecyclerView.setBackground(DrawableUtils.draw(mItemBgColor, mStrokeSize,
                        mStrokeColor, new float[]{cornerRadius, cornerRadius,
                        0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius}));
                mPopupRecyclerView.setPadding(
                        mStrokeSize, cornerRadius, mStrokeSize, cornerRadius);
            } else if (mShowDDLeftDrawable) {
                mPopupRecyclerView.setBackground(DrawableUtils.draw(mItemBgColor, mStrokeSize,
                        mStrokeColor, new float[]{0, 0,
                        0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius}));
                mPopupRecyclerView.setPadding(
                        mStrokeSize, mStrokeSize, mStrokeSize, cornerRadius);
            } else {
                mPopupRecyclerView.setBackground(DrawableUtils.draw(mItemBgColor, mStrokeSize,
                        mStrokeColor, new float[]{cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}));
                mPopupRecyclerView.setPadding(
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius);
            }
            // Moves the list up by one stroke width, so it overlaps the view's lower edge.
            mPopupRecyclerView.setTranslationY(-mStrokeSize);
        }
    }

    /**
     * fixAngle true draws the open shape, with the last four radius values zero, and false draws a
     * uniform radius; the popup background is redrawn as well, so both follow the current colours.
     */
    private void drawViewBackground(boolean fixAngle) {
        if (fixAngle) {
            setBackground(DrawableUtils.draw(mBgColor, mStrokeSize, mStrokeColor,
                    new float[]{mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, 0, 0, 0, 0}));
        } else
            setBackground(DrawableUtils.draw(mBgColor, mStrokeSize, mStrokeColor, mCornerRadius));
        drawDDBackground();
    }

    /**
     * Reads each attribute by its index in the styleable array. Each default is the field's
     * current value, so a missing attribute leaves a colour at the MIN_VALUE sentinel. The last
     * three booleans have explicit defaults: left drawable true, with-all false, clickable true.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                AttrStyleables.CustomDropDownTextView, 0, 0);
        if (array != null) {
            mIndicator = array.getDrawable(8);
            mIndicatorColor =
                    array.getColor(7, mIndicatorColor);
            mTxtColor =
                    array.getColor(24, mTxtColor);
            mBgColor =
                    array.getColor(0, mBgColor);
            mStrokeSize =
                    array.getDimensionPixelSize(23, mStrokeSize);
            mStrokeColor =
                    array.getColor(22, mStrokeColor);
            mCornerRadius =
                    array.getDimensionPixelSize(1, mCornerRadius);
            mMaxItemsToShow =
                    array.getInteger(18, mMaxItemsToShow);
            mDDShowByDefault =
                    array.getBoolean(19, mDDShowByDefault);
            mDDWrapAnimate =
                    array.getBoolean(21, mDDWrapAnimate);
            mItemHeight =
                    array.getDimensionPixelSize(11, mItemHeight);
            mItemBgColor =
                    array.getColor(9, mItemBgColor);
            mItemBgSelColor =
                    array.getColor(10, mItemBgSelColor);
            mItemHighlightColor =
                    array.getColor(12, mItemHighlightColor);
            mItemTextColor =
                    array.getColor(14, mItemTextColor);
            mItemTextSelColor =
                    array.getColor(16, mItemTextSelColor);
            mItemTextHighlightColor =
                    array.getColor(15, mItemTextHighlightColor);
            mDividerColor =
                    array.getColor(2, mDividerColor);
            mDividerHeight =
                    array.getDimensionPixelSize(3, mDividerHeight);
            mItemTextSize =
                    array.getDimensionPixelSize(17, mItemTextSize);
            mItemPadding =
                    array.getDimensionPixelSize(13, mItemPadding);
            mIsLangPopup =
                    array.getBoolean(6, mIsLangPopup);
            mShowSelectedItem =
                    array.getBoolean(20, mShowSelectedItem);
            mShowDDLeftDrawable =
                    array.getBoolean(26, true);
            isDDTxtWithAll =
                    array.getBoolean(27, false);
            isDDClickable =
                    array.getBoolean(25, true);
            // The TypedArray must be recycled once every value is read.
            array.recycle();
        }
    }

    /**
     * Any previous popup is dismissed and dropped first, so a new list never appears in a window
     * sized for the old one.
     */
    private void initDD() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }

        if (mPopupRecyclerView != null)
            mPopupRecyclerView = null;

        // Posted so getWidth returns the measured width, which both the window width and
        // mPopUpWidth need.
        post(() -> {
            mAdapter = new DropDownAdapter();
            int popupHeight;
            if (mMaxItemsToShow == -1)
                popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            else {
                // Example: max 4 rows, item height 48, stroke 2, corner 12. With 10 items the
                // height is 4*48+2+6 = 200; with 3 items it is 3*48+2+6 = 152.
                if (items.size() > mMaxItemsToShow)
                    popupHeight =
                            (mMaxItemsToShow * mItemHeight) + mStrokeSize + (mCornerRadius / 2);
                else
                    popupHeight =
                            (items.size() * mItemHeight) + mStrokeSize + (mCornerRadius / 2);
            }
            mPopupRecyclerView = new RecyclerView(getContext());
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupRecyclerView.setLayoutParams(layoutParams);
            mPopupRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
            Log2.debug(TAG, "width\t" + getWidth());
            // Only the first non-zero width is kept; a zero width is read again on the next
            // initDD.
            if (mPopUpWidth == 0) {
                mPopUpWidth = getWidth();
            }
            Log2.debug(TAG, "popupHeight\t" + popupHeight);

            mPopupWindow =
                    new PopupWindow(mPopupRecyclerView, getWidth(), popupHeight);
            // A transparent window background lets the rounded list background from
            // drawDDBackground show with no fill behind it.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Touches outside the popup close it, but onTouch returns true for an outside touch
            // that lands on this view, so the popup does not act on it.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setTouchInterceptor(this);
            mPopupWindow.setOnDismissListener(this);
            drawDDBackground();
            LinearLayoutManager linearLayoutManager =
                    new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mPopupRecyclerView.setLayoutManager(linearLayoutManager);
            // The decoration is a DividerItemDecoration that draws a divider mDividerHeight pixels
            // tall in mDividerColor.
            if (mDividerColor != Integer.MIN_VALUE &&
                    mDividerHeight != 0) {
                DividerItemDecoration dividerItemDecoration =
                        new SkipLastItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
                Drawable divider =
                        DrawableUtils.draw(mDividerHeight, mDividerColor);
                dividerItemDecoration.setDrawable(divider);
                mPopupRecyclerView.addItemDecoration(dividerItemDecoration);
            }
            mPopupRecyclerView.setAdapter(mAdapter);
            // The popup opens by default only on the first build, because the flag is cleared
            // right after.
            if (mDDShowByDefault) {
                showDD();
                mDDShowByDefault = false;
                if (mDDWrapAnimate)
                    wrapAnimate(true);
            } else if (mDDWrapAnimate)
                wrapAnimate(true);
        });
    }

    /**
     * Inflates the layout into this view and takes the current language's index in languageIdsList
     * as the starting position; indexOf gives -1 when it is absent, and setTextAtPos ignores -1.
     */
    private void initView() {
        View view = RelativeLayout.inflate(getContext(), R.layout.view_dropdown, this);
        mDDTxt = (CustomTextView) view.findViewById(R.id.selectedTxt);
        mDDIndicator = (ImageView) view.findViewById(R.id.indicator);
        mItemActivePos = Arrays.asList(
                LanguageVO.getInstance().languageIdsList
        ).indexOf(LanguageUtils.getLanguage());
        if (mDDTxt != null) {
            mDDTxt.setMaxLines(1);
            mDDTxt.setEllipsize(TextUtils.TruncateAt.END);
            // Unset text colour falls back to the platform darker_gray.
            mDDTxt.setTextColor(mTxtColor == Integer.MIN_VALUE ?
                    ContextCompat.getColor(getContext(),
                            android.R.color.darker_gray) : mTxtColor);
        }
        setOnClickListener(this);
        setGravity(Gravity.CENTER_VERTICAL);
        // The id is read once here and passed to every callback call, so an id set later is not
        // reported.
        viewId = getId();
        refreshIndicator();
        // The view starts in the open background shape only when the popup is shown by default.
        drawViewBackground(mDDShowByDefault);
        setLayoutTransition(new LayoutTransition());
    }

    /**
     * Posted so the on-screen location and size are final; the rect is not updated if the view
     * later moves or resizes.
     */
    private void initViewRect() {
        post(() -> {
            int[] location = new int[2];
            getLocationOnScreen(location);
            mViewRect =
                    new RectF(location[0], location[1], location[0] + getWidth(),
                            location[1] + getHeight());
        });
    }

    /**
     * Does nothing while the shown list is null or empty.
     */
    private void toggleDD() {
        if (items != null && !items.isEmpty()) {
            if (isDDVisible())
                dismissDD();
            else
                showDD();
        }
    }

    /**
     * Language mode always takes the fixAngle branch. That branch removes ALIGN_PARENT_LEFT from
     * the text; the other branch adds it.
     */
    private void wrapAnimate(boolean fixAngle) {
        if (mDDTxt == null)
            return;
        RelativeLayout.LayoutParams layoutParams =
                (LayoutParams) mDDTxt.getLayoutParams();
        if (mIsLangPopup && !fixAngle) {
            fixAngle = true;
        }
        if (fixAngle) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.indicator);
        }
        // Setting the params again makes the parent lay out with the changed rule.
        mDDTxt.setLayoutParams(layoutParams);
    }

    public boolean canShowDDOnTapped() {
        return mCanShowDDOnTapped;
    }

    /**
     * A close started here only dismisses the window. onDismiss then runs this method again, and
     * that pass runs the indicator animation and onStateChange(false) once.
     */
    public void dismissDD() {
        if (isDDVisible()) {
            mPopupWindow.dismiss();
            return;
        }
        animateDDIndicator(true);
        drawViewBackground(false);
        if (callback != null)
            callback.onStateChange(viewId, false);
    }

    /**
     * Index into items, or into tempDDList while the selected entry is hidden; it can be -1 from
     * initView if no list position was set.
     */
    public int getDDPosition() {
        return mItemActivePos;
    }

    /**
     * Empty in language mode, since setTextAtPos writes an empty string there.
     */
    public String getDDTxt() {
        return mDDTxt.getText().toString();
    }

    public View getRecycler() {
        return mPopupRecyclerView;
    }

    public boolean isDDVisible() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public boolean isDDWrap() {
        return mDDWrapAnimate;
    }

    /**
     * The checks run in order: the scroll flag, then clickability, then onTapped. onTapped fires
     * even for a one-item list, but the popup toggles only when the full list has more than one
     * entry.
     */
    @Override
    public void onClick(View view) {
        if (isRViewScrollStateChanged)
            return;

        if (!isDDClickable)
            return;

        if (callback != null)
            callback.onTapped(viewId);

        if (mCanShowDDOnTapped && (tempDDList != null && tempDDList.size() > 1))
            toggleDD();
    }

    @Override
    public void onDismiss() {
        dismissDD();
    }

    /**
     * Returns true only for ACTION_OUTSIDE events whose raw screen coordinates fall inside
     * mViewRect, edges included; every other event is left to the popup.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
            return mViewRect.left <= rawX && mViewRect.right >= rawX &&
                    mViewRect.top <= rawY && mViewRect.bottom >= rawY;
        return false;
    }

    /**
     * Rebuilds items from the full list. When the selected string is hidden, remove drops its
     * first match and the active position becomes its index in tempDDList. Example: full [A, B, C]
     * with B selected gives items [A, C] and position 1.
     */
    public void refresh() {
        if (items != null && tempDDList != null) {
            items.clear();
            items.addAll(tempDDList);
            if (!mShowSelectedItem && items.remove(mDDTxt.getText().toString())) //To remove selected item from DD
                mItemActivePos = tempDDList.indexOf(mDDTxt.getText().toString());
        }
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Same shapes as drawViewBackground, but chosen by whether the popup is showing; call it after
     * setBgColor, setCornerRadius, setStrokeColor or setStrokeWidth to apply them.
     */
    public CustomDropDownTextView refreshBg() {
        if (isDDVisible()) {
            setBackground(DrawableUtils.draw(mBgColor, mStrokeSize, mStrokeColor,
                    new float[]{mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, 0, 0, 0, 0}));
        } else {
            setBackground(DrawableUtils.draw(mBgColor, mStrokeSize, mStrokeColor, mCornerRadius));
        }
        drawDDBackground();
        return this;
    }

    /**
     * Tints the indicator with SRC_IN only when a colour is set, then applies any custom drawable;
     * call it after setIndicator or setIndicatorColor.
     */
    public CustomDropDownTextView refreshIndicator() {
        if (mDDIndicator == null)
            return this;
        if (mIndicatorColor != Integer.MIN_VALUE)
            mDDIndicator.setColorFilter(mIndicatorColor,
                    PorterDuff.Mode.SRC_IN);
        if (mIndicator != null)
            mDDIndicator.setImageDrawable(mIndicator);
        return this;
    }

    /**
     * Gives the indicator a square size of indicatorSize in both dimensions.
     */
    public CustomDropDownTextView resizeIndicator(int indicatorSize) {
        ViewLayoutParams.INSTANCE.initParams(mDDIndicator, indicatorSize, indicatorSize);
        return this;
    }

    public CustomDropDownTextView setBgColor(@ColorInt int color) {
        this.mBgColor = color;
        return this;
    }

    /**
     * Optional listener; every call site checks it for null.
     */
    private DropDownCallback callback;

    /**
     * onItemChanged receives the item's index in the full list; onStateChange gets true on open
     * and false on close; onTapped fires for each tap that passes onClick's checks.
     */
    public interface DropDownCallback {
        void onItemChanged(int viewId, int i, String item);
        void onStateChange(int viewId, boolean stateChanged);
        void onTapped(int viewId);
    }

    public CustomDropDownTextView setCallback(DropDownCallback dpCallback) {
        this.callback = dpCallback;
        return this;
    }

    public CustomDropDownTextView setCornerRadius(int cornerRadius) {
        this.mCornerRadius = cornerRadius;
        return this;
    }

    public CustomDropDownTextView setDDClickable(boolean ddClickable) {
        isDDClickable = ddClickable;
        return this;
    }

    /**
     * Keeps the current active position as the one to select in the new list.
     */
    public CustomDropDownTextView setDDList(ArrayList<String> lstDDData) {
        setDDList(lstDDData, mItemActivePos);
        return this;
    }

    /**
     * A null list is ignored. The strings are copied into both lists, so the caller's list object
     * is not kept.
     */
    public CustomDropDownTextView setDDList(ArrayList<String> lstDDData,
                                            int defaultDDListItem) {
        if (lstDDData == null)
            return this;
        if (items == null)
            items = new ArrayList<>();
        items.clear();
        items.addAll(lstDDData);
        tempDDList.clear();
        tempDDList.addAll(lstDDData);
        initDD();
        if (mDDIndicator != null) {
            // INVISIBLE keeps the indicator's space, so the text does not shift when a one-item
            // list hides it.
            mDDIndicator.setVisibility(
                    (tempDDList.size() > 1 && isDDClickable) ? VISIBLE : INVISIBLE);
        }
        // A single entry is centred; longer lists align to the start.
        mDDTxt.setGravity((tempDDList.size() > 1) ? (Gravity.START | Gravity.CENTER_VERTICAL) : Gravity.CENTER);
        // The text is set while items still holds the full list, so the position indexes the full
        // list; refresh then hides the entry if needed.
        setTextAtPos(defaultDDListItem).refresh();
        return this;
    }

    /**
     * Stores the flag and applies the matching layout rule to the text at once.
     */
    public CustomDropDownTextView setDDWrap(boolean state) {
        mDDWrapAnimate = state;
        wrapAnimate(state);
        return this;
    }

    /**
     * Updates the decoration at index 0 in place when the list already has one; otherwise the
     * colour is stored for the next initDD.
     */
    public CustomDropDownTextView setDividerColor(@ColorInt int color) {
        this.mDividerColor = color;
        if (mPopupRecyclerView != null && mPopupRecyclerView.getItemDecorationCount() > 0) {
            DividerItemDecoration dividerItemDecoration = (SkipLastItemDecoration) (mPopupRecyclerView.getItemDecorationAt(0));
            if (dividerItemDecoration != null)
                dividerItemDecoration
                        .setDrawable(DrawableUtils.draw(mDividerHeight, color));
        }
        return this;
    }

    public CustomDropDownTextView setShowDDOnTapped(boolean show) {
        mCanShowDDOnTapped = show;
        return this;
    }

    /**
     * Stored only; it affects dividers built by a later initDD.
     */
    public CustomDropDownTextView setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight;
        return this;
    }

    /**
     * Scales the drawable to 90% of the item height, keeping its aspect ratio. Example: item
     * height 50 gives 45; a 20x30 intrinsic size gives width 45/20*30 = 67.
     */
    public CustomDropDownTextView setDrawableLeft(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(AppController.getInstance().getApplicationContext(), drawableId);
        if (mDDTxt != null && drawable != null) {
            int scaledHeight = (int) (mItemHeight * 0.9f);
            int scaledWidth = (int) ((scaledHeight / (float) drawable.getIntrinsicHeight()) * drawable.getIntrinsicWidth());
            Drawable drawableChecked = ResourceManager.Companion.getDrawableWithBounds(getContext(), drawableId, scaledWidth, scaledHeight);
            ResourceManager.Companion.setDrawables(mDDTxt, drawableChecked, null, null, null);
            mDDTxt.setCompoundDrawablePadding(mItemPadding / 3);
        }
        return this;
    }

    /**
     * Uses the caller's exact size and padding instead of scaling from the item height.
     */
    public CustomDropDownTextView setDrawableLeft(int drawableId,
                                                  int width, int height,
                                                  int padding) {
        if (mDDTxt != null) {
            mDDTxt.setCompoundDrawablePadding(padding);
            Drawable drawableChecked = ResourceManager.Companion.getDrawableWithBounds(getContext(),
                    drawableId, width, height);
            ResourceManager.Companion.setDrawables(mDDTxt, drawableChecked, null, null, null);
        }
        return this;
    }

    public CustomDropDownTextView setIndicator(Drawable indicator) {
        this.mIndicator = indicator;
        return this;
    }

    public CustomDropDownTextView setIndicatorColor(@ColorInt int indicatorColor) {
        this.mIndicatorColor = indicatorColor;
        return this;
    }

    public CustomDropDownTextView setItemBgColor(@ColorInt int bgColor) {
        this.mItemBgColor = bgColor;
        return this;
    }

    public CustomDropDownTextView setItemBgSelColor(@ColorInt int bgSelColor) {
        this.mItemBgSelColor = bgSelColor;
        return this;
    }

    public CustomDropDownTextView setItemHeight(int itemHeight) {
        this.mItemHeight = itemHeight;
        return this;
    }

    public CustomDropDownTextView setItemHighlightColor(@ColorInt int highlightColor) {
        this.mItemHighlightColor = highlightColor;
        return this;
    }

    public CustomDropDownTextView setItemPadding(int itemPadding) {
        this.mItemPadding = itemPadding;
        return this;
    }

    public CustomDropDownTextView setItemTextColor(@ColorInt int textColor) {
        this.mItemTextColor = textColor;
        return this;
    }

    public CustomDropDownTextView setItemTextSelColor(@ColorInt int textSelColor) {
        this.mItemTextSelColor = textSelColor;
        return this;
    }

    public CustomDropDownTextView setItemTextSize(int textSize) {
        this.mItemTextSize = textSize;
        return this;
    }

    public CustomDropDownTextView setStrokeColor(@ColorInt int strokeColor) {
        this.mStrokeColor = strokeColor;
        return this;
    }

    public CustomDropDownTextView setStrokeWidth(int strokeWidth) {
        this.mStrokeSize = strokeWidth;
        return this;
    }

    /**
     * An out-of-range position is ignored and leaves both the text and the active position
     * unchanged.
     */
    public CustomDropDownTextView setTextAtPos(int position) {
        if (items != null && items.size() - 1 >= position && position >= 0) {
            mItemActivePos = position;
            mDDTxt.setText(mIsLangPopup ? "" : items.get(position));
        }
        return this;
    }

    public CustomDropDownTextView setTextColor(@ColorInt int textColor) {
        this.mTxtColor = textColor;
        if (mDDTxt != null)
            mDDTxt.setTextColor(textColor);
        return this;
    }

    /**
     * Background colour for the row tick; while it is MIN_VALUE the tick uses the item background
     * colour.
     */
    public CustomDropDownTextView setTickBgColor(int tickBgColor) {
        this.mTickBgColor = tickBgColor;
        return this;
    }

    /**
     * Example: an mItemPadding of 20 gives the text 10 on each side, and the view 10 on the left
     * and 20 on the right.
     */
    public CustomDropDownTextView setViewPadding() {
        if (mDDTxt != null)
            mDDTxt.setPadding(mItemPadding / 2, 0, mItemPadding / 2, 0);
        setPadding(mItemPadding / 2, 0, mItemPadding, 0);
        return this;
    }

    public CustomDropDownTextView setViewTextSize(int sizeUnit,
                                                  float txtSize) {
        mDDTxt.setTextSize(sizeUnit, txtSize);
        return this;
    }

    public void setYOffSet(int yOffset) {
        mYOffset = yOffset;
    }

    /**
     * The window is shown only when initDD has built it and it is not already showing, at x offset
     * 0 and mYOffset below the view.
     */
    public void showDD() {
        animateDDIndicator(false);
        if (mPopupWindow != null && !isDDVisible()) {
            mPopupWindow.showAsDropDown(this, 0, mYOffset);
        }
        drawViewBackground(true);
        if (callback != null)
            callback.onStateChange(viewId, true);
    }

    /**
     * MIN_VALUE means unset; onBindViewHolder then falls back to the item background colour.
     */
    int mTickBgColor = Integer.MIN_VALUE;

    /**
     * Binds strings from items in two modes: language or no-left-drawable rows get state
     * backgrounds, a tick and a flag, and other rows get a plain selectable background.
     */
    private class DropDownAdapter
            extends RecyclerView.Adapter<DropDownAdapter.DropDownViewHolder> {
        @NotNull
        @Override
        public DropDownViewHolder onCreateViewHolder(@NotNull ViewGroup parent,
                                                     int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_custom_dd_item, parent, false);
            // The inflated root's params are replaced so each row spans the list width.
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new DropDownViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NotNull DropDownViewHolder holder,
                                     @SuppressLint("RecyclerView") final int position) {
            final String item = items.get(position);
            holder.mTxt.setText(item);
            // Sizes are in pixels; -1 falls back to the selected text's current size.
            holder.mTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (
                    mItemTextSize < 0 ?
                            mDDTxt.getTextSize() :
                            mItemTextSize
            ));
            // Unset text colour falls back to holo_red_dark; unset highlight and selected colours
            // are passed as -1.
            holder.mTxt
                    .setTextColor(DrawableUtils
                            .color(mItemTextColor == Integer.MIN_VALUE ?
                                            ContextCompat.getColor(getContext(), android.R.color.holo_red_dark)
                                    : mItemTextColor
                                    , mItemTextHighlightColor == Integer.MIN_VALUE ? -1 : mItemTextHighlightColor
                                    , mItemTextSelColor == Integer.MIN_VALUE ? -1 : mItemTextSelColor));
            if (mIsLangPopup || !mShowDDLeftDrawable) {
                StateListDrawable drawable =
                        draw(DrawableUtils.draw(mItemBgColor == Integer.MIN_VALUE
                                        ? ContextCompat.getColor(getContext(), R.color.secondary_color)
                                        : mItemBgColor, 0f)
                                , DrawableUtils.draw(mItemHighlightColor ==
                                        Integer.MIN_VALUE ? -1 : mItemHighlightColor,
                                mCornerRadius * 0.5f),
                                DrawableUtils.draw(mItemBgSelColor == Integer.MIN_VALUE ? -1 : mItemBgSelColor,
                                        mCornerRadius * 0.5f));
                holder.mParentDDLyt.setBackground(drawable);
                // A row is marked active only when nothing is hidden, because only then do
                // positions in items match tempDDList.
                boolean isActive = items.size() == tempDDList.size() && mItemActivePos == position;
                holder.mParentDDLyt.setSelected(isActive);
                holder.mTickImg.setVisibility(isActive ? VISIBLE : GONE);
                int edgeLen = (int) holder.mTxt.getTextSize();
                int drawableID;
                // The flag comes from LanguageVO's arrays at the same position, so the list passed
                // to setDDList must follow the order of languageNamesWithAll or languageIdsList.
                if (isDDTxtWithAll)
                    drawableID = LanguageVO.getInstance().getLangFlag(getContext(), LanguageVO.getInstance().languageNamesWithAll[position], "oval");
                else
                    drawableID = LanguageVO.getInstance().getLangFlag(getContext(), LanguageVO.getInstance().languageIdsList[position], "oval");
                // The tick background uses a corner value of 60% of the item height.
                holder.mTickImg.setBackground(DrawableUtils
                        .cornered(mTickBgColor == Integer.MIN_VALUE ?
                                mItemBgColor : mTickBgColor, (int) (0.6f * mItemHeight)));
                Drawable drawable1 = ContextCompat.getDrawable(AppController.getInstance().getApplicationContext(), drawableID);
                // Example: item height 60 gives a 39 px flag height; a 24x32 intrinsic size gives
                // width 39/24*32 = 52, and a missing drawable gives 1.25*39 = 48.
                int height = (int) (mItemHeight * 0.65f);
                int width = drawable1 != null ? (int) (height / (float) drawable1.getIntrinsicHeight() * drawable1.getIntrinsicWidth())
                        : (int) (1.25f * height);
                Drawable drawableChecked = ResourceManager.Companion.getDrawableWithBounds(getContext(), drawableID, width, height);
                ResourceManager.Companion.setDrawables(holder.mTxt, drawableChecked, null, null, null);
                holder.mTxt.setCompoundDrawablePadding(edgeLen / 3);
            } else {
                // Other rows show as selected when their text equals the shown text.
                holder.itemView.setBackground(DrawableUtils.draw(mItemBgColor == Integer.MIN_VALUE ?
                                ContextCompat.getColor(getContext(), R.color.secondary_color) : mItemBgColor,
                        mItemHighlightColor == Integer.MIN_VALUE ? -1 : mItemHighlightColor,
                        mItemBgSelColor == Integer.MIN_VALUE ? -1 : mItemBgSelColor));
                holder.itemView.setSelected(mDDTxt.getText().equals(item));
            }
            // A different item updates the position and text, refreshes the lists and reports its
            // index in the full list; the same item only plays a sound. In language mode the shown
            // text is empty, so any non-empty item counts as a change. The popup closes either
            // way.
            holder.itemView.setOnClickListener(v -> {
                if (!mDDTxt.getText().equals(item)) {
                    mItemActivePos = position;
                    setTextAtPos(position).refresh();
                    if (callback != null)
                        callback.onItemChanged(viewId, tempDDList.indexOf(item), item);
                } else
                    SoundPlayer.playSound(R.raw.gamebuttonclicked);
                dismissDD();
            });
        }

        /**
         * Zero when items is null, so the list shows nothing.
         */
        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * StateListDrawable uses the first state that matches, so pressed wins over selected and
         * the wildcard default must come last or it would match every state; null drawables are
         * skipped.
         */
        private StateListDrawable draw(Drawable defDrawable, Drawable pressedDrawable,
                                       Drawable activatedDrawable) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            if (pressedDrawable != null)
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            if (activatedDrawable != null)
                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, activatedDrawable);
            if (defDrawable != null)
                stateListDrawable.addState(StateSet.WILD_CARD, defDrawable);
            return stateListDrawable;
        }

        /**
         * Sizes each row from mItemHeight and mPopUpWidth when the holder is created, so later
         * changes to those values reach only newly created holders.
         */
        class DropDownViewHolder extends RecyclerView.ViewHolder {
            private CustomTextView mTxt;
            private RelativeLayout mParentDDLyt;
            private ImageView mTickImg;
            private ImageView mTickIndicator;

            private DropDownViewHolder(View itemView) {
                super(itemView);
                mTxt = (CustomTextView) itemView.findViewById(R.id.txt);
                mTickImg = (ImageView) itemView.findViewById(R.id.tick);
                mParentDDLyt =
                        (RelativeLayout) itemView.findViewById(R.id.id_parent_dd_lyt);
                mTxt.setMaxLines(1);
                // Row text height is 80% of the item height.
                mTxt.setHeight((int) (mItemHeight * 0.8f));
                mTxt.setGravity(Gravity.CENTER_VERTICAL);
                setTickParams();
                if (mIsLangPopup || !mShowDDLeftDrawable) {
                    mTxt.setPadding(0, 0, mItemPadding / 3, 0);
                    RelativeLayout.LayoutParams layoutParams = (LayoutParams) mParentDDLyt.getLayoutParams();
                    // In the flag layout the row is 98% of the popup width and 80% of the item
                    // height.
                    layoutParams.width = (int) (mPopUpWidth * 0.98f);
                    layoutParams.height = (int) (mItemHeight * 0.8f);
                } else
                    itemView.setPadding(mItemPadding, 0, mItemPadding, 0);
            }

            /**
             * The tick edge is 53% of the item height on large screens and 58% otherwise, with
             * width 1.2 times the edge. Example: item height 50 on a normal screen gives edge 29,
             * width 34 and side padding 5.
             */
            private void setTickParams() {
                int edgeLen = (int) (mItemHeight * (DeviceDisplayInfo.DeviceScreenSize.equals("large") ? 0.53f : 0.58f));
                RelativeLayout.LayoutParams tickMarkParams =
                        (LayoutParams) mTickImg.getLayoutParams();
                tickMarkParams.height = edgeLen;
                tickMarkParams.width = (int) (1.2f * edgeLen);
                tickMarkParams.rightMargin = mItemPadding / 3;
                mTickImg.setImageResource(R.drawable.ic_drop_down_tick);
                int padding = (int) (0.2f * edgeLen);
                mTickImg.setPadding(padding, 0, padding, 0);
            }
        }
    }
}
