/*
 * Exercises SearchDatabaseHelper's search history against a Robolectric SQLite database. Each text
 * is stored once, lookups match its case exactly, and updateSearch reports how many rows it
 * changed.
 */
package com.syvinor.android.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syvinor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchDatabaseHelperTest {

    @Test
    public void searchHistoryKeepsOneRowPerTextAndReplacesItsCount() {
        Context context = RuntimeEnvironment.getApplication();
        // the manifest's label resolves through the resource apk that aapt built
        assertEquals(context.getString(R.string.app_name), context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());

        SearchDatabaseHelper db = new SearchDatabaseHelper(context);
        assertFalse(db.getKeyExist("tractor"));
        assertNull(db.getSearchRow("tractor"));
        db.insertSearch("tractor", 3, "EN");
        // The second insert of the same text leaves the first row as it was: the language stays
        // "EN", and the stored count is 1, not the 3 or 9 that were passed.
        db.insertSearch("tractor", 9, "ES");
        assertTrue(db.getKeyExist("tractor"));
        assertFalse(db.getKeyExist("Tractor"));
        assertEquals(1, db.getSearchRow("tractor").getSearchCount());
        assertEquals("EN", db.getSearchRow("tractor").getSearchLanguage());
        // updateSearch returns the number of rows changed, 1 for a stored text and 0 for an absent
        // one, and sets the count to its last argument, 5.
        assertEquals(1, db.updateSearch("tractor", 4, 5));
        assertEquals(0, db.updateSearch("bus", 4, 5));
        assertEquals(5, db.getSearchRow("tractor").getSearchCount());
    }
}
