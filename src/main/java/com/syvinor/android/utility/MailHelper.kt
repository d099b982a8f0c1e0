/*
 * Builds support and general emails and hands them to the installed mail apps. sendSupportMail
 * gathers app version, install date, device, network, storage, RAM and, in multi-language builds,
 * language details into an HTML body. It then makes a plain-text copy of that body and passes both
 * to sendMail. sendMail asks the package manager which activities handle a mailto SENDTO intent
 * and builds one explicit ACTION_SEND intent per handler. It opens a chooser over those intents,
 * or shows a "mail client not installed" dialog when there are none. Both public methods do
 * nothing when given a null activity.
 */
package com.syvinor.android.utility

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.widget.Toast
import app.config.LanguageUtils
import com.syvinor.android.R
import com.syvinor.android.manager.ComponentProvider
import com.syvinor.android.model.LanguageVO

class MailHelper {

    companion object {

        /**
         * Method will return amount of total RAM in bytes
         */
        private fun getRamSize(activity: Activity?): Long {
            // A null activity yields 0 instead of a size.
            if (activity == null)
                return 0

            val activityManager = (activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)
            val mi = ActivityManager.MemoryInfo()
            // If the service lookup gives null, mi is never filled and its default totalMem is
            // returned.
            activityManager?.getMemoryInfo(mi)

            return mi.totalMem // Result is in bytes
        }

        /**
         * Does nothing unless activity and subject are given and at least one of body or htmlBody
         * is non-null; to is optional.
         */
        fun sendMail(activity: Activity?, subject: String?, body: String?, htmlBody: String?, to: Array<String>?) {
            if (activity == null || subject == null || (htmlBody == null && body == null))
                return

            // SENDTO with a bare mailto: URI limits the query to apps registered as email clients,
            // while the intents actually sent below use ACTION_SEND.
            val mailerIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            var resolveInfos: MutableList<ResolveInfo>? = activity.packageManager?.queryIntentActivities(mailerIntent, 0)
            // A null query result is treated as an empty list, so it leads to the not-installed
            // dialog.
            if (resolveInfos == null)
                resolveInfos = java.util.ArrayList()
            if (resolveInfos.isEmpty()) {
                // The message goes through the subscription validation view as a one-button
                // dialog; the trailing arguments are passed as they stand.
                ComponentProvider.getInstance().subscriptionValidation.setActiveInternetView(activity,
                        activity.getString(R.string.al_configuration_title), "",
                        activity.getString(R.string.mail_client_not_installed_msg),
                        activity.getString(R.string.al_ok_btn), "", null, 1029)
            } else {
                val emailIntentList = java.util.ArrayList<Intent>()
                for (resInfo in resolveInfos) {
                    Log.d("ShareTest", "package:: " + resInfo.activityInfo?.packageName)
                    val packageName = resInfo.activityInfo?.packageName!!
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/email"
                    // Setting both component and package pins each intent to one exact activity,
                    // so the chooser lists each mail app once.
                    intent.component = ComponentName(packageName, resInfo.activityInfo.name)
                    intent.setPackage(packageName)
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                    if (to != null)
                        intent.putExtra(Intent.EXTRA_EMAIL, to)
                    // Both HTML and plain extras may be attached; the receiving app chooses which
                    // one it uses.
                    if (htmlBody != null)
                        intent.putExtra(Intent.EXTRA_HTML_TEXT, htmlBody)
                    if (body != null)
                        intent.putExtra(Intent.EXTRA_TEXT, body)
                    emailIntentList.add(intent)
                }
                if (!emailIntentList.isEmpty()) {
                    // The first intent becomes the chooser's target and is removed from the list
                    // so it is not offered twice; with three mail apps, the first is the target
                    // and the other two go in EXTRA_INITIAL_INTENTS.
                    val intent = Intent.createChooser(emailIntentList.removeAt(0), "Select")

                    // Add the rest of the pre intents
                    if (!emailIntentList.isEmpty()) {
                        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, emailIntentList.toTypedArray<Parcelable>())
                    }
                    // Just start it
                    activity.startActivity(intent)
                } else {
                    // In case we have no apps to share
                    Toast.makeText(activity, "No apps to share.", Toast.LENGTH_LONG).show()
                }
            }
        }

