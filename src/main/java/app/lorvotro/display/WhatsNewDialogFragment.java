/*
 * Shows a full-screen, frameless, non-cancelable dialog that presents three new options on a
 * background panel, along with a header, a title and a close button. setParentBg sizes the panel
 * from the screen and the background drawable's proportions, and almost every later layout step
 * scales from those two fields. setCommonHeader must run before InitializeViews and setTextParams,
 * because they reuse the header size it stores. Any tap plays a sound, resets two preference keys,
 * reports one of four codes to NewReleaseCallback and dismisses the dialog.
 */
package app.lorvotro.display;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.syvinor.android.R;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.SoundPlayer;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class WhatsNewDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    public final String mDialogTag = "WhatsNewReleaseDialogFragment";
    private View rootView;
    /**
     * The panel size is set by setParentBg and the header size by setCommonHeader. Both stay 0 if
     * read before those calls.
     */
    private int mCommonHeaderWidth, mCommonHeaderHeight, mViewsBgHeight, mViewsBgWidth;
    private NewReleaseCallback newReleaseCallbackResult;
    /**
     * Codes passed to NewReleaseCallback, one for each clickable view.
     */
    public static final int  NEW_MANAGE_VIDEOS = 0, NEW_CHOOSE_LANGUAGE = 1, NEW_CHOOSE_DOWNLOAD_QUALITY = 2,CLOSE_BTN_CLICKED = 3;

    public WhatsNewDialogFragment(){
    }

    private void InitializeViews() {
        RelativeLayout layout =  rootView.findViewById(R.id.id_Whats_new_text_lyt);
        // Gives the title container exactly the header image's size, so the title text sits on the
        // header.
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(layout, mCommonHeaderWidth, mCommonHeaderHeight);
    }

    private void setButtonsParams() {
        LinearLayout layout = rootView.findViewById(R.id.id_whats_new_playlist_btn);

        // The button row is panel width / 1.106 wide and is pushed down by panel height / 1.22.
        // With a 918 px tall panel it starts 752 px down.
        int txtWidth = (int) (mViewsBgWidth / 1.106f);
        int mtop = (int) (mViewsBgHeight / 1.22f);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(layout, txtWidth, 0, 0, mtop);
    }

    private void setCloseBtnParams() {

        final Drawable buttonDrawable = ResourcesCompat.getDrawable(Objects.requireNonNull(getActivity()).getResources(), R.drawable.selector_clear_btn, null);
        // The close button is 10% of screen height, or 7% when the screen ratio is below 1.5. Its
        // width keeps the drawable's proportions.
        int tvBtnFix_height = (int) (0.1f * DeviceDisplayInfo.Height);
        if (DeviceDisplayInfo.DeviceRatio < 1.5f) {
            tvBtnFix_height = (int) (0.07f * DeviceDisplayInfo.Height);
        }
        final int bHeight = tvBtnFix_height;

        final float widthRatio = CommonUtils.setDrawableWidth(buttonDrawable);
        final float heightRatio = CommonUtils.setDrawableHeight(buttonDrawable);

        final int bWidth = (int) ((bHeight / heightRatio) * widthRatio);

        final ImageButton close_btn = rootView.findViewById(R.id.id_close_btn);
        close_btn.setBackground(buttonDrawable);
        close_btn.setOnClickListener(this);

        // The vertical gap above the centred panel. For a 1080 px screen and a 918 px panel it is
        // 81.
        int mPanelHeightTMargin = (int) ((DeviceDisplayInfo.Height - mViewsBgHeight) / 2f);

        // A negative left margin of panel width / 61 plus half the button width, using integer
        // division. The top is the panel gap minus 35% of the button height: 81 − 37.8 → 43 px for
        // a 108 px button.
        int bLeft = -(mViewsBgWidth / 61 + bWidth / 2);
        int bTop = (int) (mPanelHeightTMargin - bHeight * 0.35f);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(close_btn, bWidth, bHeight, bLeft, bTop);

    }

    private void setCommonHeader() {

        final ImageView imageView = rootView.findViewById(R.id.id_whats_mew_common_header);
        final Drawable imageDrawable = ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.common_whats_new_header);
        // The header is half the panel width, and its height keeps the image's proportions. The 1%
        // top margin is taken from the panel height.
        mCommonHeaderWidth = (int) (mViewsBgWidth * 0.50);
        float ratio = (float) mCommonHeaderWidth / imageDrawable.getIntrinsicWidth();
        mCommonHeaderHeight = (int) (ratio * imageDrawable.getIntrinsicHeight());
        imageView.setBackground(imageDrawable);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(imageView, mCommonHeaderWidth, mCommonHeaderHeight, 0, (int) (mViewsBgHeight * 0.01));

    }

    private void setCommonImg() {
        RelativeLayout imageView = rootView.findViewById(R.id.id_Whats_new_common_img);
        // Only a width is given, panel width / 1.12.
        int width = (int) (mViewsBgWidth / 1.12);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(imageView, width);

    }

    private void setDownloadQuality() {
        ImageView imageView = rootView.findViewById(R.id.id_whats_new_download_quality);
        final Drawable imageDrawable = ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.selector_whatsnew_download);
        // Each option image gets a fixed share of the panel width: 25% here and for manage videos,
        // 42% for language. The height scales by the drawable's intrinsic proportions.
        final int width = (int) (mViewsBgWidth * 0.25);
        final float ratio = width / (float) imageDrawable.getIntrinsicWidth();
        final int height = (int) (ratio * imageDrawable.getIntrinsicHeight());
        imageView.setBackground(imageDrawable);
        imageView.setOnClickListener(this);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(imageView, width, height);

    }

    private void setLanguage() {

        ImageView image = rootView.findViewById(R.id.id_whats_new_choose_language);
        Drawable drawable = ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.selector_whatnew_language);
        int width = (int) (mViewsBgWidth * 0.42);
        float ratio = width / (float) drawable.getIntrinsicWidth();
        int height = (int) (ratio * drawable.getIntrinsicHeight());
        image.setBackground(drawable);
        image.setOnClickListener(this);

        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(image, width, height);

    }

    private void setManageVideos() {

        ImageView imageView = rootView.findViewById(R.id.id_whats_new_manage_videos);
        final Drawable imageDrawable = ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.selector_whatsnew_manage_videos);
        int width = (int) (mViewsBgWidth * 0.25);
        float ratio = width / (float) imageDrawable.getIntrinsicWidth();
        int height = (int) (ratio * imageDrawable.getIntrinsicHeight());

        imageView.setBackground(imageDrawable);
        imageView.setOnClickListener(this);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(imageView, width, height);
    }

    private void setParentBg() {

        final RelativeLayout layout = rootView.findViewById(R.id.id_Whats_new_bg_lyt);
        final Drawable drawable = ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.common_whats_new_bg);

        // Taller-ratio screens fix the panel height at 85% of screen height, for example 1080 →
        // 918. Others fix the width at 85% of screen width, for example 1920 → 1632. The other
        // side is scaled from the background drawable's intrinsic size.
        if (DeviceDisplayInfo.mDefaultRatio < DeviceDisplayInfo.DeviceRatio) {
            mViewsBgHeight = (int) (DeviceDisplayInfo.Height * 0.85);
            float ratio = mViewsBgHeight / (drawable != null ? (float) drawable.getIntrinsicHeight() : 0);
            mViewsBgWidth = (int) (ratio * Objects.requireNonNull(drawable).getIntrinsicWidth());
        } else {
            mViewsBgWidth = (int) (DeviceDisplayInfo.Width * 0.85);
            float ratio = mViewsBgWidth / (drawable != null ? (float) drawable.getIntrinsicWidth() : 0);
            mViewsBgHeight = (int) (ratio * Objects.requireNonNull(drawable).getIntrinsicHeight());

        }

        layout.setBackground(drawable);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(layout, mViewsBgWidth, mViewsBgHeight);
    }

    private void setTextParams() {
        CustomTextView customTextView = (CustomTextView) rootView.findViewById(R.id.id_Whats_new_Text);
        customTextView.setText(getString(R.string.whats_new_title));
        // The title text size is 55% of the header height, in pixels, so it grows with the header.
        float tSize = mCommonHeaderHeight * 0.55f;
        customTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
        customTextView.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.jukebox_text_color));
        customTextView.setShadowLayer(3, 0f, 3f, ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.whats_new_shadow_color));
    }

    @Override
    public void onClick(View v) {
        // These preference updates run for every clickable view, the close button included, before
        // the code is reported.
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        PreferenceData.getInstance().setBooleanData("WhatsNew_lang_manage_list", false);
        if (PreferenceData.getInstance().IsKeyContains("WhatsNew_create_play_list")) {
            PreferenceData.getInstance().removeKey("WhatsNew_create_play_list");
        }
        switch (v.getId()) {

            case R.id.id_whats_new_manage_videos:
                // newReleaseCallbackResult must be set through setWhatsNewReleaseListener before
                // any tap, because it is called without a null check.
                newReleaseCallbackResult.newReleaseCallbackResult(NEW_MANAGE_VIDEOS);
                break;
                
            case R.id.id_whats_new_choose_language:
                newReleaseCallbackResult.newReleaseCallbackResult(NEW_CHOOSE_LANGUAGE);
                break;

            case R.id.id_whats_new_download_quality:
                newReleaseCallbackResult.newReleaseCallbackResult(NEW_CHOOSE_DOWNLOAD_QUALITY);
                break;

            case R.id.id_close_btn:
                newReleaseCallbackResult.newReleaseCallbackResult(CLOSE_BTN_CLICKED);
                break;
        }
        // Always dismisses after reporting. The dialog is not cancelable, so these clicks are its
        // only way to close.
        dismiss();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless style, so only the custom panel is drawn.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MY_DIALOG);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_whatsnew_common, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        try {
            // Turns off window animations, makes the window background transparent, blocks
            // back-press and outside-tap cancel, and stretches the window to the full screen. Any
            // exception here is only printed.
            Objects.requireNonNull(getDialog().getWindow()).setWindowAnimations(0);
            super.onStart();
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().setCancelable(false);
            if (getDialog() != null) {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setParentBg has to come first: every later call reads mViewsBgWidth or mViewsBgHeight.
        setParentBg();
        setCommonHeader();
        InitializeViews();
        setTextParams();
        setCloseBtnParams();
        setCommonImg();
        setManageVideos();
        setLanguage();
        setDownloadQuality();
        setButtonsParams();

    }

    public void setWhatsNewReleaseListener(NewReleaseCallback newReleaseCallbackResult) {
        this.newReleaseCallbackResult = newReleaseCallbackResult;
    }

    /**
     * Receives NEW_MANAGE_VIDEOS, NEW_CHOOSE_LANGUAGE, NEW_CHOOSE_DOWNLOAD_QUALITY or
     * CLOSE_BTN_CLICKED just before the dialog dismisses.
     */
    public interface NewReleaseCallback {
        void newReleaseCallbackResult(int btnClickPos);
    }
}
