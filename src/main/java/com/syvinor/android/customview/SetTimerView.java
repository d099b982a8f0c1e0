/*
 * A custom RelativeLayout that runs a timer dialog over an already-inflated layout passed in from
 * outside. It sizes and places each child relative to a background drawable scaled to fit the
 * screen height, and lets the user pick a value from 1 to 120 with a seek bar and +/- buttons.
 * State shared across handlers: tempProgress (current pick), mode (0 shows a running timer with
 * Change/Stop, 1 shows the picker) and previousTime (last remaining value shown). Call
 * addDisplayTimerWindow first, then setStartTimerButtonVisibility; button presses then route
 * through onButtonClick, ticks through TriggerTick, and results go to TimerDialogCallback.
 */
package com.syvinor.android.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.listener.ButtonClickListener;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.SoundPlayer;
import com.syvinor.android.utility.TimerHelper;

public class SetTimerView extends RelativeLayout implements TimerHelper.TickListener, ButtonClickListener {

    /**
     * Width of the background drawable after it is scaled to fit the screen height; almost every
     * child size and offset below is a fraction of it.
     */
    private int mSetLimitsDialogWidth;
    public CustomButtonView mStart;
    public CustomButtonView mStop;
    public CustomTextView mTimeTitle;
    public TextView mTimeCountTxt;
    private TextView mMinuteTxt;
    public RelativeLayout mFullLayout;
    public SeekBar mTimerSeekBar;
    public static final int TIMER_MAX_PROGRESS = 120;
    private Drawable mSetLimitsDialogDrawable, mCloseBtnDrawable;
    private RelativeLayout mProgressBarLyt;
    /**
     * Stays -1 until setStartTimerButtonVisibility sets 0 or 1; at -1 neither branch of
     * onButtonClick nor TriggerTick does anything.
     */
    private int mode = -1;
    /**
     * Last remaining value shown (tick + 1); restored when Cancel in mode 1 returns to the running
     * view.
     */
    private int previousTime = 0;
    /**
     * Preference key holding the last started value, used to prefill the picker.
     */
    private String PREVIOUS_TIME = "previous_time";
    public TimerHelper countDownTimer;
    private TimerDialogCallback timerDialogCallback;
    /**
     * Kept within 1..TIMER_MAX_PROGRESS by the +/- handlers and the seek bar listener; it is the
     * value passed to startTimer.
     */
    private int tempProgress = 1;
    private View view;
    /**
     * True when the dialog was opened over a running timer; selects the "update" analytics event
     * and the timer_changed message on start.
     */
    private boolean isUpdateTxt = false;
    /**
     * Computed in InitializeLayoutParams and applied to the title in
     * setStartTimerButtonVisibility, so layout must run first.
     */
    private int mTitleSize;

    /**
     * None of the constructors look up children; all setup happens in addDisplayTimerWindow.
     */
    public SetTimerView(Context context) {
        super(context);
    }

