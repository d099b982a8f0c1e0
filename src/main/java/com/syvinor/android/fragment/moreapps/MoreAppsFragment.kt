/*
 * Shows a carousel of other apps in a horizontal RecyclerView, with a detail panel for the
 * selected entry and an open-or-install button. The view is laid out in init(), and the items then
 * load off the main thread in initData(). The list comes from a JSON file that is seeded from a
 * raw resource the first time. On the UI thread it fills the shared mAppList, selects the first
 * entry and renders it through updateUI(). Next/prev arrows, swipes and item taps all move the
 * selection through scrollTo() or onItemClick(). onDestroyView() clears the list and drops the
 * adapter, and a pending load compares adapters so it can tell the view has gone.
 */
package com.syvinor.android.fragment.moreapps

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ItemClickListener
import app.callback.gesture.RecyclerSwipeListener
import app.callback.gesture.TouchSwipeListener
import app.decoration.SpacingItemDecoration
import app.ids.ViewIds
import app.log.Log2
import app.resource.ResourceManager
import com.syvinor.android.R
import com.syvinor.android.constant.AppState
import com.syvinor.android.customview.CustomTextView
import com.syvinor.android.customview.GlideImageView
import com.syvinor.android.customview.ProgressWheel
import com.syvinor.android.kotlinFilterUtility.AppIntentLauncher
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.manager.FileManager
import com.syvinor.android.service.SoundService
import com.syvinor.android.utility.CenterLayoutManager
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.ViewUtils
import com.google.gson.Gson
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.Locale

/**
 * Acts as its own click, item-click and swipe callback, so every listener wired in init() points
 * back at this instance.
 */
