/*
 * Narrows a map of group titles to child strings down to the groups whose children match a typed
 * query, for an expandable list. The constructor takes copies of the titles and the map. Each
 * performFiltering pass builds a new result map from them, and publishResults hands that map to
 * the SearchResultListener. An empty query keeps every group. Otherwise the query is normalized
 * and split into terms, each group's children are matched, and the surviving groups are reordered
 * by how many children matched.
 */
package com.syvinor.android.utility;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ExpandableListFilter extends Filter {


    private SearchResultListener adapter;
    private LinkedHashMap<String, List<String>> filteredList;
    private LinkedHashMap<String, List<String>> expandableListDetail2;
    private List<String> expandableListTitle;

    public ExpandableListFilter(SearchResultListener adapter, List<String> expandableListTitle, HashMap<String, List<String>> expandableListDetail) {
        super();
        this.adapter = adapter;
        // Copies are taken so that later changes to the caller's list or map do not change what
        // gets searched.
        this.expandableListTitle = new ArrayList<>(expandableListTitle);
        this.expandableListDetail2 = new LinkedHashMap<>(expandableListDetail);
        this.filteredList = new LinkedHashMap<>();
    }


    /**
     * Reorders the groups by their matched-child counts, in the key order that
     * CategoryVideoLists.sortByValue returns. For example, group A with 3 matches and group B with
     * 1 are ranked on 3 versus 1.
     */
    private void reArrangeValue(LinkedHashMap<String, List<String>> filteredHashMap) {

        if (filteredHashMap.size() == 0)
            return;

        LinkedHashMap<String, List<String>> sortedMap = new LinkedHashMap<>();
        java.util.Map<String, Integer> sortingMap = new LinkedHashMap<>();
        for (String key : filteredHashMap.keySet()) {
            sortingMap.put(key, filteredHashMap.get(key).size());
        }
        sortingMap = CategoryVideoLists.sortByValue(sortingMap);

        ArrayList<String> mKeyArray = new ArrayList<>(sortingMap.keySet());
        for (int i = 0; i < mKeyArray.size(); i++) {
            String key = mKeyArray.get(i);
            List<String> values = filteredHashMap.get(key);
            sortedMap.put(key, values);
        }
        // The argument is filteredList itself, so its groups must be copied into sortedMap first;
        // clearing earlier would empty the source.
        filteredList.clear();
        filteredList.putAll(sortedMap);
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        filteredList = new LinkedHashMap<>();
        FilterResults results = new FilterResults();

        // An empty query shows every group in the map's own order, with no reordering.
        if (charSequence.length() == 0) {
            if (filteredList.size() > 0)
                filteredList.clear();
            filteredList.putAll(expandableListDetail2);
        } else {


            // For example, "  (Baby  Shark) " becomes "baby shark". The single replace only halves
            // runs of spaces, so three spaces become two.
            String string = charSequence.toString().toLowerCase();
            string = string.trim()
                    .replaceAll("^\\s+|\\s+$", "")
                    .replace("  ", " ")
                    .replaceAll("\\(", "")
                    .replaceAll("\\)", "");
            ArrayList<String> baseTermsArray = new ArrayList<>(RecommendedVideo.INSTANCE.getAndConditionTerms(string));
            for (String key : expandableListTitle) {
                ArrayList<String> arrayList = new ArrayList<>(expandableListDetail2.get(key));
                ArrayList<String> filterList = new ArrayList<>(RecommendedVideo.INSTANCE.getMatchingMaximum(arrayList, baseTermsArray));
                // Groups with no matching child are dropped, so results.count is the number of
                // matching groups.
                if (filterList.size() > 0)
                    filteredList.put(key, filterList);

            }

            reArrangeValue(filteredList);
        }
        // The listener receives a new map object on each filtering pass, which later passes
        // leave untouched.
        results.values = filteredList;
        results.count = filteredList.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // The Filter framework calls publishResults on the UI thread, so the listener may update
        // its views directly.
        if (results != null) {
            if (adapter != null)
                adapter.searchArray((LinkedHashMap<String, List<String>>) results.values);
        }
    }


    public interface SearchResultListener {
        public void searchArray(LinkedHashMap<String, List<String>> resultedLinkedHashMap);
    }
}
