/*
 * Runs an in-app video search screen where typed or spoken text filters a grid or row of the
 * current language's videos, and a tapped result opens the player. Setup in onCreate sizes the
 * header, builds the adapter, sizes the search field and wires the mic, in that order, because
 * later steps read headerHeight. Edits go through the edit-text callbacks into a debounced filter
 * on the adapter. The mic button switches between keyboard and voice modes, creating and
 * destroying a SpeechRecognizer whose VoiceListener writes recognised text into the same field.
 * The flags mKeyBoardMode, mVoiceMode, mSearchOnOff and partialResult carry this shared mode state
 * between handlers.
 */
package com.syvinor.android.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.Editable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.category.VideoListAdapter
import app.touch.NoResultFoundListener
import app.listener.DialogButtonListener
import app.listener.ListItemClickListener2
import app.config.LanguageUtils
import app.baseurl.VolleyRequestManager
import app.resource.ResourceManager
import app.log.Log2
import com.syvinor.android.R
import com.syvinor.android.customview.CustomEditText
import com.syvinor.android.customview.CustomTextView
import com.syvinor.android.customview.RippleBackground
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.manager.ActivityNavigator
import com.syvinor.android.manager.ComponentProvider
import com.syvinor.android.model.AppConfig
import com.syvinor.android.model.LanguageVO
import com.syvinor.android.model.VideoCache
import com.syvinor.android.model.VideoDataClass
import com.syvinor.android.model.VideoPropertyVO
import com.syvinor.android.constant.AppState
import com.syvinor.android.constant.ConstantKey
import com.syvinor.android.utility.BackgroundMusicPlayer
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.LanguageVideoUtils
import com.syvinor.android.utility.LinearSmoothScrollManager
import com.syvinor.android.utility.NetworkUtils
import com.syvinor.android.utility.PreferenceData
import com.syvinor.android.utility.SoundPlayer
import com.syvinor.android.utility.ViewUtils
import java.util.Locale

/**
 * The activity is its own listener for list item clicks, view clicks, edit-text events, dialog
 * buttons, the ripple view's mic taps and no-result notices, so each of those callbacks lands in a
 * method below.
 */
