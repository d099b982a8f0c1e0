/*
 * Runs a Spotify sign-in screen and hands the resulting authorization code back to the activity
 * that started it. onCreate shows an embedded dialog fragment, and that dialog's non-close button
 * passes through an optional parental check, an internet check and an installed-app check before
 * Spotify's login activity is opened with request code 20201. onActivityResult either returns the
 * code with RESULT_OK or relaunches the login, and shows a failure notice once the retries are
 * used up. The button handler and the result handler share spotifyLoginAttemptCount, and mPrevTime
 * holds the time of the last accepted click.
 */
package com.syvinor.android.spotify

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.ids.ViewIds
import app.lorvotro.display.LorvoTroDisplayDialog
import app.lorvotro.display.ParentalControlDialog
import app.listener.DialogButtonListener
import app.log.Log2
import com.syvinor.android.R
import com.syvinor.android.activity.AppBaseActivity
import com.syvinor.android.application.AppController
import com.syvinor.android.constant.ConstantKey
import com.syvinor.android.manager.ActivityNavigator
import com.syvinor.android.manager.ComponentProvider
import com.syvinor.android.model.VideoCache
import com.syvinor.android.kotlinFilterUtility.AppIntentLauncher
import com.syvinor.android.utility.NetworkUtils
import com.syvinor.android.utility.PreferenceData
import com.spotify.android.appremote.api.SpotifyAppRemote
import com.spotify.sdk.android.auth.AuthorizationClient
import com.spotify.sdk.android.auth.AuthorizationResponse

