/*
 * Runs one countdown of a given number of minutes with one-second ticks, publishing the whole
 * minutes left to AppState.REMAIN_VALUE and to an optional listener. If it ends with the app in
 * the foreground, it closes the "Dialog" view when screen code 110 is reported and then calls
 * ActivityNavigator.setTimeUpActivity. If the app is in the background, it sets
 * AppState.WaitingForTimesUp instead.
 */
package com.syvinor.android.utility;

import android.app.Activity;
import android.os.CountDownTimer;

import app.log.Log2;

import com.syvinor.android.constant.AppState;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.ComponentProvider;

public class TimerHelper {

    private final String log_tag = TimerHelper.class.getName();

    private TickListener mListener;
    private CountDownTimer cTimer = null;

    /**
     * Timer_started is cleared only when a timer exists. Cancelling a CountDownTimer does not run
     * onFinish, so no navigation happens.
     */
    public void cancelTimer() {
        if (cTimer != null) {
            cTimer.cancel();
            if (AppState.Timer_started)
                AppState.Timer_started = false;
        }
    }

    public void setListener(TickListener mListener) {
        this.mListener = mListener;
    }

    public void setListenerNull() {
        this.mListener = null;
    }

    /**
     * Any running timer is cancelled first, so one helper drives one countdown at a time. min * 60
     * * 1000 is int arithmetic: 2 minutes gives 120000 ms.
     */
    public void startTimer(final int min, final Activity mContext) {

        if (cTimer != null)
            cTimer.cancel();
        cTimer = new CountDownTimer((min) * 60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {

                AppState.Timer_started = true;

                // Floor of whole minutes: with 2 minutes set, 119000 ms left gives 1, and the
                // final minute shows 0.
                AppState.REMAIN_VALUE = (int) (millisUntilFinished / 60000);

                if (mListener != null)
                    mListener.TriggerTick(AppState.REMAIN_VALUE);

            }

            public void onFinish() {

                AppState.Timer_started = false;
                cancel();

                if (AppState.IsAppInForeground) {
                    // This app has gone to foreground
                    AppState.WaitingForTimesUp = false;
                    Log2.debug(log_tag, "Screen code " + (ComponentProvider.getInstance().getSubscriptionValidation().getScreenCode()));
                    if (110 ==
                            ComponentProvider.getInstance().getSubscriptionValidation().getScreenCode()) {
                        Log2.debug(log_tag, "Screen code APP_HOME_CLICK "
                                + (ComponentProvider.getInstance()
                                .getSubscriptionValidation()
                                .getScreenCode()));
                        ComponentProvider.getInstance().getSubscriptionValidation().closeActiveDialogView(mContext);
                    }
                    ActivityNavigator.getInstance().setTimeUpActivity(mContext);
                } else {

                    AppState.WaitingForTimesUp = true;
                    // This app has gone to background
                }

            }

        };

        cTimer.start();
    }

    public interface TickListener {
        void TriggerTick(int value);
    }
}
