/*
 * Runs a parental gate screen that shows a random four-digit code spelled out in words and unlocks
 * only when the user taps those digits in order on a 3-column keypad. onCreate scales a background
 * drawable to the screen, and every layout helper sizes and places its views as fractions of that
 * scaled size. Each digit tap fills the next empty entry slot; filling the fourth compares the
 * entry with mFourDigit, finishing with RESULT_OK on a match or shaking and clearing the slots on
 * a mismatch. The close button cancels, or hands the screen to ActivityNavigator when
 * AppState.isTimesUpScreenCalled is set.
 */
package com.syvinor.android.timer;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.activity.AppBaseActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.SoundPlayer;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class ParentalControlActivity extends AppBaseActivity implements View.OnClickListener {

    private final String log = "ParentalControlActivity";

    private LinearLayout mTotalDigitsLayout;
    private RelativeLayout mTotalLockerLayout;
    private RelativeLayout mEnterTxtLayout;
    private RelativeLayout mBgViewsLyt;
    private ImageView mBgViewsImg;
    private LinearLayout mAccessInfoTxtLayout, mGrownUpsLayout, mTotalDigitsInnerLayout;
    private RelativeLayout mEnterTxtInnerLyt;
    private TextView mEditTxtOne, mEditTxtTwo, mEditTxtThree, mEditTxtFour;
    private CustomTextView mHintTxt;
    private Drawable mFullBgDrawable, mDeleteDigitsDrawable;

    /**
     * Display strings indexed by digit value, so NUMBER[7] is the text shown for the digit 7 in
     * the hint.
     */
    private String[] NUMBER;

    /**
     * Size of the views background after scaling to the screen, plus the screen height it leaves
     * uncovered (never below 0); every layout helper derives its sizes from these.
     */
    private int mViewsBgWidth, mViewsBgHeight, mRemainHeight;

    /**
     * Keypad labels in display order, 1 to 9 then 0; each label is also the tile's tag that
     * onClick passes to assignValue.
     */
    private ArrayList<String> mDigitsList;

    //----------- Digits Constants
    private static final String NUM = "0123456789";
    /**
     * Code the user must enter; createFourDigit replaces it, and assignValue compares it with the
     * four filled slots.
     */
    private String mFourDigit = null;

    /**
     * Bound to the thread that constructs the activity; clearText uses it to delay wiping the
     * slots.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parental_control_lyt);
        AppController.getInstance().getDeviceMetrics();
        NUMBER = getResources().getStringArray(R.array.zero_to_nine_num_text);
        // Order matters here: SetUpView applies mFullBgDrawable, so drawables load first; the
        // layout helpers need both the views and the scaled sizes; createFourDigit writes into
        // mHintTxt, so it runs last.
        InitializeDrawable();
        SetUpView();
        setLayoutParams();
        createFourDigit();
    }

    /**
     * Fits the views background to the screen while keeping its aspect ratio, filling the full
     * height on relatively wider screens and the full width otherwise.
     */
    private void InitializeDrawable() {
        mFullBgDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_parental_bg, null);

        final Drawable viewsBg = ContextCompat.getDrawable(this, R.drawable.ic_parental_views_bg);
        mDeleteDigitsDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_delete_active, null);

        // Example, with a 1600x900 drawable on a 2400x1080 screen that takes this branch: height
        // 1080, width 1080/900*1600 = 1920. With a 1280x960 screen in the else branch: width 1280,
        // height 1280/1600*900 = 720.
        if (DeviceDisplayInfo.mDefaultRatio < DeviceDisplayInfo.DeviceRatio) {
            mViewsBgHeight = DeviceDisplayInfo.Height;
            mViewsBgWidth = (int) (((float) mViewsBgHeight / (viewsBg != null ? viewsBg.getIntrinsicHeight() : 0)) * (viewsBg.getIntrinsicWidth()));
    } else {
            mViewsBgWidth = DeviceDisplayInfo.Width;
            mViewsBgHeight = (int) (((float) mViewsBgWidth / (viewsBg != null ? viewsBg.getIntrinsicWidth() : 0)) * (viewsBg.getIntrinsicHeight()));
        }
        // In the 1280x960 example this leaves 960-720 = 240; the height-fit branch gives exactly
        // 0, and the clamp guards against a background taller than the screen.
        mRemainHeight = DeviceDisplayInfo.Height - mViewsBgHeight;
        if (mRemainHeight < 0) {
            mRemainHeight = 0;
        }
    }

    private void SetUpView() {

        mTotalDigitsLayout = (LinearLayout) findViewById(R.id.id_total_digits_llyt);
        mTotalLockerLayout = (RelativeLayout) findViewById(R.id.id_total_locker_text_rlyt);
        mEnterTxtLayout = (RelativeLayout) findViewById(R.id.id_enter_txt__rlyt);
        findViewById(R.id.id_delete_digits_img_btn).setOnClickListener(this);
        findViewById(R.id.id_parental_close_btn).setOnClickListener(this);

        findViewById(R.id.id_parental_full_bg_rlyt).setBackground(mFullBgDrawable);

        mBgViewsLyt = (RelativeLayout) findViewById(R.id.id_parental_views_bg_lyt);

        mBgViewsImg = (ImageView) findViewById(R.id.id_parental_views_bg_img);
        mBgViewsImg.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_parental_views_bg, null));
        mBgViewsLyt.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_parental_views_bg, null));

        mGrownUpsLayout = (LinearLayout) findViewById(R.id.id_growns_ups_rlyt);
        mAccessInfoTxtLayout = (LinearLayout) findViewById(R.id.id_access_txt_rlyt);
        mEditTxtOne = (TextView) findViewById(R.id.id_edit_txt_one);
        mEditTxtTwo = (TextView) findViewById(R.id.id_edit_txt_two);
        mEditTxtThree = (TextView) findViewById(R.id.id_edit_txt_three);
        mEditTxtFour = (TextView) findViewById(R.id.id_edit_txt_four);
        mHintTxt = (CustomTextView) findViewById(R.id.id_numbers_txt);
        mEnterTxtInnerLyt = (RelativeLayout) findViewById(R.id.id_enter_txt_inner_lyt);
        mTotalDigitsInnerLayout = (LinearLayout) findViewById(R.id.id_total_digits_inner_llyt);

        // Ten labels are appended on every call, so a second SetUpView call would duplicate the
        // keypad.
        if (mDigitsList == null) {
            mDigitsList = new ArrayList<>();
        }
        mDigitsList.add("1");
        mDigitsList.add("2");
        mDigitsList.add("3");
        mDigitsList.add("4");
        mDigitsList.add("5");
        mDigitsList.add("6");
        mDigitsList.add("7");
        mDigitsList.add("8");
        mDigitsList.add("9");
        mDigitsList.add("0");
    }


    /**
     * Builds the keypad at runtime inside mTotalDigitsInnerLayout. The tile pitch is one third of
     * that layout's width: with mViewsBgWidth 1920, 1920/4.54 = 422.9, /3 = 140, giving 112-pixel
     * tiles, 12-pixel margins and 56-pixel text.
     */
    private void setNumberButtonsParam() {
        LinearLayout llyt = null;
        int margin, tileSize;
        CustomTextView textView;

        tileSize = (int) ((mViewsBgWidth / 4.54f) / 3);

        for (int i = 0; i < mDigitsList.size(); i++) {
            // Starts a new horizontal row before every third label, so the ten labels make rows
            // 1-2-3, 4-5-6, 7-8-9 and a last row holding only 0.
            if (i % 3 == 0) {
                llyt = new LinearLayout(this);
                llyt.setOrientation(LinearLayout.HORIZONTAL);
                llyt.setGravity(Gravity.CENTER);
                mTotalDigitsInnerLayout.addView(llyt);
                ViewLayoutParams.INSTANCE.initParams(llyt, tileSize * 3, tileSize);
            }

            RelativeLayout rlyt = new RelativeLayout(this);
            rlyt.setBackground(ResourcesCompat.getDrawable(AppController.getInstance().getResources(), R.drawable.selector_parental_digits_bg, null));

            if (llyt != null) {
                llyt.addView(rlyt);
                // Tile 0.8 plus two margins of 0.09 fill 0.98 of the pitch, so three tiles fit in
                // a row of tileSize*3.
                margin = (int) (tileSize * 0.09f);
                ViewLayoutParams.INSTANCE.setLinearLayoutParams(rlyt, (int) (tileSize * 0.8f), (int) (tileSize * 0.8f), margin, margin, margin, margin);
            }

            rlyt.setOnClickListener(this);
            // The tag is the only link from a tile to its digit; onClick reads it back as a
            // string.
            rlyt.setTag(mDigitsList.get(i));

            textView = new CustomTextView(this);
            textView.setText(mDigitsList.get(i));
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((tileSize * 0.4f)));
            rlyt.addView(textView);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(textView, -2, -2, 0, 0, 0, 0, RelativeLayout.CENTER_IN_PARENT);
        }
    }

    /**
     * Places the keypad frame and its inner layout at fixed fractions of the scaled background so
     * they line up with the artwork at any screen size.
     */
    private void setParentalControlBgParam() {
        ViewLayoutParams.INSTANCE.setRelativeParams(mBgViewsLyt, mViewsBgWidth, mViewsBgHeight);
        ViewLayoutParams.INSTANCE.setRelativeParams(mTotalDigitsLayout, (int) ((mViewsBgWidth / 3.69f)), (int) ((mViewsBgHeight / 1.74f)), (int) ((mViewsBgWidth / 1.64f)), (int) ((mViewsBgHeight / 3.76f)));
        ViewLayoutParams.INSTANCE.initParams(mTotalDigitsInnerLayout, (int) ((mViewsBgWidth / 4.54f)), (int) ((mViewsBgHeight / 1.91f)), (int) ((mViewsBgWidth / 3.69f) / 13.19f), (int) ((mViewsBgHeight / 1.74f) / 21.37f));
    }


    private void setTotalLockerLayoutParam() {
        ViewLayoutParams.INSTANCE.setRelativeParams(mTotalLockerLayout, (int) ((mViewsBgWidth / 2.04f)), (int) ((mViewsBgHeight / 1.55f)), (int) ((mViewsBgWidth / 8.24f)), (int) ((mViewsBgHeight / 4.35f)));
    }

    /**
     * On screens with DeviceRatio below 1.5 both texts use auto-sizing from a quarter of the
     * background height; otherwise fixed pixel sizes are used, for example with height 1080:
     * 1080/3*0.12 = 43 for the info text and 1080/3*0.16 = 57 for the hint.
     */
    private void setAccessInfoLayoutParam() {
        ViewLayoutParams.INSTANCE.setRelativeParams(mAccessInfoTxtLayout, (int) (mViewsBgWidth / 2.05f), (int) (mViewsBgHeight / 3.0f));
        final CustomTextView txt = (CustomTextView) findViewById(R.id.id_info_access_txt);
        if (DeviceDisplayInfo.DeviceRatio < 1.5) {
            txt.setPadding(0, 0, 0, 0);
            txt.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (((((float) mViewsBgHeight / 4.0f) * .2f))));
            mHintTxt.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (((((float) mViewsBgHeight / 4.0f) * .2f))));
        } else {
            txt.setPadding((int) (mViewsBgWidth * .01), 0, (int) (mViewsBgWidth * .01), 0);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (((((float) mViewsBgHeight / 3.0f) * .12f))));
            mHintTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (((((float) mViewsBgHeight / 3.0f) * .16f))));
        }

        ViewLayoutParams.INSTANCE.initParams(txt, 0, 0, 0, (int) ((mViewsBgHeight / 3.0f) / 20.0f));
        ViewLayoutParams.INSTANCE.initParams(mHintTxt, 0, 0, 0, (int) ((mViewsBgHeight / 3.0f) / 20.0f));
        mHintTxt.setPadding((int) (mViewsBgWidth * .02), 0, (int) (mViewsBgWidth * .02), 0);
    }

    /**
     * Lays out a band 80% of the background width and height/4.37 tall, offset by half of
     * mRemainHeight; each text line is 1/2.5 of the band height and its text 35% or 30% of it.
     */
    private void setGrownupsLayoutParam() {
        ViewLayoutParams.INSTANCE.setRelativeParams(mGrownUpsLayout, (int) (mViewsBgWidth * .80f), (int) (mViewsBgHeight / 4.37f), 0, (int) (mRemainHeight / 2.0f));
        final CustomTextView limitTxt = (CustomTextView) findViewById(R.id.id_limit_txt);
        ViewLayoutParams.INSTANCE.setLinearLayoutParams(limitTxt, (int) (mViewsBgWidth * .80f), (int) (((int) (mViewsBgHeight / 4.37f)) / 2.5f));
        limitTxt.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.35f * ((int) (mViewsBgHeight / 4.37f))));

        final CustomTextView grownUpsTxt = (CustomTextView) findViewById(R.id.id_grownups_txt);
        ViewLayoutParams.INSTANCE.setLinearLayoutParams(limitTxt, (int) (mViewsBgWidth * .80f), (int) (((int) (mViewsBgHeight / 4.37f)) / 2.5f));
        ViewLayoutParams.INSTANCE.setLinearLayoutParams(grownUpsTxt, 0, (int) (((int) (mViewsBgHeight / 4.37f)) / 2.5f));
        grownUpsTxt.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (((int) (mViewsBgHeight / 4.37f)) * 0.30f));

    }

    /**
     * Sizes the entry box, its inner row of slots and its second child. With mViewsBgWidth 1920:
     * bgWidth 936, inner width 427, so each slot is 427/7 = 61 wide.
     */
    private void setEnterTextLayoutParam() {
        int bgWidth = (int) (mViewsBgWidth / 2.05f);
        int bgHeight = (int) (mViewsBgHeight / 3.21f);
        ViewLayoutParams.INSTANCE.setRelativeParams(mEnterTxtLayout, bgWidth, bgHeight);

        int innerLytWidth = (int) (bgWidth / 2.19f);
        int innerLytHeight = (int) (bgHeight / 3.19f);
        ViewLayoutParams.INSTANCE.setRelativeParams(mEnterTxtInnerLyt, innerLytWidth, innerLytHeight, (int) (bgWidth / 4.52f), (int) ((bgHeight - innerLytHeight)/2.1f));

        // Slot i starts at i*(427/3.47), giving offsets 0, 123, 246 and 369 in the example above,
        // evenly spaced across the inner row.
        for (int i = 0; i < mEnterTxtInnerLyt.getChildCount(); i++) {
            ViewLayoutParams.INSTANCE.setRelativeParams(mEnterTxtInnerLyt.getChildAt(i), (int) (innerLytWidth / 7.0f), innerLytHeight, (int) (i * (innerLytWidth/3.47f)), 0);
        }

        int viewsWidth = (int) (bgWidth / 8.81f);
        // Keeps the delete drawable's aspect ratio: the width is bgWidth/8.81 and the height is
        // scaled by intrinsicHeight/intrinsicWidth.
        int viewsHeight = (int) ((viewsWidth / (float) mDeleteDigitsDrawable.getIntrinsicWidth()) * mDeleteDigitsDrawable.getIntrinsicHeight());

        ViewLayoutParams.INSTANCE.setRelativeParams(mEnterTxtLayout.getChildAt(1), viewsWidth, viewsHeight, (int) (bgWidth / 1.48f + ((int) (viewsWidth / 2.4f))), (int) ((bgHeight - viewsHeight)/ 2.25f));
    }

    /**
     * Sizes the close button from screen height, 8.5% (92 px on a 1080-high screen) or 12% when
     * DeviceRatio exceeds 2 (129 px), with the width following the drawable's aspect ratio and
     * margins of 15% of AppState.mLogoHeight.
     */
    private void setCloseButtonLayoutParam() {
        final Drawable btnDrawable = ResourcesCompat.getDrawable(AppController.getInstance().getResources(), R.drawable.selector_clear_btn, null);

        ImageButton clearBtn = (ImageButton) findViewById(R.id.id_parental_close_btn);

        int viewsHeight = (int) (DeviceDisplayInfo.Height * 0.085f);

        if (DeviceDisplayInfo.DeviceRatio > 2f) {
            viewsHeight = (int) (DeviceDisplayInfo.Height * 0.12f);
        }

        int viewsWidth = (int) ((viewsHeight / (float) btnDrawable.getIntrinsicHeight()) * btnDrawable.getIntrinsicWidth());
        ViewLayoutParams.INSTANCE.setRelativeParams(clearBtn, viewsWidth, viewsHeight, 0, (int) (AppState.mLogoHeight * 0.15f), (int) (AppState.mLogoHeight * 0.15f), 0);
    }

    @Override
    public void onClick(View v) {
        // The sound plays for every click, including close and delete, before the view is routed.
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        // Only views carrying a tag are treated as digit input; the keypad tiles get theirs in
        // setNumberButtonsParam.
        if(v.getTag() != null) {
            assignValue(v.getTag().toString());
        }
        switch (v.getId()) {
            case R.id.id_parental_close_btn:
                AppController.getInstance().trackFbEvent("UI_Action", "Timer Parental Lock Close", "Timer Parental Lock Close", "VideoPlayer", true);
                Log2.debug("Navigation manager", "ConstantData.isTimesUpScreenCalled Parent "+AppState.isTimesUpScreenCalled);
                // When the times-up screen is active, control passes to ActivityNavigator and the
                // activity finishes at once without setting a result.
                if(AppState.isTimesUpScreenCalled) {
                    ActivityNavigator.getInstance().setTimeUpActivity(ParentalControlActivity.this);
                    ParentalControlActivity.this.finish();
                } else {
                    setResult(RESULT_CANCELED);
                    setFinishScreen();
                }
                break;

            case R.id.id_delete_digits_img_btn:
                clearTextsOnClickDelete();
                break;
        }

    }

    /**
     * Finishes after a 20 ms delay on a new Handler, so the click sound and any result set just
     * before can proceed first.
     */
    private void setFinishScreen() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ParentalControlActivity.this.finish();
                Log2.debug(log, "test parental control Activity test id_parental_close_btn ");
            }
        }, 20);
    }

    /**
     * All helpers read the sizes computed in InitializeDrawable and the views found in SetUpView,
     * so this must run after both.
     */
    private void setLayoutParams() {
        setGrownupsLayoutParam();
        setParentalControlBgParam();
        setNumberButtonsParam();
        setTotalLockerLayoutParam();
        setAccessInfoLayoutParam();
        setEnterTextLayoutParam();
        setCloseButtonLayoutParam();
    }

    /**
     * Stores the new code and spells it in the hint. For chars {3,0,7,1}, mFourDigit is "3071" and
     * the hint reads NUMBER[3], NUMBER[0], NUMBER[7], NUMBER[1] joined with ", ".
     */
    private void createFourDigit() {
        char[] chars = generatePassword();
        mFourDigit = new String(chars);
        String numStr = null;
        for (int ctr = 0; ctr < chars.length; ctr++) {

            // Each char is a digit from NUM, so parsing it gives 0 to 9, a valid NUMBER index.
            int n = Integer.parseInt("" + chars[ctr]);
            if (ctr == 0) {
                numStr = NUMBER[n];
            } else {
                numStr += ", " + NUMBER[n];
            }
        }

        mHintTxt.setText(numStr);
        Log2.debug(log, "Len = " + chars.length + ", " + new String(chars) + ", " + numStr);
    }

    /**
     * Fills four random positions of the array, each with a random digit from NUM; digits may
     * repeat.
     */
    public static char[] generatePassword() {
        Random rnd = new Random();
        int len = 4;
        // With len starting at 4, nextInt(1) returns 0, so len stays 4.
        len += rnd.nextInt(4 - len + 1);

        char[] pass = new char[len];
        for (int i = 0; i < 4; i++) {
            // getNextIndex picks a still-empty slot, so each of the four iterations writes a
            // different position and the array ends fully filled.
            pass[getNextIndex(rnd, len, pass)] = NUM.charAt(rnd.nextInt(10));
        }
        return pass;
    }

    /**
     * Writes the digit into the first empty slot. Only filling the fourth slot triggers the check;
     * once all four hold text, further digits are ignored until the slots are cleared, and an
     * empty string is ignored.
     */
    public void assignValue(final String msg) {
        if (!msg.isEmpty()) {
            if (mEditTxtOne.length() == 0) {
                mEditTxtOne.setText(msg);
            } else if (mEditTxtTwo.length() == 0) {
                mEditTxtTwo.setText(msg);
            } else if (mEditTxtThree.length() == 0) {
                mEditTxtThree.setText(msg);
            } else if (mEditTxtFour.length() == 0) {
                mEditTxtFour.setText(msg);
                String digits = mEditTxtOne.getText().toString().trim()
                        + mEditTxtTwo.getText().toString().trim()
                        + mEditTxtThree.getText().toString().trim()
                        + mEditTxtFour.getText().toString().trim();

                // Entry must match all four digits in order; on success the result is RESULT_OK
                // and the finish is delayed through setFinishScreen.
                if (mFourDigit.equals(digits)) {
                    AppController.getInstance().trackFbEvent("UI_Action", "Timer Parental Lock Success", "Timer Parental Lock Success", "VideoPlayer", true);
                    setResult(RESULT_OK);
                    setFinishScreen();
                } else {
                    // The slots empty 100 ms later, while the shake starts at once.
                    clearText();
                    Animation shake = AnimationUtils.loadAnimation(ParentalControlActivity.this, R.anim.anim_shake);
                    mEnterTxtInnerLyt.startAnimation(shake);
                }
            }
        }
    }

    /**
     * Removes only the most recently filled slot, working backward from the fourth; with all slots
     * empty it does nothing.
     */
    public void clearTextsOnClickDelete() {
        if (mEditTxtFour.length() > 0) {
            mEditTxtFour.setText("");
        } else if (mEditTxtThree.length() > 0) {
            mEditTxtThree.setText("");
        } else if (mEditTxtTwo.length() > 0) {
            mEditTxtTwo.setText("");
        } else if (mEditTxtOne.length() > 0) {
            mEditTxtOne.setText("");
        }
    }

    /**
     * Posts the wipe 100 ms later rather than clearing immediately, so digits tapped in that
     * window are dropped by assignValue because the slots are still full.
     */
    private void clearText() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                mEditTxtOne.setText("");
                mEditTxtTwo.setText("");
                mEditTxtThree.setText("");
                mEditTxtFour.setText("");
            }
        }, 100);

    }

    /**
     * Reports the closing activity to ActivityNavigator after the platform finish has been
     * requested.
     */
    @Override
    public void finish() {
        Log2.debug(log,"Finish");
        super.finish();
        ActivityNavigator.getInstance().setCloseActivity(this);
    }

    @Override
    protected void onResume() {
        AppState.IsStartBgMusic = false;
        super.onResume();
        Log2.debug(log, "onResume");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        AppController.getInstance().setCurrentActivity(this);
        AppState.IsAppInForeground = true;
        // When the times-up screen is active, every resume empties the slots and issues a new
        // code.
        if(AppState.isTimesUpScreenCalled) {
            clearText();
            createFourDigit();
        }
        // Called from onResume on the UI thread, so the runnable runs immediately; it resets a
        // non-empty LocalNotificationVideoId to null.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!CommonUtils.isNullOrEmpty(AppState.LocalNotificationVideoId)) {
                    AppState.LocalNotificationVideoId = null;
                }
            }
        });
        TimesUpPendingUtil.PendingTrigger(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log2.debug(log, "onPause");

        // Copies every entry of AppState.mVideoDownloadProgressMap into preferences, keyed the
        // same, on each pause.
        saveConstantData2Preference();
        AppState.IsAppInForeground = false;

        clearReferences();
    }

    @Override
    public void onBackPressed() {
        // When the subscription validator reports its active-internet view as shown, the back
        // press is consumed and the activity stays open.
        if (ComponentProvider.getInstance().getSubscriptionValidation().checkActiveInternetViewShown(ParentalControlActivity.this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log2.debug(log, "onStop");
    }

    @Override
    protected void onDestroy() {
        Log2.debug(log, "onDestroy");

        clearReferences();

        super.onDestroy();
    }

    private void saveConstantData2Preference() {
        for (Map.Entry<String, Integer> entry : AppState.mVideoDownloadProgressMap.entrySet()) {
            PreferenceData.getInstance().setData(entry.getKey(), entry.getValue());
        }
    }

    private void clearReferences() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log2.debug(log, "onStart");
    }

    /**
     * Draws random indices until one holds the char value 0, meaning not yet written. It
     * terminates because generatePassword asks for at most len positions.
     */
    private static int getNextIndex(Random rnd, int len, char[] pass) {
        int index;
        for (; ; ) {
            index = rnd.nextInt(len);
            if (pass[index] == 0) break;
        }
        return index;
    }
}
