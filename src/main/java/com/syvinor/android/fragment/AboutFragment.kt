/*
 * Shows the app's About page: it sizes a content panel and a WebView from the screen size and
 * header height, then loads a bundled page into the WebView. Links tapped in the page are not
 * loaded inside the WebView; the support-mail link opens a mail helper, and any other link goes to
 * an external app. onCreateView locks the screen to landscape and inflates the layout.
 * onViewCreated then hides the host activity's settings panel and builds the WebView. The
 * parental-control callback opens a fixed URL outside the app.
 */
package com.syvinor.android.fragment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.config.LanguageUtils
import app.lorvotro.display.ParentalControlDialog
import app.ids.ViewIds
import app.resource.ResourceManager
import com.syvinor.android.R
import com.syvinor.android.constant.AppState
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.DrawableUtils
import com.syvinor.android.utility.MailHelper
import com.syvinor.android.utility.SoundPlayer

/**
 * Description : This class is to show the application information
 */
class AboutFragment : Fragment(), View.OnClickListener,
    ParentalControlDialog.ParentalControlListener {

    companion object {

        /**
         * this is to create and return and instance for about fragment
         */
        @Synchronized
        fun newInstance(): AboutFragment {
            return AboutFragment()
        }
    }

    /**
     * this is to show web view layout of about fragment
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun getTextFile(mView: View) {
        // Both views come from the inflated fragment_about layout, so this must run after
        // inflation (it is called from onViewCreated).
        val webView = mView.findViewById<WebView>(R.id.webView)
        val aboutTxtTv = mView.findViewById<RelativeLayout>(R.id.content_area)
        // Panel takes 95% of the area below the header and is centred in it, for example Height
        // 1080 and header 100 give 931 tall with top margin (980-931)/2 + 100 = 124, and Width
        // 1920 gives 1824 wide with left margin 48.
        val scrollViewHeight =
            ((DeviceDisplayInfo.Height - AppState.mMenuHeaderHeight) * 0.95f).toInt()
        val scrollViewWidth = (DeviceDisplayInfo.Width * 0.95f).toInt()
        var _TopMargin =
            ((DeviceDisplayInfo.Height - AppState.mMenuHeaderHeight - scrollViewHeight) / 2f).toInt() + AppState.mMenuHeaderHeight
        var _LeftMargin =
            ((DeviceDisplayInfo.Width - scrollViewWidth) / 2f).toInt()
        ViewLayoutParams.setRelativeParams(
            aboutTxtTv,
            scrollViewWidth,
            scrollViewHeight,
            _LeftMargin,
            _TopMargin
        )

        // WebView is 90% of the panel in each direction, 1641 by 837 in the example above.
        ViewLayoutParams.setRelativeParams(
            webView,
            (scrollViewWidth * 0.9f).toInt(),
            (scrollViewHeight * 0.9f).toInt()
        )

        // One radius for all eight corner values gives evenly rounded corners, for example 1920 ×
        // 0.95 × 0.42 ≈ 766 px.
        val rx1 = (DeviceDisplayInfo.Width * 0.95 * 0.42f).toFloat()
        val background1 = DrawableUtils.draw(
            ResourceManager.getColor(activity, R.color.whitemain),
            0,
            0,
            floatArrayOf(rx1, rx1, rx1, rx1, rx1, rx1, rx1, rx1)
        )
        webView.background = background1
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        // DOM storage, file access and JavaScript are enabled so the bundled page can run its
        // scripts and reach local files.
        webView.settings.domStorageEnabled = true
        // Cache
        webView.settings.setAppCacheEnabled(true)
        webView.settings.setAppCachePath(activity?.cacheDir?.absolutePath)
        webView.settings.allowFileAccess = true
        webView.settings.javaScriptEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        // The language flag decides which of two page resources is loaded.
        if (LanguageUtils.IS_MULTIPLE_LANGUAGE)
            webView.loadUrl(AboutFragment@ this.getString(R.string.path_about_htm))
        else
            webView.loadUrl(AboutFragment@ this.getString(R.string.path_about_spanish_htm))
        // Returning true from either override stops the WebView from loading the link itself;
        // returning false lets it load normally.
        webView.webViewClient = object : WebViewClient() {


            // Older callback, taking the URL as a string; the mail link is found by exact string
            // equality with the mail resource.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url != null) {
                    if (url == AboutFragment@ this@AboutFragment.getString(R.string.txt_mail_syvinor)) {
                        MailHelper.sendSupportMail(activity)
                    } else {
                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        view.context.startActivity(browserIntent)
                    }
                    return true
                } else {
                    return false
                }
            }

            // Callback used from API 24 on. It compares the request Uri with the parsed mail
            // resource, so both callbacks send the same links to the same place.
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val uri = request.url
                if (uri != null) {
                    if (uri == Uri.parse(AboutFragment@ this@AboutFragment.getString(R.string.txt_mail_syvinor))) {
                        MailHelper.sendSupportMail(activity)
                    } else {
                        val browserIntent = Intent(Intent.ACTION_VIEW, uri)
                        view.context.startActivity(browserIntent)
                    }
                    return true
                } else {
                    return false
                }
            }
        }
    }

    /**
     * this is to set the properties of view in about fragment
     */
    private fun setTextParams(mView: View) {


        getTextFile(mView)

    }

    /**
     * Ignores screenCode and always opens the fixed URL resource in an external viewer.
     */
    override fun OnSubmitBtnClickListener(screenCode: Int) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.url_chuchu_tv))
            )
        )
    }

    override fun onClick(v: View) {
        // The click sound plays for every view that uses this listener.
        SoundPlayer.playSound(R.raw.gamebuttonclicked)
        when (v.id) {
            else -> {
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Orientation is set before inflation so the layout is built for landscape; when detached,
        // nothing changes.
        if (activity != null) {
            (activity as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }

        return inflater.inflate(R.layout.fragment_about, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The settings panel is looked up in the activity's view tree and may be absent, hence the
        // nullable cast.
        activity?.let {
            (it.findViewById(ViewIds.id_settings_btn_panel) as RelativeLayout?)?.visibility =
                View.GONE
        }
        setTextParams(view)
    }

}
