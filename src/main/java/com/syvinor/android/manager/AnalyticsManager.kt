/*
 * Fluent builder for one analytics event: callers chain setters on a fresh object and finish with
 * startTracking. Most setters ignore their argument and just return this; only setEventName and
 * subscriptionMode store data.
 */
package com.syvinor.android.manager

import android.os.Bundle
import androidx.annotation.Keep

@Keep
class AnalyticsManager {

    companion object {
        const val TAG = "AnalyticsManager"

        /**
         * Each read builds a new object with its own empty Bundle, so separate chains share no
         * state.
         */
        val instance: AnalyticsManager
            get() {
                val analytics = AnalyticsManager()
                analytics.bundle = Bundle()
                return analytics
            }
    }

    private var bundle: Bundle? = null
    private var eventName: String? = null

    /**
     * Leaves bundle null, so later subscriptionMode calls on this object store nothing.
     */
    private fun destroy() {
        bundle?.clear()
        bundle = null
    }

    fun setEventName(eventName: String?): AnalyticsManager {
        var tmpEventName = eventName
        if (tmpEventName != null) {
            // Spaces and hyphens become underscores: "Video Play-Start" becomes
            // "Video_Play_Start".
            tmpEventName = tmpEventName.replace("[ -]".toRegex(), "_")
        }
        this.eventName = tmpEventName
        return this
    }

    fun setCategory(category: String?): AnalyticsManager {
        return this
    }

    fun setId(id: String?): AnalyticsManager {
        return this
    }

    fun setSource(src: String?): AnalyticsManager {
        return this
    }

    fun setMedium(medium: String?): AnalyticsManager {
        return this
    }

    fun setLocation(location: String?): AnalyticsManager {
        return this
    }

    fun setValue(value: String?): AnalyticsManager {
        return this
    }

    fun setValue(value: Long?): AnalyticsManager {
        // Null stays null; any other value is passed on as its decimal string.
        return setValue(value?.toString())
    }

    fun subscriptionMode(value: String?): AnalyticsManager {
        if (value != null) {
            bundle?.putString("SubscriptionMode", value)
        }
        return this
    }

    fun startDate(value: String?): AnalyticsManager {
        return this
    }


    fun endDate(value: String?): AnalyticsManager {
        return this
    }


    fun setVariant(variant: String?): AnalyticsManager {
        return this
    }

    fun setCurrency(currency: String?): AnalyticsManager {
        return this
    }

    fun setPrice(price: String?): AnalyticsManager {
        return this
    }

    fun setLevel(level: Int?): AnalyticsManager {
        return this
    }

    fun setItemName(itemName: String?): AnalyticsManager {
        return this
    }

    fun setSearch(search: String?): AnalyticsManager {
        return this
    }

    fun startTracking() {
        startTracking(eventName)
    }

    fun startTracking(event: String?) {
        // Within this class only subscriptionMode fills the bundle, so an event without it goes to
        // printError. An event name passed here directly is stored without setEventName's
        // underscore replacement.
        if (event == null || bundle?.isEmpty == true) {
            printError()
        } else {
            eventName = event
            print()
            destroy()
        }
    }

    private fun print() {}

    private fun printError() {}
}
