/*
 * A full-screen, frameless dialog that offers one button per entry of the download_sizes_desc
 * string array and records the chosen quality. A non-null videoId argument switches it into
 * per-video mode, which adds the video title, a thumbnail, per-quality file sizes and a
 * remember-my-preference check box. onCreate reads the arguments, onCreateView inflates rootView,
 * and onViewCreated builds and sizes every view in pixels from DeviceDisplayInfo. A quality tap
 * writes PreferenceData keys, calls the DownloadSizeListener and dismisses. A static flag makes
 * show ignore further calls until onDismiss clears it.
 */
package com.syvinor.android.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.lorvotro.display.BaseDialogFragment;
import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.customview.CustomTextDesign;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.model.VideoPropertyVO;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.GlideImageLoader;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.SoundPlayer;
import com.syvinor.android.utility.StorageHelper;

import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * The fragment is its own click listener for the close button, the generated quality buttons and
 * both check box views, so onClick tells them apart by view id.
 */
public class DownloadSizesDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String mDialogTag = "DataUsageDialogFragment";
    /**
     * Static, so it is shared by every instance in the process: show sets it and onDismiss clears
     * it.
     */
    private static boolean isShown = false;

    private Drawable mCheckBoxActive, mCheckBoxNormal;
    private DownloadSizeListener mDownloadSizeDialogListener;
    private String videoId, videoTitle;
    private View rootView;
    /**
     * Check box state, toggled in onClick; a quality tap in per-video mode writes the opposite of
     * this value to show_download_dialog_preference_key.
     */
    private boolean isNeedToShow = false;
    private ImageButton chkPref;
    /**
     * Panel size in pixels, set by setBackgroundBg and used by every later sizing step.
     */
    private int mPanelHeight;
    private int mPanelWidth;
    /**
     * Parsed from the VideoCache entry; index i holds the size text for quality button i.
     */
    private String[] videoSizes;

    public DownloadSizesDialogFragment() {

    }

    /**
     * setBackgroundBg must run first, because it computes mPanelHeight and mPanelWidth and the
     * later steps read them. Any exception is printed and the steps after it are skipped.
     */
    private void InitializeLayoutView() {
        try {
            // ### Set Background default view
            setBackgroundBg();

            // ### Set Labels
            setTextLabels();

            if (videoId != null) {

                // ### Check box active & normal
                mCheckBoxActive = ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.ic_preference_check_box_active);
                mCheckBoxNormal = ContextCompat.getDrawable(getActivity(), R.drawable.ic_preference_check_box_normal);

                // ### Set banner image
                setImagePanel();

                // ### Set preference params - remember my preference check box
                setPreferencesParams();
            }

            // ### Set Buttons list
            setDownloadButtons();

            // ### Set Close button
            setCloseButtonParams();

            // ### Set Available label
            setAvailableLabelParams();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAvailableLabelParams() {
        CustomTextView txt_avail_lbl = rootView.findViewById(R.id.txt_avail_lbl);
        // Commas in the formatted free-space value are replaced with dots before it fills the
        // message placeholder.
        txt_avail_lbl.setText(getString(R.string.download_free_space_msg, String.format(StorageHelper.formatSize(StorageHelper.getInstance().getAvailableMemory()), Locale.ENGLISH).replace(",", ".")));
        // Text is 3.75% of screen height, e.g. 1080 px gives 40.5 px.
        txt_avail_lbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceDisplayInfo.Height * 0.0375f);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) txt_avail_lbl.getLayoutParams();
        // Top margin is 0.8% of panel height in per-video mode and 7.5% otherwise, e.g. panel 950
        // gives 7 or 71 px.
        if(videoId!=null){
            layoutParams.topMargin = (int) (mPanelHeight * 0.008f);
        }else{
            layoutParams.topMargin = (int) (mPanelHeight * 0.075f);
        }
        Log2.debug("mpanelheight","->"+mPanelHeight+", "+mPanelWidth+" mem:"+StorageHelper.getInstance().getAvailableMemory());
    }

    /**
     * Set Background default view
     */
    private void setBackgroundBg() {
        LinearLayout layout_container = rootView.findViewById(R.id.id_download_sizes_bg);
        if(videoId!=null){
            // Panel height is 88% of screen height with a video and 75% without. For a 1080 px
            // tall screen that gives 950 or 810.
            mPanelHeight = (int) (DeviceDisplayInfo.Height * 0.88f);
        }else{
            mPanelHeight = (int) (DeviceDisplayInfo.Height * 0.75f);
        }
        // Width follows height at a fixed ratio: 950 * 1.3595 gives 1291. On a 2340 px wide screen
        // the left margin is (2340 - 1291) / 2 = 524, centring the panel.
        mPanelWidth = (int) (mPanelHeight * 1.3595);
        int marginLeft = (DeviceDisplayInfo.Width - mPanelWidth) / 2;
        ViewLayoutParams.INSTANCE.setRelativeParams(layout_container, mPanelWidth, mPanelHeight, marginLeft, 0);
    }

    /**
     * Close button params initialized
     */
    private void setCloseButtonParams() {
        // The square close button is sized and placed so its centre sits on the panel's top-right
        // corner, with the panel taken as vertically centred. Panel 950 gives a 125 px button, x =
        // 524 + 1291 - 62 = 1753, y = (1080 - 950) / 2 - 62 = 3.
        int mCloseButtonHeight = (int) (mPanelHeight * 0.132);
        ImageButton id_close_btn = rootView.findViewById(R.id.id_close_btn);
        id_close_btn.setOnClickListener(this);
        ViewLayoutParams.INSTANCE.setRelativeParams(id_close_btn, mCloseButtonHeight, mCloseButtonHeight,
                (DeviceDisplayInfo.Width - mPanelWidth) / 2 + mPanelWidth - (mCloseButtonHeight / 2),
                (DeviceDisplayInfo.Height - mPanelHeight) / 2 - (mCloseButtonHeight / 2));
    }

    /**
     * Quality buttons list initialized
     */
    private void setDownloadButtons() {
        // Outside per-video mode videoSizes stays null, so no size lines are added.
        if(videoId!=null){
            VideoCache videoCache = VideoCache.getInstance();
            VideoPropertyVO videoPropertyVO = videoCache.getVideoPropertyList(videoId);
            // VideoCache may hold a property entry for videoId. Its sizes string is
            // comma-separated in button order.
            if (videoPropertyVO != null && videoPropertyVO.getVideoSizes() != null) {
                videoSizes = videoPropertyVO.getVideoSizes().split(",");
            }

        }
        LinearLayout lyt_btn_list = rootView.findViewById(R.id.lyt_btn_list);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lyt_btn_list.getLayoutParams();
        layoutParams.width = mPanelWidth;
        layoutParams.topMargin = (int) (mPanelHeight * 0.086f);
        if(videoId!=null){
            // Replaces the 8.6% top margin set just above with 2.54% in per-video mode.
            layoutParams.topMargin = (int) (mPanelHeight * 0.0254);
        }

        ViewLayoutParams.INSTANCE.initParams(lyt_btn_list, mPanelWidth, 0 , 0 , (int) (videoId!=null ? (mPanelHeight*0.0234) : (mPanelHeight*0.066) ));

        // The length of this array sets how many buttons are built.
        String[] downloadSizes = getResources().getStringArray(R.array.download_sizes_desc);

        FragmentActivity mActivity = getActivity();
        for(int i=0;i<downloadSizes.length;i++){
            RelativeLayout lyt_button = new RelativeLayout(mActivity);
            lyt_btn_list.addView(lyt_button);
            lyt_button.setGravity(Gravity.CENTER);
            lyt_button.setBackgroundResource(R.drawable.selector_button_download);
            // Button ids run from 500 upward; onClick maps 500, 501 and 502 to LD, SD and HD, so
            // the array order must match.
            lyt_button.setId(500+i);
            lyt_button.setOnClickListener(this);
            // Buttons are 13.8% of panel height, with width 2.295 times that: panel 950 gives 131
            // by 300 px.
            int buttonHeight = (int) (0.138f * mPanelHeight);
            int buttonWidth = (int) (2.295f * buttonHeight);
            // The first button has no left margin; each later one is spaced by 2.2% of screen
            // width.
            ViewLayoutParams.INSTANCE.initParams(lyt_button, buttonWidth, buttonHeight, i == 0 ? i : (int) (0.022f * DeviceDisplayInfo.Width), 0);

            ImageView img_download = new ImageView(mActivity);
            // Icon ids start at 500 + 2n and label ids at 500 + 3n, where n is the button count,
            // so the RIGHT_OF and BELOW rules can refer to them by id. With 3 buttons: buttons
            // 500-502, icons 506-508, labels 509-511.
            img_download.setId(downloadSizes.length*2+500+i);
            img_download.setBackgroundResource(R.drawable.download_sizes);
            lyt_button.addView(img_download);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(img_download, (int) (mPanelHeight * 0.051f), (int) (mPanelHeight * 0.051f));
            ViewLayoutParams.INSTANCE.addRule(img_download, RelativeLayout.CENTER_VERTICAL , -1);

            RelativeLayout lyt_btn_txt = new RelativeLayout(mActivity);
            lyt_btn_txt.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(lyt_btn_txt, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,(int) (0.066f * buttonWidth),0);
            // Places the text block to the right of this button's icon, using the icon id set
            // above.
            ViewLayoutParams.INSTANCE.addRule(lyt_btn_txt, RelativeLayout.RIGHT_OF , downloadSizes.length*2+500+i);
            ViewLayoutParams.INSTANCE.addRule(lyt_btn_txt, RelativeLayout.CENTER_VERTICAL,-1);

            lyt_button.addView(lyt_btn_txt);

            CustomTextView id_download_text = new CustomTextView(mActivity);
            id_download_text.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            id_download_text.setText(downloadSizes[i]);
            id_download_text.setId(downloadSizes.length*3+500+i);
            id_download_text.setTextColor(getResources().getColor(android.R.color.white));
            // Label text is 32.3% of button height, e.g. 131 gives 42 px.
            id_download_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (buttonHeight * 0.323f));
            lyt_btn_txt.addView(id_download_text);

            if(videoId!=null){
                // Size lines are added only when there are at least as many sizes as buttons,
                // which keeps videoSizes[i] in range.
                if(videoSizes!=null && videoSizes.length>=downloadSizes.length){
                    CustomTextView id_download_size_text = new CustomTextView(mActivity);
                    String selectSize = videoSizes[i];
                    id_download_size_text.setText(getString(R.string.video_sizes, selectSize));
                    id_download_size_text.setTextColor(getResources().getColor(android.R.color.white));
                    id_download_size_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mPanelHeight * 0.0281f));
                    lyt_btn_txt.addView(id_download_size_text);

                    ViewLayoutParams.INSTANCE.setRelativeParams(id_download_size_text, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Puts the size line under the quality label, using the label's id.
                    ViewLayoutParams.INSTANCE.addRule(id_download_size_text, RelativeLayout.BELOW , downloadSizes.length*3+500+i);
                }
            }
        }
    }


    /**
     * Video thumb image panel
     */
    private void setImagePanel() {
        RelativeLayout id_img_bg = rootView.findViewById(R.id.id_img_bg);
        id_img_bg.setVisibility(View.VISIBLE);
        ViewLayoutParams.INSTANCE.initParams(id_img_bg, 0, 0, 0, (int) (0.0231 * mPanelHeight));

        ImageView id_img_panel = rootView.findViewById(R.id.id_img_panel);
        Drawable imgDrawable = ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.video_panel_playlist_bg);
        int id_img_panel_width = (int) (0.471f * mPanelWidth);
        // Scales the frame drawable's intrinsic height to a width of 47.1% of the panel, keeping
        // its aspect. Width 608 with a 400 by 225 drawable gives 608 / 400 * 225 = 342.
        int imgH = (int) (((float) id_img_panel_width / (imgDrawable != null ? imgDrawable.getIntrinsicWidth():0)) * (imgDrawable != null ? imgDrawable.getIntrinsicHeight():0));
        ViewLayoutParams.INSTANCE.setRelativeParams(id_img_panel, id_img_panel_width, imgH);
        id_img_panel.setBackgroundResource(R.drawable.whats_new_layout_border);

        ImageView img = rootView.findViewById(R.id.image);
        // The thumbnail URL comes from VideoCache for this videoId. The image is then sized to 93%
        // of the frame's width and 90% of its height so the border shows around it.
        GlideImageLoader.getInstance().loadImage(VideoCache.getInstance().getVideoThumbUrl(videoId),img);

        ViewLayoutParams.INSTANCE.setRelativeParams(img, (int) (id_img_panel_width * 0.930f), (int) (imgH * 0.9f));
    }

    /**
     * Remember my preference item
     */
    private void setPreferencesParams() {
        // The check box is a square of 5.67% of panel height, which is also the row height.
        int rememberMyPrefChkBoxHeight = (int) (0.0567f * mPanelHeight);
        LinearLayout prefChkLyt = rootView.findViewById(R.id.id_prefs_check_box_txt_lyt);
        prefChkLyt.setVisibility(View.VISIBLE);
        // Both the row and the image button listen, and onClick treats a tap on either as the same
        // toggle.
        prefChkLyt.setOnClickListener(this);
        ViewLayoutParams.INSTANCE.initParams(prefChkLyt, 0, rememberMyPrefChkBoxHeight, 0, (int) (0.0311f * mPanelHeight));

        chkPref = rootView.findViewById(R.id.id_preference_check_box_img_btn);
        chkPref.setOnClickListener(this);
        ViewLayoutParams.INSTANCE.initParams(chkPref, rememberMyPrefChkBoxHeight, rememberMyPrefChkBoxHeight, 0, 0, (int) (0.0114f * mPanelWidth), 0);

        CustomTextView id_remember_my_prefs = rootView.findViewById(R.id.id_remember_my_prefs_txt);
        id_remember_my_prefs.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mPanelHeight * 0.0386f));
    }

    /**
     * Dialog header, sub header labels
     */
    private void setTextLabels() {
        if(videoId!=null){
            // The title area is 85% of panel width. Its text size comes from
            // CommonUtils.getFitTextSize, given that width, the title and 4.2% of screen height.
            int panelWith = (int) (mPanelWidth * 0.850f);
            CustomTextDesign id_download_sizes_hint = rootView.findViewById(R.id.id_download_sizes_head_txt);
            ViewLayoutParams.INSTANCE.initParams(id_download_sizes_hint, panelWith, (int) (mPanelHeight * 0.0800f), 0, (int) (0.0463 * mPanelHeight));
            id_download_sizes_hint.setVisibility(View.VISIBLE);
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            int size = (int) CommonUtils.getFitTextSize(paint, panelWith, videoTitle, (int) (0.0420f * DeviceDisplayInfo.Height));
            id_download_sizes_hint.SetAttributes(getActivity(), size, videoTitle, Color.BLACK);
        }else{
            CustomTextDesign id_download_sizes_hint = rootView.findViewById(R.id.id_download_sizes_hint);
            // Screens with DeviceRatio of 2.0 or more get the smaller ratio: height 1080 gives 32
            // px instead of 36 px.
            float ratio = (DeviceDisplayInfo.DeviceRatio >= 2.0 ? 0.0300f : 0.0340f);
            float size = ratio * DeviceDisplayInfo.Height;
            id_download_sizes_hint.setVisibility(View.VISIBLE);
            id_download_sizes_hint.SetAttributes(getActivity(), (int) size, getString(R.string.download_quality_sub_title_2), Color.BLACK);
            ViewLayoutParams.INSTANCE.initParams(id_download_sizes_hint, 0, (int) (mPanelHeight * 0.0800f), 0, 0);
        }

        CustomTextDesign id_download_sizes_lbl = rootView.findViewById(R.id.id_download_sizes_lbl);
        id_download_sizes_lbl.SetAttributes(getActivity(), (int) (0.0440 * DeviceDisplayInfo.Height), getString(R.string.download_quality_title), Color.BLACK);
        // Label height and top margin are 7.4% and 4% of panel height with a video, and 10% and
        // 19.5% without.
        ViewLayoutParams.INSTANCE.initParams(id_download_sizes_lbl, 0, videoId!=null ? (int) (mPanelHeight * 0.0740f) : (int) (mPanelHeight * 0.1000f), 0, (int) (videoId!=null ? (0.0400 * mPanelHeight) : (0.1950 * mPanelHeight)));


    }


    @Override
    public void onClick(View view) {

        // The sound plays for every click, including the check box toggles.
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        // Per-video key; with no videoId the concatenation starts with the text null.
        String qualityKey = videoId+ "@selected_video_quality";
        switch (view.getId()) {

            // No preference change here; the dismiss check below closes the dialog.
            case R.id.id_close_btn:
            break;

            case 500:
                // Item 1 LD
                if(videoId!=null){

                    // An unchecked box stores true for this key and a checked box stores false.
                    // This only happens in per-video mode, where the box is visible.
                    if(!isNeedToShow){
                        PreferenceData.getInstance().setBooleanData("show_download_dialog_preference_key", true);
                        Log2.debug("Show dialog", "=> LD");
                    }else{
                        PreferenceData.getInstance().setBooleanData("show_download_dialog_preference_key", false);
                    }
                }
                // The choice is written both to a global key and to the per-video key.
                PreferenceData.getInstance().setStringData("@selected_video_quality", "LD");
                PreferenceData.getInstance().setStringData(qualityKey, "LD");
                // setDownloadDialogListener must have been called before a quality button is
                // tapped, or this call throws NullPointerException.
                mDownloadSizeDialogListener.downloadInitiate(VideoCache.getInstance().getVideoPropertyList(videoId));
                break;

            case 501:
                // Item 2 SD
                if(videoId!=null){
                    if(!isNeedToShow){
                        PreferenceData.getInstance().setBooleanData("show_download_dialog_preference_key", true);
                        Log2.debug("Show dialog", "=> SD");
                    }else{
                        PreferenceData.getInstance().setBooleanData("show_download_dialog_preference_key", false);
                    }
                }
                PreferenceData.getInstance().setStringData("@selected_video_quality", "SD");
                PreferenceData.getInstance().setStringData(qualityKey, "SD");
                mDownloadSizeDialogListener.downloadInitiate(VideoCache.getInstance().getVideoPropertyList(videoId));
                break;

            case 502:
                // Item 3 HD
                if(videoId!=null){
                    if(!isNeedToShow){
                        PreferenceData.getInstance().setBooleanData("show_download_dialog_preference_key", true);
                        Log2.debug("Show dialog", "=> HD");
                    }else{
                        PreferenceData.getInstance().setBooleanData("show_download_dialog_preference_key", false);
                    }
                }
                PreferenceData.getInstance().setStringData("@selected_video_quality", "HD");
                PreferenceData.getInstance().setStringData(qualityKey, "HD");
                mDownloadSizeDialogListener.downloadInitiate(VideoCache.getInstance().getVideoPropertyList(videoId));
                break;
        }

        // Check box taps only toggle state and keep the dialog open; any other click dismisses it.
        if (view.getId() == R.id.id_prefs_check_box_txt_lyt ||
                view.getId() == R.id.id_preference_check_box_img_btn) {
            if (!isNeedToShow) {
                // Both drawables are loaded only in per-video mode, the only mode in which this
                // toggle can be reached.
                chkPref.setBackground(mCheckBoxActive);
                isNeedToShow = true;
            } else {
                chkPref.setBackground(mCheckBoxNormal);
                isNeedToShow = false;
            }
            Log2.debug("Check box check", "->clicked");

        } else {
            if(R.id.id_prefs_check_box_txt_lyt != view.getId() &&
                    R.id.id_preference_check_box_img_btn != view.getId()){
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.MY_DIALOG);
        // getArguments must be non-null here. A missing videoId leaves the dialog in general mode.
        videoId = getArguments().getString("videoId");
        videoTitle = getArguments().getString("videoTitle");
        Log2.debug("Videoid", "->" + videoId + ", title->" + videoTitle);
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept so that InitializeLayoutView and its helpers can look up views after creation.
        rootView = inflater.inflate(R.layout.download_sizes_dialog, container, false);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the shared flag lets the next show call go through.
        isShown = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (getDialog() != null) {
                if (getDialog().getWindow() != null) {
                    // With no window animation, a transparent background and a full-screen size,
                    // the pixel positions computed from DeviceDisplayInfo line up with the screen.
                    // Because the dialog is not cancelable, only the buttons can close it.
                    getDialog().getWindow().setWindowAnimations(0);
                    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    getDialog().setCancelable(false);
                    getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreate has read the arguments and onCreateView has set rootView, both of
        // which the layout code needs.
        InitializeLayoutView();
    }

    public void setDownloadDialogListener(DownloadSizeListener listener) {
        mDownloadSizeDialogListener = listener;
    }

    public interface DownloadSizeListener {
        void downloadInitiate(VideoPropertyVO videoPropertyVO);
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // While any instance is showing, further calls are silently ignored.
        if (!isShown) {
            super.show(manager, tag);
            isShown = true;
        }
    }

}
