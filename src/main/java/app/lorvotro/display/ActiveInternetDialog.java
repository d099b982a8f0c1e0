/*
 * Shows a frameless, full-screen dialog with a centred panel, a title, a content block, one or two
 * buttons, an optional "don't show again" row and an optional close button. A caller sets the
 * screen code and a DialogButtonListener through the setters and fills the static strings in
 * ActiveInternetText before the view is created. onViewCreated runs InitializeLayoutView, which
 * first computes the panel size; every later sizing step reads those two fields. When a button is
 * clicked, the screen code is sent to one of two listener callbacks or to a settings screen.
 */
package app.lorvotro.display;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.log.Log2;

import app.listener.DialogButtonListener;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.SoundPlayer;
import com.syvinor.android.utility.PreferenceData;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import static com.syvinor.android.utility.DeviceDisplayInfo.DeviceRatio;
import static com.syvinor.android.utility.DeviceDisplayInfo.Height;
import static com.syvinor.android.utility.DeviceDisplayInfo.Width;
import static com.syvinor.android.utility.DeviceDisplayInfo.mDefaultRatio;

/**
 * The screen code is read both during layout (checkbox row and close button visibility) and on
 * every click. So setScreenCode must run before the view is created, and
 * setInfoDialogButtonClickListener must run before a click whose code goes to a callback.
 */
