package com.syvinor.android.activity

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import app.log.Log2
import com.syvinor.android.manager.DisplayHelper
import app.config.LanguageUtils
import com.syvinor.android.R
import com.syvinor.android.manager.LocaleManager

/**
 * Base activity that keeps the app locale in sync on resume and,
 * on tablets, after display changes.
 */
abstract class BaseActivity : AppCompatActivity() {

    private var displayManager: DisplayManager? = null
    private var mDisplayListener: DisplayManager.DisplayListener? = null

    // Handler for the delayed locale checks and display callbacks
    private val mHandler = Handler()

    // Whether display changes are watched at all
    private var doWatchOrientationChanges: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize the DisplayListener only if it's determined a tablet AND we should watch changes
        if (DisplayHelper.isTablet() && doWatchOrientationChanges) {
            // On non-tablets displayManager stays null, and the register and unregister calls in
            // onStart/onStop are skipped by the safe calls.
            displayManager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            mDisplayListener = DisplayChangeListener()
        }
    }

    override fun onResume() {
        super.onResume()

        // Check the locale shortly after resuming
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                // Skip if the activity is finishing or destroyed
                if (isFinishing || isDestroyed) {
                    return
                }

                Log2.debug("LocaleBaseActivity",
                    "onResume Locale<>${getString(R.string.lang_ref)} , ${LanguageUtils.getLocaleLanguage()}")

                // The locale is refreshed only when the lang_ref string resource differs from the
                // current locale language. This avoids a refresh on every resume.
                if (getString(R.string.lang_ref) != LanguageUtils.getLocaleLanguage()) {
                    LocaleManager.refreshLocale(this@BaseActivity, LanguageUtils.getLocaleLanguage(), 11)
                }
            }
        }, 50)
    }

    override fun onStart() {
        super.onStart()
        // Listen for display changes while started
        displayManager?.registerDisplayListener(mDisplayListener, mHandler)
    }

    override fun onStop() {
        super.onStop()
        // Stop listening for display changes
        displayManager?.unregisterDisplayListener(mDisplayListener)
        // Drop all pending callbacks
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Refreshes the locale shortly after a display change.
     */
    inner class DisplayChangeListener : DisplayManager.DisplayListener {

        override fun onDisplayAdded(displayId: Int) {
            // Ignored in base controller scope
        }

        override fun onDisplayChanged(displayId: Int) {
            // Every change posts its own refresh, so several changes within 200 ms produce several
            // refreshes.
            mHandler.postDelayed(LocaleRefreshRunnable(), 200)
        }

        override fun onDisplayRemoved(displayId: Int) {
            // Ignored in base controller scope
        }

        inner class LocaleRefreshRunnable : Runnable {
            override fun run() {
                // Skip if the activity is destroyed
                if (isDestroyed) {
                    return
                }
                LocaleManager.refreshLocale(
                    this@BaseActivity,
                    LanguageUtils.getLocaleLanguage(),
                    10
                )
            }
        }
    }
}
