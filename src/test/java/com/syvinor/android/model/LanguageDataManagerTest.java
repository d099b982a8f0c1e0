package com.syvinor.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syvinor.android.utility.LanguageVideoUtils;
import com.syvinor.android.utility.PlistParser;
import com.syvinor.android.utility.PreferenceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LanguageDataManagerTest {

    // The shape of the bundled raw/data plist (resources.md 4.1): the second category has no Spanish listing.
    private static final String PLIST = "{\"CategoriesVideos\":["
            + "{\"CategoriesId\":\"NurseryRhymes\",\"CategoriesName\":\"Nursery Rhymes\","
            + "\"CatDisplayNames\":{\"english-us\":\"Nursery Rhymes\",\"spanish\":\"Canciones Infantiles\"},\"ThumbnailName\":\"ic_nr\","
            + "\"VideoListing-english-us\":[{\"YoutubeId\":\"USNR1_20240101\",\"DisplayName\":\"Twinkle\"}],"
            + "\"VideoListing-spanish\":[{\"YoutubeId\":\"ESNR1_20240102\",\"DisplayName\":\"Estrellita\",\"SearchTags\":\"estrella\",\"VideoSizes\":\"12,25,48\",\"VideoLength\":\"2:45\"},"
            + "{\"YoutubeId\":\"ESNR2_20240103\",\"DisplayName\":\"Pollitos\"}]},"
            + "{\"CategoriesId\":\"Learning\",\"CategoriesName\":\"Learning\","
            + "\"VideoListing-english-us\":[{\"YoutubeId\":\"USLE1_20240104\",\"DisplayName\":\"ABC\"}]},"
            + "{\"CategoriesId\":\"Popular\",\"CategoriesName\":\"Popular\","
            + "\"VideoListing-spanish\":[{\"YoutubeId\":\"ESNR2_20240103\",\"DisplayName\":\"Pollitos\"}]}],"
            + "\"FreeVideos\":[\"ESNR2_20240103\",\"USNR1_20240101\"]}";

    @Test
    public void plistIsParsedAndTheLanguagesCategoriesBuilt() throws Exception {
        PreferenceData.getInstance().setStringData("latest_video_id", "[\"ESNR1_20240102\",\"USLE1_20240104\"]");
        VideoCache.getInstance().setPlistData(new PlistParser().getData(PLIST));

        LanguageDataManager.getInstance().ResetCategories("spanish", null);

        LanguageVideoUtils utils = LanguageVideoUtils.INSTANCE;
        assertEquals(Arrays.asList("NurseryRhymes", "Popular"), utils.getCategoryNameList("spanish"));
        assertEquals("Canciones Infantiles", utils.getCategoryDisplayName("spanish", "NurseryRhymes"));
        assertEquals("Popular", utils.getCategoryDisplayName("spanish", "Popular"));
        assertEquals(Arrays.asList("ESNR1_20240102", "ESNR2_20240103"), utils.getVideosId("spanish"));
        VideoPropertyVO video = VideoCache.getInstance().getVideoPropertyList("ESNR1_20240102");
        assertEquals("Estrellita", video.getmDisplayName());
        assertEquals("NurseryRhymes", video.getVideoCategoryName());
        assertEquals("12,25,48", video.getVideoSizes());
        assertEquals(Arrays.asList("ESNR2_20240103"), utils.getFilterFreeVideos("spanish"));
        assertEquals(Arrays.asList("ESNR1_20240102"), app.baseurl.AppConfig.getInstance().getLatest_Video());
        assertEquals("spanish", VideoCache.getInstance().getLastLoadedLanguage());

        // a language switch builds the other language from the same plist
        LanguageDataManager.getInstance().ReSetValue("english-us");
        assertEquals(Arrays.asList("NurseryRhymes", "Learning"), utils.getCategoryNameList("english-us"));
        assertEquals(Arrays.asList("USNR1_20240101"), utils.getFilterFreeVideos("english-us"));
    }

    @Test
    public void videoLanguageComesFromThePlistElseFromTheIdCode() throws Exception {
        VideoCache.getInstance().setPlistData(new PlistParser().getData(PLIST));

        assertEquals("english-us", LanguageDataManager.getInstance().getLanguageFromVideoId("USLE1_20240104"));
        assertEquals("spanish", LanguageDataManager.getInstance().getLanguageFromVideoId("old_ES_20200101"));
        assertNull(LanguageDataManager.getInstance().getLanguageFromVideoId("unknown_20200101"));
    }
}
