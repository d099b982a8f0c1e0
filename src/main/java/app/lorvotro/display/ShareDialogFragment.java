/*
 * Builds a share panel that sits centred on the screen and holds a title, a close button and a
 * column of share buttons. onCreate computes the panel, margin and button sizes from the screen
 * metrics and drawable proportions into fields, and onViewCreated then uses those fields to lay
 * out each view. A button tap comes back through onButtonClick, which logs an event and then sends
 * a store link through a chosen app's share intent or by mail. If that app is missing, a message
 * dialog is shown instead. The close button reports code 1000 to the SingleButtonListener, so that
 * listener must be set before any tap.
 */
package app.lorvotro.display;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.listener.ButtonClickListener;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.customview.CustomButtonView2;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.MailHelper;
import com.syvinor.android.utility.NetworkUtils;
import com.syvinor.android.utility.SoundPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import app.listener.SingleButtonListener;

public class ShareDialogFragment extends Fragment implements View.OnClickListener, ButtonClickListener {

    /**
     * Ids for the share buttons. setRestoreLayoutParam hands them to each button, and
     * onButtonClick switches on them.
     */
    private final int FACEBOOK = 1101,TWITTER=1102,WHATSUP=1103,MAIL=1104;
    private RelativeLayout mShareLyt,mBtnViewLyt;
    /**
     * Pixel sizes and margins worked out once in initDrawable and read by every layout method.
     * They stay 0 if initDrawable fails before reaching them.
     */
    private int mShareBtnWidth, mShareBtnHeight, mSharePanelMargin, mSharePanelTMargin;
    private int mSharePanelWidth, mSharePanelHeight, mPanelTopMrg, mPanelLeftMrg;
    private SingleButtonListener mSettingsCallbackListener;

    public ShareDialogFragment() {
    }

