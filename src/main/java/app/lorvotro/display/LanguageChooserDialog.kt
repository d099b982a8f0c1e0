/*
 * Shows a full-screen dialog where the user picks either the app language or the video language
 * from a two-column grid of flag-and-name rows, then applies the choice when Done is pressed. init
 * sizes every view from a fraction of the screen height and must run after the view exists. It
 * also sets `type` from the arguments before building the adapter, because the adapter's initial
 * selection depends on `type`. The adapter keeps the selected row in `mSelectedItemPos`, and
 * updateLanguage reads it on Done to set the locale or the video language. Skip and Done both
 * report back through the host's DialogDismissListener and then dismiss.
 */
package app.lorvotro.display

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.callback.DialogDismissListener
import app.config.LanguageUtils
import app.decoration.DividerItemDecoration
import app.decoration.SpacingItemDecoration
import app.ids.ViewIds
import app.listener.ButtonClickListener
import app.resource.ResourceManager
import com.syvinor.android.R
import com.syvinor.android.application.AppController
import com.syvinor.android.customview.CustomButtonView
import com.syvinor.android.customview.CustomTextView
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.manager.DrawableManager
import com.syvinor.android.manager.LocaleManager
import com.syvinor.android.model.LanguageVO
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.PreferenceData
import com.syvinor.android.utility.SoundPlayer
import com.syvinor.android.utility.ViewUtils

class LanguageChooserDialog : BaseDialogFragment(), ButtonClickListener {
    private var mAdapter: LanguageAdapter? = null
    private var mCallback: DialogDismissListener? = null
    /**
     * Chooses which list the dialog edits: APP_LANGUAGE or VIDEO_LANGUAGE. The adapter and
     * updateLanguage both branch on it, so it must be set before the adapter is created.
     */
    private var type = APP_LANGUAGE

    /**
     * Sizes and wires the views inflated in onCreateView. If the fragment is no longer attached to
     * a context, it returns without doing anything.
     */
    private fun init() {
        context ?: return

        type = arguments?.getInt(LANGUAGE_TYPE) ?: APP_LANGUAGE

        // The dialog height is 70% of the screen on devices whose ratio is at most 1.5, otherwise
        // 85%. For example, a height of 1000 with ratio 1.33 gives 700, and every size below is
        // scaled from that value.
        val currHeight = (DeviceDisplayInfo.Height * if (DeviceDisplayInfo.DeviceRatio <= 1.5) 0.7f else 0.85f).toInt()
        val currWidth = ViewLayoutParams.widthProportional(requireContext(), R.drawable.common_whats_new_bg, currHeight)

        // With currHeight 700: header 105, padding 10, item 98, divider 1.96, button 91, space 21,
        // bottom space 49.
        val headerHeight = (currHeight * 0.15f).toInt()
        val headerWidth = ViewLayoutParams.widthProportional(requireContext(), R.drawable.common_whats_new_header, headerHeight)

        val padding = (currHeight * 0.015f).toInt()

        val langItemHeight = (currHeight * 0.14f).toInt()
        val dividerHeight = langItemHeight * 0.02f
        val langItemWidth = (currWidth * 0.78f).toInt()
        val langPanelWidth = langItemWidth
        // The list panel is four rows tall including dividers. For example, (98 + 1.96) × 4 =
        // 399.84, which truncates to 399, so more rows scroll inside this height.
        val langPanelHeight = ((langItemHeight + dividerHeight) * 4).toInt()

        val btnSize = (currHeight * 0.13f).toInt()
        val space = (currHeight * 0.03f).toInt()
        val btnWidth = ViewLayoutParams.widthProportional(requireContext(), R.drawable.ic_pink_add_playlist_normal, btnSize)

        val bottomSpace = (currHeight * 0.07f).toInt()

        // The header text depends on `type`, so this must run after `type` is read from the
        // arguments.
        view?.findViewById<CustomTextView>(ViewIds.lang_header_txt)?.text =
            getString(if (type == APP_LANGUAGE) R.string.settings_choose_language else R.string.settings_choose_video_language)
        view?.findViewById<CustomTextView>(ViewIds.lang_header_txt)?.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, headerHeight * 0.4f)

        //Buttons
        view?.findViewById<CustomButtonView>(ViewIds.skip_btn)
            ?.setAttributes(
                requireContext(),
                btnWidth,
                btnSize,
                this,
                ResourceManager.getString(requireContext(), R.string.al_skip),
                R.array.pink1_drawable,
                btnSize * 0.35f
            )

