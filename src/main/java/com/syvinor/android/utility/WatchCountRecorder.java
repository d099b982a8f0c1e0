/*
 * Records one play of a video in two places: a Room table of per-video counts and a
 * WatchCountStore saved as JSON in preferences under the key LocalStockUpload. Each play adds one
 * view, adds nowPlayingSongDuration to the optimized watch count and adds start_Time to the
 * watched duration. For a video already in the table, its preference entry is merged or created
 * and its row is updated. Otherwise a new row and a new entry, each with a count of one, are
 * written. Afterwards the local average list is rebuilt for the current language.
 */
package com.syvinor.android.utility;

import com.syvinor.android.RoomDb.WatchCountDb.WatchCountDatabase;
import com.syvinor.android.RoomDb.WatchCountDb.WatchCountDao;
import com.syvinor.android.RoomDb.WatchCountDb.WatchCountObject;

import app.config.LanguageUtils;
import app.log.Log2;
import com.google.gson.Gson;

public class WatchCountRecorder {
    private static final String logTag = "PushData";

    public static void insertData(String videoId, long start_Time, int nowPlayingSongDuration) {
        try {
            // A non-positive start_Time records nothing and also skips the refresh of the average
            // list.
            if (start_Time <= 0)
                return;

            Gson gson = new Gson();
            boolean isFirstTimeEntry = true;
            WatchCountStore watchCountStore = null;


            WatchCountDao watchCountDao = WatchCountDatabase.getINSTANCE().daoWatchCount();
            // A count of zero sends control straight to the insert branch below without a lookup.
            int totalNoOfData = watchCountDao.fetchAllVideos().size();


            if (totalNoOfData != 0) {
                WatchCountObject existingVideo = watchCountDao.fetchVideoById(videoId);

                if (existingVideo != null && existingVideo.getVideoId().equals(videoId)) {

                    // The rank update receives the row as stored, before this play's increments
                    // are applied further down.
                    RecommendedVideo.INSTANCE.updateLocalRank(existingVideo); // send watch count data as input

                    //Upload
                    isFirstTimeEntry = true;
                    if (PreferenceData.getInstance().IsKeyContains("LocalStockUpload")) {
                        watchCountStore = gson.fromJson(PreferenceData.getInstance().getStringData("LocalStockUpload"), WatchCountStore.class);
                        if (watchCountStore.dataObjects.containsKey(videoId)) {

                            WatchCountObject localStockCountObject = watchCountStore.dataObjects.get(videoId);

                            if (localStockCountObject != null) {
                                if (localStockCountObject.getVideoId().equals(videoId)) {
                                    // Example: an entry with 2 views, an optimized count of 300
                                    // and a duration of 5000, played with nowPlayingSongDuration
                                    // 120 and start_Time 4000, becomes 3, 420 and 9000.
                                    localStockCountObject.setViewCount(localStockCountObject.getViewCount() + 1);
                                    localStockCountObject.setOptimizedVideoWatchCount(localStockCountObject.getOptimizedVideoWatchCount() + nowPlayingSongDuration);
                                    localStockCountObject.setSongWatchedDuration(localStockCountObject.getSongWatchedDuration() + start_Time);
                                    watchCountStore.dataObjects.put(videoId, localStockCountObject);
                                    // The whole store, with every other video's entry, is
                                    // serialized again and overwrites the previous preference
                                    // value.
                                    String localStr = gson.toJson(watchCountStore);
                                    PreferenceData.getInstance().setStringData("LocalStockUpload", localStr);
                                    isFirstTimeEntry = false;
                                    Log2.debug(logTag, "LocalStockUpload updated " + localStr);
                                }
                            }
                        }

                    }

                    // Still true when there is no stored JSON, no entry for this id or an entry
                    // whose id differs. A new entry with a count of one is then added to the store
                    // that was read, or to a new store.
                    if (isFirstTimeEntry) {
                        if (watchCountStore == null) {
                            watchCountStore = new WatchCountStore();
                        }
                        WatchCountObject utilityObj = new WatchCountObject();
                        utilityObj.setVideoId(videoId);
                        utilityObj.setViewCount(1);
                        utilityObj.setOptimizedVideoWatchCount(nowPlayingSongDuration);
                        utilityObj.setSongWatchedDuration(start_Time);
                        watchCountStore.dataObjects.put(videoId, utilityObj);

                        String localStr = gson.toJson(watchCountStore);
                        PreferenceData.getInstance().setStringData("LocalStockUpload", localStr);
                    }

                    existingVideo.setViewCount(existingVideo.getViewCount() + 1);
                    existingVideo.setOptimizedVideoWatchCount(existingVideo.getOptimizedVideoWatchCount() + nowPlayingSongDuration);
                    existingVideo.setSongWatchedDuration(existingVideo.getSongWatchedDuration() + start_Time);

                    watchCountDao.updateWatchCount(existingVideo);
                    // Clearing the flag makes the insert branch below skip videos that already
                    // have a row.
                    isFirstTimeEntry = false;

                    Log2.debug(logTag, "tesss LocalUpload updated " + existingVideo.getViewCount());
                }
            }


            if (isFirstTimeEntry) {
                WatchCountObject utilityObjNew = new WatchCountObject();
                utilityObjNew.setVideoId(videoId);
                utilityObjNew.setViewCount(1);
                utilityObjNew.setOptimizedVideoWatchCount(nowPlayingSongDuration);
                utilityObjNew.setSongWatchedDuration(start_Time);
                Log2.debug(logTag, "tesss insertOnlySingleVideo updated " + utilityObjNew.getViewCount());
                watchCountDao.insertOnlySingleVideo(utilityObjNew);

                // Gson returns null when there is nothing to parse, so the null check below starts
                // an empty store.
                watchCountStore = gson.fromJson(PreferenceData.getInstance().getStringData("LocalStockUpload"), WatchCountStore.class);

                if (watchCountStore == null) {
                    watchCountStore = new WatchCountStore();
                }

                // put replaces any earlier entry for the same id in the preference store.
                watchCountStore.dataObjects.put(videoId, utilityObjNew);
                String localStr = gson.toJson(watchCountStore);
                PreferenceData.getInstance().setStringData("LocalStockUpload", localStr);
            }

            RecommendedVideo.INSTANCE.assignLocalAvgList(LanguageUtils.getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
