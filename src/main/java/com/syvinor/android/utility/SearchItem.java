/*
 * Data holder for one search: the searched string, its language, a count and a result value. Each
 * field has a getter and setter with no checks, and unset fields are 0 or null.
 */
package com.syvinor.android.utility;

public class SearchItem {

    private int searchCount;
    private String searchLanguage;
    private int searchResult;
    private String searchString;

    public int getSearchCount() {
        return searchCount;
    }


    @SuppressWarnings("unused")
    public String getSearchLanguage() {
        return searchLanguage;
    }


    @SuppressWarnings("unused")
    public int getSearchResult() {
        return searchResult;
    }


    public String getSearchString() {
        return searchString;
    }

    public void setSearchCount(int searchCount) {
        this.searchCount = searchCount;
    }


    public void setSearchLanguage(String searchLanguage) {
        this.searchLanguage = searchLanguage;
    }


    @SuppressWarnings("unused")
    public void setSearchResult(int searchResult) {
        this.searchResult = searchResult;
    }


    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

}