        view?.findViewById<CustomButtonView>(ViewIds.done_btn)
            ?.setAttributes(
                requireContext(),
                btnWidth,
                btnSize,
                this,
                ResourceManager.getString(requireContext(), R.string.al_done_btn),
                R.array.pink1_drawable,
                btnSize * 0.35f
            )

        // The adapter is created only after `type` is set, because its init block reads `type` to
        // pick the initially selected row.
        mAdapter = LanguageAdapter(langItemHeight)

        // Change animations are turned off so that rebinding the old and new rows on selection
        // redraws them in place instead of cross-fading.
        view?.findViewById<RecyclerView>(ViewIds.recycler)?.itemAnimator?.apply {
            (this as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }

        context?.let {
            view?.findViewById<RecyclerView>(ViewIds.recycler)?.apply {
                addItemDecoration(
                    DividerItemDecoration(
                        it,
                        ResourceManager.getColor(it, R.color.white_alpha_30),
                        dividerHeight
                    )
                )
            }

            view?.findViewById<RecyclerView>(ViewIds.recycler)?.apply {
                addItemDecoration(SpacingItemDecoration(0, (currWidth * 0.03f).toInt()))
            }

            view?.findViewById<RecyclerView>(ViewIds.recycler)?.apply {
                // Uses two columns. LanguageAdapter's items fill the grid row by row in their list
                // order.
                layoutManager = GridLayoutManager(it, 2)
            }

            view?.findViewById<RecyclerView>(ViewIds.recycler)?.adapter = mAdapter
        }

        // The header image takes a margin of padding (10 in the example). The skip and done
        // buttons sit side by side, each with a padding gap toward the other and bottomSpace
        // below.
        ViewLayoutParams.initParams(view?.findViewById<RelativeLayout>(ViewIds.lang_panel_lyt), currWidth, currHeight, topMargin = (padding * 0.5f).toInt())
        ViewLayoutParams.initParams(view?.findViewById<CustomTextView>(ViewIds.lang_header_txt), leftMargin = (headerWidth * 0.15f).toInt(), rightMargin = (headerWidth * 0.15f).toInt(), bottomMargin = padding)
        ViewLayoutParams.initParams(view?.findViewById<RecyclerView>(ViewIds.recycler), langPanelWidth, langPanelHeight, topMargin = space)
        ViewLayoutParams.initParams(view?.findViewById<ImageView>(ViewIds.lang_header_img), headerWidth, headerHeight, 0, padding)
        ViewLayoutParams.initParams(view?.findViewById<CustomButtonView>(ViewIds.skip_btn), btnWidth, btnSize, rightMargin = padding, bottomMargin = bottomSpace)
        ViewLayoutParams.initParams(view?.findViewById<CustomButtonView>(ViewIds.done_btn), btnWidth, btnSize, leftMargin = padding, bottomMargin = bottomSpace)
    }

