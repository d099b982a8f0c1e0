/*
 * Shows a paged help screen: a ViewPager of help images, a row of dot indicators that tracks the
 * current page, and a close button that reports to a listener set by the host. onViewCreated first
 * calls initialize, which builds the image list, sizes the close button and indicator row and
 * attaches the adapter. It then calls setDotsLayoutParam, which adds one dot per image.
 * onPageSelected keeps exactly one dot highlighted.
 */
package com.syvinor.android.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.category.HelpPagerAdapter;
import app.config.LanguageUtils;
import app.listener.SingleButtonListener;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.utility.DeviceDisplayInfo;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class HelpScreenFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private View mHelpScreenView;
    private SingleButtonListener mSettingsCallbackListener;
    /**
     * Drawable resource ids, one per help page; the dot array is built with the same length.
     */
    private ArrayList<Integer> mDrawablesList;
    private ImageView[] mDotImg;
    private LinearLayout mIndicatorLayout;
    private HelpPagerAdapter mPagerAdapter;

    public static HelpScreenFragment newInstance() {
        return new HelpScreenFragment();
    }

    private void setDotsLayoutParam() {

        // Relies on initialize having filled mDrawablesList and found mIndicatorLayout, so it must
        // run after it.
        mDotImg = new ImageView[mDrawablesList.size()];
        for (int i = 0; i < mDrawablesList.size(); i++) {
            mDotImg[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            // Each dot gets a fixed 6 px left margin, in raw pixels rather than dp.
            params.setMargins(6, 0, 0, 0);
            mIndicatorLayout.addView(mDotImg[i], params);
            mDotImg[i].setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.unselected_item_dot, null));
        }
        // Marks the first dot selected to match the pager's starting page, when there is at least
        // one page.
        if (mDotImg.length > 0)
            mDotImg[0].setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.selected_item_dot, null));
    }

    public void initialize() {

        mDrawablesList = new ArrayList<>();
        // Pages are added only when IS_MULTIPLE_LANGUAGE is false; otherwise the list stays empty,
        // and the pager and dot row are left with nothing.
        if (!LanguageUtils.IS_MULTIPLE_LANGUAGE) {
            mDrawablesList.add(R.drawable.ic_help_home_spanish);
            mDrawablesList.add(R.drawable.ic_help_player_spanish);
        }

        ViewPager helpScreenPager = mHelpScreenView.findViewById(R.id.id_help_screen_pager);
        mIndicatorLayout = mHelpScreenView.findViewById(R.id.id_indicator_layout);
        ImageButton closeImgBtn = mHelpScreenView.findViewById(R.id.id_help_screen_close_btn);
        closeImgBtn.setOnClickListener(this);
        Drawable closeBtnDrawable = ResourcesCompat.getDrawable(AppController.getInstance().getResources(), R.drawable.selector_clear_btn, null);
        int closeBtnHeight = (int) (AppState.mMenuHeaderHeight * 0.8F);
        // The height is 80% of the header height and the width keeps the drawable's aspect: a 100
        // px header gives 80 px height, a 10 px offset from 0.10 of the header and 14 px from 0.18
        // of the button height.
        int closeBtnWidth = (int) ((closeBtnHeight / (float) closeBtnDrawable.getIntrinsicHeight()) * closeBtnDrawable.getIntrinsicWidth());
        ViewLayoutParams.INSTANCE.setRelativeParams(closeImgBtn, closeBtnWidth, closeBtnHeight, 0, (int) (AppState.mMenuHeaderHeight * 0.10F), (int) (closeBtnHeight * 0.18F), 0);

        // The only non-zero value is 1% of the screen width.
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mIndicatorLayout, 0, 0, 0, 0, 0, (int) (DeviceDisplayInfo.Width * 0.01F));

        // Created once per fragment instance and reused if the view is rebuilt, so the list passed
        // on first creation stays in use.
        if (mPagerAdapter == null)
            mPagerAdapter = new HelpPagerAdapter(Objects.requireNonNull(getActivity()), mDrawablesList);
        helpScreenPager.setAdapter(mPagerAdapter);
        // A listener is added to each newly inflated pager, so only the current view's pager
        // drives the dots.
        helpScreenPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_help_screen_close_btn:
                // Reports code 1000 to the host; if setCloseButtonClickedListener was never
                // called, the tap does nothing.
                if (mSettingsCallbackListener != null)
                    mSettingsCallbackListener.onButtonClicked(1000);
                break;
        }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mHelpScreenView = inflater.inflate(R.layout.fragment_helpscreen, container, false);
        mHelpScreenView.setOnClickListener(this);
        return mHelpScreenView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Resets every dot to unselected and then highlights the dot at position, which must be
        // below mDotImg.length.
        for (int i = 0; i < mDrawablesList.size(); i++) {
            mDotImg[i].setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.unselected_item_dot, null));
        }
        mDotImg[position].setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.selected_item_dot, null));
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize();
        // Dots are added after initialize because they depend on the list it builds and the
        // indicator layout it finds.
        setDotsLayoutParam();
    }


    /**
     * Must be set by the host before the close button is tapped for the tap to have any effect.
     */
    public void setCloseButtonClickedListener(SingleButtonListener listener) {
        this.mSettingsCallbackListener = listener;
    }
}