class YTSearchActivity
    : AppBaseActivity(),
        ListItemClickListener2,
        View.OnClickListener,
        CustomEditText.EditTextListener,
        DialogButtonListener,
        RippleBackground.MicClickListener,
        NoResultFoundListener {
    companion object {
        /**
         * Tag passed to Log2.debug calls in this class.
         */
        val TAG: String = "YTSearchActivity"
    }

    // Set in setMenuHeaders to 18% of screen height. setCategorySearchParams and the delayed block
    // in setAdapter read it, so setMenuHeaders must run before both.
    var headerHeight: Int = 0
    var catAdapter: VideoListAdapter? = null
    // Video ids for the current language, filled once in setAdapter and turned into adapter items
    // by getItemList.
    var catVideoList: ArrayList<String>? = ArrayList()
    // True while typing is the active input. When it is true, onAfterTextChanged shows or hides
    // the clear button and upScrollEnd focuses the field. It is false during voice mode.
    private var mKeyBoardMode = true
    // True from the mic-button switch into voice mode until keyboardMode runs. onEditTouched uses
    // it to ignore taps while listening.
    var mVoiceMode = false
    // Records whether the clear button is currently hidden (true) or shown (false), so
    // setSearchIcon only acts on a real change. It starts true.
    private var mSearchOnOff = true
    // Created only when voice mode is entered, and set to null by stopSpeech(true). While it is
    // null, callSpeechMethod's startListening call does nothing.
    private var sr: SpeechRecognizer? = null
    // Handler created on the activity's thread. It runs the debounce checker and the delayed
    // switch back to keyboard mode after a final voice result.
    private val handler = Handler()
    // Time of the latest completed text change, read by inputFinishChecker to decide whether
    // typing has settled.
    private var lastTextEdit: Long = 0
    // delay in milliseconds before the typed text is used for filtering
    private val delay: Long = 600
    // Set while partial voice results are arriving, and cleared by a final result or an error.
    private var partialResult = false
    override fun OnDialogDownloadBtnClickListener(action: Int) {}

    override fun OnCancelBtnClickListener(alertDialogType: Int) {}
    // A shown no-result message also hides the speak view so the two do not overlap. Hiding the
    // message leaves the speak view as it is.
    override fun showNoResultFound(showOrHide: Boolean) {
        if (showOrHide) {
            (findViewById<View>(ViewIds.id_speakView) as RippleBackground).visibility = View.GONE
        }
        ViewUtils.showHideView(findViewById<View>(ViewIds.id_no_result_found) as CustomTextView, showOrHide)
    }

    // The setup calls run in this order because the adapter and search-field sizing both depend on
    // headerHeight from setMenuHeaders.
    override fun onCreate(savedInstanceState: Bundle?)  {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yt_search)
        // Without plist data in the video cache, finish() is requested.
        if (VideoCache.getInstance().getPlistData() == null) {
            finish()
        }
        setMenuHeaders()
        setAdapter()
        setCategorySearchParams()
        setVoiceSearchParam()
    }

    // Used when voice mode starts: it shows the ripple speak view in place of the video list and
    // starts listening. In keyboard mode it only focuses the search field.
    private fun upScrollEnd() {
        if (mVoiceMode) {
            ViewUtils.showHideView(findViewById<View>(ViewIds.id_speakView) as RippleBackground, true)
            (findViewById<View>(ViewIds.id_my_recycler_view_lyt) as RelativeLayout).visibility = View.INVISIBLE
            callSpeechMethod()
        }
        if (mKeyBoardMode) {
            findViewById<CustomEditText>(ViewIds.id_yt_search_edit).requestFocus()
        }
        val editTextValue: String =
            findViewById<CustomEditText>(ViewIds.id_yt_search_edit).text.toString().trim { it <= ' ' }
    }

    // Worked example on a 1920x1080 screen: headerHeight = 1080*0.18 = 194, and margin =
    // 1920*0.022 = 42. An icon of size s is offset by (194 - s)/2, the gap that centres it in the
    // header band.
    fun setMenuHeaders()  {
        headerHeight = (DeviceDisplayInfo.Height * 0.18f).toInt()
        val iconSize: Int = (ViewLayoutParams.iconSize() * 0.81f).toInt()
        val margin: Int = (DeviceDisplayInfo.Width * 0.22f * 0.10f).toInt()
        ViewLayoutParams.initParams(
            findViewById<View>(ViewIds.search_back) as ImageView,
            iconSize,
            iconSize,
            margin,
            ((headerHeight - iconSize) / 2f).toInt()
        )
        findViewById<View>(ViewIds.search_back).setOnClickListener(this)

        // Reads a resource flag that is true on layouts qualified as mobile. A missing resources
        // object counts as false.
        val isMobile: Boolean = resources?.getBoolean(R.bool.is_mobile) == true

        var speakHeight: Float = 1.0f

        // On mobile the list is pushed further down, to headerHeight*1.25, for example 194*1.25 =
        // 242 px, leaving room below the header.
        if (isMobile) {
            speakHeight = 1.25f
        }

        // The list area and the speak view get the same height, screen height minus header. The
        // speak view sits directly at headerHeight, so it can replace the list in place.
        ViewLayoutParams.initParams(
            findViewById<View>(ViewIds.id_my_recycler_view_lyt) as RelativeLayout,
            0,
            DeviceDisplayInfo.Height - headerHeight,
            0,
            (headerHeight * speakHeight).toInt()
        )

        ViewLayoutParams.initParams(
            findViewById<View>(ViewIds.id_speakView) as RippleBackground,
            0,
            DeviceDisplayInfo.Height - headerHeight,
            0,
            headerHeight
        )
        // The mic button uses the same icon size and the same vertical centring as the back
        // button, and additionally gets margin as its last argument.
        ViewLayoutParams.initParams(
            findViewById<View>(ViewIds.id_yt_mic_img_btn) as ImageButton,
            iconSize,
            iconSize,
            0,
            ((headerHeight - iconSize) / 2f).toInt(),
            margin
        )
        (findViewById<View>(ViewIds.id_no_result_found) as CustomTextView).text =
            getString(R.string.search_no_results_msg) + "!"
        (findViewById<View>(ViewIds.id_no_result_found) as CustomTextView).setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            DeviceDisplayInfo.Height * 0.05f
        )

        // The no-result text is placed half a screen height down, with a text size of 5% of screen
        // height, for example 54 px on a 1080 px screen.
        ViewLayoutParams.setRelativeParams(
            findViewById<View>(ViewIds.id_no_result_found) as CustomTextView,
            0,
            0,
            0,
            (DeviceDisplayInfo.Height * 0.5f).toInt()
        )


        // Taps on the root or the list area reach onClick. The root tap hides the keyboard, and
        // the list-area id has no branch there.
        findViewById<View>(ViewIds.yt_search_root_parent).setOnClickListener(this)
        findViewById<View>(ViewIds.id_my_recycler_view_lyt).setOnClickListener(this)

    }

    // Builds the full, unfiltered item list for the current language. Typing later narrows it
    // through the adapter's filter, not by rebuilding.
    fun setAdapter()  {
        val language: String = LanguageUtils.getLanguage()
        val localVideosList: ArrayList<String>? = LanguageVideoUtils.getVideosId(language)
        if (localVideosList != null) {
            catVideoList?.addAll(localVideosList)
        }
        val isMobile: Boolean = resources?.getBoolean(R.bool.is_mobile) == true
        // Mobile gets one horizontal row with smooth scrolling. Other devices get a horizontal
        // grid with two rows.
        if (isMobile) {
            (findViewById<View>(ViewIds.my_recycler_view) as RecyclerView?)
                ?.setLayoutManager(
                    LinearSmoothScrollManager(this, LinearLayout.HORIZONTAL, false)
                )
        } else {
            (findViewById<View>(ViewIds.my_recycler_view) as RecyclerView?)
                ?.setLayoutManager(GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false))
        }
        catAdapter =
            catVideoList?.let {
                VideoListAdapter(
                    this,
                    this,
                    getItemList(it),
                    this
                )
            }
        val scrollBarSpace: Int = (DeviceDisplayInfo.Width * 0.0825f).toInt()
        catAdapter?.setMarginOffset(scrollBarSpace)
        // The adapter height and attachment run 10 ms later on the main thread, after the other
        // onCreate setup steps have finished.
        Handler().postDelayed({
            catAdapter?.setAdapViewHeight(DeviceDisplayInfo.Height - headerHeight)
            (findViewById<View>(ViewIds.my_recycler_view) as RecyclerView?)?.adapter =
                catAdapter
        }, 10)
    }

    // Builds a free-form recognition intent in the app's chosen language and starts the current
    // recognizer. The ripple animation then runs until stopSpeech or an error stops it.
    private fun callSpeechMethod()  {
        ViewUtils.showHideView(findViewById<View>(ViewIds.id_no_result_found) as CustomTextView, false)
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(
            RecognizerIntent.EXTRA_CALLING_PACKAGE,
            YTSearchActivity::class.java.getPackage()?.name
        )
        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        val totalLanguage: Int = LanguageVO.getInstance().languageIdsList.size
        val currentLanguage: String? = LanguageUtils.getLanguage()

        var languagePosition = 0

        // Finds the index of the current app language in languageIdsList. If there is no match,
        // the index stays 0 and the first speech code is used.
        for (i in 0 until totalLanguage) {
            if (currentLanguage == LanguageVO.getInstance().languageIdsList.get(i)) {
                languagePosition = i
                break
            }
        }

        val deviceLanguage = Locale.getDefault().language
        var languageSpeechCode: String =
            LanguageVO.getInstance().languageSpeechCode.get(languagePosition)
        // Keeps only the first two characters, so a code such as "en-US" becomes "en". Every code
        // must therefore be at least two characters long.
        languageSpeechCode = languageSpeechCode.substring(0, 2)
        // If the device locale's language equals that prefix, the device default Locale is passed.
        // Otherwise the full speech code from the list is passed.
        if (deviceLanguage == languageSpeechCode) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
        } else {
            intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE,
                LanguageVO.getInstance().languageSpeechCode.get(languagePosition)
            )
        }


        // Partial results feed onPartialResults, so text appears while the user speaks. The 3000
        // ms extras ask the recognizer for at least three seconds of input and three seconds of
        // silence before it treats speech as complete. Only the top match is requested.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        intent.putExtra(
            RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS,
            3000
        )
        intent.putExtra(
            RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS,
            3000
        )
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
        sr?.startListening(intent)
        (findViewById<View>(ViewIds.id_speakView) as RippleBackground?)?.setText(false)
        (findViewById<View>(ViewIds.id_speakView) as RippleBackground?)?.startRippleAnimation()
    }

    // Receives recognizer callbacks for the recognizer created in onClick. Only errors, partial
    // results and final results change state. The remaining callbacks do nothing, apart from a
    // debug log for onEvent.
    inner class VoiceListener : RecognitionListener {
        override fun onReadyForSpeech(bundle: Bundle) {}
        override fun onBeginningOfSpeech() {}
        override fun onRmsChanged(v: Float) {}
        override fun onBufferReceived(bytes: ByteArray) {}
        override fun onEndOfSpeech() {}
        /**
         * Any recognizer error ends the listening visuals and re-enables the search field, but
         * leaves voice mode, the speak view and the recognizer in place, so a ripple tap
         * (MicClicked) can try again.
         */
        override fun onError(i: Int) {
            if (partialResult) {
                partialResult = false
            }
            (findViewById<View>(ViewIds.id_speakView) as RippleBackground?)?.setText(true)
            (findViewById<View>(ViewIds.id_speakView) as RippleBackground).stopRippleAnimation()
            enableSearch(true)
        }

        /**
         * Only a non-empty first match is used. It is lowercased, corrected and written into the
         * field, which triggers the same debounced filter as typing.
         */
        override fun onResults(results: Bundle) {
            val matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            if (matches != null) {
                if (matches.size > 0) {
                    if (matches[0].isNotEmpty()) {
                        partialResult = false
                        val m = matches[0].lowercase(Locale.getDefault())
                        setStringFromVoice(m)
                        // One second after a final result, keyboardMode(true) keeps the recognised
                        // text in the field, and setSearchIcon(false) shows the clear button.
                        handler.postDelayed({
                            keyboardMode(true)
                            setSearchIcon(false)
                        }, 1000)

                    }
                }
            }
        }

        /**
         * Each partial update overwrites the field with the latest guess, so the list filters
         * progressively while the user is still speaking.
         */
        override fun onPartialResults(partialResults: Bundle) {
            val matches = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            if (matches != null) {
                if (matches.size > 0) {
                    if (matches[0].isNotEmpty()) {
                        partialResult = true
                        val m: String = matches[0].lowercase(Locale.getDefault())
                        setStringFromVoice(m)
                    }
                }
            }
        }

        override fun onEvent(eventType: Int, params: Bundle) {
            Log2.debug(TAG, "onEvent $eventType")
        }


            // corrects common misrecognitions before putting the text into the search field
            private fun setStringFromVoice(string: String) {
                var string: String = string
                if (string.contains("johnny")) {
                    string = string.replace("johnny", "johny")
                }
                if (string.contains("jaani")) {
                    string = string.replace("jaani", "johny")
                }

                if (string.contains("form")) {
                    string = string.replace("form", "farm")
                }

                if (string.contains("spyder")) {
                    string = string.replace("spyder", "spider")
                }

                if (string.contains("mcdonald")) {
                    string = string.replace("mcdonald", "macdonald")
                }

                findViewById<CustomEditText>(ViewIds.id_yt_search_edit).setText(string)
            }
        }

        // Mic taps arrive from two places: the ripple view calls MicClicked, and the header button
        // goes through onClick.
        private fun setVoiceSearchParam()  {
            (findViewById<View>(ViewIds.id_speakView) as RippleBackground).setListener(this)
            findViewById<View>(ViewIds.id_yt_mic_img_btn).setOnClickListener(this)
        }

        // Stops listening only while the ripple animation is running. With isstop true the
        // recognizer is always destroyed, so a new one must be created before listening again.
        private fun stopSpeech(isstop: Boolean) {
            if (sr != null) {
                if (findViewById<View>(ViewIds.id_speakView) as RippleBackground? != null) {
                    if ((findViewById<View>(ViewIds.id_speakView) as RippleBackground).isRippleAnimationRunning()) {
                        try {
                            (findViewById<View>(ViewIds.id_speakView) as RippleBackground).stopRippleAnimation()
                            sr?.stopListening()
                            if (isstop) {
                                sr?.destroy()
                                sr = null
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (isstop) {
                        sr?.destroy()
                        sr = null
                    }
                }
            }
        }

        // Returns to typing. It resumes background music, re-enables the field, restores the mic
        // icon, destroys the recognizer, hides the speak view and shows the list again.
        private fun keyboardMode(isEnd: Boolean) {
            mVoiceMode = false
            AppState.IsStartBgMusic = true
            BackgroundMusicPlayer.getInstance().resumeMusic(this)
            enableSearch(true)
            (findViewById<View>(ViewIds.id_yt_mic_img_btn) as ImageButton).background =
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_mic
                )
            // Destroys the recognizer before the speak view is hidden.
            stopSpeech(true)
            (findViewById<View>(ViewIds.id_speakView) as RippleBackground).visibility = View.GONE
            // With isEnd false the field is cleared, as happens on manual switches. With isEnd
            // true, used after a final voice result, the recognised text is kept.
            if (!isEnd) {
                findViewById<CustomEditText>(ViewIds.id_yt_search_edit).isFocusable = true
                findViewById<CustomEditText>(ViewIds.id_yt_search_edit).setText("")
            }
            (findViewById<View>(ViewIds.id_my_recycler_view_lyt) as RelativeLayout).visibility = View.VISIBLE
        }

        // The music flag is set before super.onResume(), so it is already true when the base class
        // resumes.
        override fun onResume() {
            AppState.IsStartBgMusic = true
            super.onResume()
        }

        // The first argument is -1 and the second is false. What these values mean is decided
        // inside CustomEditText.
        private fun hideKeyBoard() {
            val editText =
                findViewById<View>(ViewIds.id_yt_search_edit) as CustomEditText
            editText.hideKeyboardLogic(-1, false)
        }

        // The branches match ids from the generated R class, although the views were looked up
        // through ViewIds.
        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.search_back -> {
                    SoundPlayer.playSound(R.raw.gamebuttonclicked)
                    stopSpeech(true)
                    hideKeyBoard()
                    finish()
                }

                R.id.yt_search_root_parent -> {
                    hideKeyBoard()
                }

                R.id.id_yt_mic_img_btn -> {
                    SoundPlayer.playSound(R.raw.gamebuttonclicked)
                    // Without microphone permission, the permission is requested and this click
                    // returns, so voice mode is not entered on this tap.
                    if (!arePermissionsGranted(Manifest.permission.RECORD_AUDIO)) {
                        requestPermissions(900, Manifest.permission.RECORD_AUDIO)
                        return
                    }
                    if (!NetworkUtils.getInstance().checkInternetConnection(this)) {
                        ComponentProvider.getInstance()
                            .getSubscriptionValidation().setActiveInternetView(
                                this,
                                getString(R.string.al_act_internet_req_title),
                                "",
                                getString(R.string.al_internet_req_msg),
                                getString(R.string.al_ok_btn),
                                "",
                                this,
                                8201
                            )
                        return
                    }
                    // Any existing text is cleared before switching modes, in either direction.
                    // setSearchIcon(true) then hides the clear button.
                    if (findViewById<CustomEditText>(ViewIds.id_yt_search_edit).length() > 0) {
                        findViewById<CustomEditText>(ViewIds.id_yt_search_edit).setText("")
                        setSearchIcon(true)
                    }
                    // The mic button toggles modes. When voice mode is on, it stops speech and
                    // returns to keyboard mode. Otherwise it pauses music, swaps the icon to a
                    // keyboard, disables the field and starts voice mode.
                    if (mVoiceMode) {
                        stopSpeech(true)
                        AppState.IsStartBgMusic = true
                        BackgroundMusicPlayer.getInstance().resumeMusic(this)
                        mKeyBoardMode = true
                        keyboardMode(false)
                    } else {
                        AppState.IsStartBgMusic = false
                        BackgroundMusicPlayer.getInstance().pauseMusic()

                        mKeyBoardMode = false
                        (findViewById<View>(ViewIds.id_yt_mic_img_btn) as ImageButton).background =
                            ResourceManager.getDrawable(this, R.drawable.ic_keyboard)
                        mVoiceMode = true
                        enableSearch(false)
                        // A fresh recognizer is created on every switch into voice mode, because
                        // keyboardMode and stopSpeech(true) destroy the previous one.
                        sr = SpeechRecognizer.createSpeechRecognizer(this)
                        sr?.setRecognitionListener(VoiceListener())
                        upScrollEnd()
                    }
                }

                // With an empty field, this button opens the keyboard. With text present, it
                // clears the field, and the text-change callbacks then hide the button.
                R.id.id_yt_search_clear_img_btn -> {
                    SoundPlayer.playSound(R.raw.gamebuttonclicked)
                    if (findViewById<CustomEditText>(ViewIds.id_yt_search_edit)
                            .text.toString().length == 0
                    ) {
                        findViewById<CustomEditText>(ViewIds.id_yt_search_edit).requestFocus()
                        findViewById<CustomEditText>(ViewIds.id_yt_search_edit).isCursorVisible = true
                        findViewById<CustomEditText>(ViewIds.id_yt_search_edit).SetShowKeyboard()
                    } else {
                        findViewById<CustomEditText>(ViewIds.id_yt_search_edit).setText("")
                    }
                    // If the speak view is on screen, the clear tap also leaves voice mode and
                    // clears the field.
                    if (ViewUtils.WidgetVisible(findViewById<View>(ViewIds.id_speakView) as RippleBackground)) {
                        keyboardMode(false)
                    }
                }
            }
        }

        // Worked example on 1920x1080: the field is 1152 px wide, the bar is 140 px tall and the
        // text box is 84 px tall, or 77 px when DeviceRatio is below 1.5. The left offset is
        // (1920-1152)/2 = 384, which centres the field.
        private fun setCategorySearchParams()  {
            val searchTextWidth: Int = (DeviceDisplayInfo.Width * 0.60f).toInt()
            val searchLayoutHeight: Int = (DeviceDisplayInfo.Height * 0.13).toInt()
            // When the device offers no speech recognition, the mic button is hidden and its click
            // listener removed, so voice mode cannot be entered.
            if (!SpeechRecognizer.isRecognitionAvailable(this)) {
                (findViewById<View>(ViewIds.id_yt_mic_img_btn) as ImageButton).visibility = View.GONE
                findViewById<View>(ViewIds.id_yt_mic_img_btn).setOnClickListener(null)
            }

            var searchTextHeight: Int = (searchLayoutHeight * 0.60f).toInt()

            if (DeviceDisplayInfo.DeviceRatio < 1.5) {
                searchTextHeight = (searchLayoutHeight * 0.55f).toInt()
            }

            ViewLayoutParams.setRelativeParams(
                findViewById<View>(ViewIds.id_yt_search_lyt) as RelativeLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                searchLayoutHeight
            )

            ViewLayoutParams.setRelativeParams(
                findViewById<View>(ViewIds.id_yt_edit_text_lyt) as RelativeLayout,
                searchTextWidth,
                searchTextHeight,
                ((DeviceDisplayInfo.Width - searchTextWidth) / 2f).toInt(),
                ((headerHeight - searchTextHeight) / 2f).toInt()
            )
            val clearDrawable: Drawable? =
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_category_search_new
                )
            // Scales the clear icon to the text box height while keeping its aspect ratio. For
            // example, a 48x48 drawable gives ratio 84/48 = 1.75 and a width of 84.
            val ratio: Float = searchTextHeight.toFloat() / (clearDrawable?.intrinsicHeight ?: 0)
            val clearWidth: Int = (ratio * clearDrawable?.intrinsicWidth!!).toInt()
            findViewById<CustomEditText>(ViewIds.id_yt_search_edit).setPadding(
                (searchTextWidth * 0.02f).toInt(),
                0,
                0,
                0
            )
            ViewLayoutParams.setRelativeParams(
                findViewById<View>(ViewIds.id_yt_search_clear_img_btn) as ImageButton,
                clearWidth,
                searchTextHeight
            )
            // The text size is 52% of the box height, for example about 43.7 px for 84 px. On
            // devices with DeviceRatio below 1.5 it is 40% instead.
            findViewById<CustomEditText>(ViewIds.id_yt_search_edit).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                searchTextHeight * 0.52f
            )

            if (DeviceDisplayInfo.DeviceRatio < 1.5) {
                findViewById<CustomEditText>(ViewIds.id_yt_search_edit).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    searchTextHeight * 0.40f
                )
            }
            (findViewById<View>(ViewIds.id_yt_mic_img_btn) as ImageButton)
                .setBackground(
                    ResourceManager.getDrawable(this, R.drawable.ic_mic)
                )
            findViewById<View>(ViewIds.id_yt_search_clear_img_btn).setOnClickListener(this)
            // Registers this activity for CustomEditText's keyboard, touch, focus and text
            // callbacks, which drive mode switching and filtering.
            findViewById<CustomEditText>(ViewIds.id_yt_search_edit).init(this, this)
        }

        // isSearch true hides the clear button, and false shows it. Calls that repeat the current
        // state do nothing, because mSearchOnOff already matches.
        private fun setSearchIcon(isSearch: Boolean) {
            if (isSearch) {
                if (!mSearchOnOff) {
                    mSearchOnOff = true

                    ViewUtils.showHideView(
                        findViewById<View>(ViewIds.id_yt_search_clear_img_btn) as ImageButton,
                        false
                    )
                }
            } else if (mSearchOnOff) {
                mSearchOnOff = false
                ViewUtils.showHideView(
                    findViewById<View>(ViewIds.id_yt_search_clear_img_btn) as ImageButton,
                    true
                )
            }
        }

        // Retries listening with the existing recognizer after the user taps the ripple view.
        // Without internet it shows a dialog and does not listen.
        override fun MicClicked() {
            if (!NetworkUtils.getInstance().checkInternetConnection(this)) {
                ComponentProvider.getInstance()
                    .getSubscriptionValidation().setActiveInternetView(
                        this,
                        getString(R.string.al_act_internet_req_title),
                        "",
                        getString(R.string.offline_check_your_internet),
                        getString(R.string.al_ok_btn),
                        "",
                        this,
                        8201
                    )
                return
            }
            enableSearch(false)
            callSpeechMethod()
        }


        // Below Android M, permissions are granted at install time, so this returns true. From M
        // on, it returns false as soon as any listed permission is missing.
        fun arePermissionsGranted(vararg permissions: String): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (permission in permissions) {
                    if (ContextCompat.checkSelfPermission(this, permission) !=
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        return false
                    }
                }
            }
            return true
        }


        // Requests permissions only on M and above, and only when at least one is missing. The
        // result returns to the activity under the given request code.
        fun requestPermissions(id: Int, vararg permissions: String) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !arePermissionsGranted(
                    *permissions
                )
            ) {
                requestPermissions(permissions, id)
                return
            }
        }

        // Disabling also clears focus and hides the clear button. Enabling restores focus in touch
        // mode but leaves the clear button's visibility to setSearchIcon.
        private fun enableSearch(isEnable: Boolean) {
            if (!isEnable) {
                findViewById<CustomEditText>(ViewIds.id_yt_search_edit).isEnabled = false
                findViewById<CustomEditText>(ViewIds.id_yt_search_edit).isFocusable = false
                findViewById<CustomEditText>(ViewIds.id_yt_search_edit).clearFocus()
                ViewUtils.showHideView(
                    findViewById<View>(ViewIds.id_yt_search_clear_img_btn) as ImageButton,
                    false
                )
            } else {
                findViewById<CustomEditText>(ViewIds.id_yt_search_edit).isEnabled = true
                findViewById<CustomEditText>(ViewIds.id_yt_search_edit).isFocusable = true
                findViewById<CustomEditText>(ViewIds.id_yt_search_edit).isFocusableInTouchMode = true
            }
        }

        // Debounce check for typing. onTextChanged cancels any pending run, and onAfterTextChanged
        // reposts it 600 ms later, so usually only the last edit's run filters the adapter.
        private val inputFinishChecker = Runnable {
            // The check passes once 300 ms have passed since the last edit. For example, an edit
            // at t=1000 posts the run for about t=1600, and 1600 > 1300, so the trimmed text is
            // filtered.
            if (System.currentTimeMillis() > lastTextEdit + delay - 300) {
                if (catAdapter != null) {
                    val editTextValue =
                        findViewById<CustomEditText>(ViewIds.id_yt_search_edit)
                            .text.toString().trim { it <= ' ' }
                    catAdapter?.getFilter()?.filter(editTextValue)
                }
            }
        }

        // Opens the player for the tapped item. Without internet it shows a dialog instead, with
        // no listener attached.
        override fun onListItemClicked(pos: Int)  {
            if (!NetworkUtils.getInstance().checkInternetConnection(this)) {
                ComponentProvider.getInstance()
                    .getSubscriptionValidation().setActiveInternetView(
                        this,
                        getString(R.string.al_act_internet_req_title),
                        "",
                        getString(R.string.al_internet_req_try_again_msg),
                        getString(R.string.al_ok_btn),
                        "", null,
                        1029
                    )
                return
            }
            val mBundle: Bundle = Bundle()
            mBundle.putStringArrayList("myPlaylist", catAdapter?.myPlaylistId)
            // The position indexes the adapter's myPlaylistId, and that same list is passed as the
            // whole playlist, so the selected id and the playlist come from one source.
            mBundle.putString("videoId", catAdapter?.myPlaylistId?.get(pos))
            mBundle.putBoolean("isRecommendedList", false)
            val language: String? = LanguageUtils.getLanguage()
            mBundle.putString("player_language", language)
            ActivityNavigator.getInstance().setVideoPlayerActivity(this, mBundle, true)
        }

        // Builds adapter items only for ids that have valid cached video properties. Ids without
        // them are skipped silently.
        private fun getItemList(mPlayList: ArrayList<String>): ArrayList<Any> {
            val itemList: ArrayList<Any> = ArrayList<Any>()
            if (itemList.size > 0) {
                itemList.clear()
            }
            for (mVideoId: String in mPlayList) {
                if (VideoCache.getInstance().getVideoPropertyKeyValid(mVideoId)) {
                    val mVideoProperty: VideoPropertyVO = VideoCache
                        .getInstance().getVideoPropertyList(mVideoId)
                    val mOnlyForFreeUserFlag: Boolean = VideoCache
                        .getInstance().getmOnlyForFreeUserVideoList()
                        .contains(mVideoId)
                    val mLatest: Boolean = app.baseurl.AppConfig.getInstance().getLatest_Video()
                        .contains(mVideoId)
                    // The progress key is the video id plus the suffix "-%-original". For example,
                    // id "abc" gives "abc-%-original".
                    val dataName: String = mVideoId + "-%-" + "original"
                    var progress = 0
                    // A stored progress value is copied into the shared in-memory map the first
                    // time it is needed, and is read from the map after that. Videos without a
                    // stored value keep progress 0.
                    if (PreferenceData.getInstance().IsKeyContains(dataName)) {
                        if (!AppState.mVideoDownloadProgressMap.containsKey(dataName)) {
                            AppState.mVideoDownloadProgressMap[dataName] =
                                PreferenceData.getInstance()
                                    .getData(dataName)
                        }
                        progress = AppState.mVideoDownloadProgressMap[dataName]!!
                    }
                    itemList.add(
                        VideoDataClass(
                            mVideoId,
                            mVideoProperty.getmDisplayName(),
                            mVideoProperty.getVideoCategoryName(),
                            mVideoProperty.getmThumbnailName(),
                            mVideoProperty.getVideoSizes(),
                            mVideoProperty.getmCompilationYoutubeId(),
                            mVideoProperty.getSearchTag(),
                            progress,
                            mOnlyForFreeUserFlag,
                            mLatest
                        )
                    )
                }
            }
            Log2.debug(TAG, "itemList:: " + itemList.size)
            return itemList
        }

        override fun onKeyboardShow(layoutId: Int, height: Int) {}
        override fun onKeyboardHide(layoutId: Int, height: Int) {}
        // Touches are ignored while a voice session is listening, which is when the ripple is
        // animating in voice mode. Any other touch switches back to typing, and leaves the speak
        // view if it is visible.
        override fun onEditTouched(view: View?) {
            if (findViewById<View>(ViewIds.id_speakView) as RippleBackground? != null) {
                if ((findViewById<View>(ViewIds.id_speakView) as RippleBackground).isRippleAnimationRunning()) {
                    if (mVoiceMode) {
                        return
                    }
                }
            }
            mKeyBoardMode = true
            mVoiceMode = false
            if (ViewUtils.WidgetVisible(findViewById<View>(ViewIds.id_speakView) as RippleBackground)) {
                keyboardMode(false)
            }
        }

        // Gaining focus marks typing as active. Losing focus changes nothing.
        override fun onFocusChange(view: View?, isFocus: Boolean) {
            if (isFocus) {
                mKeyBoardMode = true
            }
        }

        override fun onBeforeTextChanged(
            p0: View?,
            s: CharSequence?,
            start: Int,
            i2: Int,
            before: Int
        ) {
        }

        // Input that starts with a space is wiped at once. An empty field hides the clear button.
        // Any pending filter run is cancelled so the next edit can restart the debounce.
        override fun onTextChanged(p0: View?, s: CharSequence?, start: Int, before: Int, count: Int) {
            val st: String = s.toString()
            if (st.startsWith(" ")) {
                findViewById<CustomEditText>(ViewIds.id_yt_search_edit).setText("")
            }
            if (s!!.length == 0) {
                setSearchIcon(true)
            }
            handler.removeCallbacks(inputFinishChecker)
        }

        // Edits whose text starts with a space are not filtered, and the clear-button state is
        // only changed in keyboard mode. Voice-written text still schedules a filter run.
        override fun onAfterTextChanged(view: View?, s: Editable?) {
            if (s.toString().startsWith(" ")) {
                return
            }
            if (mKeyBoardMode) {
                if (s != null && s.length > 0) {
                    setSearchIcon(false)
                } else {
                    setSearchIcon(true)
                }
            }
            lastTextEdit = System.currentTimeMillis()
            handler.postDelayed(inputFinishChecker, delay)
        }

        // Runs only when the player screen returns its own result code. Watch counts are then
        // sent, but only if the "LocalStockUpload" preference key exists.
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            if (resultCode != ConstantKey.PLAYER_SCREEN_RESULT_CODE) {
                return
            }
            if (PreferenceData.getInstance().IsKeyContains("LocalStockUpload")) {
                // In per-session mode, counts are sent at most once per session, guarded by a flag
                // in AppState.
                if (AppConfig.getInstance().isVideoAnanlyticsBySession()) {
                    if (!AppState.mEverySessionWatchCountUpdated) {
                        AppState.mEverySessionWatchCountUpdated = true
                        VolleyRequestManager.getInstance().sendWatchCountToServer()
                    }
                } else {
                    // Otherwise counts are sent once at least one full day has passed since the
                    // stored timestamp.
                    if (PreferenceData.getInstance().IsKeyContains("***viewedcounttimestamkey*&&&*")) {
                        val millisecondOfTimeStamp: Long = System.currentTimeMillis()
                        val millisecondAtEightPM: Long =
                            PreferenceData.getInstance().getTimeStamp("***viewedcounttimestamkey*&&&*")
                        // Whole days elapsed, found by integer division of the gap by a day's
                        // length in milliseconds. A 90,000,000 ms gap gives 1, so counts are sent.
                        // An 80,000,000 ms gap gives 0, so nothing is sent.
                        val dayCount: Long =
                            (millisecondOfTimeStamp - millisecondAtEightPM) / 86400000
                        if (dayCount > 0) VolleyRequestManager.getInstance().sendWatchCountToServer()
                    }
                }
            }
        }
    }
