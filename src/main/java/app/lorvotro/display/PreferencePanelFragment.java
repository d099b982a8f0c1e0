/*
 * Builds a settings panel whose background, title, option rows, switches and close button are all
 * sized and placed in pixels from the screen size in DeviceDisplayInfo. onCreate computes the
 * panel box from the background drawable, then onViewCreated lays out the views in a fixed order,
 * because later steps read fields that earlier steps set. The switch with id switch_vq_hd drives a
 * stored boolean under show_download_dialog_preference_key. While that boolean is false, a tap
 * turns it on; while it is true, a tap opens DownloadSizesDialogFragment, whose downloadInitiate
 * callback turns it off and shows the chosen quality. The close button only reports to a listener
 * set from outside.
 */
package app.lorvotro.display;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.fragment.DownloadSizesDialogFragment;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.model.VideoPropertyVO;
import com.syvinor.android.service.DownloadNotifyReceiver;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.RatioCalculator;
import com.syvinor.android.utility.SoundPlayer;

import app.listener.SingleButtonListener;

public class PreferencePanelFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,DownloadSizesDialogFragment.DownloadSizeListener {

  private Drawable mShareBgDrawable;
  /**
   * Panel size and offsets in pixels, computed once in initDrawable; they stay 0 if that method
   * throws.
   */
  private int mPanelWidth,mPanelMargin,mPanelRMargin,mPanelTMargin,mPanelBMargin;
  private int mPanelHeight,mPanelLeftMrg,mPanelTopMrg,mInnerLytHeight;
  private RatioCalculator mCalculateRatio;
  private SingleButtonListener mSettingsCallbackListener;
  private CustomTextView mParentControlTextView;
  private CustomTextView mDownloadedQualityText;
  private ImageView hdSwitchImg;
  private DownloadNotifyReceiver mRequestReceiver;

  public PreferencePanelFragment() {
    mRequestReceiver = new DownloadNotifyReceiver();
    mCalculateRatio = RatioCalculator.getInstance();
  }