        fun sendSupportMail(activity: Activity?) {
            if (activity == null)
                return

            try {
                // A missing package makes this throw, which the outer catch handles, so no mail is
                // sent.
                val pInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
                val version = pInfo.versionName
                val subject = activity.getString(R.string.support_mail_subject) + ": Android - " + "V" + version

                // A missing installation timestamp falls back to 0 before it is formatted.
                val timeStamp: Long = PreferenceData.getInstance().getTimeStamp("InstallationDate") ?: 0

                val dateErrorFormat = TimeStampManager.getInstance()
                        .convertTimeStampToDate(timeStamp, 1)

                val body = StringBuilder()
                // The body is HTML, so line breaks are written as <br>; Html.fromHtml later turns
                // them into newlines for the plain copy.
                val newline = "<br>"
                body.append("<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/></head><body>")
                body.append(newline).append(newline).append(newline).append("<h3><b><span style='font-weight:bold;'>" + "Additional device information for troubleshooting:" + "</span></b></h3>").append(newline)
                body.append("App Version : Android - " + "V" + version).append(newline)
                body.append("Installation Date : $dateErrorFormat").append(newline)
                body.append("Brand & Model : ${Build.MANUFACTURER} & ${Build.MODEL}").append(newline)
                body.append("OS Type & Version : Android & ${Build.VERSION.RELEASE}").append(newline)
                body.append("Network Type : ${NetworkUtils.getInstance().getNetworkType(activity)}").append(newline)
                // The operator line is added only when the network type is not exactly "Wifi" and
                // the operator name is non-empty.
                if (NetworkUtils.getInstance().getNetworkType(activity) != "Wifi") {
                    val simOperatorName = NetworkUtils.getInstance().getNetworkOperator(activity)
                    if (simOperatorName.isNotEmpty())
                        body.append("Network Mode : $simOperatorName").append(newline)
                }
                body.append("Available Device Space : ${StorageHelper.formatSize(StorageHelper.getInstance().availableMemory)}").append(newline)
                body.append("RAM : ${StorageHelper.formatSize(getRamSize(activity))}").append(newline)
                if (LanguageUtils.IS_MULTIPLE_LANGUAGE) {
                    val languageNames = LanguageVO.languageSupportMailNames.asList()
                    // indexOf gives -1 for an unknown locale, and getOrNull(-1) is null, so the
                    // line is skipped; a locale at index 2 picks the third name.
                    val appLanguageIndex = LanguageVO.getInstance().LocalizationCode.indexOf(LanguageUtils.getLocaleLanguage())
                    val appLanguageName = languageNames.getOrNull(appLanguageIndex)
                    if (appLanguageName != null)
                        body.append("App Language : $appLanguageName").append(newline)

                    // The video language index comes from languageIdsList but reads the same names
                    // list, so both lookups rely on lists ordered alike.
                    val videoLanguageIndex = LanguageVO.getInstance().languageIdsList.indexOf(LanguageUtils.getLanguage())
                    val videoLanguageName = languageNames.getOrNull(videoLanguageIndex)
                    if (videoLanguageName != null)
                        body.append("Video Language : $videoLanguageName").append(newline)
                }
                body.append("</body></html>")

                // plain text version of the HTML body
                val spanned: Spanned?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    // API 24 and later use the flags overload; older versions fall back to the
                    // single-argument form.
                    spanned = Html.fromHtml(body.toString(), Html.FROM_HTML_MODE_LEGACY)
                else
                    spanned = Html.fromHtml(body.toString())

                // The HTML goes out as EXTRA_HTML_TEXT and the derived text as EXTRA_TEXT,
                // addressed to the single support recipient.
                sendMail(activity, subject, spanned?.toString(), body.toString(), arrayOf("support@studio.example"))

                body.setLength(0)
            } catch (e: Exception) {
                // Any failure while gathering details is only printed, and no mail is opened.
                e.printStackTrace()
            }

        }
    }
}
