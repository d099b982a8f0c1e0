/*
 * Keeps past search queries in a local SQLite table keyed by the query text. Each row holds an
 * integer result, a usage count and a language. getKeyExist and getSearchRow look a query up,
 * insertSearch adds a row with count 1, and updateSearch overwrites the result and count of an
 * existing row. Because the text is the primary key, a caller checks for the row first and then
 * chooses between insert and update.
 */
package com.syvinor.android.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchDatabaseHelper extends SQLiteOpenHelper {


    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "CHUCHUTVDB";

    // Search table name
    private static final String SEARCH_TABLE = "searchtable";
    //Search Item Table Columns
    private static final String SEARCH_STRING_KEY = "searchtext";
    private static final String SEARCH_RESULT = "searchresult";
    private static final String SEARCH_COUNT = "searchcount";
    private static final String SEARCH_LANGUAGE = "searchlanguage";

    /**
     * Raising DATABASE_VERSION makes onUpgrade run on the next open, and onUpgrade drops the table
     * with every stored search.
     */
    public SearchDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase arg0) {

        // IF NOT EXISTS lets onUpgrade call this right after its drop without failing. The text
        // column is the primary key, so each query has at most one row.
        arg0.execSQL("CREATE TABLE IF NOT EXISTS " + SEARCH_TABLE + " (" + SEARCH_STRING_KEY + " TEXT PRIMARY KEY,"+ SEARCH_RESULT + " INTEGER,"
                + SEARCH_COUNT + " INTEGER," + SEARCH_LANGUAGE + " TEXT)");


    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + SEARCH_TABLE);
        // Create tables again
        onCreate(db);
    }

    // Checking for Existing Search String in a TableDatabase
    public boolean getKeyExist(String searchString) {
        Cursor cursor = null;
        boolean isExistFlag = false;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            {
                // Only the row count is used here; the selected columns are never read.
                cursor = db.query(SEARCH_TABLE, new String[]{SEARCH_STRING_KEY, SEARCH_RESULT, SEARCH_COUNT, SEARCH_LANGUAGE}, SEARCH_STRING_KEY + "=?",
                        new String[]{searchString}, null, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    if (cursor != null && cursor.getCount() > 0) {
                        isExistFlag = true;
                    }
                    cursor.close();
                }


            }


        } catch (Exception e) {
        }
        // Any exception during the lookup leaves the flag false, so a read failure looks the same
        // as an absent key.
        return isExistFlag;
    }

    // Inserting into Database
    public void insertSearch(String searchString, int searchResult, String languoge) {
        SQLiteDatabase sqliteDb = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put(SEARCH_STRING_KEY, searchString);
        cValues.put(SEARCH_RESULT, searchResult);
        // A new row always starts its count at 1; later counts come from the caller through
        // updateSearch.
        cValues.put(SEARCH_COUNT, 1);
        cValues.put(SEARCH_LANGUAGE, languoge);


        // If the key already exists, insert returns -1 instead of throwing.
        sqliteDb.insert(SEARCH_TABLE, null, cValues);
        sqliteDb.close();

    }


    // Updating Into Database
    public int updateSearch(String searchString, int searchResult, int searchCount) {
        SQLiteDatabase sqliteDB = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();

        cValues.put(SEARCH_RESULT, searchResult);
        cValues.put(SEARCH_COUNT, searchCount);



        // Returns the number of rows changed: 1 when the text exists and 0 when it does not.
        return sqliteDB.update(SEARCH_TABLE, cValues,  SEARCH_STRING_KEY + " = ?",new String[]{searchString});


    }

    //Checking Data Exist In Search Table Based on Search text, then return search Item
    public SearchItem getSearchRow(String searchText) {
        SQLiteDatabase db = this.getReadableDatabase();
        SearchItem searchItem = null;
        Cursor cursor = db.query(SEARCH_TABLE, new String[]{SEARCH_STRING_KEY, SEARCH_RESULT, SEARCH_COUNT, SEARCH_LANGUAGE}, SEARCH_STRING_KEY + "=?",
                new String[]{searchText}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();



        // The count check, not the result of moveToFirst, decides whether a row was found; with no
        // row, null is returned.
        if (cursor != null && cursor.getCount() > 0) {
            searchItem = new SearchItem();


            searchItem.setSearchString(cursor.getString(cursor.getColumnIndex(SEARCH_STRING_KEY)));
            searchItem.setSearchCount(cursor.getInt(cursor.getColumnIndex(SEARCH_COUNT)));
            searchItem.setSearchResult(cursor.getInt(cursor.getColumnIndex(SEARCH_RESULT)));
            searchItem.setSearchLanguage(cursor.getString(cursor.getColumnIndex(SEARCH_LANGUAGE)));

        }
        if (cursor != null) {
            cursor.close();



        }


        return searchItem;
    }


}
