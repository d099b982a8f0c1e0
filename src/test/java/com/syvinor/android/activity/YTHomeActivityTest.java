package com.syvinor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.LanguageUtils;
import app.ids.ViewIds;

import com.syvinor.android.R;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.fragment.YTHomeFragment;
import com.syvinor.android.model.LanguageDataManager;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.LanguageVideoUtils;
import com.syvinor.android.utility.PlistParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YTHomeActivityTest {

    /**
     * Offline; HomeActivity (its first start sets the video language from the locale), the bundled catalog
     * parsed and split into that language's categories as ConfigDataActivity's offline path does, then the
     * VIDEO icon: the category screen started with the Intent HomeActivity builds.
     */
    public static YTHomeActivity openCategoryScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppState.dropDownItemPos = 0; // as in a fresh process
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        shadowOf(home).getNextStartedActivity(); // ConfigDataActivity, started by onCreate
        try (InputStream in = context.getResources().openRawResource(R.raw.data)) {
            VideoCache.getInstance().setPlistData(new PlistParser().getData(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        LanguageDataManager.getInstance().ResetCategories(LanguageUtils.getLanguage(), null);

        home.onIconAnimateEnd(0, "VIDEO");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(YTHomeActivity.class.getName(), intent.getComponent().getClassName());
        YTHomeActivity activity = Robolectric.buildActivity(YTHomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void videoIconOpensTheCategoryRowsOfTheBundledCatalog() throws Exception {
        YTHomeActivity activity = openCategoryScreen();
        YTHomeFragment fragment = activity.getMYTHomeFragment();
        RecyclerView icons = fragment.requireView().findViewById(ViewIds.recycler);
        RecyclerView videos = fragment.requireView().findViewById(ViewIds.my_recycler_view);
        // english-us: Popular, Recent, NurseryRhymes, SurpriseEggs, Learning; the icon strip leaves out the first two
        assertEquals(3, icons.getAdapter().getItemCount());
        assertEquals(3, videos.getAdapter().getItemCount());
        for (int id : new int[]{ViewIds.yt_back, ViewIds.id_search_icon, ViewIds.id_download_icon}) // the header's buttons show
            assertNotNull(((ImageView) fragment.requireView().findViewById(id)).getDrawable());

        // the SurpriseEggs icon: dropdown position 3, its two videos in the row
        fragment.onCatIconSelcted(1); // what the icon's click listener calls
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, AppState.dropDownItemPos);
        assertEquals(Arrays.asList("USSURP1_20240106", "USSURP2_20240107"), fragment.getCatVideoList());
        assertEquals(2, videos.getAdapter().getItemCount());
    }

    /** A category id that the catalog holds no video for is left out of the row; a tap on the tile after it plays that tile's video. */
    @Test
    public void tileAfterAnIdWithoutAVideoPlaysItsOwnVideo() throws Exception {
        YTHomeActivity activity = openCategoryScreen();
        List<String> surpriseEggs = LanguageVideoUtils.INSTANCE.getVideoWithCategory(LanguageUtils.getLanguage(), "SurpriseEggs");
        try {
            surpriseEggs.add(0, "USGONE_20240101");
            YTHomeFragment fragment = activity.getMYTHomeFragment();
            fragment.onCatIconSelcted(1);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView videos = fragment.requireView().findViewById(ViewIds.my_recycler_view);
            assertEquals(2, videos.getAdapter().getItemCount());
            shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            videos.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals("USSURP1_20240106", shadowOf(activity).getNextStartedActivity().getBundleExtra("player_property").getString("videoId"));
        } finally {
            surpriseEggs.remove("USGONE_20240101");
        }
    }
}
