/*
 * Shows a screen that cannot be left with the back key and asks the user to update, built from the
 * intent extras UpdateCode, VersionName, CurrentAppUpdateMessage and CurrentAppUpdateTitle.
 * initialize sizes the background from the screen and drawable aspect, then places the version
 * text, title and buttons relative to that size, so it must run first. Two Handler loops post
 * Runnables that spawn particles and then post themselves again, one every 500 ms and one every
 * 100 ms. onPause clears the handler queue, and onResume clears it and restarts both loops. The
 * later button closes the screen and the update button opens the store.
 */
package com.syvinor.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.particle.ParticleSystem;
import app.particle.modify.ScaleModifier;
import app.listener.ButtonClickListener;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.customview.CustomButtonView;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.kotlinFilterUtility.AppIntentLauncher;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.LocaleManager;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.SoundPlayer;

import java.util.Objects;
import java.util.Random;

public class ForceUpdateActivity extends AppBaseActivity implements ButtonClickListener {


    private CustomButtonView mLite;
    private CustomButtonView mPremium;
    private Random rand = new Random();
    private Bitmap bitmap;
    private Bitmap bitmapStar;
    private int bgWidth;
    private int bgHeight;

    /**
     * Shared by both emitter loops; removeCallbacksAndMessages(null) on it stops every pending
     * loop step at once.
     */
    private Handler handler = new Handler();
    private ImageView mTopText;

