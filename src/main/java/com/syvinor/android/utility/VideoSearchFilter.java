/*
 * Android Filter that narrows a copy of a category's video IDs to those matching a search phrase
 * and hands the result to a listener. performFiltering runs on the Filter's worker thread and
 * publishResults on the UI thread; UpdateCatVideoList swaps in a new source list for later
 * filterings.
 */
package com.syvinor.android.utility;

import android.widget.Filter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class VideoSearchFilter extends Filter {
    private ArrayList<String> mCatVideoList;
    private ArrayList<String> filteredList;
    private SearchResultListener adapter;

    public VideoSearchFilter(SearchResultListener listener, ArrayList<String> arrayList) {
        adapter = listener;
        mCatVideoList = new ArrayList<>(arrayList);
        filteredList = new ArrayList<>();
    }

    public interface SearchResultListener {
        void searchArray(ArrayList<String> filteredVideoArray);
    }

    public void UpdateCatVideoList(@NotNull ArrayList<String> mfCategoryVideoList){
        mCatVideoList = new ArrayList<>(mfCategoryVideoList);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Each filtering builds a new list, so the list handed to the listener is never changed
        // by a later filtering.
        filteredList = new ArrayList<>();
        final FilterResults results = new FilterResults();
        // An empty query returns every ID in the source list; constraint must not be null.
        if (constraint.length() == 0) {
            filteredList.addAll(mCatVideoList);
        } else {
            // Lowercases, trims, collapses double spaces once and drops parentheses: "  Red (Car)
            // " becomes "red car".
            String filterPattern = constraint.toString().toLowerCase().trim().replaceAll("^\\s+|\\s+$", "").replace("  ", " ").replaceAll("\\(", "").replaceAll("\\)", "");

            // getAndConditionTerms turns the pattern into terms and getMatchingMaximum matches
            // them against the source IDs.
            filteredList.addAll(RecommendedVideo.INSTANCE.getMatchingMaximum(mCatVideoList, RecommendedVideo.INSTANCE.getAndConditionTerms(filterPattern)));
        }
        results.values = filteredList;
        results.count = filteredList.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // results.values is always an ArrayList built by performFiltering, so the cast holds.
        if (results != null && adapter != null) {
            adapter.searchArray((ArrayList<String>) results.values);
        }
    }
}