    /**
     * Applies the row picked in the adapter when Done is pressed. It does nothing if no row is
     * selected (-1) or the activity is finishing or destroyed.
     */
    private fun updateLanguage() {
        val pos: Int = mAdapter?.mSelectedItemPos ?: -1
        activity?.let {
            if (pos == -1) {
                return
            }

            if (it.isFinishing || it.isDestroyed) {
                return
            }

            when (type) {
                APP_LANGUAGE -> {
                    // For the app language, the selected grid position is used directly as an
                    // index into both languageIdsList and LocalizationCode.
                    var lang = LanguageVO.getInstance().languageIdsList?.getOrNull(pos)
                    lang?.apply {
                        AppController.getInstance().trackFbEvent("AppLanguage", this, this, "Settings", true)

                        LanguageUtils.setLocaleLanguage(LanguageVO.getInstance().LocalizationCode[pos])
                        // Saves the localization code at the same index, then refreshes the
                        // activity's locale with it.
                        LocaleManager.refreshLocale(activity, LanguageUtils.getLocaleLanguage(), 9)
                    }
                }

                // For video, the grid shows languageSettings, but the ids line up with
                // languageSettingNames. So the selected name is looked up there first, and its
                // index selects the id. If the name is absent, nothing is changed.
                VIDEO_LANGUAGE -> {
                    val languageSettingsNames = LanguageVO.languageSettingNames

                    var VideoLang = languageSettingsNames.indexOf(LanguageVO.languageSettings[pos])
                    if (VideoLang == -1) {
                        return
                    }
                    var lang = LanguageVO.getInstance().languageIdsList?.getOrNull(VideoLang)
                    lang?.apply {
                        AppController.getInstance().trackFbEvent("VideoLanguage", this, this, "Settings", true)

                        LanguageUtils.setLanguage(LanguageVO.getInstance().languageIdsList[VideoLang])
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement DialogDismissListener. If it does not, the cast throws
        // ClassCastException when the fragment attaches.
        mCallback = context as DialogDismissListener
    }

    /**
     * Handles both buttons, which register this fragment as their listener in init. Only Done
     * applies the selection, but both clear the "WhatsNewVideoShown" flag that onViewCreated set.
     */
    override fun onButtonClick(mViewId: Int) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked)
        PreferenceData.getInstance().setBooleanData("WhatsNewVideoShown", false)

        if (mViewId == view!!.findViewById<CustomButtonView>(ViewIds.done_btn).id) {
            updateLanguage()
        }

        // Tells the host whether Done was pressed, along with the fragment tag and `type`, before
        // dismissing.
        mCallback?.onDialogDismissed(mViewId == view!!.findViewById<CustomButtonView>(ViewIds.done_btn).id, tag, type)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.MY_DIALOG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_lang_prefs, container, false)
    }

    /**
     * Makes the window fill the screen with a transparent background and no open or close
     * animation, so the layout's own panel provides all the visuals.
     */
    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(true)
        dialog?.window?.setWindowAnimations(0)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.FILL_PARENT,
            WindowManager.LayoutParams.FILL_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both flags are written every time the view is created. "WhatsNewVideoShown" is cleared
        // again when either button is clicked.
        PreferenceData.getInstance().setBooleanData("choose_video_lag_home", true)
        PreferenceData.getInstance().setBooleanData("WhatsNewVideoShown", true)
        init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private data class LangObj(
        val langName: String,
        val flagResId: Int
    )

    /**
     * Each row is a fixed `itemHeight` tall. Being an inner class lets it read the dialog's `type`
     * and context.
     */
    inner class LanguageAdapter(private val itemHeight: Int) : RecyclerView.Adapter<LanguageAdapter.ItemViewHolder>() {
        private val items = ArrayList<LangObj>()
        /**
         * Holds the selected grid position. It can be -1 when the current locale is not in
         * LocalizationCode, in which case no tick is shown and updateLanguage does nothing.
         */
        var mSelectedItemPos: Int = 0

        init {
            // Builds rows from languageSettings, pairing each name with the flag at the same index
            // in languageSettingsFlags.
            LanguageVO.languageSettings?.forEachIndexed { index, langName ->
                items.add(LangObj(langName, LanguageVO.languageSettingsFlags[index]))
            }

            // For the app language, the start row is the index of the current locale code, which
            // assumes LocalizationCode follows the same order as languageSettings.
            mSelectedItemPos = if (type == APP_LANGUAGE) {
                LanguageVO.getInstance().LocalizationCode.indexOf(LanguageUtils.getLocaleLanguage())
            } else {
                // Map the video language id to its position in the displayed settings list
                var pos = 0
                // This is the reverse of the video mapping in updateLanguage: current id, then its
                // index, then the setting name at that index, then that name's grid position. If
                // the id is unknown, it falls back to row 0.
                val idIndex = LanguageVO.getInstance().languageIdsList.indexOf(LanguageUtils.getLanguage())
                if (idIndex >= 0) {
                    LanguageVO.languageSettingNames.getOrNull(idIndex)?.let {
                        pos = LanguageVO.languageSettings.indexOf(it)
                    }
                }
                pos
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        fun isItemSelected(pos: Int): Boolean {
            return mSelectedItemPos == pos
        }

        override fun onBindViewHolder(holder: ItemViewHolder, @SuppressLint("RecyclerView") position: Int) {
            val item = items[position]

            holder.langName?.text = item.langName
            holder.flagIcon?.setImageResource(item.flagResId)
            // Marking the row view selected lets the children that duplicate parent state,
            // including the background, show the selected look.
            holder.itemView.isSelected = isItemSelected(position)
            ViewUtils.showInvisibleView(holder.tickIcon, isItemSelected(position))

            context?.let {
                // The Tamil and Hindi flags get a bold style on top of the shared font, and every
                // other row uses the normal style.
                holder.langName?.setTypeface(
                    ResourcesCompat.getFont(it, R.font.vagroundedblackssibold),
                    if (item.flagResId == R.drawable.ic_flag_tamil_oval || item.flagResId == R.drawable.ic_flag_hindi_oval) Typeface.BOLD else 0
                )
            }

            // The listener captures the position from bind time. Clicking the row that is already
            // selected does nothing.
            holder.itemView.setOnClickListener {
                if (isItemSelected(position)) {
                    return@setOnClickListener
                }

                SoundPlayer.playSound(R.raw.gamebuttonclicked)

                val prevPos = mSelectedItemPos
                mSelectedItemPos = position

                // Both the new and the previous row are rebound so the tick moves. The -1 check
                // skips the rebind when nothing was selected before.
                notifyItemChanged(mSelectedItemPos)
                if (prevPos != -1) {
                    notifyItemChanged(prevPos)
                }
            }
        }

        @SuppressLint("ResourceType")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            // Rows are built in code rather than inflated. ItemViewHolder finds the children by
            // their index, so the addView order below must stay as it is.
            val bgImg = RelativeLayout(requireContext()).apply {
                isFocusable = true
                isClickable = true
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            val view1 = View(bgImg.context).apply {
                isDuplicateParentStateEnabled = true
                layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }

            val flagImg = ImageView(bgImg.context).apply {
                // The flag and tick ids only serve as anchors for the name's END_OF and START_OF
                // rules, so the text fits between the two icons.
                id = 111
                isDuplicateParentStateEnabled = true
                layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE)
                    addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                }

                adjustViewBounds = true
            }

            val tickImg = ImageView(bgImg.context).apply {
                id = 222
                isDuplicateParentStateEnabled = true
                setImageResource(R.drawable.language_selected_oval)
                layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                    addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                }

                adjustViewBounds = true
            }

            val langName = CustomTextView(bgImg.context).apply {
                setMaxLines(1)

                gravity = Gravity.CENTER_VERTICAL
                isDuplicateParentStateEnabled = true
                layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                    addRule(RelativeLayout.END_OF, 111)
                    addRule(RelativeLayout.START_OF, 222)
                }
            }

            // The child order is background 0, flag 1, tick 2, name 3, which matches the
            // getChildAt indices in ItemViewHolder.
            bgImg.apply {
                addView(view1)
                addView(flagImg)
                addView(tickImg)
                addView(langName)
            }

            return ItemViewHolder(bgImg)
        }

        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val bgView: View?
            val flagIcon: ImageView?
            val tickIcon: ImageView?
            val langName: CustomTextView?