class MoreAppsFragment : Fragment(), ItemClickListener<LMoreAppItems>, View.OnClickListener,
    TouchSwipeListener.SwipeCallback {

    /**
     * This list object is handed to the adapter in init(), so filling it and calling
     * notifyDataSetChanged() is how new items reach the RecyclerView.
     */
    val mAppList = ArrayList<LMoreAppItems>()

    private var mSwipeListener: TouchSwipeListener? = null
    private var mRecyclerSwipeListener: RecyclerSwipeListener? = null

    private fun init() {
        // Stops when the fragment is detached, because the layout work below reads the hosting
        // activity.
        if (activity == null) {
            return
        }

        // Hides the host activity's settings button panel while this screen is showing.
        activity?.findViewById<RelativeLayout>(ViewIds.id_settings_btn_panel)?.setVisibility(View.GONE)

        // Takes 20% of the screen height left below the menu header; with a height of 2000 and a
        // header of 200, panelHeight is (1800 * 0.20) = 360.
        val panelHeight =
            ((DeviceDisplayInfo.Height - AppState.mMenuHeaderHeight) * 0.20).toInt()

        // Takes 20% of the screen width; a width of 1080 gives 216, and the button height is then
        // (216 * 0.3265).toInt() = 70.
        val onePct = (DeviceDisplayInfo.Width * 0.20).toInt()
        val onePctHeight = (onePct * 0.3265).toInt()

        ViewLayoutParams.initParams(
            requireView().findViewById<ConstraintLayout>(ViewIds.root),
            0, 0, 0, AppState.mMenuHeaderHeight
        )

        // The bottom-most value scales with the panel; a panelHeight of 360 gives (360 *
        // 0.058).toInt() = 20.
        ViewLayoutParams.initParams(
            requireView().findViewById<CustomTextView>(ViewIds.id_apps_desc),
            0, 0, 0, (panelHeight * 0.058).toInt()
        )

        /* ::Note Image Param */
        val nextWidth = (ViewLayoutParams.iconSize() * 1.75F).toInt() // 1.75 Consider as scale size
        // With an iconSize of 100, nextWidth is 175 and this is (175 - 76).toInt() = 99.
        val nextWidthMargin = (nextWidth - ViewLayoutParams.iconSize() * 0.76F).toInt()

        ViewLayoutParams.initParams(
            requireView().findViewById<ImageView>(ViewIds.next), nextWidth, nextWidth
        )

        // Half the margin goes on as padding (99 / 2 = 49), so the drawn icon stays near the base
        // icon size inside the larger touch area.
        ViewLayoutParams.padding(requireView().findViewById<ImageView>(ViewIds.next), nextWidthMargin / 2)

        ViewLayoutParams.initParams(
            requireView().findViewById<ImageView>(ViewIds.prev), nextWidth, nextWidth
        )

        ViewLayoutParams.padding(requireView().findViewById<ImageView>(ViewIds.prev), nextWidthMargin / 2)
        /* :: Note Button */

        ViewLayoutParams.initParams(
            requireView().findViewById<CustomTextView>(ViewIds.action_btn),
            onePct, onePctHeight, 0
        )

        // All text sizes are in pixels as fractions of panelHeight; 360 gives 72px here, 100.8px
        // for brand and title, and 64.8px for the description.
        requireView().findViewById<CustomTextView>(ViewIds.action_btn)
            ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, panelHeight * 0.20F)

        /* ::Note  Set Typography details*/
        requireView().findViewById<CustomTextView>(ViewIds.id_apps_brand_name)
            ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, panelHeight * 0.28F)

        requireView().findViewById<CustomTextView>(ViewIds.id_apps_title)
            ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, panelHeight * 0.28F)

        requireView().findViewById<CustomTextView>(ViewIds.id_apps_desc)
            ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, panelHeight * 0.18F)

        // Lets a long description scroll inside its own view instead of growing the panel.
        requireView().findViewById<CustomTextView>(ViewIds.id_apps_desc)
            ?.setMovementMethod(ScrollingMovementMethod())

        requireView().findViewById<CustomTextView>(ViewIds.action_btn)?.background =
            ResourceManager.getDrawable(activity, R.drawable.pink_btn)

        // Ties the progress wheel to the thumbnail loader; updateUI() shows the wheel before each
        // load.
        requireView().findViewById<GlideImageView>(ViewIds.thumb)
            ?.setLoaderView(requireView().findViewById<ProgressWheel>(ViewIds.download_progress))

        requireView().findViewById<ImageView>(ViewIds.next)?.setOnClickListener(this@MoreAppsFragment)
        requireView().findViewById<ImageView>(ViewIds.prev)?.setOnClickListener(this@MoreAppsFragment)
        requireView().findViewById<CustomTextView>(ViewIds.action_btn)
            ?.setOnClickListener(this@MoreAppsFragment)

        // The two swipe listeners are kept in fields so onDestroyView() can release them.
        mSwipeListener = TouchSwipeListener(activity, this@MoreAppsFragment)
        mRecyclerSwipeListener = RecyclerSwipeListener(activity, this@MoreAppsFragment)

        requireView().findViewById<ConstraintLayout>(ViewIds.root)?.setOnTouchListener(mSwipeListener)
        requireView().findViewById<CustomTextView>(ViewIds.id_apps_title)?.setOnTouchListener(mSwipeListener)
        requireView().findViewById<CustomTextView>(ViewIds.id_apps_desc)?.setOnTouchListener(mSwipeListener)
        // The recycler gets an item touch listener rather than a plain touch listener, so swipes
        // over the list also go to onSwipeLeft()/onSwipeRight().
        mRecyclerSwipeListener?.let { requireView().findViewById<RecyclerView>(ViewIds.recycler)?.addOnItemTouchListener(it) }

        // The selection starts at index 0, so the prev arrow begins hidden.
        updatePrevIconVisibility(0)

        // Must be created before initData() runs, because the load captures this adapter instance
        // and later compares against it.
        mAdapter = MoreAppsAdapter(activity!!, mAppList, this@MoreAppsFragment)
        requireView().findViewById<RecyclerView>(ViewIds.recycler)?.apply rv@{
            // With no item animator, notifyDataSetChanged() and selection changes redraw the list
            // without animations.
            this@rv.itemAnimator = null
            this@rv.layoutManager =
                CenterLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
            this@rv.addItemDecoration(
                SpacingItemDecoration(
                    this@rv.resources.getDimensionPixelSize(R.dimen.space_4dp),
                    this@rv.resources.getDimensionPixelSize(R.dimen.space_2dp),
                    this@rv.resources.getDimensionPixelSize(R.dimen.space_4dp),
                    0
                )
            )
            this@rv.setHasFixedSize(true)
            this@rv.adapter = mAdapter
        }

        initData()
    }

    /**
     * Reads the list on a background thread and applies it on the UI thread, but only while the
     * view that asked for it still exists.
     */
    private fun initData() {
        // Captured so a result that arrives after the view was destroyed (mAdapter set to null) or
        // rebuilt (a new adapter) can be recognised and dropped.
        val loadAdapter = mAdapter
        doAsync {
            val plistStr: String?
            val mPlistFileName = FileManager.getInstance().mMoreAppsFileName
            // On first run the bundled raw JSON is written to the file and its contents are used
            // directly; later runs read the stored file.
            if (!FileManager.getInstance()
                    .checkPlistIsAvailable(activity, mPlistFileName)
            ) {
                plistStr =
                    FileManager.getInstance().writePlistFile(
                        activity,
                        R.raw.more_apps,
                        FileManager.getInstance().mMoreAppsFileName
                    )
            } else {
                plistStr = FileManager.getInstance().readPlistDataFromFile(
                    activity,
                    FileManager.getInstance().mMoreAppsFileName
                )
                // A stored file that cannot be read ends the load with nothing shown.
                if (null == plistStr) {
                    return@doAsync
                }
            }
            // Parses a JSON array into items; if three entries arrive and one has this app's
            // package name, two remain.
            val apps = Gson().fromJson(plistStr, Array<LMoreAppItems>::class.java)
                .toCollection(ArrayList())
                .apply {
                    this.removeAll { it.app_bundle_identifier == activity?.packageName }
                }
            uiThread {
                // After filtering, an empty list leaves the panel blank. The next arrow is not
                // shown and no item is selected. A load started for a view that is gone or has
                // been recreated is dropped.
                if (apps.isEmpty() || view == null || loadAdapter !== mAdapter) {
                    return@uiThread
                }
                mAppList.addAll(apps)
                // The first item becomes the selection, matching the hidden prev arrow set in
                // init().
                mSelectedApp = mAppList[0]
                mAdapter?.notifyDataSetChanged()
                updateUI(mSelectedApp)
                /* ::Note future show availbility of item */
                ViewUtils.showHideView(requireView().findViewById<ImageView>(ViewIds.next), true)

                // Posting waits for a layout pass, so the view holder for position 0 exists and
                // its measured heights are not yet zero.
                requireView().findViewById<RecyclerView>(ViewIds.recycler)?.post{
                    if(activity == null || isRemoving || isDetached){
                        return@post
                    }
                    // Sizes id_recyclerview from the first item; an item 200px tall gives a height
                    // of 180, and the bottom value is 90% of that item's panel indicator height.
                    requireView().findViewById<RecyclerView>(ViewIds.recycler)?.let { rv ->
                        rv.findViewHolderForAdapterPosition(0)?.let { vh ->
                            ViewLayoutParams.initParams(
                                requireView().findViewById<View>(ViewIds.id_recyclerview),
                                0, (vh.itemView.height * 0.90).toInt(),
                                0, (vh.itemView.findViewById<ImageView>(ViewIds.panel_indicator).height * 0.9).toInt()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a smooth scroll at once but posts the selection update, so the adapter's selPos, the
     * prev arrow and the panel change after the current event is handled.
     */
    private fun scrollTo(pos: Int) {
        requireView().findViewById<RecyclerView>(ViewIds.recycler)?.smoothScrollToPosition(pos)
        Log2.debug(TAG, "scrollTo:: $pos ")

        requireView().findViewById<RecyclerView>(ViewIds.recycler)?.post {
            mSelectedApp = mAppList[pos]
            mAdapter?.selPos = pos
            updatePrevIconVisibility(pos)
            updateUI(mSelectedApp)
        }
    }

    /**
     * Prev is hidden only at position 0; the last position still shows next because next wraps
     * around.
     */
    private fun updatePrevIconVisibility(pos: Int) {
        ViewUtils.showHideView(requireView().findViewById<ImageView>(ViewIds.prev), pos != 0)
    }

    /**
     * A null item leaves the panel unchanged; otherwise the progress wheel shows while the icon
     * loads, and the button reads open or install depending on whether the package is installed
     * now.
     */
    fun updateUI(mAppItems: LMoreAppItems?) {
        mAppItems?.let {
            ViewUtils.showHideView(requireView().findViewById<ProgressWheel>(ViewIds.download_progress), true)
            ViewUtils.showHideView(requireView().findViewById<CustomTextView>(ViewIds.action_btn), true)

            requireView().findViewById<GlideImageView>(ViewIds.thumb)?.load(it.app_icon_url)

            // Brand and app name are upper-cased with the device's default locale; the description
            // is shown unchanged.
            requireView().findViewById<CustomTextView>(ViewIds.id_apps_brand_name)?.text = it.brand_name?.uppercase(Locale.getDefault())
            requireView().findViewById<CustomTextView>(ViewIds.id_apps_title)?.text = it.app_name?.uppercase(Locale.getDefault())
            requireView().findViewById<CustomTextView>(ViewIds.id_apps_desc)?.text = it.app_desc

            val installStr: Boolean =
                AppIntentLauncher.appInstalledOrNot(it.app_bundle_identifier, activity)
            requireView().findViewById<CustomTextView>(ViewIds.action_btn)?.text = if (installStr) ResourceManager.getString(
                activity,
                R.string.welcome_open
            ) else ResourceManager.getString(activity, R.string.welcome_install)
        }
    }

    var mAdapter: MoreAppsAdapter? = null
    var mSelectedApp: LMoreAppItems? = null

    override fun onClick(view: View) {
        when (view.id) {
            R.id.next -> {
                // With one item or none there is nowhere to move; from the last index it wraps to
                // 0, so with four items a selPos of 3 gives 0 and a selPos of 1 gives 2.
                if (mAppList.size > 1) {
                    SoundService.playSound(activity?.applicationContext, R.raw.gamebuttonclicked)
                    val pos =
                        if (!(mAdapter?.selPos == (mAppList.size - 1))) mAdapter?.selPos
                            ?.plus(
                                1
                            )!! else 0
                    scrollTo(pos)
                }
            }
            R.id.prev -> {
                // Prev does not wrap: at index 0 nothing happens, and otherwise it steps back by
                // one, so a selPos of 2 scrolls to 1.
                if (mAppList.size > 1 && (mAdapter?.selPos ?: 0) != 0) {
                    SoundService.playSound(activity?.applicationContext, R.raw.gamebuttonclicked)
                    val pos = if (mAdapter?.selPos == 0) mAppList.size else mAdapter?.selPos
                    scrollTo(pos!! - 1)
                }
            }
            R.id.id_close_btn -> {
                activity?.onBackPressed()
            }
            R.id.action_btn -> {
                // Needs both a selection and a package identifier before it launches anything.
                if (mSelectedApp != null && mSelectedApp?.app_bundle_identifier != null) {
                    SoundService.playSound(activity?.applicationContext, R.raw.gamebuttonclicked)
                    AppIntentLauncher.openOrDownloadOtherAppNavigation(
                        activity!!,
                        mSelectedApp?.app_bundle_identifier ?: ""
                    )
                    // ::View Analytics
                    fbAnalyticsEventTracking(
                        if (AppIntentLauncher.appInstalledOrNot(
                                mSelectedApp?.app_bundle_identifier ?: "", activity
                            )
                        ) "Open App" else "Open Play Store", mSelectedApp?.app_name
                    )
                }
            }
        }
    }

    private fun fbAnalyticsEventTracking(itemVar : String, label: String?) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The container is passed only so layout params resolve; the fragment system attaches the
        // view itself.
        return inflater.inflate(R.layout.moreapps_items, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init() runs here and not in onCreateView(), because every step in it calls
        // requireView().
        init()
    }

    /**
     * Tapping an item updates the panel and the prev arrow directly, without the smooth scroll
     * that scrollTo() performs.
     */
    override fun onItemClick(id: Int, pos: Int, t: LMoreAppItems) {
        SoundService.playSound(activity?.applicationContext, R.raw.gamebuttonclicked)
        mSelectedApp = t
        updatePrevIconVisibility(pos)
        updateUI(t)
    }

    /**
     * Goes through performClick() on the arrow, so a swipe follows the same bounds, wrap-around
     * and sound as a tap.
     */
    override fun onSwipeLeft() {
        requireView().findViewById<ImageView>(ViewIds.next)?.performClick()
    }

    override fun onSwipeRight() {
        requireView().findViewById<ImageView>(ViewIds.prev)?.performClick()
    }

    /**
     * Clearing the list and nulling mAdapter also make any load still in flight fail its adapter
     * identity check and skip the UI update.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mAppList.clear()
        mAdapter = null
        requireView().findViewById<RecyclerView>(ViewIds.recycler)?.adapter = null
        mSelectedApp = null
        // Each swipe listener is released before its field is cleared; a later init() creates new
        // ones.
        mSwipeListener?.release()
        mRecyclerSwipeListener?.release()
        mSwipeListener = null
        mRecyclerSwipeListener = null
    }

    companion object {
        fun newInstance(): MoreAppsFragment = MoreAppsFragment()
        /**
         * Used as the log tag in scrollTo().
         */
        const val TAG = "MoreAppsDialog"
    }
}
