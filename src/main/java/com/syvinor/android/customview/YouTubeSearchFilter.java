package com.syvinor.android.customview;

import android.widget.Filter;

import app.baseurl.AppConfig;

import com.syvinor.android.constant.AppState;
import com.syvinor.android.kotlinFilterUtility.LockedVideoFilter;
import com.syvinor.android.model.VideoDataClass;
import com.syvinor.android.model.VideoPropertyVO;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.RecommendedVideo;

import java.util.ArrayList;

/**
 * Works like the general search filter but has no "new" or "download" boosting. Row thumbnails
 * come from the property's thumbnail name rather than the cached thumbnail URL.
 */
public class YouTubeSearchFilter extends Filter {

    private final ArrayList<String> originalList;
    private ArrayList<String> filteredList;
    private YouTubeFilterCallback YTUserFilterCallback;

    public YouTubeSearchFilter(ArrayList<String> originalList, YouTubeFilterCallback YTUserFilterCallback) {
        // Copied, so later edits to the caller's list do not change the search set.
        this.originalList = new ArrayList<>(originalList);
        this.filteredList = new ArrayList<>();
        this.YTUserFilterCallback = YTUserFilterCallback;
    }

    private ArrayList<String> splitList = new ArrayList<>();
    private ArrayList<String> container = new ArrayList<>();

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A fresh list is built for each pass, so results.values is never changed after it is published.
        filteredList = new ArrayList<>();
        final FilterResults results = new FilterResults();
        if (constraint.length() == 0) {
            filteredList.addAll(originalList);
        } else {
            // Lowercases, trims, halves double spaces and strips parentheses. Example: "(ABC)
            // Song" becomes "abc song".
            final String filterPattern = constraint.toString().toLowerCase().trim()
                    .replaceAll("^\\s+|\\s+$", "")
                    .replace("  ", " ")
                    .replaceAll("\\(", "")
                    .replaceAll("\\)", "");

            splitList.clear();
            splitList.addAll(RecommendedVideo.INSTANCE.getAndConditionTerms(filterPattern));

            filteredList.addAll(RecommendedVideo.INSTANCE.getMatchingMaximum(originalList, splitList));

            // Common results follow the direct matches, and duplicates are removed afterwards.
            filteredList.addAll(RecommendedVideo.INSTANCE.getCommonSearchList(splitList));
            RecommendedVideo.INSTANCE.removeDuplicate(filteredList);
        }
        results.values = filteredList;
        results.count = filteredList.size();
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        ArrayList<Object> list = new ArrayList<>();
        ArrayList<String> mainArrayList = new ArrayList<>();

        if (results != null) {
            // The cast holds because performFiltering always stores an ArrayList<String>. Keys
            // missing from the cache are skipped in the rows but kept in mainArrayList.
            mainArrayList.addAll(LockedVideoFilter.INSTANCE.removeLockedVideos((ArrayList<String>) results.values));
            if (mainArrayList.size() > 0) {
                for (String key : mainArrayList) {
                    if (VideoCache.getInstance().getVideoPropertyKeyValid(key)) {
                        VideoPropertyVO videoPropertyVO = VideoCache.getInstance().getVideoPropertyList(key);
                        boolean isForPaidUser = VideoCache.getInstance().getmOnlyForFreeUserVideoList().contains(key);
                        boolean isNewVideo = AppConfig.getInstance().getLatest_Video().contains(key);
                        int mVideoDownloadProgress = 0;
                        final String videoKey = key + "-%-original";
                        if (PreferenceData.getInstance().IsKeyContains(videoKey)) {
                            // Progress is loaded from preferences into the shared map once and
                            // read from the map after that.
                            if (!AppState.mVideoDownloadProgressMap.containsKey(videoKey))
                                AppState.mVideoDownloadProgressMap.put(videoKey, PreferenceData.getInstance().getData(videoKey));

                            if (AppState.mVideoDownloadProgressMap.containsKey(videoKey))
                                mVideoDownloadProgress = AppState.mVideoDownloadProgressMap.get(videoKey);
                        }
                        list.add(new VideoDataClass(key, videoPropertyVO.getmDisplayName(), videoPropertyVO.getVideoCategoryName(), videoPropertyVO.getmThumbnailName(), videoPropertyVO.getVideoSizes(), videoPropertyVO.getmCompilationYoutubeId(), videoPropertyVO.getSearchTag(), mVideoDownloadProgress, isForPaidUser, isNewVideo));
                    }
                }
            }
        }
        YTUserFilterCallback.filterPublishResult(list, mainArrayList);
    }

    public interface YouTubeFilterCallback {
        void filterPublishResult(ArrayList<Object> adapterList, ArrayList<String> list);
    }
}
