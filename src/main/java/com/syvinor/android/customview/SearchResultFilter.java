package com.syvinor.android.customview;

import android.widget.Filter;

import app.baseurl.AppConfig;
import app.config.LanguageUtils;

import com.syvinor.android.constant.AppState;
import com.syvinor.android.kotlinFilterUtility.LockedVideoFilter;
import com.syvinor.android.model.VideoDataClass;
import com.syvinor.android.model.VideoPropertyVO;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.LanguageVideoUtils;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.RecommendedVideo;

import java.util.ArrayList;

/**
 * Filters a snapshot of video keys against search text, then turns the surviving keys into display
 * rows for the callback. Per android.widget.Filter, performFiltering runs on a worker thread and
 * publishResults runs on the UI thread.
 */
public class SearchResultFilter extends Filter {

    private final ArrayList<String> originalList;
    private ArrayList<String> filteredList;
    private FilterCallback userFilterCallback;

    public SearchResultFilter(ArrayList<String> originalList, FilterCallback userFilterCallback) {
        // Copied, so later changes to the caller's list do not alter what is searched.
        this.originalList = new ArrayList<>(originalList);
        this.filteredList = new ArrayList<>();
        this.userFilterCallback = userFilterCallback;
    }

    private ArrayList<String> splitList = new ArrayList<>();
    private ArrayList<String> container = new ArrayList<>();

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A fresh list is handed out in results.values on every run, so the UI thread never reads
        // a list that a later run is rebuilding.
        filteredList = new ArrayList<>();
        final FilterResults results = new FilterResults();

        // Empty text shows every key in the snapshot.
        if (constraint.length() == 0) {
            filteredList.addAll(originalList);
        } else {
            // Example: "  New (Songs)  " becomes "new songs". Each double space becomes one, so a
            // run of four spaces still leaves two.
            final String filterPattern = constraint.toString().toLowerCase().trim()
                    .replaceAll("^\\s+|\\s+$", "")
                    .replace("  ", " ")
                    .replaceAll("\\(", "")
                    .replaceAll("\\)", "");

            splitList.clear();
            splitList.addAll(RecommendedVideo.INSTANCE.getAndConditionTerms(filterPattern));

            filteredList.addAll(RecommendedVideo.INSTANCE.getMatchingMaximum(originalList, splitList));
            container.clear();
            boolean isAddContainer = false;

            // Queries mentioning "new" or "download" put the latest or downloaded videos first
            if (filterPattern.contains("new")) {
                // The "new" check is a substring test, so words such as "news" also trigger it.
                // The latest videos take precedence over downloads.
                if (AppConfig.getInstance().getLatest_Video().size() > 0) {
                    container.addAll(AppConfig.getInstance().getLatest_Video());
                    isAddContainer = true;
                }
            }

            // The result may be null, and this is fetched even when no download boost applies.
            ArrayList<String> containerDownLoad = LanguageVideoUtils.INSTANCE.getFilterDownload(LanguageUtils.getLanguage());
            // Only considered when the "new" boost added nothing.
            if (!isAddContainer && filterPattern.contains("download")) {
                if ((containerDownLoad != null ? containerDownLoad.size() : 0) > 0) {
                    container.addAll(containerDownLoad);
                    isAddContainer = true;
                }
            }
            if (isAddContainer && container.size() > 0) {
                // With existing matches, the boosted keys are merged to the front and the returned
                // list replaces filteredList.
                if (filteredList.size() > 0)
                    filteredList = LanguageVideoUtils.INSTANCE.newOrDownloadAddToFirst(container, filteredList);
                else
                    filteredList.addAll(container);
            }

            // Common results are appended after the ranked matches. Duplicates in the combined
            // list are removed afterwards.
            filteredList.addAll(RecommendedVideo.INSTANCE.getCommonSearchList(splitList));
            RecommendedVideo.INSTANCE.removeDuplicate(filteredList);


        }

        results.values = filteredList;
        results.count = filteredList.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        ArrayList<Object> list = new ArrayList<>();
        ArrayList<String> mainArrayList = new ArrayList<>();

        if (results != null) {

            mainArrayList.addAll(LockedVideoFilter.INSTANCE.removeLockedVideos((ArrayList<String>) results.values));
            if (mainArrayList.size() > 0) {
                for (String key : mainArrayList) {
                    if (VideoCache.getInstance().getVideoPropertyKeyValid(key)) {
                        VideoPropertyVO videoPropertyVO = VideoCache.getInstance().getVideoPropertyList(key);
                        String url = VideoCache.getInstance().getVideoThumbUrl(key);
                        boolean isForPaidUser = VideoCache.getInstance().getmOnlyForFreeUserVideoList().contains(key);
                        boolean isNewVideo = AppConfig.getInstance().getLatest_Video().contains(key);
                        int mVideoDownloadProgress = 0;
                        final String videoKey = key + "-%-original";
                        if (PreferenceData.getInstance().IsKeyContains(videoKey)) {
                            // The first lookup copies the stored progress into the shared map, and
                            // later reads come from the map.
                            if (!AppState.mVideoDownloadProgressMap.containsKey(videoKey))
                                AppState.mVideoDownloadProgressMap.put(videoKey, PreferenceData.getInstance().getData(videoKey));

                            if (AppState.mVideoDownloadProgressMap.containsKey(videoKey))
                                mVideoDownloadProgress = AppState.mVideoDownloadProgressMap.get(videoKey);
                        }
                        list.add(new VideoDataClass(key, videoPropertyVO.getmDisplayName(), videoPropertyVO.getVideoCategoryName(), url, videoPropertyVO.getVideoSizes(), videoPropertyVO.getmCompilationYoutubeId(), videoPropertyVO.getSearchTag(), mVideoDownloadProgress, isForPaidUser, isNewVideo));
                    }
                }
            }
        }
        userFilterCallback.filterPublishResult(list, mainArrayList);
    }

    public interface FilterCallback {
        void filterPublishResult(ArrayList<Object> adapterList, ArrayList<String> list);
    }
}
