/*
 * Gson-mapped wrapper for a list of free videos, where the JSON key "VideosList" holds the
 * entries.
 */
package com.syvinor.android.kotlinFilterUtility

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class VideosDetail(
    @SerializedName("VideosList")
    val VideosList: List<FreeVideo>
) {

    /**
     * One video entry; each string field reads the PascalCase JSON key named in its annotation,
     * and NewBadge is read as a string too.
     */
    @Keep
    data class FreeVideo(
        @SerializedName("VideoName")
        val videoName: String,
        @SerializedName("DisplayName")
        val displayName: String,
        @SerializedName("ThumbnailName")
        val thumbnailName: String,
        @SerializedName("VideoUrl")
        val videoUrl: String,
        @SerializedName("PreviewVideoUrl")
        val previewVideoUrl: String,
        @SerializedName("VideoId")
        val videoId: String,
        @SerializedName("AndroidId")
        val androidId: String,
        @SerializedName("NewBadge")
        val newBadge: String,
        @SerializedName("ReferenceId")
        val referenceId: String
    )
}
