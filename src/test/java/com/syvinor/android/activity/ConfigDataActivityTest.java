package com.syvinor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Choreographer;

import app.baseurl.StandInBackend;
import app.config.LanguageUtils;

import com.syvinor.android.manager.FileManager;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.PreferenceData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigDataActivityTest {

    @Test
    public void newerServerVersionBringsItsCatalogAndTheSameVersionKeepsTheCachedOne() throws Exception {
        try (StandInBackend backend = new StandInBackend()) {
            LanguageUtils.setLanguage("english-us");
            PreferenceData.getInstance().setVersionData("version_new", 1.0f);

            // the server's catalog is version 2.0: the config answer names the zip, whose plist is loaded
            String catalog = launch();
            assertTrue(catalog, catalog.contains("USSTAND3_20250310"));
            assertEquals(2.0f, PreferenceData.getInstance().getVersionData("version_new"), 0f);

            // same version on the next launch: the copy saved from the zip stays, the server's edit is not fetched
            Path served = backend.data.resolve("catalog.json");
            Files.writeString(served, Files.readString(served).replace("USSTAND3_20250310", "USEDITED_20250310"));
            catalog = launch();
            assertTrue(catalog, catalog.contains("USSTAND3_20250310"));
            assertFalse(catalog.contains("USEDITED_20250310"));
        }
    }

    @Test
    public void freeDownloadListKeepsTheCurrentLanguagesVideosAlone() throws Exception {
        try (StandInBackend backend = new StandInBackend()) {
            LanguageUtils.setLanguage("english-us");
            PreferenceData.getInstance().setVersionData("version_new", 1.0f); // an earlier test's 2.0 would keep the bundled catalog
            // the stand-in's FreeDownloadVideos holds three English videos and ESSTAND1, a Spanish one
            launch();
            assertEquals(Arrays.asList("USSTAND1_20250301", "USSTAND2_20250302", "USSTAND3_20250310"),
                    VideoCache.getInstance().getFreeDownloadVideoList());
        } finally {
            VideoCache.getInstance().setFreeDownloadVideoList(new ArrayList<>());
        }
    }

    /** Offline, with a cached catalog cut short: the loading screen still hands back to the launch. */
    @Test
    public void truncatedCachedCatalogStillEndsTheLoadingScreen() throws Exception {
        // this build ran before (ConfigDataActivity.Initialize's first-launch keys) and saved its catalog
        for (String key : new String[] {"app_launch_first_time", "APP_VERSION_68", "app_launch_android_11_path"})
            PreferenceData.getInstance().setBooleanData(key, true);
        FileManager.getInstance().writePlistFile(RuntimeEnvironment.getApplication(), "{\"Configuration\": {", FileManager.getInstance().mPlistFileName);
        Choreographer.getInstance(); // as in launch()
        ConfigDataActivity activity = Robolectric.buildActivity(ConfigDataActivity.class).setup().get();
        StandInBackend.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    /** Starts the activity and returns the plist it loads into VideoCache. */
    private static String launch() throws InterruptedException {
        // the main thread's Choreographer before the activity's player starts its frame thread's, as in a launch
        // from SplashActivity: Robolectric gives a paused Choreographer's frames (a later test's) to the first made
        Choreographer.getInstance();
        Robolectric.buildActivity(ConfigDataActivity.class).setup();
        StandInBackend.idleUntil(() -> VideoCache.getInstance().getPlistData() != null);
        assertNotNull(VideoCache.getInstance().getPlistData());
        return VideoCache.getInstance().getPlistData().toString();
    }
}