    private void SetTittleTxtLayoutParam(View rootView) {

        // The title is upper-cased at runtime from the layout text, so the string resource can
        // stay in normal case.
        TextView tittleTxt = rootView.findViewById(R.id.id_share_tittle_txt);
        tittleTxt.setText(tittleTxt.getText().toString().toUpperCase());
        // Sizes come from the panel: width is panel width / 1.19 and height is panel height / 7.8.
        // With a 573 px panel that gives a 73 px tall box and text of about 36 px.
        int txtWidth = (int) (mSharePanelWidth / 1.19f);
        int txtHeight = (int) (mSharePanelHeight / 7.8f);
        float tittleTxtSize = txtHeight * 0.50f;
        // The title is offset from the screen edge, not from the panel, because the panel's own
        // left and top margins are added in.
        int leftMrg = mPanelLeftMrg + mSharePanelMargin;
        int topMrg = mPanelTopMrg + mSharePanelTMargin;
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(tittleTxt, txtWidth, txtHeight, leftMrg, topMrg, 0, 0, 0, 0, 0, 0);
        tittleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, tittleTxtSize);
    }

    private ArrayList<String> getButtonNames() {
        // The resource array is copied into a mutable list. Its size sets how many buttons are
        // built, and its order must match the rows of imageIds.
        return new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.settings_share_button_names)));

    }

    private void initDrawable() {
        try {
            Drawable drawable = ResourcesCompat.getDrawable(Objects.requireNonNull(getActivity()).getResources(), R.drawable.ic_settings_bg, null);
            // The panel fills a fixed share of whichever screen side is limiting, and the other
            // side follows the background drawable's proportions. Taller-ratio screens fix the
            // height at Height / 1.2. Otherwise the width is Width / 2.23, so a 1920 px wide
            // screen gives 860. If CommonUtils returns 600 and 400 for the drawable, the height
            // becomes 860 / 600 * 400 = 573.
            if (DeviceDisplayInfo.DeviceRatio > DeviceDisplayInfo.mDefaultRatio) {
                mSharePanelHeight = (int) (DeviceDisplayInfo.Height / 1.2f);
                mSharePanelWidth = (int) (((float) mSharePanelHeight / CommonUtils.setDrawableHeight(drawable)) * CommonUtils.setDrawableWidth(drawable));
            } else {
                mSharePanelWidth = (int) (DeviceDisplayInfo.Width / 2.23f);
                mSharePanelHeight = (int) (((float) mSharePanelWidth / CommonUtils.setDrawableWidth(drawable)) * CommonUtils.setDrawableHeight(drawable));
            }
            mSharePanelMargin = (int) (mSharePanelWidth / 21.9f);
            mSharePanelTMargin = (int) (mSharePanelHeight / 168.0f);
            // Centres the panel: (screen size − panel size) / 2. For example, (1920 − 860) / 2 =
            // 530 px from the left.
            mPanelLeftMrg = (int) ((DeviceDisplayInfo.Width / 2f) - mSharePanelWidth / 2f);
            mPanelTopMrg = (int) ((DeviceDisplayInfo.Height / 2f) - mSharePanelHeight / 2f);


            Drawable buttonDrawable = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.ic_settings_btn_blue, null);
            // A button is 1/4.5 of the button area (panel height / 1.27), reduced to 85%. For a
            // 573 px panel: 573 / 1.27 / 4.5 → 100, then 85 px. The width keeps the button
            // drawable's proportions.
            mShareBtnHeight = (int) (mSharePanelHeight / 1.27f / 4.5f);
            float mSharePanelButtonHeight = mShareBtnHeight * 0.85f;
            mShareBtnHeight = (int) mSharePanelButtonHeight;
            mShareBtnWidth = (int) (((float) mShareBtnHeight / CommonUtils.setDrawableHeight(buttonDrawable)) * CommonUtils.setDrawableWidth(buttonDrawable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isAppInstalled(String packageName) {
        // An app counts as installed when the package manager can give a launch intent for its
        // package.
        return Objects.requireNonNull(getActivity()).getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public static ShareDialogFragment newInstance() {
        return new ShareDialogFragment();
    }

    private void setBtnLayoutParam() {

        int btnViewWidth = (int) (mSharePanelWidth / 1.19f);
        int btnViewHeight = (int) (mSharePanelHeight / 1.27f);

        int leftMrg = mSharePanelMargin;

        // The margins here are relative to the panel layout, so they are not offset by
        // mPanelLeftMrg or mPanelTopMrg.
        int topMrg = (int) (mSharePanelHeight / 6.9f);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mBtnViewLyt, btnViewWidth, btnViewHeight, leftMrg, topMrg, 0, 0, 0, 0, 0, 0);
    }

    private void setCloseBtnLytParam(View rootView) {

        Drawable buttonDrawable = ResourcesCompat.getDrawable(Objects.requireNonNull(getActivity()).getResources(), R.drawable.selector_clear_btn, null);
        // The close button height is 10% of screen height, or 7% on screens whose ratio is below
        // 1.5. The width then follows the drawable's proportions.
        int tvBtnFix_height = (int) (0.1f * DeviceDisplayInfo.Height);
        if (DeviceDisplayInfo.DeviceRatio < 1.5f) {
            tvBtnFix_height = (int) (0.07f * DeviceDisplayInfo.Height);
        }
        int bHeight = tvBtnFix_height;
        float widthRatio = CommonUtils.setDrawableWidth(buttonDrawable);
        float heightRatio = CommonUtils.setDrawableHeight(buttonDrawable);

        int bWidth = (int) ((tvBtnFix_height / heightRatio) * widthRatio);

        // A negative left margin pulls the button left by half its width plus panel width / 8.95.
        // The top is the panel top minus height / 2.4. For example, a 253 px top, a 3 px inner
        // margin and a 108 px button give 253 + 3 − 45 = 211.
        int bLeft = (int) -(bWidth / 2f + mSharePanelWidth / 8.95f);
        int bTop = (int) (mPanelTopMrg + mSharePanelTMargin - bHeight / (252f / 105f));

        ImageButton close_btn = rootView.findViewById(R.id.id_close_btn);
        rootView.findViewById(R.id.id_close_btn).setOnClickListener(this);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(close_btn, bWidth, bHeight, bLeft, bTop);

    }

    private void setPanelLytParams(){
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mShareLyt, mSharePanelWidth, mSharePanelHeight, mPanelLeftMrg, mPanelTopMrg);
    }

    private void setRestoreLayoutParam(View rootView) {

        // Buttons are added to the container found here in the root view. The row index picks the
        // icon and id from imageIds and the label from the names list.
        RelativeLayout mBtnViewLyt = rootView.findViewById(R.id.id_btn_view_lyt);
        // button id, background selector, icon
        final int[][] imageIds = {
                {FACEBOOK, R.drawable.selector_settings_blue, R.drawable.ic_share_fb},
                {TWITTER, R.drawable.selector_settings_blue, R.drawable.ic_share_twitter},
                {WHATSUP, R.drawable.selector_settings_blue, R.drawable.ic_share_whatsapp},
                {MAIL, R.drawable.selector_settings_blue, R.drawable.ic_share_mail}

        };

        ArrayList<String> resourceName = getButtonNames();
        int mBtnCount = resourceName.size();

        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        mBtnViewLyt.addView(linearLayout);

        for (int count = 0; count < mBtnCount; count++) {

            CustomButtonView2 customButtonView = new CustomButtonView2(getActivity());
            customButtonView.setOnClickListener(this);
            linearLayout.addView(customButtonView);

            int marginTop = 0;
            if (count > 0) {
                // Only the second and later buttons get a top gap of panel height / 40.52, which
                // is about 14 px for a 573 px panel. This keeps the column from starting lower
                // than the container.
                marginTop = (int) (mSharePanelHeight / 40.52f);
            }

            customButtonView.setAttributes(getActivity(), mShareBtnWidth, mShareBtnHeight,
                    this,
                    imageIds[count][2],
                    imageIds[count][0],
                    resourceName.get(count),
                    R.array.settings_blue_drawable, 0,
                    marginTop, 0, 0);
        }
    }

    private void setUpView(final View mRootView) {
        mRootView.findViewById(R.id.id_close_btn).setOnClickListener(this);
        mShareLyt=mRootView.findViewById(R.id.id_share_full_lyt);
        mBtnViewLyt=mRootView.findViewById(R.id.id_btn_view_lyt);
        mShareLyt.setOnClickListener(this);
    }



    /**
     * from picks the not-installed message: 1, 2 and 3 match the calls in onButtonClick. Any other
     * value shows nothing when the app is missing.
     */
    private void shareUrl(String packageName,int from){
            SoundPlayer.playSound(R.raw.gamebuttonclicked);
            if(isAppInstalled(packageName)){
                // setPackage limits the plain-text send intent to the one target app. The chooser
                // still wraps it using the share title string.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id="+Objects.requireNonNull(getActivity()).getPackageName());
                sendIntent.setPackage(packageName);
                startActivity(Intent.createChooser(sendIntent, getString(R.string.txt_share_link)));
            }else{
                switch (from){
                    case 1:
                        ComponentProvider.getInstance().
                                getSubscriptionValidation().setActiveInternetView(getActivity(), getString(R.string.al_configuration_title), "",
                        getString(R.string.fb_not_installed_msg), getString(R.string.al_ok_btn), "", null, 1029);
                        break;
                    case 2:
                        ComponentProvider.getInstance().
                                getSubscriptionValidation().setActiveInternetView(getActivity(), getString(R.string.al_configuration_title), "",
                        getString(R.string.twitter_not_installed_msg), getString(R.string.al_ok_btn), "", null, 1029);
                        break;

                    case 3:
                        ComponentProvider.getInstance().
                                getSubscriptionValidation().setActiveInternetView(getActivity(), getString(R.string.al_configuration_title), "",
                                getString(R.string.whats_app_not_installed_msg), getString(R.string.al_ok_btn), "", null, 1029);
                        break;

                }

            }


    }

    private void shareWithMail(){
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        // The store link built from this app's package name becomes the mail body, and the support
        // subject string becomes the subject.
        MailHelper.Companion.sendMail(getActivity(),getString(R.string.support_mail_subject),
                "https://play.google.com/store/apps/details?id="+Objects.requireNonNull(getActivity()).getPackageName(),
                null,null );
    }


    @Override
    public void onButtonClick(int viewID) {
        // Each case logs an analytics event before sharing. MAIL skips the install check and uses
        // MailHelper.
        switch (viewID) {
            case FACEBOOK:
             AppController.getInstance()
                            .trackFbEvent("UI_Action", "Settings Share Facebook","Settings Share Facebook", "Settings Share",true);
              shareUrl("com.facebook.katana",1);
                break;
            case TWITTER:
                AppController.getInstance()
                        .trackFbEvent("UI_Action", "Settings Share Twitter","Settings Share Twitter", "Settings Share",true);
                 shareUrl("com.twitter.android",2);
                break;
            case WHATSUP:
                AppController.getInstance()
                        .trackFbEvent("UI_Action", "Settings Share WhatsApp","Settings Share WhatsApp", "Settings Share",true);
                 shareUrl("com.whatsapp",3);
                break;
            case MAIL:
                AppController.getInstance()
                        .trackFbEvent("UI_Action", "Settings Share Mail","Settings Share Mail", "Settings Share",true);
                shareWithMail();
                break;


        }
    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {

            case R.id.id_close_btn:
                // The host decides what closing means. This fragment does not remove itself.
                mSettingsCallbackListener.onButtonClicked(1000);
                break;

            case R.id.id_share_full_lyt:
                // Tapping the panel background only checks connectivity and shows an alert when
                // offline. When online it does nothing.
                if (!NetworkUtils.getInstance().checkInternetConnection(getActivity())) {
                    ComponentProvider.getInstance().
                            getSubscriptionValidation().setActiveInternetView(getActivity(), getString(R.string.al_act_internet_req_title), "",
                            getString(R.string.al_internet_req_try_again_msg), getString(R.string.al_ok_btn), "", null, 1029);
                    return;
                }
                break;

        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so every size field is ready when onViewCreated lays out
        // the views.
        initDrawable();
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.share_dialog_fragment, viewGroup, false);
        // Setting a click listener, even null, marks the root clickable. Taps on empty areas are
        // consumed there instead of reaching views beneath the fragment.
        rootView.setOnClickListener(null);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setUpView must run first because it assigns mShareLyt and mBtnViewLyt, which the next
        // two calls size.
        setUpView(view);
        setPanelLytParams();
        setBtnLayoutParam();
        setCloseBtnLytParam(view);
        setRestoreLayoutParam(view);
        SetTittleTxtLayoutParam(view);
    }

    /**
     * The listener must be set before the close button can be tapped, because onClick calls it
     * without a null check.
     */
    public void setCloseButtonClickedListener(SingleButtonListener mSettingsCallbackListener) {
        this.mSettingsCallbackListener = mSettingsCallbackListener;
    }


}