  /**
   * Upper-cases the title text and places it inside the panel box, offset from the panel's left
   * and top margins by fractions of the panel size.
   */
  private void SetTittleTxtLayoutParam(View v) {
    TextView mTittle = (TextView) v.findViewById(R.id.id_share_tittle_txt);
    mTittle.setText(mTittle.getText().toString().toUpperCase());
    ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mTittle, (int) (mPanelWidth / 1.36f), (int) (mPanelHeight / 5.39f), (int) (mPanelLeftMrg + mPanelWidth / 7.4), (int) (mPanelTopMrg + mPanelHeight / 6.89f));
  }

  /**
   * Fits the background drawable to the screen. If the screen is taller than the drawable, its
   * intrinsic size is used as is. Otherwise the height becomes screen height / 1.08 and the width
   * keeps the aspect ratio; for example, a 1800x1200 drawable on a 1080-high screen gives height
   * 1000 and width 1000/1200*1800 = 1500.
   */
  private void initDrawable() {
    try {
      mShareBgDrawable = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.ic_game_settings_panel, null);
      if(DeviceDisplayInfo.Height>mShareBgDrawable.getIntrinsicHeight()){
        mPanelHeight = mShareBgDrawable.getIntrinsicHeight();
        mPanelWidth = mShareBgDrawable.getIntrinsicWidth();
      }else{
        mPanelHeight = (int) (DeviceDisplayInfo.Height/1.08f);
        mPanelWidth = (int) ((float) mPanelHeight/mShareBgDrawable.getIntrinsicHeight()*mShareBgDrawable.getIntrinsicWidth());
      }

      mPanelMargin = (int) (mPanelWidth / 21.39f);
      mPanelRMargin = (int) (mPanelWidth / 7.46f);
      mPanelTMargin = (int) (mPanelHeight / 201.6f);
      mPanelBMargin = (int) (mPanelHeight / 14.4f);
      // Centres the panel; for example, a 1920-wide screen and a 1500-wide panel give a left
      // offset of (1920-1500)/2 = 210.
      mPanelLeftMrg = (int) ((DeviceDisplayInfo.Width - mPanelWidth) / 2.0f);
      mPanelTopMrg = (int) ((DeviceDisplayInfo.Height - mPanelHeight) / 2.0f);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Only constructs a fragment; no arguments are set.
   */
  public static synchronized PreferencePanelFragment newInstance() {
    return (new PreferencePanelFragment());
  }

  /**
   * Acts only for switch_vq_hd; other views fall through, so onClick can safely pass every view
   * here.
   */
  private void onToggleButtonTouch(View v) {
    switch (v.getId()) {
      case R.id.switch_vq_hd:
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        if (!PreferenceData.getInstance().getBooleanData("show_download_dialog_preference_key")) {
          hdSwitchImg.setBackgroundResource(R.drawable.ic_switch_on);
          PreferenceData.getInstance().setBooleanData("show_download_dialog_preference_key", true);
          mDownloadedQualityText.setVisibility(View.GONE);
        } else {
          Bundle args = new Bundle();
          args.putString("videoId", null);
          args.putString("videoTitle", "");
          DownloadSizesDialogFragment sizeDialogFragment = new DownloadSizesDialogFragment();
          sizeDialogFragment.setArguments(args);
          sizeDialogFragment.show(getFragmentManager(), "DataUsageDialogFragment");
          // The listener is attached after show(); the dialog's callback arrives later, through
          // downloadInitiate.
          sizeDialogFragment.setDownloadDialogListener(this);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Must run before setSwitchingLayout, which reads mInnerLytHeight and mDownloadedQualityText set
   * here.
   */
  private void setBtnLayoutParam(View v) {
    ScrollView mScrollView = (ScrollView)v.findViewById(R.id.id_scrollview);
    // Row height is a fifth of the scroll area, with integer truncation at each step; for example,
    // a 1000 px panel gives (int)(684.9)=684, then 684/5 = 136, so the label text is 136*0.28 = 38
    // px.
    mInnerLytHeight = (int)(mPanelHeight / 1.46) / 5;
    ViewLayoutParams.INSTANCE.setRelativeParams(mScrollView, (int) (mPanelWidth / 1.36f),
            (int) (mPanelHeight / 1.94f), mPanelLeftMrg + (int) (mPanelWidth / 7.29f),
            (int) (mPanelHeight / 3.02f) + mPanelTopMrg);

    mDownloadedQualityText = (CustomTextView)v.findViewById(R.id.id_download_quality);

    CustomTextView mShowDownloadDialogTxt = (CustomTextView)v.findViewById(R.id.id_show_download);
    ViewLayoutParams.INSTANCE.initParams(mShowDownloadDialogTxt, (int) (mPanelWidth / 1.89f), mInnerLytHeight);
    mShowDownloadDialogTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mInnerLytHeight * 0.28f);
    mShowDownloadDialogTxt.setGravity(Gravity.CENTER_VERTICAL);

    ViewLayoutParams.INSTANCE.initParams(mDownloadedQualityText, (int) (mPanelWidth / 1.89f), mInnerLytHeight);
    mDownloadedQualityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mInnerLytHeight * 0.26f);
  }

  /**
   * The listener receives the code 1000 when the close button is clicked.
   */
  public void setCloseButtonClickedListener(SingleButtonListener settingsCallbackListener) {
    mSettingsCallbackListener = settingsCallbackListener;
  }

  private void setCloseBtnLytParam(View v) {
    Drawable mCloseDrawable =  ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.selector_clear_btn, null);
    // The close button is 10% of the screen height, or 7% on screens whose DeviceRatio is below
    // 1.5; its width keeps the ratio of the drawable sizes that CommonUtils reports.
    float cBtnH =  (int) (DeviceDisplayInfo.Height * 0.1f);
    if(DeviceDisplayInfo.DeviceRatio<1.5f){
      int buttonHeight = (int) (DeviceDisplayInfo.Height * 0.07f);
      cBtnH = buttonHeight;
    }
    int cBtnW =(int) ((cBtnH/(CommonUtils.setDrawableHeight(mCloseDrawable)))* CommonUtils.setDrawableWidth(mCloseDrawable));
    ImageButton mCloseBtn = (ImageButton) v.findViewById(R.id.id_close_btn);
    mCloseBtn.setOnClickListener(this);
    // The horizontal offset is negative, the panel's right margin plus half the button width. The
    // vertical offset places the button near the title row.
    ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mCloseBtn,cBtnW,(int)(cBtnH),-(int)(mPanelRMargin+cBtnW/2.0f),(int) (mPanelTopMrg+ mPanelHeight / 6.69f - cBtnH / 2.5f));
  }

  /**
   * On first launch the key is absent, so it is stored as true and the switch is shown on.
   * Afterwards the stored value chooses the switch image, and a false value also fills in the
   * quality text.
   */
  private void setDownloadQualityStatus() {
    try {
      if(!PreferenceData.getInstance().IsKeyContains("show_download_dialog_preference_key")){
        PreferenceData.getInstance().setBooleanData("show_download_dialog_preference_key", true);
        hdSwitchImg.setBackgroundResource(R.drawable.ic_switch_on);
      }else {
        if(!PreferenceData.getInstance().getBooleanData("show_download_dialog_preference_key")){
          setmDownloadedQualityText();
          hdSwitchImg.setBackgroundResource(R.drawable.ic_switch_off);
        }else{
          hdSwitchImg.setBackgroundResource(R.drawable.ic_switch_on);
        }
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  private void setPreferencePanelParams(View v) {
    ImageView mSettingPanelImg = (ImageView)v.findViewById(R.id.id_preference_bg);
    mSettingPanelImg.setBackground(mShareBgDrawable);
    ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mSettingPanelImg, mPanelWidth, mPanelHeight, 0, mPanelTopMrg);
  }

  private void setSwitchingLayout(View v) {
    hdSwitchImg = (ImageView)v.findViewById(R.id.switch_vq_hd);
    Drawable drawableSwitchOnImg = ResourcesCompat.getDrawable(AppController.getInstance().getResources(), R.drawable.ic_switch_on, null);
    // The switch is 90% of the row height, and its width keeps the on-image's aspect ratio; for
    // example, a row of 136 gives a height of 122, and a 100x50 image gives a width of 122/50*100
    // = 244.
    int SwitchHeight = (int) (mInnerLytHeight * 0.9f);
    int SwitchWidth = (int) (((float) SwitchHeight / (drawableSwitchOnImg != null ? drawableSwitchOnImg.getIntrinsicHeight() : 0)) * drawableSwitchOnImg.getIntrinsicWidth());

    // Even children are option rows, odd children are separator lines
    ViewGroup mBtnBgLyt = (ViewGroup)v.findViewById(R.id.id_btn_bg_lyt);
    for (int i = 0; i < mBtnBgLyt.getChildCount(); i++) {
      if (i % 2 == 0) {
        ViewGroup mCurrLyt = (ViewGroup) mBtnBgLyt.getChildAt(i);
        ViewLayoutParams.INSTANCE.setLinearLayoutParams(mCurrLyt, 0, ViewGroup.LayoutParams.WRAP_CONTENT, (int) (mPanelWidth / 26.0f), 0);
        // This row wraps its label in an inner LinearLayout at child 0. Other rows have the label
        // itself at child 0.
        if(mCurrLyt.getId() == R.id.id_hd_video_lyt){
          LinearLayout downloadVideoLyt = (LinearLayout)mCurrLyt.getChildAt(0);
          ViewLayoutParams.INSTANCE.setLinearLayoutParams(downloadVideoLyt,(int) (mPanelWidth / 1.9f),0);
          CustomTextView mTxt = (CustomTextView)downloadVideoLyt.getChildAt(0);
          mTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mInnerLytHeight * 0.36f);
          // Shows the quality line when the option is off; its text is filled later by
          // setDownloadQualityStatus.
          if(!PreferenceData.getInstance().getBooleanData("show_download_dialog_preference_key")){
            mDownloadedQualityText.setVisibility(View.VISIBLE);
          }
        }else{
          CustomTextView mTxt = (CustomTextView) mCurrLyt.getChildAt(0);
          ViewLayoutParams.INSTANCE.setLinearLayoutParams(mTxt,(int) (mPanelWidth / 1.9f),0);
          mTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mInnerLytHeight * 0.36f);
        }

        // Child 1 of every row is its switch. Each switch gets this fragment's touch and click
        // listeners, but only switch_vq_hd reacts.
        ImageView mSwitchButton = (ImageView) mCurrLyt.getChildAt(1);
        mSwitchButton.setOnTouchListener(this);
        mSwitchButton.setOnClickListener(this);
        ViewLayoutParams.INSTANCE.setLinearLayoutParams(mSwitchButton, SwitchWidth, SwitchHeight);
      } else {
        View lineBreakView = mBtnBgLyt.getChildAt(i);
        // A separator spans the label width plus the switch image's intrinsic width and is 2 px
        // high.
        ViewLayoutParams.INSTANCE.setLinearLayoutParams(lineBreakView,
                (int) (mPanelWidth / 1.9f +drawableSwitchOnImg.getIntrinsicWidth()), 2, (int) (mPanelWidth / 26.0f), 2);
      }
    }
  }


  /**
   * The isAdded guard is needed because getString requires an attached context. HD, SD and LD map
   * to high, medium and low; any other stored value leaves the message empty, which clears the
   * text.
   */
  private void setmDownloadedQualityText() {
    if(isAdded()) {
      String message = "";
      switch (PreferenceData.getInstance().getStringData("@selected_video_quality")) {
        case "HD":
          message = getString(R.string.download_selected_quality, getString(R.string.media_quality_high));
          break;

        case "SD":
          message = getString(R.string.download_selected_quality, getString(R.string.media_quality_medium));
          break;

        case "LD":
          message = getString(R.string.download_selected_quality, getString(R.string.media_quality_low));
          break;
      }
      mDownloadedQualityText.setText(message);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initDrawable();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Setting a click listener makes the root clickable, so taps on empty panel area go to
    // onClick, where they match no case.
    View rootView = inflater.inflate(R.layout.dialog_preference_fragment, null);
    rootView.setOnClickListener(this);
    return rootView;
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onClick(View v) {
    onToggleButtonTouch(v);
    // onToggleButtonTouch has already run above, so only the close button needs handling here.
    switch (v.getId()) {
      case R.id.id_close_btn:
        if (mSettingsCallbackListener != null) {
          mSettingsCallbackListener.onButtonClicked(1000);
        }
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returning true for every action, including ACTION_DOWN, keeps the touch stream coming to
    // this listener. It also means the view's own click handling does not run, so the toggle fires
    // once, on ACTION_UP.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        break;

      case MotionEvent.ACTION_UP:
        onToggleButtonTouch(v);
        break;
    }
    return true;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The order matters: setBtnLayoutParam sets the row height and quality text,
    // setSwitchingLayout sets hdSwitchImg, and setDownloadQualityStatus needs both.
    super.onViewCreated(view, savedInstanceState);
    setPreferencePanelParams(view);
    setBtnLayoutParam(view);
    setSwitchingLayout(view);
    SetTittleTxtLayoutParam(view);
    setCloseBtnLytParam(view);
    setDownloadQualityStatus();
  }

  @Override
  public void downloadInitiate(VideoPropertyVO videoInfo) {
    // Called once the user confirms a size in the dialog. Storing false here means the next tap on
    // the switch takes the branch that turns it back on.
    hdSwitchImg.setBackgroundResource(R.drawable.ic_switch_off);
    mDownloadedQualityText.setVisibility(View.VISIBLE);
    setmDownloadedQualityText();
    PreferenceData.getInstance().setBooleanData("show_download_dialog_preference_key", false);
  }

}
