/*
 * One app entry for the list: brand, name, description, bundle identifier, app and icon URLs, and
 * optional feature strings.
 */
package com.syvinor.android.fragment.moreapps

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class LMoreAppItems(
        var brand_name : String,
        var app_name : String,
        var app_desc : String,
        var app_bundle_identifier : String,
        var app_url: String,
        var app_icon_url: String,
        var app_feature: ArrayList<String>?
): Serializable
