/*
 * Checks that LanguageDataManager turns the bundled data plist into per-language category lists,
 * video id lists, free-video lists and VideoCache entries, and that it can find a video's
 * language. Each test first puts the parsed plist into VideoCache, because the manager builds from
 * that cached map and not from the resource. The first test also seeds the "latest_video_id"
 * preference, which ends up, filtered to the loaded language, in AppConfig's latest-video list.
 */
package com.syvinor.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syvinor.android.R;
import com.syvinor.android.manager.LanguageData;
import com.syvinor.android.utility.LanguageVideoUtils;
import com.syvinor.android.utility.PlistParser;
import com.syvinor.android.utility.PreferenceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class LanguageDataManagerTest {

    /** The bundled raw/data plist, read as ConfigDataActivity's offline path reads it. */
    private static LinkedHashMap<String, Object> bundledPlist() throws Exception {
        // loadJSONFromRaw reads the text of the raw data resource, and a new PlistParser turns
        // that text into the map that VideoCache is given.
        return new PlistParser().getData(LanguageData.INSTANCE.loadJSONFromRaw(RuntimeEnvironment.getApplication(), R.raw.data));
    }

    @Test
    public void bundledPlistIsParsedAndTheLanguagesCategoriesBuilt() throws Exception {
        // The preference is a JSON array that holds one Spanish id and one US id. After a Spanish
        // build, only the Spanish one is left in AppConfig's latest list.
        PreferenceData.getInstance().setStringData("latest_video_id", "[\"ESLEAR2_20240112\",\"USLEAR2_20240112\"]");
        VideoCache.getInstance().setPlistData(bundledPlist());

        // The cache must be seeded on the line above before this call, since the categories are
        // built from VideoCache's plist.
        LanguageDataManager.getInstance().ResetCategories("spanish", null);

        LanguageVideoUtils utils = LanguageVideoUtils.INSTANCE;
        // Order matters here: list equality checks both the names and their sequence, with Search
        // last.
        assertEquals(Arrays.asList("Popular", "Recent", "NurseryRhymes", "SurpriseEggs", "Learning", "Search"), utils.getCategoryNameList("spanish"));
        assertEquals("Canciones Infantiles", utils.getCategoryDisplayName("spanish", "NurseryRhymes"));
        // The expected ids are not in date order: for example, ESLEAR2 comes before ESSURP2. The
        // assertion therefore fixes the order in which the build yields them.
        assertEquals(Arrays.asList("ESNURS1_20240101", "ESSURP1_20240106", "ESLEAR1_20240111", "ESLEAR2_20240112", "ESSURP2_20240107",
                "ESNURS2_20240102"), utils.getVideosId("spanish"));
        VideoPropertyVO video = VideoCache.getInstance().getVideoPropertyList("ESNURS2_20240102");
        assertEquals("Los Pollitos", video.getmDisplayName());
        assertEquals("NurseryRhymes", video.getVideoCategoryName());
        // The sizes stay as the raw comma-separated string from the plist and are not split into
        // numbers.
        assertEquals("12,25,48", video.getVideoSizes());
        // Only two of the six Spanish videos count as free.
        assertEquals(Arrays.asList("ESNURS1_20240101", "ESLEAR1_20240111"), utils.getFilterFreeVideos("spanish"));
        assertEquals(Arrays.asList("ESLEAR2_20240112"), app.baseurl.AppConfig.getInstance().getLatest_Video());
        assertEquals("spanish", VideoCache.getInstance().getLastLoadedLanguage());

        // a language switch builds the other language from the same plist
        LanguageDataManager.getInstance().ReSetValue("english-us");
        // The English entries exist in VideoCache only after ReSetValue builds them from the plist
        // already cached.
        assertEquals("Learn the ABC", VideoCache.getInstance().getVideoPropertyList("USLEAR1_20240111").getmDisplayName());
        assertEquals(Arrays.asList("USNURS1_20240101", "USLEAR1_20240111"), utils.getFilterFreeVideos("english-us"));
    }

    @Test
    public void videoLanguageComesFromThePlistElseFromTheIdCode() throws Exception {
        VideoCache.getInstance().setPlistData(bundledPlist());

        // There are three cases: an id listed in the plist gets its language from the plist; the
        // unlisted "old_ES_" id falls back to the "ES" code it contains; an id with no known code
        // yields null.
        assertEquals("english-us", LanguageDataManager.getInstance().getLanguageFromVideoId("USLEAR1_20240111"));
        assertEquals("spanish", LanguageDataManager.getInstance().getLanguageFromVideoId("old_ES_20200101"));
        assertNull(LanguageDataManager.getInstance().getLanguageFromVideoId("unknown_20200101"));
    }
}
