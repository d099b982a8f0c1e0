/*
 * Loads the bundled english-us video data into VideoCache, resets the categories, merges global
 * and local ranks, and checks the ranked lists by language and by category. Ranked videos must
 * come first, in rank order, with unranked ones after them.
 */
package com.syvinor.android.utility;

import static org.junit.Assert.assertEquals;

import app.config.LanguageUtils;

import com.syvinor.android.R;
import com.syvinor.android.manager.LanguageData;
import com.syvinor.android.model.LanguageDataManager;
import com.syvinor.android.model.VideoCache;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecommendedVideoTest {

    @Test
    public void rankedListsTakeTheBundledGlobalRanksAndKeepUnrankedVideosLast() throws Exception {
        LanguageUtils.setLanguage("english-us");
        PreferenceData.getInstance().removeKey("latest_video_id"); // a new install's: no latest videos (an earlier test's would come first)
        VideoCache.getInstance().setPlistData(new PlistParser().getData(LanguageData.INSTANCE.loadJSONFromRaw(RuntimeEnvironment.getApplication(), R.raw.data)));
        LanguageDataManager.getInstance().ResetCategories("english-us", null);

        // as HomeActivity does once the data is in: raw/global_rank ranks four of the six videos
        RecommendedVideo.INSTANCE.mergeGlobalAndLocalRank();
        // The merged map fills in asynchronously, so the test polls every 100 ms for up to 100
        // tries (10 s) until all six videos are present; if it times out, the assertions below
        // fail.
        for (int i = 0; i < 100 && VideoCache.getInstance().mRankAndLocalWatchCount.size() < 6; i++) Thread.sleep(100);
        assertEquals(Arrays.asList("USNURS1_20240101", "USSURP1_20240106", "USNURS2_20240102", "USSURP2_20240107", "USLEAR1_20240111",
                "USLEAR2_20240112"), RecommendedVideo.INSTANCE.getRankMatchedVideoLanguage("english-us"));
        // The category list keeps the language list's order: both Learning videos are unranked,
        // and LEAR1 stays ahead of LEAR2.
        assertEquals(Arrays.asList("USLEAR1_20240111", "USLEAR2_20240112"), RecommendedVideo.INSTANCE.getRankMatchedVideoCategory("Learning"));
    }
}
