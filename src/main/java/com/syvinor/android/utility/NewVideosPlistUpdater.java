/*
 * Merges new video entries from a JSON message into the stored plist file on a background thread,
 * then tells a listener on the main thread. doInBackground passes the first parameter to
 * addNewVideosToPlist, which reads the plist through FileManager, places each new video into its
 * category's per-language listing, writes the whole document back and, when VideoCache is
 * allocated, re-parses it into the cache. With addLatest set it also updates the in-memory lists
 * in LanguageVideoUtils and puts videos that were not yet listed at the front of the saved
 * latest-video list. onPostExecute calls the listener whatever the merge did.
 */
package com.syvinor.android.utility;

import android.os.AsyncTask;

import com.syvinor.android.application.AppController;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.model.CategoryData;
import com.syvinor.android.model.LanguageDataManager;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.model.VideoPropertyVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.LanguageUtils;
import app.log.Log2;

public class NewVideosPlistUpdater extends AsyncTask<JSONObject, JSONObject, Boolean> {
    private static final String LOG = "UpdateNewVideosToPlist";
    /**
     * When true, the in-memory lists and the saved latest-video IDs are updated along with the
     * file.
     */
    private boolean mAddLatest;
    /**
     * Called from onPostExecute when not null.
     */
    private VideosUpdatedListener mNewVideoUpdated;

    public interface VideosUpdatedListener {
        void VideosUpdatedToPlistFile();
    }

    public NewVideosPlistUpdater(boolean addLatest, VideosUpdatedListener listener) {
        this.mAddLatest = addLatest;
        this.mNewVideoUpdated = listener;
    }

