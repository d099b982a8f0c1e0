/*
 * Launches other apps, store pages, browser URLs and a Spotify playlist from an Activity, using
 * ACTION_VIEW or package launch intents. appInstalledOrNot is the shared check: the open-or-…
 * methods call it to choose between launching the installed package and a store or browser
 * fallback. Most launch failures are printed rather than rethrown.
 */
package com.syvinor.android.kotlinFilterUtility

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

object AppIntentLauncher {

    /**
     * A package counts as installed when getPackageInfo with flags 0 succeeds; any exception it
     * throws, such as for an unknown package, gives false.
     */
    fun appInstalledOrNot(packageName: String?, activity: Activity?): Boolean {
        if (packageName == null) return false
        val pm = activity?.applicationContext?.packageManager
        pm?.let {
            try {
                pm.getPackageInfo(packageName, 0)
            } catch (e: Exception) {
                return false
            }
        }
        return true
    }

    fun openBrowser(activity: Activity?, url: String?) {
        if(url == null || activity == null) return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openOrDownloadOtherAppNavigation(activity: Activity?, uri: String) {
        activity ?: return
        // Here uri holds a package name, used both to launch the app and as the id query of the
        // store link.
        if (appInstalledOrNot(uri, activity)) {
            try {
                activity.startActivity(activity.packageManager.getLaunchIntentForPackage(uri))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        else {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$uri")))
            } catch (exception: ActivityNotFoundException) {
                // When no app handles market: links, the same page is opened through its https
                // Play Store URL.
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$uri")))
            }
        }
    }

    /**
     * The pro app: the same open-or-store flow, for R.string.pro_app_package_name.
     */
    fun openOrDownloadProAppNavigation(activity: Activity?, uri: String) {
        openOrDownloadOtherAppNavigation(activity, uri)
    }

    /**
     * Launches packageName if it is installed, otherwise hands url to openBrowser, which does
     * nothing for a null url.
     */
    fun openOrNavigateToBrowser(activity: Activity?, packageName: String?, url: String?) {
        activity ?: return
        packageName ?: return
        if (appInstalledOrNot(packageName, activity)) {
            try {
                activity.startActivity(activity.packageManager.getLaunchIntentForPackage(packageName))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        else {
            openBrowser(activity, url)
        }
    }
    fun openSpotifyPlaylist(activity: Activity,playlistId: String) {
        val spotifyIntent = Intent(Intent.ACTION_VIEW)
        spotifyIntent.data = Uri.parse("spotify:playlist:$playlistId")
        spotifyIntent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://${activity.packageName}"))
        activity.startActivity(spotifyIntent)
    }
    fun rateIntentForUrl(activity: Activity, subscriptions: Boolean) {
        val url = if (subscriptions) {
            "https://play.google.com/store/account/subscriptions"
        } else {
            "market://details"
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("%s?id=%s", url, activity.packageName)))

            // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it in a task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK)

            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