    /**
     * Each run spawns particles and then reposts itself, so the loop keeps going until the handler
     * queue is cleared.
     */
    private void EmitPArticles() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                randomCreation();
                EmitPArticles();
            }
        }, 500);
    }

    private void EmitStarPArticles() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                randomStarCreation();
                EmitStarPArticles();
            }
        }, 100);
    }

    private void initialize() {
        mTopText = findViewById(R.id.id_top_welcome_txt);
        mLite = findViewById(R.id.id_lite_button);
        mPremium = findViewById(R.id.id_premium_button);

        // A code of 2 hides the later button, which leaves only the update button.
        int code = getIntent().getIntExtra("UpdateCode", 0);

        if (code == 2) {
            mLite.setVisibility(View.GONE);
        }
        // Both bitmaps are decoded before the emitter loops start, because every particle draws
        // one of them.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.round_50percent);
        bitmapStar = BitmapFactory.decodeResource(getResources(), R.drawable.rstar);
        setTopTextParams();
        // Must run before setVersionText, setTitleText and setButtonParams, which all read bgWidth
        // and bgHeight; setTopTextParams reads only the screen width.
        setForceUpdateBackground();
        setVersionText();
        setTitleText();
        setButtonParams();
        // These loops are cleared and restarted by onResume, so only one copy of each keeps
        // running.
        EmitPArticles();
        EmitStarPArticles();

    }

    // emits one particle from each screen edge: right, left, top and bottom
    private void randomCreation() {
        int screenWidth = DeviceDisplayInfo.Width;

        // The offset term reduces to (int)(width / 19.2); for a width of 1920 that is 100, so X
        // falls in 1920 to 2019, just past the right edge. nextInt throws for a bound of 0, so
        // this needs a width of at least 20 pixels.
        int iconRandStartPositionX = screenWidth + rand.nextInt(((int) (screenWidth / 19.2f) + screenWidth) - screenWidth);
        int iconRandStartPositionY = rand.nextInt(DeviceDisplayInfo.Height);

        // Gives a value from 0.1 up to but not including 1.0, and all four particles in one call
        // use it.
        float scale = rand.nextFloat() * 0.9f + 0.1f;
        ParticleSystem r = new ParticleSystem(this, 1, bitmap, 5000, R.id.background_hook, 1);
        r.setSpeedByComponentsRange(-0.1f, 0.02f, -0.1f, 0.02f)
                .setAcceleration(0.000001f, 10)
                .setInitialRotationRange(0, 360)
                .setRotationSpeed(120)
                .setFadeOut(3000)
                .addModifier(new ScaleModifier(scale, scale, 0, 1500))
                .oneShot(iconRandStartPositionX, iconRandStartPositionY, 1);

        iconRandStartPositionY = rand.nextInt(DeviceDisplayInfo.Height);
        // With a width of 1920 this starts at -100, just past the left edge.
        iconRandStartPositionX = -(int) (DeviceDisplayInfo.Width / 19.2f);
        r = new ParticleSystem(this, 1, bitmap, 5000, R.id.background_hook, 1);
        r.setSpeedByComponentsRange(-0.1f, 0.06f, -0.1f, 0.03f)
                .setAcceleration(0.000001f, 30)
                .setInitialRotationRange(0, 360)
                .setRotationSpeed(120)
                .setFadeOut(3000)
                .addModifier(new ScaleModifier(scale, scale, 0, 1500))
                .oneShot(iconRandStartPositionX, iconRandStartPositionY, 1);

        iconRandStartPositionX = rand.nextInt(DeviceDisplayInfo.Width);
        // With a height of 1080 this starts at -100, just above the top edge.
        iconRandStartPositionY = -(int) (DeviceDisplayInfo.Height / 10.8f);
        r = new ParticleSystem(this, 1, bitmap, 5000, R.id.background_hook, 1);
        r.setSpeedByComponentsRange(-0.1f, 0.02f, 0.02f, 0.06f)
                .setAcceleration(0.000001f, 30)
                .setInitialRotationRange(0, 360)
                .setRotationSpeed(120)
                .setFadeOut(3000)
                .addModifier(new ScaleModifier(scale, scale, 0, 1500))
                .oneShot(iconRandStartPositionX, iconRandStartPositionY, 1);

        iconRandStartPositionX = rand.nextInt(DeviceDisplayInfo.Width);
        // Reduces to Height plus nextInt((int)(Height / 10.8)); for 1080 that is 1080 to 1179,
        // below the bottom edge.
        iconRandStartPositionY = DeviceDisplayInfo.Height + rand.nextInt(((int) (DeviceDisplayInfo.Height / 10.8f) + DeviceDisplayInfo.Height) - DeviceDisplayInfo.Height);
        r = new ParticleSystem(this, 1, bitmap, 5000, R.id.background_hook, 1);
        r.setSpeedByComponentsRange(-0.1f, 0.02f, -0.1f, 0.02f)
                .setAcceleration(0.000001f, 30)
                .setInitialRotationRange(0, 360)
                .setRotationSpeed(120)
                .setFadeOut(3000)
                .addModifier(new ScaleModifier(scale, scale, 0, 1500))
                .oneShot(iconRandStartPositionX, iconRandStartPositionY, 1);


    }

    private void randomStarCreation() {
        // The view's width is 0 until layout has run, so it is clamped to 1 to keep the nextInt
        // bound positive.
        int times = mTopText.getWidth();
        if (times <= 0) {
            times = 1;
        }
        // Picks an X inside the logo's horizontal span; with left 100 and width 300 the result is
        // 100 to 399. The Y passed below is the logo's vertical center.
        int iconRandStartPositionX = rand.nextInt(times) + mTopText.getLeft();
        ParticleSystem r = new ParticleSystem(this, 2, bitmapStar, 1000, R.id.background_hook, 1);

        r.setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, 0.1f)
                .setAcceleration(0.000001f, 90)
                .setInitialRotationRange(0, 360)
                .setRotationSpeed(120)
                .setFadeOut(2000)
                .addModifier(new ScaleModifier(0.8f, 0.1f, 0, 1000))
                .oneShot(iconRandStartPositionX, mTopText.getHeight() / 2 + mTopText.getTop(), 2);

    }

    private void setButtonParams() {

        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_pink_normal, null);

        LinearLayout button_parent = (LinearLayout) findViewById(R.id.id_button_parent);
        int btn_parent_width = (int) (bgWidth / 2.21f);
        // The height is the button drawable's height scaled to a width of bgWidth / 4.5. If the
        // drawable is missing, float division by 0 gives NaN and the int cast yields 0.
        int btn_parent_height = (int) (bgWidth / 4.5f / (drawable != null ? drawable.getIntrinsicWidth() : 0) * (drawable != null ? drawable.getIntrinsicHeight() : 0));
        // Adds (Height - bgHeight) / 2, the gap above a background centered vertically. With
        // bgHeight and Height both 1080 the margin is 729.
        int top_margin = (int) (bgHeight / 1.48f + (DeviceDisplayInfo.Height - bgHeight) / 2);

        ViewLayoutParams.INSTANCE.setRelativeParams(button_parent, btn_parent_width, btn_parent_height, 0, top_margin);


        int width = (int) (bgWidth / 4.5f);
        int height = (int) ((float) width / (drawable != null ? drawable.getIntrinsicWidth() : 0) * (drawable != null ? drawable.getIntrinsicHeight() : 0));

        // Both buttons share one size, and the text size is 9% of the width.
        mLite.setAttributes(this, width, height, this, getString(R.string.app_update_later_btn), R.array.purple_drawable, width * 0.09f);
        mPremium.setAttributes(this, width, height, this, getString(R.string.app_update_now_btn), R.array.pink_drawable, width * 0.09f);

    }

    private void setForceUpdateBackground() {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bg_force_update, null);
        // When the device ratio exceeds the default ratio, the background fills the full screen
        // height and its width follows the drawable's aspect. Otherwise it fills the width. For
        // example, a 1920x1080 drawable fitted to a height of 1080 comes out 1920 wide.
        if (DeviceDisplayInfo.DeviceRatio > DeviceDisplayInfo.mDefaultRatio) {
            bgHeight = DeviceDisplayInfo.Height;
            bgWidth = (int) ((float) bgHeight / (drawable != null ? drawable.getIntrinsicHeight() : 0) * (drawable != null ? drawable.getIntrinsicWidth() : 0));

        } else {
            bgWidth = DeviceDisplayInfo.Width;
            bgHeight = (int) ((float) bgWidth / (drawable != null ? drawable.getIntrinsicWidth() : 0) * (drawable != null ? drawable.getIntrinsicHeight() : 0));

        }
        ImageView mWelcomeBG = (ImageView) findViewById(R.id.id_welcome_bg);

        ViewLayoutParams.INSTANCE.setRelativeParams(mWelcomeBG, bgWidth, bgHeight);

    }

    private void setTitleText() {
        int top_margin = (int) (bgHeight / 2.16f + (DeviceDisplayInfo.Height - bgHeight) / 2);
        CustomTextView title_text = findViewById(R.id.force_update_title);
        RelativeLayout.LayoutParams params = ViewLayoutParams.INSTANCE.setRelativeLayoutParams(title_text);
        // Uses the same base offset as the version block, reduced by a factor of 1.5, so the title
        // sits above that block.
        params.setMargins(0, (int) (top_margin / 1.5), 0, 0);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is 7% of the background height in
        // pixels.
        title_text.setTextSize(0, (float) (bgHeight * 0.07));
        // requireNonNull throws if the intent carries no extras.
        String tv = Objects.requireNonNull(getIntent().getExtras()).getString("CurrentAppUpdateTitle", "");
        // A title with fewer than two space-separated words falls back to the resource title,
        // because the second word is needed for the highlight.
        if (tv == null || tv.split(" ").length < 2) {
            tv = getString(R.string.app_update_title);
        }
        // The second word is colored. For "New Update Available" this is "Update", spanning
        // indices 4 to 10; indexOf finds the first occurrence of that text anywhere in the title.
        String str = tv.split(" ")[1];

        SpannableString s = new SpannableString(tv);
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.pinkone)), tv.indexOf(str)
                , tv.indexOf(str) + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title_text.setText(s);

    }

    private void setTopTextParams() {

        Drawable topTextBitmap = ResourcesCompat.getDrawable(getResources(), R.drawable.img_force_chuchu_logo, null);
        // The width is taken from the screen, not the background; on a 1920 screen it is 574, and
        // the height keeps the logo's aspect.
        int topTextWidth = (int) (DeviceDisplayInfo.Width / 3.34f);
        int topTextHeight = (int) ((float) topTextWidth / (topTextBitmap != null ? topTextBitmap.getIntrinsicWidth() : 0) * (topTextBitmap != null ? topTextBitmap.getIntrinsicHeight() : 0));
        ViewLayoutParams.INSTANCE.setRelativeParams(mTopText, topTextWidth, topTextHeight);

    }

    private void setVersionText() {
        RelativeLayout versionTextParent = (RelativeLayout) findViewById(R.id.id_version_text_parent);
        int parent_width = (int) (bgWidth / 2.12f);
        int parent_height = (int) (bgHeight / 5.4f);
        // The same formula as in setTitleText, so the title's margin is derived from this block's
        // position.
        int top_margin = (int) (bgHeight / 2.16f + (DeviceDisplayInfo.Height - bgHeight) / 2);

        ViewLayoutParams.INSTANCE.setRelativeParams(versionTextParent, parent_width, parent_height, 0, top_margin);

        // A missing extra reads as null, and the concatenation below then shows it as the text
        // "null".
        String version = getIntent().getStringExtra("VersionName");
        // The intent's own message is used when the key is present, and the resource message
        // otherwise.
        String msg = Objects.requireNonNull(getIntent().getExtras()).containsKey("CurrentAppUpdateMessage") ? getIntent().getStringExtra("CurrentAppUpdateMessage") : getString(R.string.app_update_msg1);

        CustomTextView versionTxt1 = findViewById(R.id.id_version_text);
        // Pixel units at 25% of the block's height.
        versionTxt1.setTextSize(0, parent_height * 0.25f);

        version = " version " + version;
        SpannableString s = new SpannableString(version);

        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.clr_force_update_version)), 0, version.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The plain message is followed by the colored " version X" suffix, and the result is kept
        // spannable so the color survives.
        versionTxt1.setText(TextUtils.concat(msg, s), TextView.BufferType.SPANNABLE);


    }

    @Override
    public void onBackPressed() {    // prevent to click back
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize looks up views.
        setContentView(R.layout.activity_force_update);

        LocaleManager.refreshLocale(this, LanguageVO.getInstance().LocalizationCode[0], 5);
        unregisterInternetEvents();

        // Runs ahead of initialize, which sizes every view from DeviceDisplayInfo values.
        AppController.getInstance().getDeviceMetrics();

        initialize();
        AppController.getInstance().trackFbEvent("App_Update_Notification ","Impression","Impression");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Safe here only because the emitter loops that draw these bitmaps are stopped, which
        // onPause already did.
        bitmap.recycle();
        bitmapStar.recycle();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the base activity sees the flag during its own resume.
        AppState.IsStartBgMusic = true;
        super.onResume();

        // Initialize has already started both loops, so clearing first keeps them from running
        // twice after the first resume.
        handler.removeCallbacksAndMessages(null);
        EmitPArticles();
        EmitStarPArticles();
    }


    @Override
    public void onButtonClick(int ID) {
        switch (ID) {
            case R.id.id_lite_button:
                SoundPlayer.playSound(R.raw.gamebuttonclicked);
                // Closes only this screen, leaving whatever activity is beneath it.
                finish();
                break;

            case R.id.id_premium_button:
                SoundPlayer.playSound(R.raw.gamebuttonclicked);
                AppController.getInstance().trackFbEvent("App_Update_Notification ","Open Play Store","Open Play Store");
                // The screen stays open after the store is launched, so returning still shows the
                // update prompt.
                AppIntentLauncher.INSTANCE.rateIntentForUrl(this, false);
                break;
        }
    }
}
