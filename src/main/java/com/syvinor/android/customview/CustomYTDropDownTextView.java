/*
 * A drop-down selector built on RelativeLayout. A one-line text view shows the chosen entry, and
 * an arrow image rotates as the list opens and closes. Tapping the view toggles a PopupWindow that
 * holds a RecyclerView of entries. setDDList copies the items into ddItems (the rows shown) and
 * tempDDList (the full list), then rebuilds the popup in a posted runnable once the view has a
 * width, and finally selects the active entry. Picking a row updates the text, refilters ddItems,
 * reports through DDCallback and dismisses the popup; every dismissal passes through onDismiss
 * back into dismissDD, which resets the arrow and reports the closed state. Styling comes from XML
 * attributes read in the constructor or from chained setters, and Integer.MIN_VALUE marks a color
 * as unset.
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
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.DrawableUtils;
import com.syvinor.android.utility.LanguageVideoUtils;
import com.syvinor.android.utility.SoundPlayer;
import app.ids.AttrStyleables;
import app.config.LanguageUtils;
import app.log.Log2;
import app.resource.ResourceManager;
import app.whatsnew.decor.SkipLastItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * The view is its own click listener, its popup's dismiss listener and its popup's touch
 * interceptor, so all three paths end in methods of this class.
 */
public class CustomYTDropDownTextView extends RelativeLayout implements View.OnClickListener, PopupWindow.OnDismissListener, View.OnTouchListener {

    private Drawable mIndicator;
    /**
     * Integer.MIN_VALUE is the "not set" marker for every color field; readers test for it and
     * substitute a default color instead.
     */
    private @ColorInt
    int mTickBgColor = Integer.MIN_VALUE, mIndicatorColor = Integer.MIN_VALUE;
    private @ColorInt
    int mTxtColor = Integer.MIN_VALUE, mBgColor = Integer.MIN_VALUE;
    private int mStrokeSize = 0;
    private @ColorInt
    int mStrokeColor = Integer.MIN_VALUE;
    private int mCornerRadius = 0;
    private boolean mDDShowByDefault = false;
    /**
     * ddItems feeds the adapter and equals tempDDList minus the shown entry when mShowSelectedItem
     * is false; tempDDList keeps the list exactly as given, so its indexes stay stable.
     */
    private ArrayList<String> ddItems = new ArrayList<>();
    private ArrayList<String> tempDDList = new ArrayList<>();
    /**
     * -1 means no cap, and initDD then sizes the popup from the item count instead of from this
     * value.
     */
    private int mMaxItemsToShow = -1;
    private int mItemHeight = 0, mItemPadding;
    private @ColorInt
    int mItemBgColor = Integer.MIN_VALUE,
            mItemBgSelColor = Integer.MIN_VALUE,
            mItemHighlightColor = Integer.MIN_VALUE,
            mItemTextColor = Integer.MIN_VALUE,
            mItemTextSelColor = Integer.MIN_VALUE,
            mItemTextHighlightColor = Integer.MIN_VALUE,
            mDividerColor = Integer.MIN_VALUE;
    private int mDividerHeight = 0;
    private int mItemTextSize = -1;
    private int viewId = -1;
    /**
     * Index of the selection. initView seeds it from the current language's index in the language
     * id list (-1 if absent), and later selections overwrite it.
     */
    private int mItemActivePos = 0;
    private boolean mCanShowDDOnTapped = true;
    private boolean mDDWrapAnimate = false;
    private boolean mIsLangPopup = false;
    private boolean isDDTxtWithAll;
    private boolean mShowSelectedItem = true, mShowDDLeftDrawable;
    private DDCallback callback;
    private RecyclerView mPopupRecyclerView;
    private CustomTextView mDDTxt;
    private PopupWindow mPopupWindow;
    private ImageView mDDIndicator;
    private DDAdapter mAdapter;
    /**
     * Screen bounds of this view, captured once after layout; onTouch tests raw touch points
     * against them.
     */
    private RectF mViewRect;
    /**
     * Stays 0 until initDD first runs, then holds the view's width from that moment; later
     * rebuilds keep the first value.
     */
    private int mPopUpWidth = 0;
    /**
     * Popup height in pixels once initDD resolves it, or a negative layout constant while being
     * computed.
     */
    private int popupHeight = 0;
    private final String TAG = "CustomYTDropDownTextView";
    /**
     * Public flag checked first in onClick; while it is true, taps do nothing at all, not even
     * onTapped.
     */
    public boolean isRViewScrollStateChanged = false;
    /**
     * Extra vertical shift passed to showAsDropDown when the popup opens.
     */
    int mYOffset = 0;

