/*
 * Holds one local notification entry: a JSON "Type", its times, day numbers and the messages it
 * can show.
 */
package com.syvinor.android.kotlinFilterUtility

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class LocalNotification(
    @SerializedName("Type")
    var type: String,
    var Time: List<String>,
    var Days: List<Int>,
    val Messages: Array<Message>

)
