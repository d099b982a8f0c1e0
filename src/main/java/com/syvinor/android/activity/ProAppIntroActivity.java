/*
 * Promotes a separate pro app, showing an open label when that package is installed and an install
 * label when it is not. initialize sizes the background first, and the other layout steps read its
 * size, except the close button, which uses screen width. The install button goes through
 * callParentalDialog. With parental control off it launches directly; otherwise the dialog calls
 * OnSubmitBtnClickListener with the same status, which logs an event and then launches. The close
 * button returns a fixed result code to the caller.
 */
package com.syvinor.android.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.lorvotro.display.ParentalControlDialog;
import app.listener.ButtonClickListener;
import app.config.LanguageUtils;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.customview.CustomButtonView;
import com.syvinor.android.kotlinFilterUtility.AppIntentLauncher;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.constant.ConstantKey;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.SoundPlayer;

public class ProAppIntroActivity extends AppBaseActivity implements View.OnClickListener, ButtonClickListener, ParentalControlDialog.ParentalControlListener {

    private CustomButtonView mInstallButton;
    /**
     * Holds the pro app's package name from resources; it is filled in setInstallButton and is
     * empty until then.
     */
    private String mProAppAppLink = "";
    private ImageView mTopText;
    private int bgHeight, bgWidth;

    /**
     * currentStatus is handed to the dialog and comes back through OnSubmitBtnClickListener; the
     * direct path launches without the event logging that the dialog path does.
     */
    private void callParentalDialog(int currentStatus) {

        // parental control off: open or install the app directly
        if (PreferenceData.getInstance().getData("parental_control") == 0) {

            AppIntentLauncher.INSTANCE.openOrDownloadOtherAppNavigation(this, mProAppAppLink);

        } else {
            ParentalControlDialog dialog = ComponentProvider.getInstance().getParentalControlDialog();
            // The dialog is shown only while the app is in the foreground and this activity is not
            // finishing; otherwise the click does nothing.
            if (dialog != null && AppState.IsAppInForeground && !isFinishing()) {
                dialog.show(getSupportFragmentManager().beginTransaction(), "ParentalControlFragment");
                dialog.setDialogListener(this, currentStatus);
            }
        }

    }

    private String getOpenOrInstallText() {

        // The label is chosen by whether the package is installed right now, which is why onResume
        // calls this again.
        return AppIntentLauncher.INSTANCE.appInstalledOrNot(mProAppAppLink, this) ? getResources().getString(R.string.al_open_btn) :
                getResources().getString(R.string.welcome_install);
    }

    private void initialize() {
        mTopText = findViewById(R.id.id_top_welcome_txt);
        mInstallButton = findViewById(R.id.id_install);

        // Must come first, since the top text, character and install button steps read bgWidth and
        // bgHeight.
        setWelcomeBackground();
        setTopTextParams();
        setCharacterParams();
        setCloseBtnParams();
        setInstallButton();
    }

    private void setCharacterParams() {
        ImageView mSyviNor = findViewById(R.id.id_chuchu);
        Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.img_chuchu, null);

        ImageView mChika = findViewById(R.id.id_chika);
        Drawable chika = ResourcesCompat.getDrawable(getResources(), R.drawable.img_chika, null);

        // The params are changed in place without setLayoutParams; this runs from onCreate, before
        // the first layout pass.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSyviNor.getLayoutParams();
        // Both characters are half the background height, and each width follows its own
        // drawable's aspect.
        params.height = (int) (bgHeight / 2f);
        params.width = (int) ((float) params.height / CommonUtils.setDrawableHeight(d) * CommonUtils.setDrawableWidth(d));

