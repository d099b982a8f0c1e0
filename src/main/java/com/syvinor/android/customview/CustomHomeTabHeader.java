/*
 * Builds a home header with a row of tab labels, a logo image and a language drop-down, sizing
 * each part from the screen size and the header height. setMenuHeaders is the entry point. It
 * sizes the header, loads the tab names and measures the flag image into mDropDownWidth. It then
 * calls setTabChuChuLogoParams (which fills mChuChuLogoWidth) and setDropdownMenu, which needs
 * both widths, before it builds one tab view per name. Tab clicks and drop-down events are
 * forwarded to the HeaderTabListener. refreshLangDD recolors the drop-down and animates the header
 * background to the current language color.
 */
package com.syvinor.android.customview;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.content.res.ResourcesCompat;

import app.listener.HeaderTabListener;
import app.log.Log2;
import app.config.LanguageUtils;
import app.resource.ResourceManager;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.DrawableUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomHomeTabHeader extends RelativeLayout implements View.OnClickListener,
        View.OnTouchListener, CustomDropDownTextView.DropDownCallback {

    /**
     * Tab labels from the resource array; each label's position is also the child index, tag and
     * view id of its tab container in mMenuTextLayout.
     */
    private ArrayList<String> mMenuNames = new ArrayList<>();
    /**
     * Index of the highlighted tab; it starts at 0, so the first build of the tabs highlights the
     * first label's name.
     */
    private int mSelectedTag;
    private LinearLayout mMenuTextLayout;
    private RelativeLayout mMenuNamesParams;
    private HeaderTabListener mHomeTabListener;

    /**
     * Inner view of the tab at index 1, also registered with VideoCache.
     */
    private View helpTextView;


    private CustomDropDownTextView mCustomDropDownTxt;
    public ImageView mChuChuLogo;

    /**
     * Offset passed for the drop-down background layers; computed in setDropdownMenu so that it
     * ends where the drop-down text ends.
     */
    public int mDdBgMargin;

    /**
     * elapsedRealtime of the last accepted tab click or language pick; onClick and onItemChanged
     * both use it for debouncing.
     */
    private long mLastClickTime = 0;

    private int mTabTxtSize;

    private RelativeLayout mDropDownLytBg;

    public int mItemPadding;

    /**
     * Flag image width plus 30% of the header height; set in setMenuHeaders before setDropdownMenu
     * reads it.
     */
    private int mDropDownWidth;

    /**
     * Logo width derived from its drawable's aspect ratio in setTabChuChuLogoParams.
     */
    private int mChuChuLogoWidth;

    public int mDdBgWidth;

    public CustomHomeTabHeader(Context context) {
        super(context);
    }

    public CustomHomeTabHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizes the drop-down text view and its two background layers, then fills the drop-down with
     * the language names and applies the current language colors. It needs mChuChuLogoWidth,
     * mDropDownWidth, mChuChuLogo and mMenuNamesParams to be set first, because refreshLangDD also
     * runs here.
     */
    private void setDropdownMenu() {
        int textViewWidth,textViewHeight;
        // On every branch the width is 27% of the screen width. Only the text height changes: 24%
        // of the header height, or 26% when DeviceRatio is below 1.5, which overrides the earlier
        // branches. With a 100 px header that gives 24 or 26 px.
        if (DeviceDisplayInfo.DeviceScreenSize.equals("large")) {
            textViewWidth = (int) (DeviceDisplayInfo.Width * 0.27);
            textViewHeight = (int) (AppState.mMenuHeaderHeight * 0.24);
        } else {
            textViewWidth = (int) (DeviceDisplayInfo.Width * 0.27);
            textViewHeight = (int) (AppState.mMenuHeaderHeight * 0.24f);
            if (DeviceDisplayInfo.DeviceInch < 4d) {
                textViewWidth = (int) (DeviceDisplayInfo.Width * 0.27);
                textViewHeight = (int) (AppState.mMenuHeaderHeight * 0.24);
            }
        }
        if (DeviceDisplayInfo.DeviceRatio < 1.5) {
            textViewWidth = (int) (DeviceDisplayInfo.Width * 0.27);
            textViewHeight = (int) (AppState.mMenuHeaderHeight * 0.26);
        }

        // Padding is 3% of the text width; for example, a 1080 px screen gives a width of 291 and
        // a padding of 8.
        mItemPadding = (int) (textViewWidth * 0.03f);

        mCustomDropDownTxt = (CustomDropDownTextView) findViewById(R.id.id_lang_drop_down_txt);
        mDropDownLytBg = (RelativeLayout) findViewById(R.id.id_cat_lang_drop_down_bg_lyt);
        RelativeLayout tempBgLyt = (RelativeLayout) findViewById(R.id.id_temp_lang_drop_down_bg_lyt);

        ArrayList<String> languageNameList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.languageNames)));
        // Position of the current language ID in the ID list, used as the preselected entry of
        // languageNameList, so the two arrays are matched by index.
        int indexOfLang = Arrays.asList(LanguageVO.getInstance().languageIdsList).indexOf(LanguageUtils.getLanguage());

        // Logo width minus the gap between the text width and the drop-down width, scaled by 0.75
        // on screens with a ratio above 1.78 and by 0.82 otherwise. For example, a logo of 200, a
        // text width of 291 and a drop-down width of 100 give (200 - 191) * 0.82 = 7.
        int chuchuLogoMargin;
        if (DeviceDisplayInfo.DeviceRatio > 1.78) {
            chuchuLogoMargin = (int) ((mChuChuLogoWidth - (textViewWidth - mDropDownWidth)) * 0.75f);
        } else {
            chuchuLogoMargin = (int) ((mChuChuLogoWidth - (textViewWidth - mDropDownWidth)) * 0.82f);
        }

        // mDdBgMargin + mDdBgWidth equals chuchuLogoMargin + textViewWidth, so the background
        // layers end at the same offset as the text view. With the numbers above: width 100 + 24 =
        // 124, margin 291 - 124 + 7 = 174.
        mDdBgWidth = (int) (mDropDownWidth + (3f * mItemPadding));
        mDdBgMargin = (textViewWidth - mDdBgWidth) + chuchuLogoMargin;

        // All three views get 70% of the header height, which matches the item height set on the
        // drop-down below.
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mCustomDropDownTxt, textViewWidth, (int) (((double) AppState.mMenuHeaderHeight) * 0.7d), chuchuLogoMargin);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mDropDownLytBg, mDdBgWidth, (int) (((double) AppState.mMenuHeaderHeight) * 0.7d), mDdBgMargin);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(tempBgLyt, mDdBgWidth, (int) (((double) AppState.mMenuHeaderHeight) * 0.7d), mDdBgMargin);

        mCustomDropDownTxt.setTag(201826);

        // With this object as the callback, item changes, open and close changes and taps come
        // back to onItemChanged, onStateChange and onTapped. The indicator size and the corner
        // radius are both 30% of the header height.
        mCustomDropDownTxt.setCallback(this)
                .setIndicator(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_show_dropdown_arrow, null))
                .setItemHeight((int) (AppState.mMenuHeaderHeight * 0.7f))
                .setIndicatorColor(Color.WHITE)
                .resizeIndicator((int) (AppState.mMenuHeaderHeight * 0.3f))
                .refreshIndicator()
                .setCornerRadius((int) (AppState.mMenuHeaderHeight * 0.3f))
                .setViewTextSize(TypedValue.COMPLEX_UNIT_PX, textViewHeight)
                .setItemPadding(mItemPadding)
                .setItemTextColor(Color.WHITE)
                .setItemHighlightColor(Color.WHITE)
                .setItemTextSelColor(Color.WHITE)
                .setViewPadding()
                .setDividerHeight(1)
                .setDDList(languageNameList, indexOfLang);
        refreshLangDD(ContextCompat.getColor(getContext(), LanguageVO.getInstance().mLangPrimaryColor));

        // Taps on the transparent layer behind the drop-down run the drop-down's own click
        // handler.
        tempBgLyt.setOnClickListener(v -> mCustomDropDownTxt.callOnClick());
    }

    /**
     * Moves the highlight: the tab at vTag turns white and the previously selected tab turns
     * half-transparent white. It does nothing when vTag is already selected. vTag must be a valid
     * child index of mMenuTextLayout, whose children each hold a CustomTextDesign first.
     */
    public void SetSelectedHeader(Context context, int vTag) {
        Log2.debug("CustomHomeTabHeader ", "SetSelectedHeader tag = " + vTag + ", mSelectedTag = " + mSelectedTag);

        if (mSelectedTag != vTag) {
            CustomTextDesign customTextDesignNew = (CustomTextDesign) ((RelativeLayout) mMenuTextLayout.getChildAt(vTag)).getChildAt(0);
            customTextDesignNew.SetSelectedColor(customTextDesignNew, mTabTxtSize, mMenuNames.get(vTag).toUpperCase(), ContextCompat.getColor(context, android.R.color.white), false);

            CustomTextDesign customTextDesignOld = (CustomTextDesign) ((RelativeLayout) mMenuTextLayout.getChildAt(mSelectedTag)).getChildAt(0);
            customTextDesignOld.SetSelectedColor(customTextDesignOld, mTabTxtSize, mMenuNames.get(mSelectedTag).toUpperCase(), ContextCompat.getColor(context, R.color.white_alpha_50), false);

            mSelectedTag = vTag;
        }
    }

    /**
     * Animates the view's background color from currentColor to targetColor over 500 ms,
     * repainting on each frame. ofArgb needs API 21, so older devices use ofObject with an
     * ArgbEvaluator, which also interpolates each color channel.
     */
    public void colorChangeAnimation(final View view, int currentColor, int targetColor) {
        ValueAnimator colorChangeAnimation;
        if (Build.VERSION.SDK_INT >= 21) {
            colorChangeAnimation = ValueAnimator.ofArgb(currentColor, targetColor);
        } else {
            colorChangeAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), currentColor, targetColor);
        }

        colorChangeAnimation.setDuration(500);
        colorChangeAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                view.setBackgroundColor((int) animator.getAnimatedValue());
            }
        });
        colorChangeAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        colorChangeAnimation.start();
    }

    public View getHeadertHelpView() {
        return helpTextView;
    }

    @Override
    public void onClick(View v) {
        // Clicks less than 100 ms after the last accepted one are dropped.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 100) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // The view id is the tab index assigned in setMenuHeaders. Only ids 0 to 3 reach the
        // listener, and any other id is only logged.
        int tag = v.getId();

        if (tag == 0 || tag == 1 || tag == 2 || tag == 3) {
            mHomeTabListener.onHeaderTabClick(v);
        }

        Log2.debug("CustomHomeTabHeader ", "onClick ");
    }

    @Override
    public void onItemChanged(int index, int id, String value) {
        // The 400 ms window is measured from the same timestamp as tab clicks, so a language pick
        // right after a tab click is ignored.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 400) {
            return;
        }

        // id indexes languageIdsList to get the language ID sent with the analytics event; the
        // timestamp is updated only after the event is sent.
        String langId = LanguageVO.getInstance().languageIdsList[id];

        AppController.getInstance().trackFbEvent("Language_Menu", langId, langId, "Home", true);
        mLastClickTime = SystemClock.elapsedRealtime();
        // The listener is told only when id lies within the language ID list.
        if (id < LanguageVO.getInstance().languageIdsList.length) {
            mHomeTabListener.onLanguageClick(id);
        }
    }

    @Override
    public void onStateChange(int index, boolean isOpen) {
        // The rounded background layer is shown while the list is open and hidden when it closes.
        // The drop-down's own background is cleared in both cases so that the layer behind it
        // supplies the color.
        if (isOpen) {
            AppController.getInstance().trackFbEvent("Language_Menu", "DropDown Open", "DropDown Open", "Home", true);
            mDropDownLytBg.setVisibility(View.VISIBLE);
        } else {
            AppController.getInstance().trackFbEvent("Language_Menu", "DropDown Close", "DropDown Close", "Home", true);
            mDropDownLytBg.setVisibility(View.GONE);
        }
        mCustomDropDownTxt.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onTapped(int id) {
        // Forwards the drop-down view itself as the clicked view, and only when a listener has
        // been set.
        if (mHomeTabListener!=null) {
            mHomeTabListener.onHeaderTabClick(mCustomDropDownTxt);
        }
    }

    /**
     * Recolors the drop-down for the current language. Text, selected item and highlight use
     * dropDownTxtColor; item backgrounds use the language's drop-down color, and dividers use that
     * color at alpha 30 of 255. It then shows the flag of the current language, hides the
     * open-state layer and moves the header background toward dropDownTxtColor.
     */
    public void refreshLangDD(int dropDownTxtColor) {
        int indexOfLang = Arrays.asList(LanguageVO.getInstance().languageIdsList).indexOf(LanguageUtils.getLanguage());
        Log2.info("refreshLangDD", "ActiveUserType.getLanguage() " + LanguageUtils.getLanguage());
        int dropDownBgColor = ContextCompat.getColor(getContext(), LanguageVO.getInstance().mLangDDBgColor);

        mCustomDropDownTxt.setIndicatorColor(Color.WHITE).refreshIndicator()
                .setTextColor(dropDownTxtColor)
                .setDividerColor(ColorUtils.setAlphaComponent(dropDownBgColor, 30))
                .setItemBgColor(dropDownBgColor)
                .setItemBgSelColor(dropDownTxtColor)
                .setItemHighlightColor(dropDownTxtColor)
                .refreshIndicator()
                .setDrawableLeft(LanguageVO.getInstance().getLangFlag(getContext(), LanguageVO.getInstance().languageIdsList[indexOfLang], "oval"))
                .refreshBg()
                .refresh();


        refreshLogo(indexOfLang);

        mDropDownLytBg.setVisibility(GONE);
        mCustomDropDownTxt.setBackgroundColor(Color.TRANSPARENT);
        // Of the eight radius values, the first four are 30% of the header height and the last
        // four are zero, so this shape is rounded unevenly and matches the drop-down's corner
        // radius on one side.
        mDropDownLytBg.setBackground(DrawableUtils.draw(dropDownBgColor, 0, Color.WHITE, new float[]{AppState.mMenuHeaderHeight * 0.3f, AppState.mMenuHeaderHeight * 0.3f, AppState.mMenuHeaderHeight * 0.3f, AppState.mMenuHeaderHeight * 0.3f, 0, 0, 0, 0}));

        // Once a background exists it is animated from its present color. The cast assumes it is a
        // ColorDrawable, which holds here because this header's background is only ever set
        // through setBackgroundColor, either directly or by colorChangeAnimation.
        if (mMenuNamesParams.getBackground() != null) {
            Drawable background = mMenuNamesParams.getBackground();
            int colorState = ((ColorDrawable) background).getColor();
            colorChangeAnimation(mMenuNamesParams, colorState, dropDownTxtColor);
        } else {
            mMenuNamesParams.setBackgroundColor(dropDownTxtColor);
        }
    }

    /**
     * The logo drawable depends only on LanguageUtils.IS_MULTIPLE_LANGUAGE; the method returns
     * early when there is no context.
     */
    public void refreshLogo(int mIndexOfLanguage) {
        if (getContext() == null) {
            return;
        }
        mChuChuLogo.setImageDrawable(ResourceManager.Companion.getDrawable(getContext(), (LanguageUtils.IS_MULTIPLE_LANGUAGE ? R.drawable.ic_tab_syvinor_logo_english : R.drawable.ic_tab_syvinor_logo_spanish_es)));
    }

    public void setDropDownVisibility(boolean visibility) {
        // The drop-down is shown only when multiple languages are enabled and the caller asks for
        // it.
        if (LanguageUtils.IS_MULTIPLE_LANGUAGE && visibility) {
            visibility = true;
        } else {
            visibility = false;
        }

        // The null checks let this run before setDropdownMenu has looked up the views.
        if (findViewById(R.id.id_temp_lang_drop_down_bg_lyt) != null)
            findViewById(R.id.id_temp_lang_drop_down_bg_lyt).setVisibility(visibility ? View.VISIBLE : View.GONE);
        if (mCustomDropDownTxt != null)
            mCustomDropDownTxt.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Must run before refreshLangDD, which reads mMenuNamesParams.
     */
    public void setMenuHeadParams() {
        mMenuNamesParams = (RelativeLayout) findViewById(R.id.menuHead);
        mMenuNamesParams.getLayoutParams().height = AppState.mMenuHeaderHeight;
    }

    /**
     * Builds the whole header; the call order below matters because each step fills fields that
     * the next step reads.
     */
    public void setMenuHeaders(Activity mActivity, HeaderTabListener headerTabListener ) {
        setOnClickListener(this);
        mHomeTabListener = headerTabListener;
        setMenuHeadParams();
        mMenuNames.clear();
        mMenuNames.addAll(Arrays.asList(getResources().getStringArray(R.array.video_header_menu_names)));

        Drawable drawable = ContextCompat.getDrawable(AppController.getInstance().getApplicationContext(), R.drawable.ic_flag_all_oval);
        int height = (int) (AppState.mMenuHeaderHeight * 0.66f);
        int imageHeight = (int) (height * 0.87f);
        // Scales the flag to imageHeight while keeping its aspect ratio. A 100 px header gives a
        // height of 66 and an imageHeight of 57, and a 40x60 drawable then gives 57 / 40 * 60 =
        // 85. A null drawable makes the float expression NaN, which casts to 0.
        int imageWidth = (int) (((float) imageHeight / (drawable == null ? 0 : drawable.getIntrinsicHeight())) * (drawable == null ? 0 : drawable.getIntrinsicWidth()));
        mDropDownWidth = imageWidth + ((int) (AppState.mMenuHeaderHeight * 0.3f));

        setTabChuChuLogoParams();
        setDropdownMenu();

        mMenuTextLayout = (LinearLayout) findViewById(R.id.menuTxtHead);

        // The tabs get the screen width left after the flag, padding, indicator space and the logo
        // width divided by 1.1.
        int menuWidth = (int) (DeviceDisplayInfo.Width - (imageWidth + mItemPadding + ((int) (AppState.mMenuHeaderHeight * 0.3f)) + (mChuChuLogoWidth / 1.1f)));
        ((RelativeLayout.LayoutParams) mMenuTextLayout.getLayoutParams()).width = menuWidth;

        int menuLytLeftMargin, menuLytRightMargin;
        // A child count is never negative, so old tabs are always removed before the rebuild.
        if (mMenuTextLayout.getChildCount() >= 0) {
            mMenuTextLayout.removeAllViews();
        }
        // Margins and text size are fractions of the menu width; a 600 px menu gives margins of 7
        // and a text size of 17. Locales matching the first two LocalizationCode entries get
        // larger values. Screens with a ratio above 2 override both cases with slightly smaller
        // values.
        menuLytLeftMargin = menuLytRightMargin = (int) (menuWidth * 0.013f);
        mTabTxtSize = (int) (menuWidth * 0.0297f);
        if (LanguageUtils.getLocaleLanguage().equals(LanguageVO.getInstance().LocalizationCode[0]) || LanguageUtils.getLocaleLanguage().equals(LanguageVO.getInstance().LocalizationCode[1])) {
            menuLytLeftMargin = menuLytRightMargin = (int) (menuWidth * 0.025f);
            mTabTxtSize = (int) (menuWidth * 0.033f);
        }

        if (DeviceDisplayInfo.DeviceRatio > 2) {
            menuLytLeftMargin = menuLytRightMargin = (int) (menuWidth * 0.011f);
            mTabTxtSize = (int) (menuWidth * 0.028f);
            if (LanguageUtils.getLocaleLanguage().equals(LanguageVO.getInstance().LocalizationCode[0]) || LanguageUtils.getLocaleLanguage().equals(LanguageVO.getInstance().LocalizationCode[1])) {
                menuLytLeftMargin = menuLytRightMargin = (int) (menuWidth * 0.022f);
                mTabTxtSize = (int) (menuWidth * 0.030f);
            }
        }

        // Each tab is a RelativeLayout whose tag and id equal its index, and onClick relies on
        // that id. Only the last tab gets a right margin.
        for (int i = 0; i < mMenuNames.size(); i++) {
            RelativeLayout relativeLayout = new RelativeLayout(mActivity);
            relativeLayout.setTag(i);
            relativeLayout.setId(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (mMenuNames.size() - 1 == i) {
                layoutParams.rightMargin = menuLytRightMargin;
            }
            relativeLayout.setLayoutParams(layoutParams);
            relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
            mMenuTextLayout.addView(relativeLayout);

            relativeLayout.setOnClickListener(this);

            CustomTextDesign customTextView = new CustomTextDesign(mActivity);

            Log2.debug("playlist name", mMenuNames.get(i));

            // Compares each name with the currently selected name. If the list holds duplicate
            // names, every copy is shown white and mSelectedTag ends on the last copy.
            if (mMenuNames.get(i).equals(mMenuNames.get(mSelectedTag))) {
                mSelectedTag = i;
                customTextView.SetAttributes(mActivity, mTabTxtSize, mMenuNames.get(i).toUpperCase(), ContextCompat.getColor(mActivity, android.R.color.white), false);
            } else {
                customTextView.SetAttributes(mActivity, mTabTxtSize, mMenuNames.get(i).toUpperCase(), ContextCompat.getColor(mActivity, R.color.white_alpha_50), false);
            }
            relativeLayout.addView(customTextView);
            customTextView.setGravity(Gravity.CENTER_VERTICAL);
            customTextView.setPadding(menuLytLeftMargin, 0, menuLytRightMargin, 0);

            // The inner view of the second tab is kept for getHeadertHelpView and handed to
            // VideoCache.
            if (i == 1) {
                helpTextView = customTextView.getChildAt(0);
                VideoCache.getInstance().addHelpView(helpTextView);
            }
        }
    }

    /**
     * Logo height is 90% of the header height, or 75% when DeviceRatio is below 1.5, and the width
     * keeps the drawable's aspect ratio. For example, a 100 px header and a 200x100 drawable give
     * 90x180. Clicks on the logo are cleared.
     */
    public void setTabChuChuLogoParams() {
        mChuChuLogo = (ImageView) findViewById(R.id.imgLogoHead);
        Drawable drawable = ContextCompat.getDrawable(getContext(), LanguageUtils.IS_MULTIPLE_LANGUAGE ? R.drawable.ic_tab_syvinor_logo_english : R.drawable.ic_tab_syvinor_logo_spanish_es);
        int height = (int) (AppState.mMenuHeaderHeight * 0.9f);

        if (DeviceDisplayInfo.DeviceRatio < 1.5) {
            height = (int) (AppState.mMenuHeaderHeight * 0.75f);
        }
        mChuChuLogoWidth = (int) (((float) height / drawable.getIntrinsicHeight()) * drawable.getIntrinsicWidth());
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mChuChuLogo, mChuChuLogoWidth, height);
        mChuChuLogo.setOnClickListener(null);
    }

    /**
     * Returning false leaves every touch event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
