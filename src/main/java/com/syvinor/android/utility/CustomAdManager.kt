/*
 * Holds one process-wide, mutable CustomAd reference that stays null until something assigns it.
 */
package com.syvinor.android.utility

object CustomAdManager {

    var customadDetails: CustomAd? = null

}
