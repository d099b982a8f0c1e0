/*
 * Gives fragments shared plumbing: a main-thread handler and a background handler on a private
 * HandlerThread, both created in onCreate and torn down in onDestroy. It also restarts or starts
 * loaders by id, registers local broadcast receivers, and forwards snackbar calls to the host
 * activity. Helpers that need the activity do nothing when the fragment is detached.
 */
package com.syvinor.android.fragment

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.resource.ResourceManager
import com.syvinor.android.activity.AppBaseActivity
import com.syvinor.android.model.LanguageVO

abstract class BaseFragment : Fragment() {

    /**
     * The main handler is null before onCreate and after onDestroy, so callers must use safe
     * calls.
     */
    var mUiHandler : Handler? = null
    var mBgHandler : Handler? = null
    private var mHT: HandlerThread? = null

    fun loader(
        loaderId: Int,
        bundle: Bundle?,
        callback: LoaderManager.LoaderCallbacks<Any>
    ) {
        // An existing loader with this id is destroyed and restarted, so the new bundle and
        // callback replace the old ones. A new id is initialised and then started at once.
        val isLoaderAvilable =
            activity?.supportLoaderManager?.getLoader<Any>(loaderId)
        if (isLoaderAvilable != null) {
            activity?.supportLoaderManager?.destroyLoader(loaderId)
            activity?.supportLoaderManager?.restartLoader(
                loaderId,
                bundle,
                callback
            )
        } else {
            val loader =
                activity?.supportLoaderManager?.initLoader(
                    loaderId,
                    bundle,
                    callback
                )
            loader?.startLoading()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handler() binds to the calling thread's looper, which is the main thread in onCreate,
        // while mBgHandler runs on the new thread.
        mHT = HandlerThread("BaseFragment")
        mHT?.start()
        mUiHandler = Handler()
        mBgHandler = Handler(mHT?.looper)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending posts are dropped before the thread quits, so no queued work runs after destroy.
        mUiHandler?.removeCallbacksAndMessages(null)
        mBgHandler?.removeCallbacksAndMessages(null)
        mUiHandler = null
        mBgHandler = null
        mHT?.quit()
    }

    /**
     * Receivers are local to this process and must be removed with unregisterReceiver using the
     * same instance.
     */
    fun registerReceiver(receiver: BroadcastReceiver, action: String) {
        if (activity == null) return
        val i = IntentFilter(action)
        LocalBroadcastManager.getInstance(activity!!)
            .registerReceiver(receiver,
                i
            )
    }

    fun unregisterReceiver(receiver: BroadcastReceiver) {
        if (activity == null) return
        LocalBroadcastManager.getInstance(activity!!)
            .unregisterReceiver(receiver)
    }

    @Synchronized
    fun showSnackBar(msg: String?) {
        // Default colour is the current language's primary colour and default duration is 3000 ms.
        showSnackBar(msg, ResourceManager.getColor(
            activity,
            LanguageVO.getInstance().mLangPrimaryColor
        ), 3000)
    }

    @Synchronized
    fun showSnackBar(msg: String?, @ColorInt color: Int) {
        showSnackBar(msg, color, 3000)
    }

    @Synchronized
    fun showSnackBar(msg: String?, @ColorInt color: Int, duration: Int) {
        (activity as AppBaseActivity?)?.showSnackBar(
            msg,
            color,
            duration
        )
    }

    @Synchronized
    fun dismissSnackBar() {
        (activity as AppBaseActivity?)?.dismissSnackBar()
    }

    @Synchronized
    fun isSnackBarShowing(): Boolean {
        // Reports false when detached.
        val activity = activity as AppBaseActivity?
        return activity != null && activity.isSnackBarShowing
    }
}
