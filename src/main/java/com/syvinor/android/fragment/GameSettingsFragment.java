/*
 * Shows a settings panel with sound and music on/off switches and a close button, all sized from
 * the screen dimensions in DeviceDisplayInfo. onCreate reads both saved flags and the panel
 * drawable. onViewCreated then finds the views, paints each switch from its flag and sizes the
 * panel. The panel size and margins in turn place the title, the sound and music rows and the
 * close button. Tapping a switch flips its flag in PreferenceData and repaints it, and the music
 * switch also stops or resumes the background music; the close button pops the fragment back
 * stack.
 */
package com.syvinor.android.fragment;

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

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.syvinor.android.R;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.utility.BackgroundMusicPlayer;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.SoundPlayer;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/********
 * using this fragment, we are showing Game settings features(Sound, music on/off etc..)
 *****/

public class GameSettingsFragment extends Fragment implements View.OnClickListener {

    private View gameSelectionView;
    private Drawable mGameSettingsDrawable;
    private int mSettingsPanelHeight;
    private int mSettingsPanelWidth;
    /**
     * Half of the horizontal space left beside the panel, which centres it; set in
     * setGameSettingsParams and reused for the title offset.
     */
    private int leftMargin;
    /**
     * Half of the vertical space left above and below the panel; every vertical offset in the
     * panel is measured from this value.
     */
    private int mTopRemainingHeight;
    private ImageView mGameSettingsPanelBgImg;
    private ImageView mSoundSwitchBtn, mMusicSwitchBtn;
    private LinearLayout mSoundMusicLayout, mSoundLayout, mMusicLayout;
    /**
     * Cached copies of the saved flags; onClick re-reads the preference before each toggle, so
     * these only need to be right for the initial switch images.
     */
    private boolean isSoundFlag;
    private boolean isMusicFlag;

    /********
     * used to initializing variables
     *****/

    private void Initialize() {

        // Read in onCreate, before any view exists, so the switches can be painted as soon as
        // onViewCreated finds them.
        isSoundFlag = PreferenceData.getInstance().getBooleanData("Game_sound_key");
        isMusicFlag = PreferenceData.getInstance().getBooleanData("Game_music_key");

        // Must be loaded here because setGameSettingsParams dereferences its intrinsic size and
        // would fail if the field were still null.
        mGameSettingsDrawable = ResourcesCompat.getDrawable(Objects.requireNonNull(getActivity()).
                getResources(), R.drawable.ic_game_settings_panel, null);
    }

    private void mSoundMusicLayout() {
        // Relies on the panel width, height and top gap already being computed, which is why only
        // setGameSettingsParams calls it, after setting them.
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mSoundMusicLayout, (int) (mSettingsPanelWidth / 1.36F),
                (int) (mSettingsPanelHeight / 1.94F), 0, mTopRemainingHeight + (int) (mSettingsPanelHeight / 3.02F));

        Drawable settingsBarDrawable = ResourcesCompat.getDrawable(Objects.requireNonNull(getActivity()).
                getResources(), R.drawable.ic_music_sound_bg, null);
        // Each row keeps the bar drawable's aspect ratio: a 972 px panel gives a width of 462, and
        // a 400x100 drawable then gives a height of 115 (462 / 400 * 100 = 115.5, truncated).
        int soundNameRectWidth = (int) (mSettingsPanelWidth / 2.1F);
        int soundNameRectHeight = (int) ((soundNameRectWidth /
                (float) (settingsBarDrawable != null ? settingsBarDrawable.getIntrinsicWidth() : 0))
                * (settingsBarDrawable != null ? settingsBarDrawable.getIntrinsicHeight() : 0));