        params = (RelativeLayout.LayoutParams) mChika.getLayoutParams();
        params.height = (int) (bgHeight / 2f);
        params.width = (int) ((float) params.height / CommonUtils.setDrawableHeight(chika) * CommonUtils.setDrawableWidth(chika));

    }

    private void setCloseBtnParams() {

        Drawable d = ContextCompat.getDrawable(this, R.drawable.img_logo);
        int button_close_parent_width = (int) (DeviceDisplayInfo.Width * 0.67f);
        // The height is the logo's height to width ratio times 67% of the screen width. For a 1920
        // screen and a 400x200 logo that is 1286 wide and 643 high.
        int button_close_parent_height = (int) ((float) (d != null ? d.getIntrinsicHeight() : 0) / (d != null ? d.getIntrinsicWidth() : 0) * button_close_parent_width);

        Drawable drawable = ResourcesCompat.getDrawable(AppController.getInstance().getResources(), R.drawable.selector_clear_btn, null);
        // The close button is half that height, so 321 in the example, and its margins are 8% and
        // 7% of the same height.
        int height = (int) (button_close_parent_height * 0.5f);
        int width = (int) ((float) height / CommonUtils.setDrawableHeight(drawable) * CommonUtils.setDrawableWidth(drawable));

        ImageButton mCloseBtn = findViewById(R.id.id_close_btn);
        mCloseBtn.setOnClickListener(this);
        ViewLayoutParams.INSTANCE.setRelativeParams(mCloseBtn, width, height, 0, (int) (button_close_parent_height * 0.08), (int) (button_close_parent_height * 0.07), 0);

    }

    private void setInstallButton() {

        // Must be set before getOpenOrInstallText below, which checks this package.
        mProAppAppLink = getResources().getString(R.string.pro_app_package_name);

        Drawable drawable = ContextCompat.getDrawable(AppController.getInstance().getApplicationContext(), R.drawable.white_button_normal);
        int width = (int) (DeviceDisplayInfo.Width * 0.23f);
        int height = (int) ((float) width / CommonUtils.setDrawableWidth(drawable) * CommonUtils.setDrawableHeight(drawable));

        // 23% of the screen width, with text at 15% of that width.
        mInstallButton.setAttributes(this, width, height, this, getOpenOrInstallText(), R.array.white_drawable, width * 0.15f);
        // The letterbox gap plus bgHeight / 1.19; with both heights at 1080 this gives 907.
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mInstallButton, 0, 0, 0, (int) ((DeviceDisplayInfo.Height - bgHeight) / 2 + (bgHeight / 1.19f)));

        // Tints the button with the current language's accent color.
        mInstallButton.setColorFilter(ContextCompat.getColor(this, LanguageVO.getInstance().mLangAccentColor));

    }

    private void setTopTextParams() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopText.getLayoutParams();
        params.width = (int) (bgWidth / 1.6f);
        params.height = (int) (bgHeight / 20f);
        // The letterbox gap plus 1/54 of the background height, which is 20 for 1080.
        params.topMargin = (int) ((DeviceDisplayInfo.Height - bgHeight) / 2 + (bgHeight / 54f));
    }

    private void setWelcomeBackground() {
        Drawable drawable;
        // The alternate background is used only for a single-language build whose locale language
        // is not empty.
        if (!LanguageUtils.IS_MULTIPLE_LANGUAGE && !LanguageUtils.getLocaleLanguage().isEmpty()) {
            drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.img_welcom_bg_spanish, null);
        } else {
            drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.img_welcom_bg, null);
        }
        if (DeviceDisplayInfo.DeviceRatio > DeviceDisplayInfo.mDefaultRatio) {
            bgHeight = DeviceDisplayInfo.Height;
            bgWidth = (int) ((float) bgHeight / CommonUtils.setDrawableHeight(drawable) * CommonUtils.setDrawableWidth(drawable));

        } else {
            bgWidth = DeviceDisplayInfo.Width;
            bgHeight = (int) ((float) bgWidth / CommonUtils.setDrawableWidth(drawable) * CommonUtils.setDrawableHeight(drawable));

        }
        ImageView mWelcomeBG = findViewById(R.id.id_welcome_bg);
        mWelcomeBG.setBackground(drawable);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWelcomeBG.getLayoutParams();
        params.width = bgWidth;
        params.height = bgHeight;

    }

    @Override
    public void OnSubmitBtnClickListener(int currentStatus) {
        switch (currentStatus) {

            // Only status 100, the one passed from onButtonClick, is handled; any other value is
            // ignored.
            case 100:
                String eventName = AppIntentLauncher.INSTANCE.appInstalledOrNot(mProAppAppLink, this) ? "Open App" : "Open Play Store";
                AppController.getInstance().trackFbEvent("Pro_app_upgrade_screen",
                        eventName,
                        eventName);
                AppIntentLauncher.INSTANCE.openOrDownloadOtherAppNavigation(this, mProAppAppLink);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onButtonClick(int btnID) {
        // Every ButtonClickListener click here comes from the install button, so the button ID is
        // not checked.
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        callParentalDialog(100);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_close_btn) {
            SoundPlayer.playSound(R.raw.gamebuttonclicked);
            // Turns off the exit animation for this finish.
            overridePendingTransition(0, 0);
            // The result is set before finish so the calling activity receives this code.
            setResult(ConstantKey.PRO_APP_INTRO_RESULT_CODE);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcomscreen);
        ActivityNavigator.getInstance().reDirectSplashActivity(this, null);
        AppController.getInstance().trackFbEvent("Pro_app_upgrade_screen", "Impression", "Impression");
        AppController.getInstance().getDeviceMetrics();
        initialize();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label is refreshed on each resume, so coming back after installing the app shows the
        // open text.
        if (mInstallButton != null)
            mInstallButton.setText(getOpenOrInstallText());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