@SuppressLint("ValidFragment")
public class ActiveInternetDialog extends BaseDialogFragment {
    public static final String mDialogTag = "Dialog";
    public static final String mInternetDialogTag = "InternetDialog";
    /**
     * Passed as the window animation style resource in onStart.
     */
    private final int defaultView = 0;
    /**
     * Panel size in pixels. It is written only by SetActiveInternetBgLayout and stays 0 until that
     * runs. Every other layout method divides or scales these two values.
     */
    private int mActiveInternetPanelHeight;
    private int mActiveInternetPanelWidth;
    /**
     * Cached inflated view. onCreateView reuses it when it is already set, so the layout is
     * inflated at most once per instance.
     */
    private View rootView;
    private DialogButtonListener infoDialogListener;
    /**
     * Chooses the callback or navigation for each button, and whether the checkbox row and close
     * button are shown.
     */
    private int ScreenResultCode;
    private ImageButton chkBoxImg;
    /**
     * Second button handler. It dismisses first, then plays the click sound, logs, and routes the
     * code. 110, 201, 201827, 22052017, 8201 and 8202 go to OnCancelBtnClickListener. 1027 and
     * 1028 open account settings. 107, 1029 and any unlisted code only dismiss. Every other listed
     * code goes to OnDialogDownloadBtnClickListener.
     */
    private OnClickListener button2ClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Runs before the switch. For code 1027 the dialog stays open while account settings
            // opens. For 1028 it is dismissed first, then the same navigation runs.
            if (1027 != getScreenResultCode()) {
                getDialog().dismiss();
            }
            SoundPlayer.playSound(R.raw.gamebuttonclicked);
            Log2.debug("active_internet ", "ScreenResultCode 2 " + getScreenResultCode());
            switch (getScreenResultCode()) {
                case 107:
                    break;
                case 108:
                    infoDialogListener.OnDialogDownloadBtnClickListener(108);
                    break;
                case 110:
                    infoDialogListener.OnCancelBtnClickListener(110);
                    break;
                case 201:
                    infoDialogListener.OnCancelBtnClickListener(201);
                    break;
                case 211:
                    infoDialogListener.OnDialogDownloadBtnClickListener(211);
                    break;
                case 900:
                    infoDialogListener.OnDialogDownloadBtnClickListener(900);
                    break;
                case 1035:
                    infoDialogListener.OnDialogDownloadBtnClickListener(1035);
                    break;
                case 1037:
                    infoDialogListener.OnDialogDownloadBtnClickListener(1037);
                    break;
                case 1039:
                    infoDialogListener.OnDialogDownloadBtnClickListener(1039);
                    break;
                case 40003:
                    infoDialogListener.OnDialogDownloadBtnClickListener(40003);
                    break;
                case 201827:
                    infoDialogListener.OnCancelBtnClickListener(201827);
                    break;
                case 22052017:
                    infoDialogListener.OnCancelBtnClickListener(22052017);
                    break;
                case 1044:
                    infoDialogListener.OnDialogDownloadBtnClickListener(1044);
                    break;
                case 1045:
                    infoDialogListener.OnDialogDownloadBtnClickListener(1045);
                    break;
                case 8201:
                    infoDialogListener.OnCancelBtnClickListener(8201);
                    break;
                case 8202:
                    infoDialogListener.OnCancelBtnClickListener(8202);
                    break;
                case 20202:
                    infoDialogListener.OnDialogDownloadBtnClickListener(20202);
                    break;
                case 20203:
                    infoDialogListener.OnDialogDownloadBtnClickListener(20203);
                    break;
                case 1026:
                    // At this point getScreenResultCode() is 1026, so the callback gets the same
                    // value a literal would give.
                    infoDialogListener.OnDialogDownloadBtnClickListener(getScreenResultCode());
                    break;
                case 1027:
                    ActivityNavigator.getInstance().setNavigation2AccountSettings(getActivity());
                    break;
                case 1028:
                    ActivityNavigator.getInstance().setNavigation2AccountSettings(getActivity());
                    break;
                case 1029:
                    break;
                case 1030:
                    infoDialogListener.OnDialogDownloadBtnClickListener(1030);
                    break;
                case 1031:
                    infoDialogListener.OnDialogDownloadBtnClickListener(1031);
                    break;
                case 1032:
                    infoDialogListener.OnDialogDownloadBtnClickListener(1032);
                    break;
                case 201810:
                    infoDialogListener.OnDialogDownloadBtnClickListener(201810);
                    break;
                case 201811:
                    infoDialogListener.OnDialogDownloadBtnClickListener(201811);
                    break;
                case 201812:
                    infoDialogListener.OnDialogDownloadBtnClickListener(201812);
                    break;
                case 201813:
                    infoDialogListener.OnDialogDownloadBtnClickListener(201813);
                    break;
                case 201814:
                    infoDialogListener.OnDialogDownloadBtnClickListener(201814);
                    break;
                case 201815:
                    infoDialogListener.OnDialogDownloadBtnClickListener(201815);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Flips the "DontShowSubsExpDialog" preference and sets the checkbox drawable from the new
     * value. Both the whole row and the image button use this listener, so a tap on either toggles
     * it once. It reads chkBoxImg, which is assigned in SetActiveInternetConnectNowButtonLayout.
     */
    private OnClickListener chkBoxListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            SoundPlayer.playSound(R.raw.gamebuttonclicked);
            if (PreferenceData.getInstance().getBooleanData("DontShowSubsExpDialog")) {
                PreferenceData.getInstance().setBooleanData("DontShowSubsExpDialog", false);
                chkBoxImg.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_preference_check_box_normal));
            } else {
                PreferenceData.getInstance().setBooleanData("DontShowSubsExpDialog", true);
                chkBoxImg.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_preference_check_box_active));
            }
        }
    };

    /**
     * First button handler. It often mirrors button2: for example, 108 is a cancel here but a
     * download there. 108, 211, 1026, 1030–1037 (except 1036), 1045, 4000, 20202, 20203, 201810,
     * 201811 and 201815 go to the cancel callback. 1027 opens Wi-Fi settings. 107, 109, 110, 200,
     * 201, 1036, 1039, 8201, 8202, 201827, 22052017 and 29012018 go to the download callback. Any
     * other code only dismisses.
     */
    private OnClickListener button1ClickListener = new OnClickListener() {


        @Override
        public void onClick(View v) {
            // With code 201827 this button keeps the dialog open and sends a download for 201827.
            // Button2 with the same code dismisses and sends a cancel.
            if (201827 != getScreenResultCode()) {
                getDialog().dismiss();
            }
            Log2.debug("active_internet ", "ScreenResultCode 1 " + getScreenResultCode());
            SoundPlayer.playSound(R.raw.gamebuttonclicked);
            switch (getScreenResultCode()) {
                case 107:
                    infoDialogListener.OnDialogDownloadBtnClickListener(107);
                    break;
                case 108:
                    infoDialogListener.OnCancelBtnClickListener(108);
                    break;
                case 109:
                    infoDialogListener.OnDialogDownloadBtnClickListener(109);
                    break;
                case 110:
                    infoDialogListener.OnDialogDownloadBtnClickListener(110);
                    break;
                case 200:
                    infoDialogListener.OnDialogDownloadBtnClickListener(getScreenResultCode());
                    break;
                case 201:
                    infoDialogListener.OnDialogDownloadBtnClickListener(201);
                    break;
                case 211:
                    infoDialogListener.OnCancelBtnClickListener(211);
                    break;
                case 1026:
                    infoDialogListener.OnCancelBtnClickListener(getScreenResultCode());
                    break;
                case 1027:
                    ActivityNavigator.getInstance().setNavigation2wifiSettings(getActivity());
                    break;
                case 1030:
                    infoDialogListener.OnCancelBtnClickListener(1030);
                    break;
                case 1031:
                    infoDialogListener.OnCancelBtnClickListener(1031);
                    break;
                case 1032:
                    infoDialogListener.OnCancelBtnClickListener(1032);
                    break;
                case 1034:
                    infoDialogListener.OnCancelBtnClickListener(1034);
                    break;
                case 1035:
                    infoDialogListener.OnCancelBtnClickListener(1035);
                    break;
                case 1036:
                    infoDialogListener.OnDialogDownloadBtnClickListener(1036);
                    break;
                case 1037:
                    infoDialogListener.OnCancelBtnClickListener(1037);
                    break;
                case 1039:
                    infoDialogListener.OnDialogDownloadBtnClickListener(1039);
                    break;
                case 1045:
                    infoDialogListener.OnCancelBtnClickListener(1045);
                    break;
                case 4000:
                    infoDialogListener.OnCancelBtnClickListener(4000);
                    break;
                case 8201:
                    infoDialogListener.OnDialogDownloadBtnClickListener(8201);
                    break;
                case 8202:
                    infoDialogListener.OnDialogDownloadBtnClickListener(8202);
                    break;
                case 20202:
                    infoDialogListener.OnCancelBtnClickListener(20202);
                    break;
                case 20203:
                    infoDialogListener.OnCancelBtnClickListener(20203);
                    break;
                case 201810:
                    infoDialogListener.OnCancelBtnClickListener(201810);
                    break;
                case 201811:
                    infoDialogListener.OnCancelBtnClickListener(201811);
                    break;
                case 201815:
                    infoDialogListener.OnCancelBtnClickListener(201815);
                    break;
                case 201827:
                    infoDialogListener.OnDialogDownloadBtnClickListener(201827);
                    break;
                case 22052017:
                    infoDialogListener.OnDialogDownloadBtnClickListener(22052017);
                    break;
                case 29012018:
                    infoDialogListener.OnDialogDownloadBtnClickListener(29012018);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The background step must come first because it sets the panel width and height that the
     * other four steps divide.
     */
    private void InitializeLayoutView() {
        SetActiveInternetBgLayout();
        SetActiveInternetTittleLayout();
        SetActiveInternetContentLayout();
        SetActiveInternetConnectNowButtonLayout();
        setCloseBtnParams();
    }

    /**
     * Sizes the panel from the screen while keeping the drawable's proportions. The side that
     * limits the size depends on whether DeviceRatio exceeds mDefaultRatio. Example: Height 1080
     * gives a panel height of (int)(1080/1.3) = 830. If setDrawableHeight and setDrawableWidth
     * return 600 and 1000, the width is 830/600*1000 = 1383.
     */
    private void SetActiveInternetBgLayout() {
        Drawable mainBg = ContextCompat.getDrawable(rootView.getContext(), R.drawable.ic_active_internet_panel);
        if (DeviceRatio > mDefaultRatio) {
            mActiveInternetPanelHeight = (int) (Height / 1.3f);
            mActiveInternetPanelWidth = (int) ((float) mActiveInternetPanelHeight / CommonUtils.setDrawableHeight(mainBg) * CommonUtils.setDrawableWidth(mainBg));
        } else {
            // On the other branch the width is fixed first: Width 1920 gives 1600, and the height
            // follows from the drawable's ratio.
            mActiveInternetPanelWidth = (int) (Width / 1.2f);
            mActiveInternetPanelHeight = (int) ((float) mActiveInternetPanelWidth / CommonUtils.setDrawableWidth(mainBg) * CommonUtils.setDrawableHeight(mainBg));
        }
        // Centres the panel on the screen. With Width 1920 and a panel 1383 wide, the left margin
        // is (int)(537/2f) = 268.
        int mMarginLeft = (int) ((Width - mActiveInternetPanelWidth) / 2f);
        int mMarginTop = (int) ((Height - mActiveInternetPanelHeight) / 2f);

        RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.id_active_internet_full_lyt);
        mainLayout.setBackground(mainBg);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mainLayout, mActiveInternetPanelWidth, mActiveInternetPanelHeight, mMarginLeft, mMarginTop);
    }

    /**
     * Sizes the button row, the buttons, their labels and the checkbox row, then attaches the
     * click listeners. Everything is inside one try block. If any step throws, the exception is
     * printed and every later step is skipped, including attaching listeners. Examples are
     * requireNonNull when the fragment has no activity, or a child that is not the expected view
     * type.
     */
    private void SetActiveInternetConnectNowButtonLayout() {
        try {
            Drawable activeInternetConnectNowBg = ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.white_plain_button_normal);
            // With a panel height of 830, the outer button height is 153 and the inner height is
            // (int)(153*0.85) = 130. The inner width keeps the intrinsic aspect ratio of the
            // button drawable.
            int activeInternetConnectNowBtnHeight = (int) (mActiveInternetPanelHeight / 5.4f);
            int activeInternetConnectNowBtnInnerHeight = (int) (activeInternetConnectNowBtnHeight * 0.85f);
            int activeInternetConnectNowBtnInnerWidth = (int) (activeInternetConnectNowBtnInnerHeight/ (float) activeInternetConnectNowBg.getIntrinsicHeight() * (float) activeInternetConnectNowBg.getIntrinsicWidth());

            // The gap between the two buttons is 10% of one button's width: a 300px button gives a
            // 30px gap.
            int activeInternetConnectNowBtnEmyWidth = (int) (activeInternetConnectNowBtnInnerWidth * 0.1f);

            LinearLayout activeInternetConnectNowLayout = (LinearLayout) rootView.findViewById(R.id.id_active_internet_connect_lyt);
            // The row width is two buttons plus the gap. The horizontal margin is the leftover
            // panel width divided by 1.41, not by 2, so the row sits right of centre. Example:
            // panel 1383, buttons 300, gap 30 gives a 630px row and (int)(753/1.41) = 534.
            int mMarginX = (int) ((mActiveInternetPanelWidth - (activeInternetConnectNowBtnInnerWidth * 2 + activeInternetConnectNowBtnEmyWidth)) / 1.41f);
            int mMarginY = (int) (activeInternetConnectNowBtnInnerHeight * 0.5f);




            ViewLayoutParams.INSTANCE.initParams(activeInternetConnectNowLayout, (activeInternetConnectNowBtnInnerWidth * 2 + activeInternetConnectNowBtnEmyWidth), activeInternetConnectNowBtnInnerHeight, mMarginX, mMarginY);

            LinearLayout checkBoxAndTxtLayout = (LinearLayout) rootView.findViewById(R.id.id_prefs_check_box_txt_lyt);

            // Same width as the content block, and the same x-margin formula, so the row lines up
            // under it. It is half a button high, and its top is a bit under one button height
            // above the panel's bottom. Example: 830 - 153/1.8 = 745.
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(checkBoxAndTxtLayout, (int) (mActiveInternetPanelWidth / 1.89f), activeInternetConnectNowBtnHeight/2, (int) (((mActiveInternetPanelWidth - (mActiveInternetPanelWidth / 1.89f)) / 1.4f)), (int) (mActiveInternetPanelHeight - (activeInternetConnectNowBtnHeight / 1.8f)));

            checkBoxAndTxtLayout.setOnClickListener(chkBoxListener);
            // The "don't show again" row is only shown for this screen code
            if (22052017 == getScreenResultCode()) {
                // Only ever set to VISIBLE here. For other codes the row keeps the visibility it
                // was inflated with.
                checkBoxAndTxtLayout.setVisibility(View.VISIBLE);
            }

            // Example: an inner height of 130 and an inner width of 300 give a text top margin of
            // 5, a text height of 100 and a text width of 241.
            int mBtnTxtMarginTop = (int) (activeInternetConnectNowBtnInnerHeight / 23.6f);
            int mBtnTxtHeight = (int) (activeInternetConnectNowBtnInnerHeight / 1.3f);
            int mBtnTxtWidth = (int) (activeInternetConnectNowBtnInnerWidth / 1.24f);
            // An empty or null second-button string switches to single-button mode. Only the first
            // child is sized, with no leading gap, and its label uses autosizing at 42% of the
            // text height. The second child is hidden.
            if (CommonUtils.isNullOrEmpty(ActiveInternetText.mActiveInternetConnectBtn2Txt)) {
                RelativeLayout mActiveInternetConnectButtonTxtLayout = (RelativeLayout) activeInternetConnectNowLayout.getChildAt(0);
                ViewLayoutParams.INSTANCE.setLinearLayoutParams(mActiveInternetConnectButtonTxtLayout, activeInternetConnectNowBtnInnerWidth, activeInternetConnectNowBtnInnerHeight);
                // MULTIPLY tints the existing background drawable with the dialog button colour
                // rather than replacing it.
                mActiveInternetConnectButtonTxtLayout.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.clr_alert_dialog_button), PorterDuff.Mode.MULTIPLY);

                CustomTextView mActiveInternetConnectTxt = (CustomTextView) mActiveInternetConnectButtonTxtLayout.getChildAt(0);
                ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mActiveInternetConnectTxt, mBtnTxtWidth, mBtnTxtHeight, 0, mBtnTxtMarginTop);
                mActiveInternetConnectTxt.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, mBtnTxtHeight * 0.42f);
                mActiveInternetConnectTxt.setText(ActiveInternetText.mActiveInternetConnectBtn1Txt);

                // The row was already sized for two buttons plus a gap; only the second child is
                // removed from the layout.
                activeInternetConnectNowLayout.getChildAt(1).setVisibility(View.GONE);
            } else
                for (int i = 0; i < activeInternetConnectNowLayout.getChildCount(); i++) {
                    RelativeLayout mActiveInternetConnectButtonTxtLayout = (RelativeLayout) activeInternetConnectNowLayout.getChildAt(i);
                    // Only children after the first get the gap as a leading margin. With two
                    // buttons the total is 2w + gap, which equals the width given to the row.
                    ViewLayoutParams.INSTANCE.setLinearLayoutParams(mActiveInternetConnectButtonTxtLayout, activeInternetConnectNowBtnInnerWidth, activeInternetConnectNowBtnInnerHeight, i > 0 ? activeInternetConnectNowBtnEmyWidth : 0);

                    mActiveInternetConnectButtonTxtLayout.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.clr_alert_dialog_button), PorterDuff.Mode.MULTIPLY);

                    CustomTextView mActiveInternetConnectTxt = (CustomTextView) mActiveInternetConnectButtonTxtLayout.getChildAt(0);
                    ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mActiveInternetConnectTxt, mBtnTxtWidth, mBtnTxtHeight, 0, mBtnTxtMarginTop);

                    // In two-button mode the label size is fixed at 38% of the text height instead
                    // of being autosized.
                    mActiveInternetConnectTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBtnTxtHeight * 0.38f);

                    // The first child shows the button1 text and every later child shows the
                    // button2 text.
                    if (i == 0) {
                        mActiveInternetConnectTxt.setText(ActiveInternetText.mActiveInternetConnectBtn1Txt);
                    } else {
                        mActiveInternetConnectTxt.setText(ActiveInternetText.mActiveInternetConnectBtn2Txt);
                    }
                }
            // The listeners are looked up by id after sizing, so they are attached in both single-
            // and two-button mode.
            View activeInternetConnectButton1Layout = rootView.findViewById(R.id.id_active_internet_connect_btn1);
            activeInternetConnectButton1Layout.setOnClickListener(button1ClickListener);
            View activeInternetConnectButton2Layout = rootView.findViewById(R.id.id_active_internet_connect_btn2);
            activeInternetConnectButton2Layout.setOnClickListener(button2ClickListener);

            chkBoxImg = (ImageButton) rootView.findViewById(R.id.id_preference_check_box_img_btn);
            // The checkbox is square at button height / 2.4: 153 gives 63px. The last argument
            // passed is button height / 10, which is 15.
            int chkBoxImgSize = (int) (activeInternetConnectNowBtnHeight / 2.4f);


            ViewLayoutParams.INSTANCE.setLinearLayoutParams(chkBoxImg, chkBoxImgSize, chkBoxImgSize, 0, 0,  activeInternetConnectNowBtnHeight/ 10);
            chkBoxImg.setOnClickListener(chkBoxListener);


            CustomTextView chkBoxTxt = ((CustomTextView) rootView.findViewById(R.id.id_remember_my_prefs_txt));
            chkBoxTxt.setText(getResources().getString(R.string.dont_show_subs_exp_notify_txt));
            // The label is autosized to button height / 3.5: 153 gives about 43.7px.
            chkBoxTxt.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, (activeInternetConnectNowBtnHeight/ 3.5f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Places the content block at panel width / 1.89 by panel height / 1.9, with the title taking
     * 35% and the content 65% of the height. Example with a 1383x830 panel: size 731x436, left
     * margin (int)((1383-731.7)/1.4) = 465, top (int)(830/3.64) = 228.
     */
    private void SetActiveInternetContentLayout() {
        LinearLayout activeInternetInnerLayout = (LinearLayout) rootView.findViewById(R.id.id_active_internet_inner_lyt);
        int mActiveInternetLayoutHeight = (int) (mActiveInternetPanelHeight / 1.9f);
        int mActiveInternetLayoutWidth = (int) (mActiveInternetPanelWidth / 1.89f);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(activeInternetInnerLayout, mActiveInternetLayoutWidth, mActiveInternetLayoutHeight, (int) ((mActiveInternetPanelWidth - (mActiveInternetPanelWidth / 1.89f)) / 1.4f), (int) (mActiveInternetPanelHeight / 3.64f));

        CustomTextView activeInternetInnerTxt = (CustomTextView) rootView.findViewById(R.id.id_active_internet_inner_tittle_txt);
        CustomTextView activeInternetInnerContentTxt = (CustomTextView) rootView.findViewById(R.id.id_active_internet_inner_content_txt);


        ViewLayoutParams.INSTANCE.setLinearLayoutParams(activeInternetInnerTxt, mActiveInternetLayoutWidth, (int) (mActiveInternetLayoutHeight * 0.35f));

        ViewLayoutParams.INSTANCE.setLinearLayoutParams(activeInternetInnerContentTxt, mActiveInternetLayoutWidth, (int) (mActiveInternetLayoutHeight * 0.65f));

        activeInternetInnerContentTxt.setText(ActiveInternetText.mActiveInternetPlanContent);
        // The content text size is set once, before the branch. Both branches change only
        // visibility, gravity, colour and box size.
        activeInternetInnerContentTxt.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, (mActiveInternetLayoutHeight * 0.125f));

        // With no plan text, the title is hidden and the block shrinks to the content's 65% share.
        // The content is then centred both ways and uses the bullet colour instead of white.
        if (CommonUtils.isNullOrEmpty(ActiveInternetText.mActiveInternetPlan)) {
            activeInternetInnerTxt.setVisibility(View.GONE);
            activeInternetInnerContentTxt.setGravity(Gravity.CENTER);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(activeInternetInnerLayout, 0, (int) (mActiveInternetLayoutHeight * 0.65f));
            ViewLayoutParams.INSTANCE.setLinearLayoutParams(activeInternetInnerContentTxt, 0, (int) (mActiveInternetLayoutHeight * 0.63f));
            activeInternetInnerContentTxt.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.clr_app_features_dlg_bullet));
        } else {
            activeInternetInnerTxt.setVisibility(View.VISIBLE);
            activeInternetInnerContentTxt.setGravity(Gravity.CENTER_HORIZONTAL);
            activeInternetInnerTxt.setText(ActiveInternetText.mActiveInternetPlan);
            activeInternetInnerTxt.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, (mActiveInternetLayoutHeight * 0.13f));

            activeInternetInnerContentTxt.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), android.R.color.white));
        }


    }

    /**
     * Sizes the title box at panel width / 1.6 by panel height / 5.55. Its left margin is the
     * leftover width divided by 1.3 and its top is panel height / 11.39. Example with 1383x830:
     * 864x149, left (int)(518.6/1.3) = 398, top 72.
     */
    private void SetActiveInternetTittleLayout() {
        RelativeLayout activeInternetLayout = (RelativeLayout) rootView.findViewById(R.id.id_active_internet_lyt);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(activeInternetLayout, (int) (mActiveInternetPanelWidth / 1.6f), (int) (mActiveInternetPanelHeight / 5.55f), (int) ((mActiveInternetPanelWidth - (mActiveInternetPanelWidth / 1.6f)) / 1.3f), (int) (mActiveInternetPanelHeight / 11.39f));

        CustomTextView activeInternetTxt = (CustomTextView) rootView.findViewById(R.id.id_active_internet_tittle_txt);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(activeInternetTxt, (int) (mActiveInternetPanelWidth / 1.6f), (int) (mActiveInternetPanelHeight / 5.55f));


        // Text size follows the title layout height (mActiveInternetPanelHeight / 5.55f)
        activeInternetTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mActiveInternetPanelHeight / 5.55f * 0.43f));
        activeInternetTxt.setText(ActiveInternetText.mActiveInternetTittle);
    }


    /**
     * Shows the close button only for four codes. It is 10% of the screen height, or 7% when
     * DeviceRatio is below 1.5, and its width keeps the drawable's ratio. Its left margin is the
     * panel's left edge plus the panel width minus half the button width, so it straddles the
     * panel's right edge; its top aligns with the panel's top. Example: Width 1920, panel 1383 and
     * button 100 give 268.5 + 1383 - 50 = 1601.
     */
    private void setCloseBtnParams() {
        // The close button is only shown for these screen codes
        if (29012018 == getScreenResultCode() || 201811 == getScreenResultCode() || 8202 == getScreenResultCode() || 109 == getScreenResultCode()) {
            // The drawable is loaded with the application context, so this step does not depend on
            // getActivity().
            Drawable mCancelButton = ContextCompat.getDrawable(AppController.getInstance().getApplicationContext(), R.drawable.selector_clear_btn);
            int mImageHeight = (int) (Height * 0.1f);
            if (DeviceRatio < 1.5f)
                mImageHeight = (int) (Height * 0.07f);

            int mImageWidth = (int) (((float) mImageHeight / (CommonUtils.setDrawableHeight(mCancelButton))) * CommonUtils.setDrawableWidth(mCancelButton));
            int mCancelButtonMarginLeft = (int) ((Width - mActiveInternetPanelWidth) / 2f + mActiveInternetPanelWidth - (mImageWidth / 2f));
            int mCancelButtonMarginTop = (int) ((Height - mActiveInternetPanelHeight) / 2f);


            ImageButton mFullImageCancelButton = (ImageButton) rootView.findViewById(R.id.id_close_btn);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mFullImageCancelButton, mImageWidth, mImageHeight, mCancelButtonMarginLeft, mCancelButtonMarginTop);
            mFullImageCancelButton.setVisibility(View.VISIBLE);

            mFullImageCancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playSound(R.raw.gamebuttonclicked);
                    dismiss();
                    if (infoDialogListener != null) {
                        if (getScreenResultCode() == 29012018) {
                            infoDialogListener.OnCancelBtnClickListener(29012018);
                        }

                    }
                }
            });
        }
    }

    /**
     * Read during layout and on every click. Changing it after the view is laid out changes click
     * routing but not what is already shown.
     */
    public int getScreenResultCode() {
        return ScreenResultCode;
    }

    public void setScreenCode(int mScreenResultCode) {
        ScreenResultCode = mScreenResultCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless style with the dialog theme; onStart then makes the window transparent and
        // full screen.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MY_DIALOG);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If rootView is already set, it is returned as is. onViewCreated still runs
        // InitializeLayoutView again, recomputing every size on the reused view.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.dialog_active_internet, container, false);
        return rootView;
    }


    @Override
    public void onStart() {

        super.onStart();
        try {
            // The window gets a fully transparent background so only the panel drawable shows, and
            // it fills the screen so the margin math in screen pixels lines up.
            // setCancelable(false) stops the back key from closing it, leaving the buttons as the
            // way out.
            if (getDialog() != null) {
                Window window = getDialog().getWindow();
                if (window != null) {
                    getDialog().getWindow().setWindowAnimations(defaultView);
                    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
                    getDialog().setCancelable(false);
                    getDialog().getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout needs rootView from onCreateView and the screen code, so it runs here, once
        // the view exists.
        InitializeLayoutView();

    }


    /**
     * The listener is called by both buttons and the close button. It has to be set before a click
     * whose code goes to a callback.
     */
    public void setInfoDialogButtonClickListener(DialogButtonListener mDialogButtonListener) {
        infoDialogListener = mDialogButtonListener;
    }

    /**
     * After this, the close button's callback is skipped by its null check.
     */
    public void unregisterListener() {
        if (null != infoDialogListener)
            infoDialogListener = null;
    }


    /**
     * Static strings shared by every instance and read only while the layout is built, so changes
     * after that do not update a shown dialog. An empty plan string hides the title line, and an
     * empty button2 string switches to single-button mode.
     */
    public static class ActiveInternetText {
        public static String mActiveInternetTittle;
        public static String mActiveInternetPlan;
        public static String mActiveInternetPlanContent;
        public static String mActiveInternetConnectBtn1Txt;
        public static String mActiveInternetConnectBtn2Txt;
    }
}