class SpotifyLoginActivity : AppBaseActivity(), LorvoTroDisplayDialog.CallBackListener, ParentalControlDialog.ParentalControlListener,
    View.OnTouchListener, DialogButtonListener {



    /**
     * Counts failed login results since the last accepted button click; the click resets it to 0
     * and onActivityResult compares it with 2, so one click allows at most three login launches
     * (failures move it to 1 and 2, each relaunching, then 3 shows the failure notice).
     */
    private var spotifyLoginAttemptCount: Int = 0

    /**
     * Uses elapsedRealtime, which does not jump when the wall clock changes, and starts at
     * construction time, so a click within 600 ms of the activity being created is ignored too.
     */
    private var mPrevTime: Long = SystemClock.elapsedRealtime()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the cached plist data is missing, the activity redirects to the splash screen and
        // returns before setContentView, so no layout or dialog is shown.
        if (VideoCache.getInstance().plistData == null) {
            ActivityNavigator.getInstance().reDirectSplashActivity(this, null)
            return
        }

        setContentView(R.layout.activity_spotify_login_auth)

        // Everything after this is driven by the dialog's buttons through OnLorvoTroBtnClicked.
        this.showLorvoTroDialog()

    }


    // Starts the login if the Spotify app is installed, otherwise offers to install it
    private fun LoginSpotify() {
        Log2.debug(TAG, "SpotifyMedia isSpotifyInstalled:" + SpotifyAppRemote.isSpotifyInstalled(this))

        if (SpotifyAppRemote.isSpotifyInstalled(this)) {
            // spotify app is installed
            val authToken: String? = PreferenceData.getInstance()
                    .getStringData(this.getString(R.string.saved_refresh_token_key))


            // With a saved refresh token no login is started; the caller gets RESULT_OK with an
            // empty accessCode instead of a new code.
            if (authToken == null) {
                val mProgressLyt = findViewById<RelativeLayout>(ViewIds.id_spotify_progress_lyt)
                mProgressLyt.setVisibility(View.VISIBLE)
                findViewById<View>(ViewIds.id_spotify_progress_lyt).setOnTouchListener(this)
                // While the login is pending, the window ignores touches and the overlay's onTouch
                // consumes any that reach it; both are undone only when a code arrives or the
                // retries run out.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                openLoginSpotify()
            } else {
                val returnIntent = Intent()
                returnIntent.putExtra("accessCode", "")
                setResult(RESULT_OK, returnIntent)
                finish()
            }

        } else {

            // The install prompt uses this activity as its button listener and tags it with
            // SPOTIFY_APP_INSTALL_CODE, which OnDialogDownloadBtnClickListener matches to open or
            // download the Spotify app.
            ComponentProvider.getInstance().subscriptionValidation.setActiveInternetView(this,
                    getString(R.string.al_spotify_app_required_title),
                    "",
                    getString(R.string.al_spotify_app_required_msg),
                    resources.getString(R.string.al_temp_cancel_btn),
                    resources.getString(R.string.spotify_install_btn), this, ConstantKey.SPOTIFY_APP_INSTALL_CODE)

        }


    }

    /**
     * Request code 20201 links this launch to the branch in onActivityResult; asking for response
     * type CODE means a success carries an authorization code, not a token.
     */
    fun openLoginSpotify() {
        AuthorizationClient.openLoginActivity(this, 20201,
                SpotifyAuthUtil.getAuthenticationRequest(AuthorizationResponse.Type.CODE, this))
    }

    private fun callParentalDialog(type: Int) {
        // A stored value of 0 continues at once; any other value shows the parental dialog, whose
        // submit returns the same type through OnSubmitBtnClickListener. If the provider has no
        // dialog, nothing happens.
        if (PreferenceData.getInstance().getData("parental_control") == 0) {
            parentalResult(type)
        } else {
            val parentalControlDialog = ComponentProvider.getInstance().parentalControlDialog
            if (parentalControlDialog != null) {
                parentalControlDialog.show(supportFragmentManager, "ParentalControlFragment")
                parentalControlDialog.setDialogListener(this, type)
            }
        }

    }

    private fun parentalResult(type: Int) {
        when (type) {
            // Only type 20200 is handled, and any other type does nothing. Without a connection,
            // an OK-only notice with no listener is shown and the login does not start.
            20200 -> if (!NetworkUtils.getInstance().checkInternetConnection(AppController.getInstance())) {
                ComponentProvider.getInstance().subscriptionValidation.setActiveInternetView(this,
                        getString(R.string.al_spotify_internet_required_title),
                        "",
                        getString(R.string.al_spotify_internet_required_msg),
                        getString(R.string.al_temp_ok_btn),
                        "",
                        null, 1029)
            } else {
                this.LoginSpotify()
            }
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Reports RESULT_CANCELED; the dialog's close button also ends up here.
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun OnLorvoTroBtnClicked(isClose: Boolean, lorvoTroDisplayDialog: LorvoTroDisplayDialog) {
        if (isClose) {
            val f = supportFragmentManager.findFragmentByTag(LorvoTroDisplayDialog.TAG)
            if (f != null) {
                // commitAllowingStateLoss lets the removal go ahead even after the activity state
                // has been saved.
                supportFragmentManager.beginTransaction().remove(f).commitAllowingStateLoss()
            }
            onBackPressed()
        } else {
            // ignore repeated clicks within 600 ms
            val currentTimeStamp = SystemClock.elapsedRealtime()
            // Example: with mPrevTime at 1000, a click at 1700 passes (700 > 600) and sets
            // mPrevTime to 1700, while a click at 2100 (400) is ignored.
            if (currentTimeStamp - mPrevTime > 600) {
                spotifyLoginAttemptCount = 0
                callParentalDialog(20200)
                mPrevTime = currentTimeStamp
            }

        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning true consumes every touch on the progress overlay, so the views beneath it
        // cannot be pressed.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)


        // Check if result comes from the correct activity
        if (20201 == requestCode) {
            val response: AuthorizationResponse = AuthorizationClient.getResponse(resultCode, intent)
            Log2.debug(TAG, "ActivityResultFor response = $response ,Code::${response.code}, Error::${response.error}")
            Log2.debug(TAG, "ActivityResultFor spotifyLoginAttemptCount=$spotifyLoginAttemptCount")
            // A non-empty code is a success; a null or empty code, whether from an error or a
            // cancel, counts as a failed attempt.
            if (response.code != null && response.code.isNotEmpty()) {
                val mProgressLyt = findViewById<RelativeLayout>(ViewIds.id_spotify_progress_lyt)
                mProgressLyt.setVisibility(View.GONE)
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                val returnIntent = Intent()
                returnIntent.putExtra("accessCode", response.code)
                setResult(RESULT_OK, returnIntent)
                finish()
            } else {
                // retry the login up to two more times
                spotifyLoginAttemptCount++
                if (spotifyLoginAttemptCount <= 2) {
                    // The overlay and the touch block stay in place between retries.
                    openLoginSpotify()
                } else {
                    val mProgressLyt = findViewById<RelativeLayout>(ViewIds.id_spotify_progress_lyt)
                    mProgressLyt.setVisibility(View.GONE)
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    // After the third failed result the touch block is lifted and an OK-only
                    // failure notice is shown; the activity stays open for another click.
                    ComponentProvider.getInstance().subscriptionValidation.setActiveInternetView(this,
                            getString(R.string.al_spotify_app_connect_failed_title),
                            "",
                            getString(R.string.al_spotify_app_connect_failed_msg),
                            getString(R.string.al_temp_ok_btn),
                            "",
                            null, 1029)
                }
            }

        }

    }

    override fun OnDialogDownloadBtnClickListener(dialogType: Int) {
        when (dialogType) {
            ConstantKey.SPOTIFY_APP_INSTALL_CODE -> {
                val packageName: String = resources.getString(R.string.spotify_app_package_name)
                AppIntentLauncher.openOrDownloadOtherAppNavigation(this, packageName)
            }
        }
    }

    /**
     * Cancelling either prompt leaves the screen as it is.
     */
    override fun OnCancelBtnClickListener(dialogType: Int) {

    }

    override fun OnSubmitBtnClickListener(type: Int) {
        parentalResult(type)
    }

    fun showLorvoTroDialog() {
        val newFragment: Fragment = LorvoTroDisplayDialog()
        val bundle = Bundle()
        // Passes isSpotifyAdFlag = 2 to the dialog, which replaces whatever is in
        // id_custom_ads_lyt.
        bundle.putInt("isSpotifyAdFlag", 2)
        newFragment.setArguments(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.id_custom_ads_lyt, newFragment)
        transaction.commitAllowingStateLoss()
    }

    companion object {
        val TAG: String = "SpotifyLoginActivity"
    }
}