    /**
     * Needs a non-empty newvideodetails array and an existing plist file; otherwise nothing is
     * read or written. Any exception is logged and ends the merge before the file is written,
     * though in-memory lists already changed for earlier videos stay changed.
     */
    private void addNewVideosToPlist(JSONObject object) {
        try {
            Log2.debug(LOG, ">>>addNewVideosToPlist>>>>came");

            JSONArray newVideosJArr;
            if (object.has("newvideodetails")) {
                newVideosJArr = object.optJSONArray("newvideodetails");
                if (newVideosJArr.length() > 0) {
                    if (FileManager.getInstance().checkPlistIsAvailable(AppController.getInstance())) {
                        JSONArray categoriesVideosArr;
                        JSONObject newVideoDetailsSubArr;
                        String videoId;
                        String categoryId;
                        String videoLanguage;
                        String displayName;
                        String thumbnailName;
                        JSONArray fileReadJSONArr;
                        JSONArray writeJSONArray;
                        JSONObject fileReadJSONObj;
                        JSONObject writeJObj;
                        JSONObject categoryDetailJsonObj;
                        String searchTag = "";
                        String videoSize = "";
                        String videoLength = "";
                        String jsonStringData = FileManager.getInstance().readPlistDataFromFile(AppController.getInstance(), FileManager.getInstance().mPlistFileName);
                        JSONObject readJsonObject = new JSONObject(jsonStringData);
                        // Collects IDs of videos added as new entries; each is inserted at
                        // position 0, so the last new video in the message ends up first.
                        ArrayList<String> videoIdArrList2 = null;
                        if (mAddLatest)
                            videoIdArrList2 = new ArrayList<String>();
                        categoriesVideosArr = readJsonObject.optJSONArray("CategoriesVideos");
                        for (int newProIndex = 0; newProIndex < newVideosJArr.length(); newProIndex++) {
                            newVideoDetailsSubArr = newVideosJArr.optJSONObject(newProIndex);
                            videoId = newVideoDetailsSubArr.optString("YoutubeId");
                            categoryId = newVideoDetailsSubArr.optString("VideoCategoryId");
                            videoLanguage = newVideoDetailsSubArr.optString("VideoLanguage");
                            displayName = newVideoDetailsSubArr.optString("DisplayName");
                            thumbnailName = newVideoDetailsSubArr.optString("ThumbnailName");
                            searchTag = newVideoDetailsSubArr.optString("SearchTags");
                            videoSize = newVideoDetailsSubArr.optString("VideoSizes");
                            videoLength = newVideoDetailsSubArr.optString("VideoLength");

                            // Only the first category whose CategoriesId equals the video's
                            // VideoCategoryId is updated, because of the break below; a video
                            // whose category is not in the file is skipped.
                            for (int i = 0; i < categoriesVideosArr.length(); i++) {
                                categoryDetailJsonObj = categoriesVideosArr.optJSONObject(i);
                                if (categoryDetailJsonObj.optString("CategoriesId").equals(categoryId)) {
                                    // Listings are kept per language under "VideoListing-"
                                    // followed by the VideoLanguage value; a missing key starts
                                    // from an empty listing.
                                    String AllVideoListingLangKey = "VideoListing-" + videoLanguage;
                                    if (categoryDetailJsonObj.has(AllVideoListingLangKey))
                                        fileReadJSONArr = categoryDetailJsonObj.optJSONArray(AllVideoListingLangKey);
                                    else
                                        fileReadJSONArr = new JSONArray();

                                    writeJObj = new JSONObject();
                                    writeJObj.put("YoutubeId", videoId);
                                    writeJObj.put("DisplayName", displayName);
                                    writeJObj.put("ThumbnailName", thumbnailName);
                                    writeJObj.put("VideoCategoryId", categoryId);
                                    writeJObj.put("CategoriesId", categoryId);
                                    writeJObj.put("SearchTags", searchTag);
                                    writeJObj.put("VideoSizes", videoSize);
                                    writeJObj.put("VideoLength", videoLength);

                                    // The new listing starts with the new entry at 0 and old
                                    // entries are appended, so a video not yet listed ends up
                                    // first.
                                    writeJSONArray = new JSONArray();
                                    writeJSONArray.put(0, writeJObj);

                                    boolean isVideoAvailable = true;
                                    int indexToitem = 0;
                                    if (mAddLatest)
                                        videoIdArrList2.add(0, videoId);

                                    int videosLength = fileReadJSONArr.length();

                                    // Trace for old [a, b, c] with b matching: [new], then [new,
                                    // a], then remove(0) and put(1) give [a, new], then [a, new,
                                    // c], so b is replaced in place; with no match the result is
                                    // [new, a, b, c]. indexToitem keeps where the entry landed, 0
                                    // for a new video.
                                    for (int i2 = 0; i2 < videosLength; i2++) {
                                        fileReadJSONObj = fileReadJSONArr.optJSONObject(i2);
                                        if (fileReadJSONObj.optString("YoutubeId").equals(videoId)) {
                                            writeJSONArray.remove(0);
                                            writeJSONArray.put(i2, writeJObj);
                                            indexToitem = i2;
                                            isVideoAvailable = false;
                                            // A video already in its listing is not counted among
                                            // the latest videos.
                                            if (mAddLatest)
                                                videoIdArrList2.remove(videoId);
                                        } else {
                                            writeJSONArray.put(fileReadJSONArr.optJSONObject(i2));
                                        }
                                    }
                                    // Stores the merged listing in the category object so the
                                    // document written later holds it.
                                    categoryDetailJsonObj.put(AllVideoListingLangKey, writeJSONArray);
                                    categoriesVideosArr.put(i, categoryDetailJsonObj);
                                    readJsonObject.putOpt("CategoriesVideos", categoriesVideosArr);

                                    //update languageVideo
                                    if (VideoCache.getInstance().getVideoPropertyAllocated()) {
                                        if (mAddLatest) {
                                            VideoPropertyVO vo = new VideoPropertyVO(videoId, displayName, categoryId, thumbnailName, searchTag, videoSize, videoLength);
                                            VideoCache.getInstance().setVideoPropertyList(videoId, vo);

                                            // A language list or language+category list is updated
                                            // only when it already exists with entries, and the ID
                                            // is prepended only when absent, so repeated messages
                                            // add no duplicates.
                                            if (LanguageVideoUtils.INSTANCE.getMSelectedLanguageVideoId().containsKey(videoLanguage) && LanguageVideoUtils.INSTANCE.getMSelectedLanguageVideoId().get(videoLanguage).size() > 0) {
                                                if (!LanguageVideoUtils.INSTANCE.getMSelectedLanguageVideoId().get(videoLanguage).contains(videoId)) {
                                                    LanguageVideoUtils.INSTANCE.getMSelectedLanguageVideoId().get(videoLanguage).add(0, videoId);
                                                }
                                            }
                                            // Key is the language followed directly by the
                                            // category ID, with no separator.
                                            String languageCategoryKey = videoLanguage + categoryId;
                                            if (LanguageVideoUtils.INSTANCE.getMLanguageWithCategoryList().containsKey(languageCategoryKey) && LanguageVideoUtils.INSTANCE.getMLanguageWithCategoryList().get(languageCategoryKey).size() > 0) {
                                                if (!LanguageVideoUtils.INSTANCE.getMLanguageWithCategoryList().get(languageCategoryKey).contains(videoId)) {
                                                    LanguageVideoUtils.INSTANCE.getMLanguageWithCategoryList().get(languageCategoryKey).add(0, videoId);
                                                }
                                            }
                                            // Mirrors the file change in the parsed plist data: an
                                            // existing entry is removed at indexToitem and the new
                                            // map inserted there, otherwise the map is inserted at
                                            // 0, using the position found in the file listing.
                                            if (LanguageVideoUtils.INSTANCE.getLanguagePlistData().containsKey(videoLanguage)) {
                                                LinkedHashMap<String, CategoryData> cMap = LanguageVideoUtils.INSTANCE.getLanguagePlistData().get(videoLanguage);
                                                CategoryData categoryJobj = cMap.get(categoryId);
                                                LinkedHashMap<String, String> videoMap = new LinkedHashMap<>();
                                                videoMap.put("YoutubeId", videoId);
                                                videoMap.put("DisplayName", displayName);
                                                videoMap.put("VideoCategoryId", categoryId);
                                                videoMap.put("ThumbnailName", thumbnailName);
                                                videoMap.put("SearchTags", searchTag);
                                                videoMap.put("VideoSizes", videoSize);
                                                videoMap.put("VideoLength", videoLength);

                                                if (!isVideoAvailable) {
                                                    categoryJobj.getVideoList().remove(indexToitem);
                                                }
                                                categoryJobj.getVideoList().add(indexToitem, videoMap);
                                                cMap.put(categoryId, categoryJobj);
                                                LanguageVideoUtils.INSTANCE.getLanguagePlistData().put(videoLanguage, cMap);
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        // Only videos that were not already in their listing are passed on.
                        if (mAddLatest && videoIdArrList2.size() > 0) {
                            addLatestVideo(videoIdArrList2);
                        }
                        // Written once after all videos are merged, so one message causes one file
                        // write.
                        FileManager.getInstance().writePlistFile(AppController.getInstance(), readJsonObject.toString(), FileManager.getInstance().mPlistFileName);
                        if (VideoCache.getInstance().getVideoPropertyAllocated()) {
                            // Rebuilds the cached plist data from the same JSON that was written,
                            // so the cache matches the file.
                            VideoCache.getInstance().setPlistData(new PlistParser().getData(readJsonObject.toString()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log2.debug(LOG, ">>>Exception>>>>" + e.getLocalizedMessage());
        }
    }

    /**
     * Merges with the IDs saved under latest_video_id: the new IDs keep their order at the front
     * and previous IDs not among them are appended, e.g. new [x, y] and saved [y, z] give [x, y,
     * z]. The passed list itself is extended. setLatestVideos is then called with the current
     * language. A failure before the save leaves the saved value unchanged and only prints a stack
     * trace.
     */
    private void addLatestVideo(ArrayList<String> latestVideosList) {
        try {
            if (PreferenceData.getInstance().IsKeyContains("latest_video_id")) {
                String previousLatestVideoIdList = PreferenceData.getInstance().getStringData("latest_video_id");
                JSONArray lastList = new JSONArray(previousLatestVideoIdList);
                String id;
                for (int i = 0; i < lastList.length(); i++) {
                    id = lastList.optString(i);
                    if (!latestVideosList.contains(id)) {
                        latestVideosList.add(id);
                    }
                }
            }
            Log2.debug(LOG, "wholeObjectResetCategories addLatestVideo ");
            // Saved as a JSON array, as the config response stores it; this is the string the next
            // call reads back with JSONArray.
            PreferenceData.getInstance().setStringData("latest_video_id", new JSONArray(latestVideosList).toString());
            LanguageDataManager.getInstance().setLatestVideos(LanguageUtils.getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Boolean doInBackground(JSONObject... params) {
        // Only the first JSONObject given to execute is used. Returns true even when the merge
        // failed.
        addNewVideosToPlist(params[0]);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // Runs on the main thread after doInBackground, so the listener can touch views.
        super.onPostExecute(aBoolean);
        if (mNewVideoUpdated != null) {
            mNewVideoUpdated.VideosUpdatedToPlistFile();
        }
    }
}
