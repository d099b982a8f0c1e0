/*
 * Launches the time-up screen that was deferred by the WaitingForTimesUp flag. When the flag is
 * set it is cleared first, so repeated calls launch only once. Any active subscription dialog is
 * then closed, and the navigator opens the time-up activity from the given activity.
 */
package com.syvinor.android.timer;

import android.app.Activity;

import app.log.Log2;

import com.syvinor.android.constant.AppState;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.ComponentProvider;

public class TimesUpPendingUtil {

    public static void PendingTrigger(Activity mActivity)
    {
        Log2.debug("TimesUpPendingUtil","ConstantData.WaitingForTimesUp " + AppState.WaitingForTimesUp);
        if(AppState.WaitingForTimesUp) {
            AppState.WaitingForTimesUp = false;

            ComponentProvider.getInstance().getSubscriptionValidation().closeActiveDialogView(mActivity);
            ActivityNavigator.getInstance().setTimeUpActivity(mActivity);


        }
    }

}