    /**
     * Attributes must be read before initView, which applies the text color and arrow tint from
     * them; the screen rect is taken later on a posted runnable.
     */
    public CustomYTDropDownTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Log2.debug("CustomYTDropDownTextView", "CustomYTDropDownTextView::");
        initAttrs(attributeSet);
        initView();
        initViewRect();
    }

    /**
     * Rotates the arrow to 180 when opening and to 360 when closing. Any running rotation is
     * cancelled first, so quick toggles do not stack animations.
     */
    private void animateDDIndicator(boolean isClose) {
        if (mDDIndicator != null) {
            mDDIndicator.animate().cancel();
            mDDIndicator.animate().rotation(isClose ? 360 : 180).setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime)).setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    Animator animator = animation;
                    super.onAnimationStart(animator);
                    // With wrap animation on, the text's layout rule changes as the rotation
                    // starts, so the LayoutTransition set in initView animates it along with the
                    // arrow.
                    if (mDDWrapAnimate) {
                        wrapAnimate(isClose);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Animator animator = animation;
                    super.onAnimationEnd(animator);
                    if (isClose) {
                        // 360 and 0 look the same, so the reset is invisible, but it means the
                        // next open rotates from 0 to 180 rather than from 360.
                        mDDIndicator.setRotation(0);
                    }
                }
            });
        }

    }

    /**
     * Sizes the list to the popup width and height and pads it top and bottom by 2.5% of the
     * width, e.g. 400 px wide gives 10 px. It also lifts the list by the stroke width. Before
     * initDD has built the list this does nothing.
     */
    private void drawDDBackground() {
        if (mPopupRecyclerView != null) {
            final int parentPadding = (int) (0.025f * mPopUpWidth);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mPopupRecyclerView, mPopUpWidth, popupHeight);
            mPopupRecyclerView.setPadding(0, parentPadding, 0, parentPadding);
            mPopupRecyclerView.setTranslationY((float) -mStrokeSize);
        }
    }

    private void drawViewBackground(boolean isOpen) {
        drawDDBackground();
    }

    /**
     * Reads the CustomDropDownTextView styleable by index. Each lookup falls back to the field's
     * current value, so an absent attribute leaves the MIN_VALUE, 0 or -1 default in place.
     */
    private void initAttrs(AttributeSet attributeSet) {
        TypedArray attributes = getContext().obtainStyledAttributes(attributeSet, AttrStyleables.CustomDropDownTextView, 0, 0);
        if (attributes != null) {
            mIndicator = attributes.getDrawable(8);
            mIndicatorColor = attributes.getColor(7, mIndicatorColor);
            mTxtColor = attributes.getColor(24, mTxtColor);
            mBgColor = attributes.getColor(0, mBgColor);
            mStrokeSize = attributes.getDimensionPixelSize(23, mStrokeSize);
            mStrokeColor = attributes.getColor(22, mStrokeColor);
            mCornerRadius = attributes.getDimensionPixelSize(1, mCornerRadius);
            mMaxItemsToShow = attributes.getInteger(18, mMaxItemsToShow);
            mDDShowByDefault = attributes.getBoolean(19, mDDShowByDefault);
            mDDWrapAnimate = attributes.getBoolean(21, mDDWrapAnimate);
            mItemHeight = attributes.getDimensionPixelSize(11, mItemHeight);
            mItemBgColor = attributes.getColor(9, mItemBgColor);
            mItemBgSelColor = attributes.getColor(10, mItemBgSelColor);
            mItemHighlightColor = attributes.getColor(12, mItemHighlightColor);
            mItemTextColor = attributes.getColor(14, mItemTextColor);
            mItemTextSelColor = attributes.getColor(16, mItemTextSelColor);
            mItemTextHighlightColor = attributes.getColor(15, mItemTextHighlightColor);
            mDividerColor = attributes.getColor(2, mDividerColor);
            mDividerHeight = attributes.getDimensionPixelSize(3, mDividerHeight);
            mItemTextSize = attributes.getDimensionPixelSize(17, mItemTextSize);
            mItemPadding = attributes.getDimensionPixelSize(13, mItemPadding);
            mIsLangPopup = attributes.getBoolean(6, mIsLangPopup);
            mShowSelectedItem = attributes.getBoolean(20, mShowSelectedItem);
            // Unlike the lines above, these two fall back to literal values rather than to the
            // field.
            mShowDDLeftDrawable = attributes.getBoolean(26, true);
            isDDTxtWithAll = attributes.getBoolean(27, false);
            // recycle returns the TypedArray to the system, so no reads may follow this line.
            attributes.recycle();
        }


    }

    /**
     * Drops any existing popup and list, then defers the rebuild with post() so it runs after
     * layout, when getWidth() is no longer 0.
     */
    private void initDD() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        if (mPopupRecyclerView != null) mPopupRecyclerView = null;

        post(() -> {

            mAdapter = new DDAdapter();
            /**
             * setup pop-up height
             * */
            if (mMaxItemsToShow == -1) {
                // WRAP_CONTENT is negative, and the popupHeight < 0 check further down replaces it
                // with an estimate.
                popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // Example with stroke 2, cap 4, item height 100 and corner 20: six items give 2 +
                // 4*100 + 10 = 412, and three items give 2 + 3*100 + 10 = 312.
                popupHeight = ddItems.size() > mMaxItemsToShow ? (mStrokeSize + (mMaxItemsToShow * mItemHeight)) + (mCornerRadius / 2) : (mStrokeSize + (ddItems.size() * mItemHeight)) + (mCornerRadius / 2);
            }

            /**
             * setup recycler view
             * */
            mPopupRecyclerView = new RecyclerView(getContext());
            ViewGroup.LayoutParams rvLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupRecyclerView.setLayoutParams(rvLayoutParams);
            mPopupRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);


            Log2.debug("CustomYTDropDownTextView", ("width\t" + getWidth()));
            // The first measured width wins; rebuilds after a resize keep the old value.
            if (mPopUpWidth == 0)
                mPopUpWidth = getWidth();


            // Only the uncapped case reaches this: 24% of the width per item, e.g. width 500 and
            // five items give (int)(500*0.24*5) = 600.
            if (popupHeight < 0) {
                popupHeight = (int) (mPopUpWidth * 0.240f * tempDDList.size());

            }


            rvLayoutParams.width = (int) (mPopUpWidth * 1f);
            rvLayoutParams.height = (int) (popupHeight * 1f);
            mPopupRecyclerView.setLayoutParams(rvLayoutParams);


            Log2.debug("CustomYTDropDownTextView", ("popupHeight\t" + popupHeight + ", mPopUpWidth:: " + mPopUpWidth));

            // The window takes the view's current width, while the list inside it takes
            // mPopUpWidth.
            mPopupWindow = new PopupWindow(mPopupRecyclerView, getWidth(), popupHeight);

            mPopupWindow.setBackgroundDrawable(ResourceManager.DrawableTextHelper.getDrawable(getContext(), R.drawable.dd_bg_panel));
            // An outside touch that lands on this view is consumed by onTouch and does not dismiss
            // the popup; other outside touches do dismiss it.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setTouchInterceptor(this);
            // Every dismissal, including one from an outside touch, runs onDismiss and so
            // dismissDD.
            mPopupWindow.setOnDismissListener(this);
            drawDDBackground();


            /**
             * setup layout manager and divider
             * */
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            mPopupRecyclerView.setLayoutManager(llm);
            // A divider is added only when both its color and height were given; setDividerColor
            // later looks for this decoration at index 0.
            if (mDividerColor != Integer.MIN_VALUE && mDividerHeight != 0) {
                final DividerItemDecoration itemDecoration = new SkipLastItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
                itemDecoration.setDrawable(DrawableUtils.draw(mDividerHeight, mDividerColor));
                mPopupRecyclerView.addItemDecoration(itemDecoration);
            }
            mPopupRecyclerView.setAdapter(mAdapter);

            /**
             * Open pop-up intially if the flag is set
             * */
            if (mDDShowByDefault) {
                showDD();
                mDDShowByDefault = false;
                if (mDDWrapAnimate) wrapAnimate(true);
            } else if (mDDWrapAnimate) {
                wrapAnimate(true);
            }
        });


    }

    private void initView() {
        View view = RelativeLayout.inflate(getContext(), R.layout.view_dropdown, this);
        mDDTxt = view.findViewById(R.id.selectedTxt);
        mDDIndicator = view.findViewById(R.id.indicator);
        // indexOf gives -1 when the current language is not in the list; setDDList replaces the
        // value when it receives a valid position.
        mItemActivePos = Arrays.asList(LanguageVO.getInstance().languageIdsList).indexOf(LanguageUtils.getLanguage());
        if (mDDTxt != null) {
            mDDTxt.setMaxLines(1);
            mDDTxt.setEllipsize(TextUtils.TruncateAt.END);
            // An unset text color falls back to white.
            mDDTxt.setTextColor(mTxtColor == Integer.MIN_VALUE ? ContextCompat.getColor(getContext(), android.R.color.white) : mTxtColor);
        }

        this.setOnClickListener(this);
        this.setGravity(Gravity.CENTER_VERTICAL);


        // The id is read once here, and every callback reports this value.
        viewId = getId();
        refreshIndicator();
        // No list exists yet at this point, so this call has no effect on first construction.
        drawViewBackground(mDDShowByDefault);
        // LayoutTransition animates child layout changes such as the rule swap done in
        // wrapAnimate.
        setLayoutTransition(new LayoutTransition());
    }


    /**
     * Posted so the screen position is read after layout; the rect is not updated if the view
     * moves afterwards.
     */
    private void initViewRect() {
        post(() -> {
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    mViewRect = new RectF(location[0], location[1],
                            location[0] + getWidth(), location[1] + getHeight());
                }
        );
    }

    private void toggleDD() {
        // An empty list never opens a popup.
        if (ddItems == null || ddItems.isEmpty()) return;
        if (isDDVisible()) {
            dismissDD();
        } else {
            showDD();
        }

    }


    /**
     * The condition reduces to isOpen || mIsLangPopup: opening, or any language popup, removes
     * ALIGN_PARENT_LEFT from the text. Only closing a non-language popup adds it back.
     */
    private void wrapAnimate(boolean isOpen) {
        if (mDDTxt == null) return;
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDDTxt.getLayoutParams();
        if (mIsLangPopup && !isOpen || isOpen) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.indicator);
        }
        // Reassigning the params requests a new layout, so the rule change takes effect.
        mDDTxt.setLayoutParams(layoutParams);
    }


    /**
     * access methods
     */

    public boolean canShowDDOnTapped() {
        return mCanShowDDOnTapped;
    }

    public void dismissDD() {
        // PopupWindow.dismiss triggers onDismiss, and onDismiss calls back into this method, which
        // then finishes the closing once the popup is no longer showing.
        if (isDDVisible()) {
            mPopupWindow.dismiss();
            return;
        }
        // Reached only once the window is no longer showing. It also runs when nothing was open,
        // so onStateChange(false) can fire without a matching open.
        animateDDIndicator(true);
        drawViewBackground(false);
        if (callback != null) callback.onStateChange(viewId, false);
    }

    /**
     * After a row tap this is the index in the full list, not in the filtered rows.
     */
    public int getDDPosition() {
        return mItemActivePos;
    }

    public String getDDTxt() {
        return mDDTxt.getText().toString();
    }


    public View getRecycler() {
        return mPopupRecyclerView;
    }

    /**
     * False until the posted runnable in initDD has created the window.
     */
    public boolean isDDVisible() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public boolean isDDWrap() {
        return mDDWrapAnimate;
    }


    /**
     * callback methods
     */

    @Override
    public void onClick(View view) {
        // onTapped fires even when opening on tap is disabled; the popup toggles only with at
        // least two items in the full list.
        if (isRViewScrollStateChanged) return;
        if (callback != null) callback.onTapped(viewId);
        if (!mCanShowDDOnTapped) return;

        if (tempDDList != null && tempDDList.size() > 1) {
            toggleDD();
        }
    }

    @Override
    public void onDismiss() {
        dismissDD();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are screen-based, matching mViewRect, which was built from
        // getLocationOnScreen.
        final int touchX = (int) event.getRawX();
        final int touchY = (int) event.getRawY();
        final int action = event.getAction();
        // Consume outside touches that land on this view itself
        return action == MotionEvent.ACTION_OUTSIDE
                && (mViewRect.left <= touchX && mViewRect.right >= touchX)
                && (mViewRect.top <= touchY && mViewRect.bottom >= touchY);
    }

    /**
     * Rebuilds ddItems from the full list. When the shown entry is hidden, remove(Object) drops
     * only the first string equal to the shown text and does nothing if none matches.
     */
    public void refresh() {
        if (ddItems != null && tempDDList != null) {
            ddItems.clear();
            ddItems.addAll(tempDDList);
            if (!mShowSelectedItem) ddItems.remove(mDDTxt.getText().toString());


        }
        // The adapter is null until the posted initDD runnable has run.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }


    /**
     * While open, the radius array sets its first four entries and zeroes the last four, so the
     * corners differ from the closed shape, where one radius applies all round.
     */
    public CustomYTDropDownTextView refreshBg() {
        if (isDDVisible()) {
            setBackground(DrawableUtils.draw(mBgColor, mStrokeSize, mStrokeColor, new float[]{(float) mCornerRadius, (float) mCornerRadius, (float) mCornerRadius, (float) mCornerRadius, 0f, 0f, 0f, 0f}));
        } else {
            setBackground(DrawableUtils.draw(mBgColor, mStrokeSize, mStrokeColor, mCornerRadius));
        }
        drawDDBackground();
        return this;
    }


    /**
     * Tint and image are applied only when set, so setIndicator and setIndicatorColor take effect
     * only after this call.
     */
    public CustomYTDropDownTextView refreshIndicator() {
        if (mDDIndicator == null) return this;
        if (mIndicatorColor != Integer.MIN_VALUE)
            mDDIndicator.setColorFilter(mIndicatorColor, PorterDuff.Mode.SRC_IN);
        if (mIndicator != null) mDDIndicator.setImageDrawable(mIndicator);
        return this;
    }


    public CustomYTDropDownTextView resizeIndicator(int size) {
        // Makes the arrow square, size by size pixels.
        ViewLayoutParams.INSTANCE.initParams(mDDIndicator, size, size);
        return this;
    }


    public CustomYTDropDownTextView setBgColor(@ColorInt int bgColor) {
        // Stored only; the background picks it up on the next refreshBg.
        mBgColor = bgColor;
        return this;
    }

    public CustomYTDropDownTextView setCallback(DDCallback callback) {
        this.callback = callback;
        return this;
    }

    public CustomYTDropDownTextView setCornerRadius(int radius) {
        // Read by refreshBg, by the popup height sum in initDD and by the row backgrounds at bind
        // time.
        mCornerRadius = radius;
        return this;
    }

    /**
     * Null items leave everything unchanged. Both lists get the items, the popup is rebuilt, and
     * with a single item the arrow is hidden and the text centered; then selection and filtering
     * run.
     */
    public CustomYTDropDownTextView setDDList(ArrayList<String> items, int activePos) {

        if (items == null) return this;
        if (ddItems == null) ddItems = new ArrayList<>();
        ddItems.clear();

        ddItems.addAll(items);
        tempDDList.clear();
        tempDDList.addAll(items);

        initDD();

        if (mDDIndicator != null)
            mDDIndicator.setVisibility(tempDDList != null && tempDDList.size() > 1 ? View.VISIBLE : View.INVISIBLE);

        mDDTxt.setGravity(tempDDList != null && tempDDList.size() > 1 ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);

        // setTextAtPos must run before refresh, so the filter removes the text that is now shown.
        setTextAtPos(activePos).refresh();
        return this;
    }

    /**
     * Applies the layout rule right away as if opening or closing, and also enables the rule
     * change on later arrow animations.
     */
    public CustomYTDropDownTextView setDDWrap(boolean isWrapped) {
        mDDWrapAnimate = isWrapped;
        wrapAnimate(isWrapped);
        return this;
    }

    public CustomYTDropDownTextView setDividerColor(@ColorInt int dividerColor) {
        // Updates the divider in place if the popup has one; otherwise the color is used by the
        // next initDD.
        mDividerColor = dividerColor;
        if (mPopupRecyclerView != null && mPopupRecyclerView.getItemDecorationCount() > 0) {
            // The cast relies on index 0 holding the SkipLastItemDecoration added in initDD.
            final SkipLastItemDecoration itemDecoration = (SkipLastItemDecoration) mPopupRecyclerView.getItemDecorationAt(0);
            if (itemDecoration != null)
                itemDecoration.setDrawable(DrawableUtils.draw(1, dividerColor));
        }
        return this;
    }

    public CustomYTDropDownTextView setDividerHeight(int dividerHeight) {
        // The divider is built in initDD, so a new height shows only after the next setDDList.
        mDividerHeight = dividerHeight;
        return this;
    }

    public CustomYTDropDownTextView setDrawableLeft(int leftDrawable, int leftDrawableWidth, int leftDrawableHeight, int leftDrawablePadding) {
        if (mDDTxt != null) {
            mDDTxt.setCompoundDrawablePadding(leftDrawablePadding);
            // The drawable is loaded at the given pixel size and set as the text's left compound
            // drawable.
            Drawable drawable = ResourceManager.DrawableTextHelper.getDrawable(getContext(), leftDrawable, leftDrawableWidth, leftDrawableHeight);

            ResourceManager.DrawableTextHelper.setCompoundDrawables(mDDTxt, drawable, null, null, null);
        }
        return this;
    }

    public CustomYTDropDownTextView setIndicator(Drawable drawable) {
        mIndicator = drawable;
        return this;
    }


    public CustomYTDropDownTextView setIndicatorColor(@ColorInt int color) {
        mIndicatorColor = color;
        return this;
    }

    public CustomYTDropDownTextView setItemBgColor(@ColorInt int bgColor) {
        mItemBgColor = bgColor;
        return this;
    }

    public CustomYTDropDownTextView setItemBgSelColor(@ColorInt int bgSelColor) {
        mItemBgSelColor = bgSelColor;
        return this;
    }

    public CustomYTDropDownTextView setItemHeight(int height) {
        // Used by the popup height sum in initDD and by row and icon sizes, so set it before
        // setDDList.
        mItemHeight = height;
        return this;
    }

    public CustomYTDropDownTextView setItemHighlightColor(@ColorInt int highlightColor) {
        mItemHighlightColor = highlightColor;
        return this;
    }

    public CustomYTDropDownTextView setItemPadding(int padding) {
        mItemPadding = padding;
        return this;
    }

    public CustomYTDropDownTextView setItemTextColor(@ColorInt int txtColor) {
        mItemTextColor = txtColor;
        return this;
    }

    public CustomYTDropDownTextView setItemTextSelColor(@ColorInt int txtSelColor) {
        mItemTextSelColor = txtSelColor;
        return this;
    }

    public CustomYTDropDownTextView setItemTextSize(int size) {
        mItemTextSize = size;
        return this;
    }

    public CustomYTDropDownTextView setShowDDOnTapped(boolean canShAtTapped) {
        // When false, taps still report onTapped but never open the popup.
        mCanShowDDOnTapped = canShAtTapped;
        return this;
    }

    public CustomYTDropDownTextView setStrokeColor(@ColorInt int strokeColor) {
        mStrokeColor = strokeColor;
        return this;
    }

    public CustomYTDropDownTextView setStrokeWidth(int strokeWidth) {
        mStrokeSize = strokeWidth;
        return this;
    }

    public CustomYTDropDownTextView setTextAtPos(int pos) {

        // Positions outside ddItems are ignored, leaving text and index unchanged. The position
        // indexes ddItems, the filtered list, and a language popup shows empty text.
        if (ddItems != null && (ddItems.size() - 1) >= pos && pos >= 0) {
            mItemActivePos = pos;
            mDDTxt.setText(mIsLangPopup ? "" : LanguageVideoUtils.INSTANCE.getCategoryDisplayName(LanguageUtils.getLanguage(), ddItems.get(mItemActivePos)));
        }

        return this;
    }

    public CustomYTDropDownTextView setTextColor(@ColorInt int txtColor) {
        mTxtColor = txtColor;
        if (mDDTxt != null) mDDTxt.setTextColor(txtColor);
        return this;
    }

    public CustomYTDropDownTextView setTickBgColor(int tickBgColor) {
        mTickBgColor = tickBgColor;
        return this;
    }

    public CustomYTDropDownTextView setViewPadding() {
        // The text gets half the padding on each side; the view gets half on the left and the full
        // amount on the right, e.g. padding 20 gives 10 and 20.
        if (mDDTxt != null) mDDTxt.setPadding(mItemPadding / 2, 0, mItemPadding / 2, 0);
        this.setPadding(mItemPadding / 2, 0, mItemPadding, 0);
        return this;
    }

    public CustomYTDropDownTextView setViewTextSize(int unit, float size) {
        // Row text falls back to this size when no item text size was given.
        mDDTxt.setTextSize(unit, size);
        return this;
    }

    public void setYOffSet(int yOffSet) {
        this.mYOffset = yOffSet;
    }

    public void showDD() {
        // The arrow turns and the callback fires even when the popup is not built yet or is
        // already showing.
        animateDDIndicator(false);
        if (mPopupWindow != null && !isDDVisible()) {
            // Anchors the popup below this view, shifted down by mYOffset.
            mPopupWindow.showAsDropDown(this, 0, mYOffset);
        }
        drawViewBackground(true);
        if (callback != null) callback.onStateChange(viewId, true);
    }

    public CustomYTDropDownTextView setDrawableLeft(int leftResourceDrawable) {

        // Loaded once only to read its intrinsic size, which sets the scaled width below.
        Drawable drawable = ContextCompat.getDrawable(AppController.getInstance().getApplicationContext(), leftResourceDrawable);

        if (mDDTxt != null && drawable != null) {
            final int itemHeight = (int) (0.650f * mItemHeight);
            // Example: item height 100 gives height 65; a 48x32 drawable then gets width
            // (65/32)*48 = 97.
            final int itemWidth = (int) (((float) itemHeight / (float) drawable.getIntrinsicHeight()) * drawable.getIntrinsicWidth());
            Drawable drawable2 = ResourceManager.DrawableTextHelper.getDrawable(getContext(), leftResourceDrawable, itemWidth, itemHeight);

            ResourceManager.DrawableTextHelper.setCompoundDrawables(mDDTxt, drawable2, null, null, null);
        }
        return this;
    }


    public CustomYTDropDownTextView setDDList(ArrayList<String> items) {
        // Keeps the current active position for the new list.
        setDDList(items, mItemActivePos);
        return this;
    }


    /**
     * Every method receives the view id captured in initView, so several drop-downs can share one
     * callback.
     */
    public interface DDCallback {
        void onItemChanged(int viewId, int position, String text);

        void onStateChange(int viewId, boolean isShowing);

        void onTapped(int viewId);


    }

    /**
     * Binds ddItems to rows, reading the outer view's styling fields at bind time, so setters
     * affect rows bound after the call.
     */
    private class DDAdapter extends RecyclerView.Adapter<DDAdapter.DDViewHolder> {


        /**
         * StateListDrawable uses the first state that matches: pressed, then selected, then the
         * wildcard fallback, so the order of addState matters.
         */
        private StateListDrawable draw(Drawable d1, Drawable d2, Drawable d3) {
            StateListDrawable drawable = new StateListDrawable();
            if (d2 != null)
                drawable.addState(new int[]{android.R.attr.state_pressed}, d2);
            if (d3 != null)
                drawable.addState(new int[]{android.R.attr.state_selected}, d3);
            if (d1 != null)
                drawable.addState(StateSet.WILD_CARD, d1);
            return drawable;
        }

        @Override
        public int getItemCount() {
            return ddItems != null ? ddItems.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NotNull DDViewHolder holder, @SuppressLint("RecyclerView") int position) {

            // The label comes from the raw item, translated for the current language.
            final String txt = LanguageVideoUtils.INSTANCE.getCategoryDisplayName(LanguageUtils.getLanguage(), ddItems.get(position));
            holder.mTxt.setText(txt);
            // Without an item text size, rows match the header text size in pixels.
            holder.mTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemTextSize < 0 ? mDDTxt.getTextSize() : mItemTextSize);
            holder.mTxt.setTextColor(DrawableUtils.color(mItemTextColor != Integer.MIN_VALUE ? mItemTextColor : ContextCompat.getColor(getContext(), R.color.clr_dd_item_sel_bg), (mItemTextHighlightColor != Integer.MIN_VALUE ? mItemTextHighlightColor : Color.WHITE), (mItemTextSelColor != Integer.MIN_VALUE ? mItemTextSelColor : Color.WHITE)));

            // Language rows, or rows without a left drawable: a rounded state background, a tick
            // on the active row and an icon chosen by item name.
            if (mIsLangPopup || !mShowDDLeftDrawable) {
                holder.mParentDDLyt.setBackground(draw(DrawableUtils.draw((mItemBgColor != Integer.MIN_VALUE ? mItemBgColor : ContextCompat.getColor(getContext(), R.color.clr_transparent)), 0f),
                        DrawableUtils.draw((mItemHighlightColor != Integer.MIN_VALUE ? mItemHighlightColor : Color.WHITE), mCornerRadius * 0.50f),
                        DrawableUtils.draw((mItemBgSelColor != Integer.MIN_VALUE ? mItemBgSelColor : Color.WHITE), mCornerRadius * .50f)));
                Log2.debug("CustomYTDropDownTextView", ("mCornerRadius:: " + mCornerRadius));
                // A row counts as active only when nothing is filtered out (equal sizes) and its
                // index matches the selection.
                boolean isActive = ddItems.size() == tempDDList.size() && mItemActivePos == position;
                holder.mParentDDLyt.setSelected(isActive);
                holder.mTickImg.setVisibility(isActive ? VISIBLE : GONE);
                int iconId = 0;
                // The icon is looked up by the raw string at this index in the full list;
                // "Learning" uses a lower-case key.
                if (tempDDList.get(position).equals("Learning")) {
                    iconId = ResourceManager.DrawableTextHelper.getIconResId(holder.mParentDDLyt.getContext(), "learning");
                } else {
                    iconId = ResourceManager.DrawableTextHelper.getIconResId(holder.mParentDDLyt.getContext(), tempDDList.get(position));
                }

                // The tick background falls back to the item background color when no tick color
                // is set.
                holder.mTickImg.setBackground(DrawableUtils.cornered((mTickBgColor != Integer.MIN_VALUE ? mTickBgColor : mItemBgColor), (int) (mItemHeight * 0.60f)));
                Drawable drawable = ContextCompat.getDrawable(AppController.getInstance().getApplicationContext(), iconId);

                final int iconHeight = (int) (mItemHeight * 0.550f);
                // Icon height is 55% of item height and width keeps the aspect ratio: item height
                // 100 and a 24x24 icon give 55x55 with padding 30. With no drawable, the width is
                // 1.25 times the height.
                final int iconWidth = drawable != null ? (int) ((iconHeight / (float) drawable.getIntrinsicHeight()) * drawable.getIntrinsicWidth()) : (int) (iconHeight * 1.250f);
                final Drawable drawable2 = ResourceManager.DrawableTextHelper.getDrawable(getContext(), iconId, iconWidth, iconHeight);

                ResourceManager.DrawableTextHelper.setCompoundDrawables(holder.mTxt, drawable2, null, null, null);
                holder.mTxt.setCompoundDrawablePadding((int) (iconWidth * 0.550f));
            } else {
                // Other rows get a state background and are marked selected when the header shows
                // this row's label.
                holder.itemView.setBackground(DrawableUtils.draw((mItemBgColor != Integer.MIN_VALUE ? mItemBgColor : ContextCompat.getColor(getContext(), R.color.clr_yt_cat_dd_bg)), (mItemHighlightColor != Integer.MIN_VALUE ? mItemHighlightColor : Color.WHITE), (mItemBgSelColor != Integer.MIN_VALUE ? mItemBgSelColor : Color.WHITE)));
                holder.itemView.setSelected(mDDTxt.getText().equals(txt));

            }
            holder.itemView.setOnClickListener(view -> {
                // Tapping the entry already shown only plays a sound; the popup closes in both
                // cases.
                if (!mDDTxt.getText().equals(txt)) {
                    // Read before refresh changes ddItems, since position refers to the list as it
                    // was when bound.
                    final int fullPos = tempDDList.indexOf(ddItems.get(position));
                    setTextAtPos(position).refresh();
                    // Replaces the filtered index stored by setTextAtPos with the full-list index.
                    mItemActivePos = fullPos;
                    if (callback != null) {
                        String sendTxt = txt;
                        // Only the first matching rule applies, and replace changes every
                        // occurrence of the substring in the label.
                        if (sendTxt.contains("New")) {
                            sendTxt = sendTxt.replace("New", "Recent");
                        } else if (sendTxt.contains("Stories & Shows")) {
                            sendTxt = sendTxt.replace("Stories & Shows", "Cartoon Shows");
                        }
                        // The position reported is the index in tempDDList, the full list, even
                        // when the selected item is hidden.
                        callback.onItemChanged(viewId, getDDPosition(), sendTxt);

                    }
                } else {
                    SoundPlayer.playSound(R.raw.gamebuttonclicked);
                }
                // Dismissed after the callback, so the callback sees the popup still open.
                dismissDD();
            });

        }

        @NotNull
        @Override
        public DDViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
            // Inflated without attaching to the parent, then given full-width, wrap-height params.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_custom_dd_item, viewGroup, false);
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            return new DDViewHolder(view);
        }

        class DDViewHolder extends RecyclerView.ViewHolder {

            private ImageView mTickImg, divider, mTickIndicator;
            private CustomTextView mTxt;
            private RelativeLayout mParentDDLyt;
            private RelativeLayout root;

            /**
             * Sizes are computed once per holder from the popup size when it is created, so
             * rebinding does not resize a row.
             */
            private DDViewHolder(View view) {
                super(view);
                mTxt = view.findViewById(R.id.txt);
                mTickImg = view.findViewById(R.id.tick);
                mParentDDLyt = view.findViewById(R.id.id_parent_dd_lyt);
                root = view.findViewById(R.id.player_parent);
                divider = view.findViewById(R.id.divider);
                mTxt.setMaxLines(1);
                mTxt.setHeight((int) (mItemHeight * 0.8f));
                mTxt.setGravity(Gravity.CENTER_VERTICAL);
                // Margins around the text, divider and tick use a third of the item padding.
                int mTickImgPadding = (int) (mItemPadding / 3f);
                // Rows take 94% of the popup width, centered by equal margins: width 400 gives 376
                // with 12 on each side.
                int width = (int) (mPopUpWidth * 0.940f);
                // Each row gets an equal share of 97.5% of the popup height, divided by the number
                // of visible rows. Example: height 412 with 4 items gives (int)(401.7 / 4) = 100.
                int visibleRows = mMaxItemsToShow > 0 ? Math.min(tempDDList.size(), mMaxItemsToShow) : tempDDList.size();
                int height = (int) ((popupHeight * 0.975f) / visibleRows);
                ViewLayoutParams.INSTANCE.initParams(mTxt, 0, 0, mTickImgPadding);
                ViewLayoutParams.INSTANCE.initParams(divider, width, 0, mTickImgPadding, 0, mTickImgPadding);
                ViewLayoutParams.INSTANCE.initParams(root, width, height, (mPopUpWidth - width) / 2, 0, (mPopUpWidth - width) / 2);

                // The inner layout takes 98% of the row width and 84% of its height.
                ViewLayoutParams.INSTANCE.initParams(mParentDDLyt, (int) (width * 0.980f), (int) (height * 0.840f));
                setTickParams();
                // Plain rows pad the whole item; language and icon rows pad only the text's right
                // side.
                if (!mIsLangPopup && mShowDDLeftDrawable) {
                    itemView.setPadding(mItemPadding, 0, mItemPadding, 0);
                } else {
                    mTxt.setPadding(0, 0, mItemPadding / 3, 0);
                }

            }

            private void setTickParams() {
                // The tick is 53% of item height on large screens and 58% otherwise, 1.2 times as
                // wide. Item height 100 gives 58 high, 69 wide and 11 px side padding.
                int itemSize = (int) (mItemHeight * (DeviceDisplayInfo.DeviceScreenSize.equals("large") ? .530f : 0.580f));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTickImg.getLayoutParams();
                layoutParams.height = itemSize;
                layoutParams.width = (int) (itemSize * 1.200f);
                layoutParams.rightMargin = mItemPadding / 3;
                mTickImg.setImageResource(R.drawable.ic_tick);

                mTickImg.setPadding(((int) (itemSize * 0.20f)), 0, ((int) (itemSize * 0.20f)), 0);
            }

        }
    }

}