            init {
                // These casts rely on the order in which onCreateViewHolder adds the children.
                // Reordering them there makes these lines throw ClassCastException.
                this.langName = (itemView as RelativeLayout).getChildAt(3) as CustomTextView
                tickIcon = itemView.getChildAt(2) as ImageView
                flagIcon = itemView.getChildAt(1) as ImageView
                bgView = itemView.getChildAt(0)

                // With itemHeight 98: padding 11, flag height 53, tick height 49, text size
                // 34.3px, and corner radius 39.2. Widths keep each drawable's aspect ratio.
                val verticalPadding = (itemHeight * 0.12f).toInt()
                val flagHeight = (itemHeight * 0.55f).toInt()
                val flagWidth = ViewLayoutParams.widthProportional(context, R.drawable.ic_flag_english_in_oval, flagHeight)
                val tickHeight = (itemHeight * 0.5f).toInt()
                val tickWidth = ViewLayoutParams.widthProportional(context, R.drawable.language_selected_oval, tickHeight)

                langName?.setTextColor(Color.WHITE)
                langName?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight * 0.35f)
                bgView?.background = DrawableManager.stateListFromColorInt(
                    0,
                    ResourceManager.getColor(context, R.color.clr_app_language_bg_sel),
                    ResourceManager.getColor(context, R.color.clr_app_language_bg_sel),
                    null,
                    radius = itemHeight * 0.4f,
                    cornerType = DrawableManager.Companion.CornerType.ALL
                )

                // Each row's height is fixed to itemHeight. The background view is inset
                // vertically by the padding, and the flag and tick are inset horizontally by it.
                ViewLayoutParams.initParams(itemView, 0, itemHeight)
                ViewLayoutParams.initParams(bgView, 0, 0, 0, verticalPadding, 0, verticalPadding)
                ViewLayoutParams.initParams(flagIcon, flagWidth, flagHeight, verticalPadding, 0, verticalPadding, 0)
                ViewLayoutParams.initParams(tickIcon, tickWidth, tickHeight, verticalPadding, 0, verticalPadding, 0)
            }


        }
    }

    companion object {
        const val TAG = "LanguageChooserDialog"
        const val LANGUAGE_TYPE = "lang_type"

        const val APP_LANGUAGE = 0
        const val VIDEO_LANGUAGE = 1

        /**
         * Puts `type` into the fragment arguments so it survives fragment recreation. init reads
         * it back and defaults to APP_LANGUAGE if it is missing.
         */
        fun getInstance(type: Int): LanguageChooserDialog {
            return LanguageChooserDialog().apply {
                arguments = Bundle(1).apply {
                    putInt(LANGUAGE_TYPE, type)
                }
            }
        }
    }
}
