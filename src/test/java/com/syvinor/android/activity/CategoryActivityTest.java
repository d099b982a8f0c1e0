package com.syvinor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.category.CategoryAdapter;
import com.syvinor.android.R;
import com.syvinor.android.fragment.CategoryFragment;
import com.syvinor.android.model.LanguageDataManager;
import com.syvinor.android.model.VideoCache;
import app.config.LanguageUtils;
import com.syvinor.android.utility.LanguageVideoUtils;
import com.syvinor.android.utility.PlistParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

/**
 * Nothing in the app starts CategoryActivity (ActivityNavigator.setCategoryActivity builds its
 * Intent for YTHomeActivity), so it is hosted here from an Intent carrying the extras it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Before
    public void loadBundledCatalog() throws Exception {
        // as ConfigDataActivity.ReadPlistFromRawFolder / ParsePlistData do with the bundled raw data
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.data);
             Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            VideoCache.getInstance().setPlistData(new PlistParser().getData(s.next()));
        }
        LanguageDataManager.getInstance().ResetCategories(LanguageUtils.getLanguage(), null);
    }

    public static CategoryActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class);
        intent.putExtra("SelectedCatPos", 1);
        intent.putExtra("cat_lang_drop_down_key", false);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void categoryVideosAreListedFromTheBundledCatalog() {
        CategoryActivity activity = start();
        CategoryFragment fragment = (CategoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.viewContainer_videos);
        assertNotNull(fragment);
        String language = LanguageUtils.getLanguage();
        ArrayList<String> categories = LanguageVideoUtils.INSTANCE.getResetCategoriesList(language,
                new ArrayList<>(LanguageVideoUtils.INSTANCE.getCategoryNameList(language)));

        // the tab of a plain category, as a tap selects it
        fragment.previousClick(categories.indexOf("NurseryRhymes"), 0, false, false, true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("NurseryRhymes", fragment.mCurrentCategoryName);
        CategoryAdapter adapter = (CategoryAdapter) fragment.mRecyclerView.getAdapter();
        Set<String> listed = new HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) listed.add(adapter.getIdFromItemList(i));
        assertEquals(new HashSet<>(LanguageVideoUtils.INSTANCE.getVideoWithCategory(language, "NurseryRhymes")), listed);
    }
}