        ViewLayoutParams.INSTANCE.setLinearLayoutParams(mSoundLayout, soundNameRectWidth, soundNameRectHeight);
        CustomTextView soundTextView = (CustomTextView) mSoundLayout.getChildAt(0);
        // Text size is given in raw pixels at 37% of the row height, so a 115 px row gets about
        // 42.5 px text.
        soundTextView.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, soundNameRectHeight * 0.37F);

        // Same size as the sound row; the only extra value is one twenty-fifth of the panel
        // height.
        ViewLayoutParams.INSTANCE.setLinearLayoutParams(mMusicLayout, soundNameRectWidth, soundNameRectHeight, 0, (int) (mSettingsPanelHeight / 25.0F));
        CustomTextView musicTextView = (CustomTextView) mMusicLayout.getChildAt(0);
        musicTextView.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, soundNameRectHeight * 0.37F);
    }

    /********
     * used to setting values for Settings close button
     *****/

    private void setCloseButtonParams() {
        Drawable crossBtnDrawable = ResourcesCompat.getDrawable(Objects.requireNonNull(getActivity()).getResources(),
                R.drawable.selector_clear_btn, null);
        // The button height is a fraction of the screen height: 10% normally, or 7% when
        // DeviceRatio is below 1.5, so a 1000 px screen gives 100 or 70 px.
        int crossBtnHeight = (int) (DeviceDisplayInfo.Height * 0.10F);
        if (DeviceDisplayInfo.DeviceRatio < 1.50F) {
            crossBtnHeight = (int) (DeviceDisplayInfo.Height * 0.07F);
        }
        // The width keeps the ratio of the two values CommonUtils returns for the drawable, so the
        // button is scaled without stretching.
        int crossBtnWidth = (int) (((float) crossBtnHeight / CommonUtils.setDrawableHeight(crossBtnDrawable)) *
                CommonUtils.setDrawableWidth(crossBtnDrawable));
        ImageButton backImageButton = gameSelectionView.findViewById(R.id.id_close_btn);
        backImageButton.setOnClickListener(this);

        // Both offsets come from the button and panel sizes and the top gap, so the button follows
        // the panel when the screen size changes.
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(backImageButton, crossBtnWidth,
                crossBtnHeight, -(int) ((crossBtnWidth / 2.0F) + (mSettingsPanelWidth / 7.46F)),
                (int) (mTopRemainingHeight + (mSettingsPanelHeight / 6.69F) - (crossBtnHeight / 2.5F)));
    }

    /********
     * used to setting values for settings panel and its child views
     *****/

    private void setGameSettingsParams() {
        // The panel keeps its intrinsic size when the screen is taller than it. Otherwise it is
        // shrunk to the screen height / 1.08 with its aspect kept: on a 700 px screen an 1200x800
        // drawable becomes 648 px high (700 / 1.08 = 648.1) and 972 px wide (648 / 800 * 1200).
        if (DeviceDisplayInfo.Height > mGameSettingsDrawable.getIntrinsicHeight()) {
            mSettingsPanelHeight = mGameSettingsDrawable.getIntrinsicHeight();
            mSettingsPanelWidth = mGameSettingsDrawable.getIntrinsicWidth();
        } else {
            mSettingsPanelHeight = (int) (DeviceDisplayInfo.Height / 1.08F);
            mSettingsPanelWidth = (int) ((mSettingsPanelHeight /
                    (float) mGameSettingsDrawable.getIntrinsicHeight()) * mGameSettingsDrawable.getIntrinsicWidth());
        }

        // With a 1400 px wide screen and a 972 px panel this gives 214, and with 700 and 648 px
        // heights the top gap is 26.
        leftMargin = (int) ((DeviceDisplayInfo.Width - mSettingsPanelWidth) / 2.0F);
        mTopRemainingHeight = (int) ((DeviceDisplayInfo.Height - mSettingsPanelHeight) / 2.0F);

        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mGameSettingsPanelBgImg, mSettingsPanelWidth,
                mSettingsPanelHeight, leftMargin);
        // These three calls must follow the margin computation above, because each reads the panel
        // size, leftMargin or mTopRemainingHeight.
        setSelectYourProfileTxtImgParams();
        mSoundMusicLayout();
        setCloseButtonParams();
    }

    /********
     * used to setting values for the settings title layout and text
     *****/
    private void setSelectYourProfileTxtImgParams() {

        RelativeLayout mSettingsTitleImgLyt = gameSelectionView.findViewById(R.id.id_settings_title_lyt);

        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mSettingsTitleImgLyt, (int) (mSettingsPanelWidth / 1.36F),
                (int) (mSettingsPanelHeight / 5.39F), (int) (leftMargin + (mSettingsPanelWidth / 7.40D)),
                (int) (mTopRemainingHeight + (mSettingsPanelHeight / 6.89F)));

        CustomTextView settingsTitleTxt = gameSelectionView.findViewById(R.id.id_id_settings_title_txt);
        // Upper-cases whatever text the layout supplies, so the title always shows in capitals.
        settingsTitleTxt.setText(settingsTitleTxt.getText().toString().toUpperCase());
    }

    private void setSoundMusicSwitchButton() {
        // Paints each switch from the cached flags; it must run after initializeSettingsViews has
        // found the switch views.
        if (isSoundFlag)
            mSoundSwitchBtn.setBackground(ResourcesCompat.getDrawable(Objects.requireNonNull(getActivity()).getResources(), R.drawable.ic_switch_on, null));

        else
            mSoundSwitchBtn.setBackground(ResourcesCompat.getDrawable(Objects.requireNonNull(getActivity()).getResources(), R.drawable.ic_switch_off, null));

        if (isMusicFlag)
            mMusicSwitchBtn.setBackground(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.ic_switch_on, null));
        else
            mMusicSwitchBtn.setBackground(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.ic_switch_off, null));
    }

    public void initializeSettingsViews() {
        mGameSettingsPanelBgImg = gameSelectionView.findViewById(R.id.id_game_settings_panel_img);
        mSoundSwitchBtn = gameSelectionView.findViewById(R.id.id_switch_sound_img);
        mMusicSwitchBtn = gameSelectionView.findViewById(R.id.id_switch_music_img);
        // The switch views are looked up again here only to attach this fragment as their click
        // listener.
        gameSelectionView.findViewById(R.id.id_switch_music_img).setOnClickListener(this);
        gameSelectionView.findViewById(R.id.id_switch_sound_img).setOnClickListener(this);
        mSoundMusicLayout = gameSelectionView.findViewById(R.id.id_sound_music_layout);
        mSoundLayout = gameSelectionView.findViewById(R.id.id_sound_layout);
        mMusicLayout = gameSelectionView.findViewById(R.id.id_music_layout);
    }

    /********
     * used to handling click events on views
     *
     * @param view View
     *****/

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Plays the click sound, then pops the back stack to remove this screen.
            case R.id.id_close_btn:
                SoundPlayer.playSound(R.raw.gamebuttonclicked);
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
                break;

            case R.id.id_switch_music_img:
                SoundPlayer.playSound(R.raw.gamebuttonclicked);
                // Re-reads the stored value so the toggle follows the preference even if the
                // cached flag is stale; each branch writes the opposite value, repaints the switch
                // and re-reads the flag.
                isMusicFlag = PreferenceData.getInstance().getBooleanData("Game_music_key");
                if (isMusicFlag) {
                    PreferenceData.getInstance().setBooleanData("Game_music_key", false);
                    mMusicSwitchBtn.setBackground(ResourcesCompat.getDrawable(Objects.requireNonNull(getActivity())
                            .getResources(), R.drawable.ic_switch_off, null));
                    isMusicFlag = PreferenceData.getInstance().getBooleanData("Game_music_key");
                    BackgroundMusicPlayer.getInstance().stopMusic();
                } else {
                    PreferenceData.getInstance().setBooleanData("Game_music_key", true);
                    mMusicSwitchBtn.setBackground(ResourcesCompat.getDrawable(Objects.requireNonNull(getActivity())
                            .getResources(), R.drawable.ic_switch_on, null));
                    isMusicFlag = PreferenceData.getInstance().getBooleanData("Game_music_key");
                    BackgroundMusicPlayer.getInstance().resumeMusic(getActivity());
                }
                break;
            // Unlike the music switch, this case plays the click sound only in the enabling
            // branch, after the preference has been set to true.
            case R.id.id_switch_sound_img:
                isSoundFlag = PreferenceData.getInstance().getBooleanData("Game_sound_key");
                if (isSoundFlag) {
                    mSoundSwitchBtn.setBackground(ResourcesCompat.getDrawable(Objects.requireNonNull(getActivity())
                            .getResources(), R.drawable.ic_switch_off, null));
                    PreferenceData.getInstance().setBooleanData("Game_sound_key", false);
                    isSoundFlag = PreferenceData.getInstance().getBooleanData("Game_sound_key");
                } else {
                    mSoundSwitchBtn.setBackground(ResourcesCompat.getDrawable(Objects.requireNonNull(getActivity())
                            .getResources(), R.drawable.ic_switch_on, null));
                    PreferenceData.getInstance().setBooleanData("Game_sound_key", true);
                    isSoundFlag = PreferenceData.getInstance().getBooleanData("Game_sound_key");
                    SoundPlayer.playSound(R.raw.gamebuttonclicked);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the flags and panel drawable once per fragment instance, ahead of onCreateView and
        // onViewCreated.
        Initialize();
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        gameSelectionView = inflater.inflate(R.layout.games_settings_lyt, container, false);
        // Registering the listener makes the root clickable; its id matches no case in onClick, so
        // taps on the backdrop do nothing.
        gameSelectionView.setOnClickListener(this);
        return gameSelectionView;
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views must be found before the switches are painted and before
        // setGameSettingsParams sizes them.
        initializeSettingsViews();
        setSoundMusicSwitchButton();
        setGameSettingsParams();
    }
}
