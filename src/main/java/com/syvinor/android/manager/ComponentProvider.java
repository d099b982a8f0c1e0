/*
 * Lazily creates shared UI helpers from one process-wide instance: the alpha animator,
 * subscription dialog helper and unlock-screen fade animator are each built on first request and
 * returned on later calls. A parental control dialog is instead created anew on every call. The
 * three cached getters for the alpha animator, dialog and subscription helper are synchronized on
 * the provider; getInstance and the unlock animator getter are not.
 */
package com.syvinor.android.manager;

import app.animation.AlphaAnimator;
import app.animation.ViewFadeAnimator;
import app.lorvotro.display.ParentalControlDialog;

import com.syvinor.android.utility.SubscriptionDialogHelper;

public class ComponentProvider {
    private static ComponentProvider mInstance;
    private AlphaAnimator mAlphaAnimInstance = null;
    private SubscriptionDialogHelper subscriptionValidationInstance;
    private ViewFadeAnimator mUnlockScreenAnimInstance = null;

    public static ComponentProvider getInstance() {
        if (mInstance == null) mInstance = new ComponentProvider();
        return mInstance;
    }

    public synchronized AlphaAnimator getAlphaAnimInstance() {
        if (mAlphaAnimInstance == null) mAlphaAnimInstance = new AlphaAnimator();
        return mAlphaAnimInstance;
    }

    /**
     * Not cached: each call returns a new dialog.
     */
    public synchronized ParentalControlDialog getParentalControlDialog() {
        return new ParentalControlDialog();
    }

    public synchronized SubscriptionDialogHelper getSubscriptionValidation() {
        if (subscriptionValidationInstance == null)
            subscriptionValidationInstance = new SubscriptionDialogHelper();
        return subscriptionValidationInstance;
    }

    public ViewFadeAnimator getUnlockScreenAnimInstance() {
        if (mUnlockScreenAnimInstance == null)
            mUnlockScreenAnimInstance = new ViewFadeAnimator();
        return mUnlockScreenAnimInstance;
    }

}
