/*
 * Finds, shows and dismisses the ActiveInternetDialog fragment, which sits under either the
 * "Dialog" or the "InternetDialog" tag, and keeps the AppState flags isNetworkDialogOpened and
 * mInternetDialogIsShown in step with it. The instance methods share the field
 * activeInternetDialog: both check methods overwrite it with whatever they find, and
 * setActiveInternetView reads it to decide whether the previous dialog is dismissed before a new
 * one is shown. The static checks and both close methods use local lookups and leave that field
 * alone. Casts to AppCompatActivity and ActiveInternetDialog happen inside try blocks, so a wrong
 * type is caught and the method returns false or does nothing.
 */
package com.syvinor.android.utility;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.log.Log2;
import app.lorvotro.display.ActiveInternetDialog;
import app.lorvotro.display.BaseDialogFragment;
import app.listener.DialogButtonListener;

import com.syvinor.android.R;
import com.syvinor.android.constant.AppState;

public class SubscriptionDialogHelper implements TimeStampManager.TimeStampCallback {

    private final static String log = "SubscriptionValidation";
    private ActiveInternetDialog activeInternetDialog;
    /**
     * Screen code of the dialog most recently created by setActiveInternetView, exposed through
     * getScreenCode; it stays 0 until then.
     */
    private int mScreenCode;

    @Override
    public void AppLastActiveTimeStamp(long timeStamp) {
    }

    /**
     * True if any of the three tags holds a visible BaseDialogFragment; checking stops at the
     * first match, in the order shown.
     */
    public static boolean checkIsDialogShowing(AppCompatActivity activity) {
        return isDialogVisible(activity, "InternetDialog")
                || isDialogVisible(activity, "Dialog")
                || isDialogVisible(activity, "ParentalControlFragment");
    }