    public SetTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SetTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must run before InitializeLayoutParams, which reads both drawables' intrinsic sizes.
     */
    private void initializeDrawable() {
        mSetLimitsDialogDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_set_the_limits_dialog);
        mCloseBtnDrawable = ContextCompat.getDrawable(getContext(), R.drawable.selector_clear_btn);
    }

    /**
     * Requires view and both drawables to be set. Positions are absolute pixel offsets from the
     * screen's top-left, so every child is laid out relative to the centred background.
     */
    @SuppressLint("CutPasteId")
    public void InitializeLayoutParams() {

        mSetLimitsDialogWidth = mSetLimitsDialogDrawable.getIntrinsicWidth();
        int dialogHeight = mSetLimitsDialogDrawable.getIntrinsicHeight();
        // Only shrinks, never enlarges: a 1000x1200 drawable on a 1080-high screen gets factor
        // 0.9, so 900x1080; a drawable shorter than the screen keeps its intrinsic size.
        if (dialogHeight > DeviceDisplayInfo.Height) {
            float factor = (float) DeviceDisplayInfo.Height / mSetLimitsDialogDrawable.getIntrinsicHeight();
            mSetLimitsDialogWidth = (int) (mSetLimitsDialogDrawable.getIntrinsicWidth() * factor);
            dialogHeight = DeviceDisplayInfo.Height;
        }
        // Centring offsets, e.g. screen width 1920 and dialog width 900 give offsetX 510.
        int offsetY = (int) ((DeviceDisplayInfo.Height - dialogHeight) / 2f);
        int offsetX = (int) ((DeviceDisplayInfo.Width - mSetLimitsDialogWidth) / 2f);

        mTimeCountTxt = (TextView) view.findViewById(R.id.id_set_time_limit_txt);
        mMinuteTxt = (TextView) view.findViewById(R.id.id_timer_minutes_txt);
        mTimeTitle = (CustomTextView) view.findViewById(R.id.id_time_is_up_tittle_txt);
        mStart = (CustomButtonView) view.findViewById(R.id.id_start_timer_img_btn);
        mStop = (CustomButtonView) view.findViewById(R.id.id_stop_timer_img_btn);
        mFullLayout = (RelativeLayout) view.findViewById(R.id.id_whole_set_limits_rlyt);
        // Consumes every touch on the whole dialog layout.
        view.findViewById(R.id.id_whole_set_limits_rlyt).setOnTouchListener(mFullLayoutOnTouchListener);
        view.findViewById(R.id.id_progress_min_img_btn).setOnClickListener(decrementBtnClicked);
        view.findViewById(R.id.id_progress_max_img_btn).setOnClickListener(incrementBtnClicked);
        mTimerSeekBar = (SeekBar) view.findViewById(R.id.id_timer_seekbar);
        mTimerSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // The range is 0..120, but onProgressChanged maps 0 to 1, so the effective minimum is 1.
        mTimerSeekBar.setMax(TIMER_MAX_PROGRESS);
        mTimerSeekBar.setProgress(1);

        ImageView mSetLimitsDialogImg = (ImageView) view.findViewById(R.id.id_set_limits_bg_dialog_img);
        ViewLayoutParams.INSTANCE.setRelativeParams(mSetLimitsDialogImg,
                mSetLimitsDialogWidth, dialogHeight, offsetX, offsetY, 0, 0);

        // Title text is 40% of the title box height: dialogHeight 1080 gives a 160 px box and 64
        // px text.
        mTitleSize = (int) (((float) dialogHeight / 6.75f) * .40f);
        // The x and y here work out to offsetX and offsetY plus a fraction of the dialog size,
        // computed inline.
        ViewLayoutParams.INSTANCE.setRelativeParams(mTimeTitle,
                (int) ((float) mSetLimitsDialogWidth / 1.24f), (int) ((float) dialogHeight / 6.75f),
                (int) ((DeviceDisplayInfo.Width - mSetLimitsDialogWidth) / 2f + (int) ((float) mSetLimitsDialogWidth / 10.35f)),
                (int) ((DeviceDisplayInfo.Height - dialogHeight) / 2f + (int) ((float) dialogHeight / 8.6f)), 0, 0);
        mTimeTitle.setVisibility(VISIBLE);

        RelativeLayout mTimeUpRlyt = (RelativeLayout) view.findViewById(R.id.id_time_up_rlyt);
        ViewLayoutParams.INSTANCE.setRelativeParams(mTimeUpRlyt,
                (int) ((float) mSetLimitsDialogWidth / 1.26f), (int) ((float) dialogHeight / 10.59f),
                (int) ((float) mSetLimitsDialogWidth / 10.5f + offsetX),
                (int) ((float) dialogHeight / 3.53f + offsetY), 0, 0);

        CustomTextView mTimeIsUpTxt = (CustomTextView) view.findViewById(R.id.id_time_is_up_txt);
        // Text size is 9.3% of the dialog height, e.g. about 100 px for 1080.
        mTimeIsUpTxt.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, 0.093f * dialogHeight);
        mTimeIsUpTxt.setPadding((int) ((double) mSetLimitsDialogWidth * 0.09), 0,
                (int) ((double) mSetLimitsDialogWidth * 0.09), 0);

        ViewLayoutParams.INSTANCE.setRelativeParams(mTimeIsUpTxt, 0, (int) ((float) dialogHeight / 10.59f));

        RelativeLayout mTimeTxtRlyt = (RelativeLayout) view.findViewById(R.id.id_time_txt_rlyt);
        ViewLayoutParams.INSTANCE.setRelativeParams(mTimeTxtRlyt,
                (int) ((float) mSetLimitsDialogWidth / 1.23f), (int) ((float) dialogHeight / 6.6f),
                (int) ((float) mSetLimitsDialogWidth / 10.5f + offsetX),
                (int) ((float) dialogHeight / 2.63f + offsetY), 0, 0);

        mProgressBarLyt = (RelativeLayout) view.findViewById(R.id.id_progress_bar_rlyt);
        ViewLayoutParams.INSTANCE.setRelativeParams(mProgressBarLyt,
                (int) ((float) mSetLimitsDialogWidth / 1.23f), (int) ((float) dialogHeight / 7.5f),
                (int) ((float) mSetLimitsDialogWidth / 10.5f + offsetX),
                (int) ((float) dialogHeight / 1.92f + offsetY), 0, 0);

        LinearLayout mProgressBarLlyt = (LinearLayout) view.findViewById(R.id.id_progress_bar_llyt);
        ViewLayoutParams.INSTANCE.setRelativeParams(mProgressBarLlyt,
                (int) ((float) mSetLimitsDialogWidth / 1.5f), (int) ((float) dialogHeight / 7.96f));

        Drawable mMaxProgressImg = ContextCompat.getDrawable(view.getContext(), R.drawable.selector_max_progress_btn);
        ImageButton mMinProgressImg = (ImageButton) view.findViewById(R.id.id_progress_min_img_btn);
        // Button height is 70% of the row height: 1080 / 7.96 is 135, times 0.70 gives 94; width
        // keeps the max-button drawable's aspect ratio, and both +/- buttons share that size.
        float ff = (int) ((float) dialogHeight / 7.96f) * 0.70f;
        int height = (int) ff;
        int width = (int) ((float) height / CommonUtils.setDrawableHeight(mMaxProgressImg) * CommonUtils.setDrawableWidth(mMaxProgressImg));
        ViewLayoutParams.INSTANCE.initParams(mMinProgressImg,
                width, height);

        ImageButton mMaxProgressImgg = (ImageButton) view.findViewById(R.id.id_progress_max_img_btn);
        ViewLayoutParams.INSTANCE.initParams(mMaxProgressImgg,
                width, height);

        RelativeLayout mSeekBarBgRlyt = (RelativeLayout) view.findViewById(R.id.id_seek_bar_bg);
        // Seek bar track width is the row width minus about 29% of it, leaving room for the
        // buttons on each side.
        ViewLayoutParams.INSTANCE.setRelativeParams(mSeekBarBgRlyt,
                (int) (((float) mSetLimitsDialogWidth / 1.5f) - ((float) mSetLimitsDialogWidth / 1.5f) / 3.4f),
                (int) ((float) dialogHeight / 7.96f / 2.85f));
        mSeekBarBgRlyt.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout mCancelStartTimerLlyt = (LinearLayout) view.findViewById(R.id.id_cancel_start_timer_llyt);
        ViewLayoutParams.INSTANCE.setRelativeParams(mCancelStartTimerLlyt,
                (int) ((float) mSetLimitsDialogWidth / 1.23f), (int) ((float) dialogHeight / 5.14f),
                (int) ((float) mSetLimitsDialogWidth / 10.5f + offsetX),
                (int) ((float) dialogHeight / 1.459f + offsetY), 0, 0);

        Drawable mTimerStartImg = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_pink_normal);
        // Each button is 41% of the content width: width 900 gives 731 and then 299; height keeps
        // ic_pink_normal's aspect ratio and the label size is 12% of the button width.
        int btnWidth = (int) (((int) ((float) mSetLimitsDialogWidth / 1.23f)) * 0.41f);
        int btnHeight = (int) ((float) btnWidth / mTimerStartImg.getIntrinsicWidth() * mTimerStartImg.getIntrinsicHeight());
        mStart.setAttributes(view.getContext(), btnWidth, btnHeight, this, view.getContext().getString(R.string.timer_start_btn), R.array.blue_drawable, btnWidth * 0.12f);
        mStop.setAttributes(view.getContext(), btnWidth, btnHeight, this, view.getContext().getString(R.string.timer_stop_btn), R.array.pink_drawable, btnWidth * 0.12f);
        int top = (int) ((float) dialogHeight / 8.7f + offsetY);
        int left = (int) ((float) mSetLimitsDialogWidth / 1.1f + offsetX);
        // Close button height is 10% of screen height, or 7% when DeviceRatio is below 1.5.
        int size = (int) (DeviceDisplayInfo.Height * 0.10f);
        if (DeviceDisplayInfo.DeviceRatio < 1.5f)
            size = (int) (DeviceDisplayInfo.Height * 0.07f);
        int closeBtncWidth = (int) ((float) size / CommonUtils.setDrawableHeight(mCloseBtnDrawable) * CommonUtils.setDrawableWidth(mCloseBtnDrawable));
        ImageButton mCloseBtn = (ImageButton) view.findViewById(R.id.id_limts_dialog_close_btn);
        view.findViewById(R.id.id_limts_dialog_close_btn).setOnClickListener(CloseBtnClicked);
        // Shifted left by width/1.5 and up by size/2.6 from the point near the top-right of the
        // dialog, so the button straddles the corner.
        ViewLayoutParams.INSTANCE.setRelativeParams(mCloseBtn,
                closeBtncWidth,
                size,
                left - (int) (((float) closeBtncWidth) / 1.5f),
                top - (int) (((float) size) / 2.6f), 0, 0);
        mTimeCountTxt.setText(String.valueOf(tempProgress));
        // Cleared after sizing; initializeDrawable reloads it on the next addDisplayTimerWindow,
        // so this method cannot run on its own a second time.
        mCloseBtnDrawable = null;
    }

    /**
     * on touch full layout to prevent from handling on play screen
     */
    private View.OnTouchListener mFullLayoutOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * Increase progress bar and setting value in timer limit text
     */
    private View.OnClickListener incrementBtnClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.gamebuttonclicked);

            // Caps at 120. setProgress also fires onProgressChanged, which stores the same value
            // back into tempProgress.
            if (tempProgress < TIMER_MAX_PROGRESS) {
                tempProgress++;
                mTimerSeekBar.setProgress(tempProgress);
                mTimeCountTxt.setText(String.valueOf(tempProgress));
                minuteSetText(tempProgress, false);
            }
        }
    };

    /**
     * Decrease progress bar value and reset value according to it in timer limit text
     */
    private View.OnClickListener decrementBtnClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.gamebuttonclicked);

            // Floor of 1, matching the seek bar listener's mapping of 0.
            if (tempProgress > 1) {
                tempProgress--;
                mTimerSeekBar.setProgress(tempProgress);
                mTimeCountTxt.setText(String.valueOf(tempProgress));
                minuteSetText(tempProgress, false);
            }
        }
    };

    private View.OnClickListener CloseBtnClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.gamebuttonclicked);

            // Clears the texts and detaches the tick listener so ticks stop updating this dialog;
            // it does not call cancelTimer.
            mTimeCountTxt.setText("");
            mMinuteTxt.setText("");

            getCountDownTimer().setListenerNull();
            timerDialogCallback.onSetTimerCloseBtnPressed();
        }
    };

    /**
     * Seek Bar change listener
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        // fromUser is ignored, so programmatic setProgress calls land here too. Progress 0 and 1
        // both show 1 with the timer_minute label; anything above 1 uses timer_minutes.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress == 0) {
                tempProgress = 1;
                mTimeCountTxt.setText(String.valueOf(1));
                String minute = getContext().getString(R.string.timer_minute);
                mMinuteTxt.setText(minute);
            } else if(progress > 1){
                mTimeCountTxt.setText(String.valueOf(progress));
                String minutes = getContext().getString(R.string.timer_minutes);
                mMinuteTxt.setText(minutes);
                tempProgress = progress;
            } else {
                tempProgress = 1;
                mTimeCountTxt.setText(String.valueOf(1));
                String minute = getContext().getString(R.string.timer_minute);
                mMinuteTxt.setText(minute);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    public void TriggerTick(int tick) {
        // Called on each timer tick
        if (mode == 0) {
            previousTime = tick + 1;
            mTimeCountTxt.setText(String.valueOf(previousTime));
            minuteSetText(previousTime, true);
        }

    }

    /**
     * isLimitSet chooses the "left" resources used for a running timer; otherwise the plain
     * resources are used. Counts of 0 or 1 both take the singular resource.
     */
    private void minuteSetText(int tick, boolean isLimitSet) {
        if (isLimitSet) {
            if (tick > 1) {
                String minutes = getContext().getString(R.string.timer_minutes_left);
                mMinuteTxt.setText(minutes);
            } else {
                String minutes = getContext().getString(R.string.timer_minute_left);
                mMinuteTxt.setText(minutes);
            }
        } else {
            if (tick > 1) {
                String minutes = getContext().getString(R.string.timer_minutes);
                mMinuteTxt.setText(minutes);
            } else {
                String minutes = getContext().getString(R.string.timer_minute);
                mMinuteTxt.setText(minutes);
            }
        }
    }

    /**
     * Call when we need to display Set Timer View
     */
    public void addDisplayTimerWindow(View view, TimerDialogCallback timerDialogCallback) {
        this.view = view;
        this.timerDialogCallback = timerDialogCallback;
        initializeDrawable();
        InitializeLayoutParams();
    }

    /**
     * @return the count down timer, created on first use
     */
    public TimerHelper getCountDownTimer() {
        if (countDownTimer == null)
            countDownTimer = new TimerHelper();
        return countDownTimer;
    }

    @Override
    public void onButtonClick(int id) {
        // Both buttons report here via setAttributes, which registered this view as their
        // listener.
        switch (id) {
            case R.id.id_start_timer_img_btn:
                SoundPlayer.playSound(R.raw.gamebuttonclicked);

                // Change pressed over a running timer: show the picker and prefill it with the
                // stored value.
                if (mode == 0) {
                    mode = 1;
                    mProgressBarLyt.setVisibility(VISIBLE);
                    mStart.setText(getContext().getString(R.string.save_btn));
                    mStop.setText(getContext().getString(R.string.cancel_btn));
                    int time = PreferenceData.getInstance().getData(PREVIOUS_TIME);
                    tempProgress=time;
                    mTimerSeekBar.setProgress(time);
                    mTimeCountTxt.setText(String.valueOf(time));
                    minuteSetText(time, false);

                } else if (mode == 1) {

                    // Makes sure the field is non-null before the direct uses below. A timer
                    // flagged as running is cancelled first, then a new one starts with
                    // tempProgress, and that value is stored for the next prefill.
                    getCountDownTimer();
                    if (AppState.Timer_started) {
                        AppState.Timer_started = false;
                        countDownTimer.cancelTimer();
                    }
                    countDownTimer.startTimer(tempProgress, AppController.getInstance().getCurrentActivity());
                    PreferenceData.getInstance().setData(PREVIOUS_TIME, tempProgress);
                    String msg;
                    // Chooses the analytics event and message: "changed" when the dialog opened
                    // over a running timer, otherwise "started".
                    if (isUpdateTxt) {
                        AppController.getInstance().trackFbEvent("UI_Action", "Player Update lock Time Limit", "Player Update lock Time Limit", "VideoPlayer", true);
                        msg = getContext().getString(R.string.timer_changed);
                    } else {
                        AppController.getInstance().trackFbEvent("UI_Action", "Player Start lock Time Limit", "Player Start lock Time Limit", "VideoPlayer", true);
                        msg = getContext().getString(R.string.timer_started);
                    }
                    timerDialogCallback.onSetTimerStartBtnPressed(tempProgress, msg);
                }
                break;

            case R.id.id_stop_timer_img_btn:
                SoundPlayer.playSound(R.raw.gamebuttonclicked);

                // Stop over a running timer: reset the selection to 1, clear the running flag,
                // cancel the timer if one exists and tell the host.
                if (mode == 0) {

                    tempProgress = 1;
                    mTimerSeekBar.setProgress(tempProgress);
                    if (AppState.Timer_started) {
                        AppState.Timer_started = false;
                    }
                    if (countDownTimer != null)
                        countDownTimer.cancelTimer();
                    AppController.getInstance().trackFbEvent("UI_Action", "Player Stop lock Time Limit", "Player Stop lock Time Limit", "VideoPlayer", true);
                    timerDialogCallback.onSetTimerStopBtnPressed();

                } else if (mode == 1) {
                    // Cancel from the picker returns to the running view, restoring previousTime
                    // with the "left" label and the Change/Stop labels. Stop is hidden when no
                    // timer runs, so this is only reached after Change.
                    mode = 0;
                    mProgressBarLyt.setVisibility(GONE);
                    mTimeCountTxt.setText(String.valueOf(previousTime));
                    minuteSetText(previousTime, true);
                    mStart.setText(getContext().getString(R.string.timer_change_btn));
                    mStop.setText(getContext().getString(R.string.timer_stop_btn));
                }
                break;
        }

    }

    /**
     * Prepares the dialog either for a running timer or for setting a new one
     */
    public void setStartTimerButtonVisibility() {
        // A running timer shows REMAIN_VALUE + 1, the same +1 TriggerTick applies, and registers
        // this view for ticks. Mode 0 hides the picker.
        if (AppState.Timer_started) {
            int remain = AppState.REMAIN_VALUE + 1;
            previousTime = remain;
            mTimeCountTxt.setText(String.valueOf(remain));
            minuteSetText(remain, true);
            getCountDownTimer().setListener(this);
            mTimeTitle.setText(getContext().getString(R.string.al_timer_running_title));
            mTimeTitle.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
            mStart.setText(getContext().getString(R.string.timer_change_btn));
            mStop.setText(getContext().getString(R.string.timer_stop_btn));
            mStop.setVisibility(VISIBLE);
            isUpdateTxt = true;
            mode = 0;
            mProgressBarLyt.setVisibility(GONE);
        } else {
            // No running timer: picker mode with Stop hidden, prefilled with the stored value or 1
            // if none is stored.
            mode = 1;
            mTimeTitle.setText(getContext().getString(R.string.set_time_limit));
            mTimeTitle.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
            mProgressBarLyt.setVisibility(VISIBLE);
            mStart.setText(getContext().getString(R.string.timer_start_btn));
            mStop.setVisibility(GONE);
            int time = 1;
            if (PreferenceData.getInstance().IsKeyContains(PREVIOUS_TIME))
                time = PreferenceData.getInstance().getData(PREVIOUS_TIME);
            tempProgress = time;
            mTimerSeekBar.setProgress(time);
            mTimeCountTxt.setText(String.valueOf(time));
            minuteSetText(time, false);
            isUpdateTxt = false;
        }
    }

    /**
     * Host hooks: close, start with the chosen value and message, and stop.
     */
    public interface TimerDialogCallback {
        void onSetTimerCloseBtnPressed();

        void onSetTimerStartBtnPressed(int minutes, String message);

        void onSetTimerStopBtnPressed();
    }
}
