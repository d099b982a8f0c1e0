/*
 * Holds one video's ids, names, category, thumbnail, sizes, search tags, download progress and
 * free/new flags; Serializable lets the whole object travel between components.
 */
package com.syvinor.android.model

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class VideoDataClass(
    var mVideoId: String,
    var mDisplayName: String?,
    var mVideoCategoryName: String?,
    var mThumbnailName: String?,
    var mVideoSizes: String?,
    var mCompilationYoutubeId: String?,
    var SearchTags: String?,
    var mDownloadProgressVal: Int,
    var isFreeVideo: Boolean,
    var isNewVideo: Boolean
): Serializable