    /**
     * Returns false for a null activity, a missing fragment, or a fragment that is not a
     * BaseDialogFragment, all before any cast. Otherwise it logs the fragment's layout,
     * visibility, added and resumed states and answers with isVisible alone.
     */
    private static boolean isDialogVisible(AppCompatActivity activity, String tag)
    {

        Log2.info(log, "\n");
        Log2.info(log, "----------------------------------- isDialogVisible -----------------------------------");

        Log2.info(log, "\t\t\t\t\t\ttag ->  " + tag);

        if (activity == null || activity.getSupportFragmentManager().findFragmentByTag(tag) == null
                || !(activity.getSupportFragmentManager().findFragmentByTag(tag) instanceof
                BaseDialogFragment)) {
            Log2.info(log, "\t\t\t\t\t\tDialog not showing...");
            Log2.info(log, "-----------------------------------       End       -----------------------------------");
            return false;
        }

        BaseDialogFragment dialogFragment = (BaseDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(tag);

        Log2.info(log, "\t\t\t\t\t\tisInLayout ->  " + (dialogFragment != null && dialogFragment.isInLayout()));
        Log2.info(log, "\t\t\t\t\t\tisVisible ->  " + (dialogFragment != null && dialogFragment.isVisible()));
        Log2.info(log, "\t\t\t\t\t\tisAdded ->  " + (dialogFragment != null && dialogFragment.isAdded()));
        Log2.info(log, "\t\t\t\t\t\tisResumed ->  " + (dialogFragment != null && dialogFragment.isResumed()));

        Log2.info(log, "-----------------------------------       End       -----------------------------------");
        Log2.info(log, "\n");

        return dialogFragment != null && dialogFragment.isVisible();
    }

    /**
     * Prefers the "InternetDialog" tag and falls back to "Dialog", stores the result in
     * activeInternetDialog even when it is null, and returns its visibility. A
     * non-AppCompatActivity, or a fragment of another type under either tag, throws inside the
     * try; the trace is printed and the method returns false.
     */
    public boolean checkActiveInternetViewShown(Activity activity) {
        try {
            if (activity == null) {
                return false;
            }
            AppCompatActivity activityMain =
                    (AppCompatActivity) activity;
            activeInternetDialog = (ActiveInternetDialog) activityMain
                    .getSupportFragmentManager()
                    .findFragmentByTag("InternetDialog");

            if (null == activeInternetDialog) {
                activeInternetDialog = (ActiveInternetDialog) activityMain
                        .getSupportFragmentManager()
                        .findFragmentByTag("Dialog");
            }

            if (null == activeInternetDialog) {
                return false;
            }

            String isInLayout = activeInternetDialog.isInLayout() + ", ";
            String isVisible = activeInternetDialog.isVisible() + ", ";
            String isAdded = activeInternetDialog.isAdded() + ", ";
            String isResume = activeInternetDialog.isResumed() + "";
            Log2.debug(log, "closeActiveInternetView 222222222 " + isInLayout + isVisible + isAdded + isResume);
            return activeInternetDialog.isVisible();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same lookup with the tag order reversed, so a "Dialog" fragment wins when both exist. It
     * returns isVisible rather than isInLayout, and any exception simply yields false.
     */
    public boolean checkAlertDialogFragmentInLayout(Activity activity) {
        try {
            if (activity == null) {
                return false;
            }

            AppCompatActivity activityMain =
                    (AppCompatActivity) activity;

            activeInternetDialog = (ActiveInternetDialog) activityMain
                    .getSupportFragmentManager()
                    .findFragmentByTag("Dialog");

            if (null == activeInternetDialog) {
                activeInternetDialog = (ActiveInternetDialog) activityMain
                        .getSupportFragmentManager()
                        .findFragmentByTag("InternetDialog");
            }

            if (null == activeInternetDialog) {
                return false;
            }

            String isInLayout = activeInternetDialog.isInLayout() + ", ";
            String isVisible = activeInternetDialog.isVisible() + ", ";
            String isAdded = activeInternetDialog.isAdded() + ", ";
            String isResume = activeInternetDialog.isResumed() + "";
            Log2.debug(log, "checkAlertDialogFragmentInLayout 222222222 " + isInLayout + isVisible + isAdded + isResume);
            return activeInternetDialog.isVisible();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Dismisses only the fragment under "Dialog", and only once it is added, unregistering its
     * listener before the dismiss. The AppState flags are left unchanged.
     */
    public void closeActiveDialogView(Activity activity) {
        try {
            Log2.debug(log, "closeActiveDialogView 222222222 closeActiveDialogView " + AppState.isNetworkDialogOpened);
            AppCompatActivity
                    activityMain = (AppCompatActivity) activity;
            if (activityMain != null) {
                ActiveInternetDialog dialog = (ActiveInternetDialog) activityMain
                        .getSupportFragmentManager()
                        .findFragmentByTag("Dialog");
                if (dialog != null &&
                        dialog.isAdded()) {
                    Log2.debug(log, "closeActiveInternetView closeActiveDialogView 222222222");
                    dialog.unregisterListener();
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while AppState.isNetworkDialogOpened is true, and only on the "InternetDialog"
     * fragment. Both AppState flags are cleared only after a dismiss, so if the fragment is
     * missing or not added they stay true.
     */
    public void closeActiveInternetView(Activity activity) {
        try {
            Log2.debug(log, "closeActiveInternetView 222222222 closeActiveInternetView isNetworkDialogOpened " + AppState.isNetworkDialogOpened);
            if (AppState.isNetworkDialogOpened) {
                AppCompatActivity
                        activityMain = (AppCompatActivity) activity;
                if (activityMain != null) {
                    ActiveInternetDialog dialog = (ActiveInternetDialog) activityMain
                            .getSupportFragmentManager()
                            .findFragmentByTag("InternetDialog");

                    if (dialog != null &&
                            dialog.isAdded()) {
                        Log2.debug(log, "closeActiveInternetView closeActiveInternetView 222222222");
                        dialog.unregisterListener();
                        dialog.dismiss();
                        AppState.isNetworkDialogOpened = false;
                        AppState.mInternetDialogIsShown = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getScreenCode() {
        return mScreenCode;
    }

    public void setActiveInternetView(Activity activity,
                                      String mActiveInternetTittle,
                                      String mActiveInternetPlan,
                                      String mActiveInternetPlanContent,
                                      String mActiveInternetConnectBtn1Txt,
                                      String mActiveInternetConnectBtn2Txt,
                                      DialogButtonListener dialogButtonListener,
                                      int screenCode) {
        try {

            // A previous dialog whose screen result code is 110 or 1045 is left on screen; any
            // other is dismissed and the shown flag is cleared. Either way, the field is
            // overwritten further down by the new dialog.
            if (activeInternetDialog != null) {
                if (activeInternetDialog.getScreenResultCode() ==
                        110 ||
                        activeInternetDialog.getScreenResultCode() ==
                                1045) {
                    Log2.debug(log, "Timer is running dialog shown here " + activeInternetDialog.getScreenResultCode());
                } else {
                    activeInternetDialog.dismiss();
                    activeInternetDialog = null;
                    AppState.mInternetDialogIsShown = false;
                }
            }

            Log2.debug(log, "planTittle " + mActiveInternetPlan);

            // The plan text is kept only for the limit-exceeded title. A null title throws here,
            // and the whole call ends in the catch block.
            if (!mActiveInternetTittle.equals(activity.getString(R.string.al_limit_exceed_title))) {
                mActiveInternetPlan = "";
            }

            Log2.debug(log, "setActiveInternetView 222222222 btn1Tittle " + mActiveInternetConnectBtn1Txt);
            // The network flags are set true only when button 1 is the al_connect_now_btn text and
            // CommonUtils.isNullOrEmpty accepts button 2. Any other pair clears
            // isNetworkDialogOpened but leaves mInternetDialogIsShown as it was.
            if (mActiveInternetConnectBtn1Txt.equals(activity.getString(R.string.al_connect_now_btn)) && CommonUtils.isNullOrEmpty(mActiveInternetConnectBtn2Txt)) {
                AppState.isNetworkDialogOpened = true;
                AppState.mInternetDialogIsShown = true;
            } else {
                AppState.isNetworkDialogOpened = false;
            }

            Log2.debug(log, "setActiveInternetView 222222222");
            // The texts go into static fields before the dialog is created, so every
            // ActiveInternetDialog shares them and the latest call overwrites them. They are set
            // even when the activity is already destroyed and no dialog follows.
            ActiveInternetDialog.ActiveInternetText.mActiveInternetTittle = mActiveInternetTittle;
            ActiveInternetDialog.ActiveInternetText.mActiveInternetPlan = mActiveInternetPlan;
            ActiveInternetDialog.ActiveInternetText.mActiveInternetPlanContent = mActiveInternetPlanContent;
            ActiveInternetDialog.ActiveInternetText.mActiveInternetConnectBtn1Txt = mActiveInternetConnectBtn1Txt;
            ActiveInternetDialog.ActiveInternetText.mActiveInternetConnectBtn2Txt = mActiveInternetConnectBtn2Txt;
            AppCompatActivity activityMain =
                    (AppCompatActivity) activity;

            if (activityMain != null && !activityMain.isDestroyed()) {
                activeInternetDialog = new ActiveInternetDialog();
                FragmentTransaction ft = activityMain.getSupportFragmentManager()
                        .beginTransaction();
                activeInternetDialog.setInfoDialogButtonClickListener(dialogButtonListener);
                activeInternetDialog.setScreenCode(screenCode);
                // mScreenCode mirrors the new dialog's code for getScreenCode. The tag chosen
                // below decides which close method can later dismiss it: closeActiveInternetView
                // looks only under "InternetDialog", and closeActiveDialogView only under
                // "Dialog".
                mScreenCode = screenCode;
                // screen codes 1027 and 8201 use the internet dialog tag
                if (screenCode != 1027 && screenCode != 8201) {
                    activeInternetDialog.show(
                            activityMain.getSupportFragmentManager(),
                            "Dialog");
                } else {
                    activeInternetDialog.show(
                            activityMain.getSupportFragmentManager(),
                            "InternetDialog");
                }

                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
