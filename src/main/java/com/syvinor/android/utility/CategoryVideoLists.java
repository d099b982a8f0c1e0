/*
 * Builds per-category lists of video IDs for a language, ordered so that categories holding the
 * most videos come first. getData takes each category's videos from LanguageVideoUtils, while
 * getDownloadList starts from the language's download filter list and groups those IDs by the
 * category name recorded in VideoCache. Both remove locked videos, skip the Search, Popular and
 * Recent entries, leave out categories that end up empty, and rank the rest with sortByValue. The
 * static expandableListDownload field caches the download result; getData resets it to a new map,
 * so a later getDownloadList call rebuilds it.
 */
package com.syvinor.android.utility;

import com.syvinor.android.kotlinFilterUtility.LockedVideoFilter;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.model.VideoPropertyVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CategoryVideoLists {
    /**
     * Shared by getData and getDownloadList; a non-empty value is returned as is by
     * getDownloadList, while a null or empty one makes it rebuild.
     */
    private static LinkedHashMap<String, List<String>> expandableListDownload;

    /**
     * Returns category name to video IDs for every real category of the language. For each
     * category the locked videos are removed from a copy of its list, the rest are ordered by
     * getAlphabetOrder, and a category whose filtered list is empty is not added. Example:
     * filtered sizes A=3 and B=5 give the key order B, A.
     */
    public static LinkedHashMap<String, List<String>> getData(String lang) {
        LinkedHashMap<String, List<String>> unSortedChildCategory = new LinkedHashMap<String, List<String>>();
        LinkedHashMap<String, List<String>> sortedChildCategory = new LinkedHashMap<String, List<String>>();
        LinkedHashMap<String, Integer> unortedChildCategorySize = new LinkedHashMap<String, Integer>();
        LinkedHashMap<String, Integer> sortedChildCategorySize = new LinkedHashMap<String, Integer>();
        expandableListDownload = new LinkedHashMap<String, List<String>>();
        ArrayList<String> selectedLangArr = new ArrayList<>();
        selectedLangArr.addAll(LanguageVideoUtils.INSTANCE.getFilterDownload(lang));

        ArrayList<String> categoryNameList = LanguageVideoUtils.INSTANCE.getCategoryNameList(lang);
        for (int i = 0; i < categoryNameList.size(); i++) {
            ArrayList<String> videoList;
            ArrayList<String> finalVideoList;
            String catName = categoryNameList.get(i);

            // These names come back from getCategoryNameList with the real categories but are
            // never kept in the result.
            if (catName.equals("Search") || catName.equals("Popular") || catName.equals("Recent")) {
                continue;
            }
            videoList = LanguageVideoUtils.INSTANCE.getVideoWithCategory(lang, catName);
            ArrayList<String> videoListClone = new ArrayList<>();
            finalVideoList = new ArrayList<>();

            // Works on a copy instead of the list returned by getVideoWithCategory.
            videoListClone = new ArrayList<>(videoList);

            ArrayList<String> listsVideoId = LockedVideoFilter.INSTANCE.removeLockedVideos(videoListClone);

            if (listsVideoId.size() > 0) {
                ArrayList<String> upTo8Result = LanguageVideoUtils.INSTANCE.getAlphabetOrder(listsVideoId);
                unSortedChildCategory.put(catName, upTo8Result);
                unortedChildCategorySize.put(catName, upTo8Result.size());
            }
        }

        LinkedHashMap<String, List<String>> resultCategory = new LinkedHashMap<String, List<String>>();
        // Keys come out largest list first; each list is then looked up by key, so the size map
        // and the list map must hold the same keys.
        ArrayList<String> arrayCategory = new ArrayList<>(sortByValue(unortedChildCategorySize).keySet());
        for (int i = 0; i < arrayCategory.size(); i++) {
            String key = arrayCategory.get(i);
            resultCategory.put(key, unSortedChildCategory.get(key));
        }
        unSortedChildCategory.clear();
        unortedChildCategorySize.clear();

        ArrayList<String> sortedArrayCategory = new ArrayList<>(sortByValue(sortedChildCategorySize).keySet());
        for (int i = 0; i < sortedArrayCategory.size(); i++) {
            String key = sortedArrayCategory.get(i);
            expandableListDownload.put(key, sortedChildCategory.get(key));
        }
        sortedChildCategory.clear();
        sortedChildCategorySize.clear();
        sortedArrayCategory.clear();

        return resultCategory;
    }


    /**
     * Returns the cached map when it has entries; otherwise it groups the download filter list of
     * the language by category. Each selected ID is looked up in VideoCache once per category, so
     * the work grows with categories times selected IDs. An empty filter list returns the new
     * empty map, so the next call tries again.
     */
    public static LinkedHashMap<String, List<String>> getDownloadList(String lang) {
        if (expandableListDownload != null && expandableListDownload.size() > 0) {
            return expandableListDownload;
        }
        expandableListDownload = new LinkedHashMap<String, List<String>>();
        LinkedHashMap<String, List<String>> unSortedChildCategory = new LinkedHashMap<String, List<String>>();
        LinkedHashMap<String, Integer> unortedChildCategorySize = new LinkedHashMap<String, Integer>();

        ArrayList<String> selectedLangArray = new ArrayList<>();
        selectedLangArray.addAll(LanguageVideoUtils.INSTANCE.getFilterDownload(lang));
        if (selectedLangArray.size() == 0) {
            return expandableListDownload;
        }
        ArrayList<String> categoryNameList = LanguageVideoUtils.INSTANCE.getCategoryNameList(lang);
        for (String catName : categoryNameList) {

            if (catName.equals("Search") || catName.equals("Popular") || catName.equals("Recent")) {
                continue;
            }

            ArrayList<String> categorywiseFilterVideos = new ArrayList<>();
            for (String vId : selectedLangArray) {
                VideoPropertyVO video = VideoCache.getInstance().getVideoPropertyList(vId);
                String videoCat = video.getVideoCategoryName();
                // IDs whose cached category name equals catName are kept in filter-list order.
                if (videoCat.equals(catName)) {
                    categorywiseFilterVideos.add(vId);
                }
            }

            if (categorywiseFilterVideos.size() > 0) {
                // Locking is checked only once a category has matches, and a category left empty
                // after removal is skipped.
                ArrayList<String> finalVideoList = LockedVideoFilter.INSTANCE.removeLockedVideos(categorywiseFilterVideos);
                if (finalVideoList.size() > 0) {
                    ArrayList<String> upTo8Result = LanguageVideoUtils.INSTANCE.getAlphabetOrder(finalVideoList);
                    unSortedChildCategory.put(catName, upTo8Result);
                    unortedChildCategorySize.put(catName, upTo8Result.size());
                }
            }
        }

        // Same ranking as in getData: the category with the longest list comes first.
        ArrayList<String> arrayCategory = new ArrayList<>(sortByValue(unortedChildCategorySize).keySet());
        for (int i = 0; i < arrayCategory.size(); i++) {
            String key = arrayCategory.get(i);
            expandableListDownload.put(key, unSortedChildCategory.get(key));
        }
        unSortedChildCategory.clear();
        unortedChildCategorySize.clear();
        arrayCategory.clear();

        return expandableListDownload;
    }


    /**
     * Returns a new LinkedHashMap that iterates by value, largest first. Collections.sort is
     * stable, so equal values keep the input map's order: {A=3, B=5, C=3} gives B, A, C.
     */
    public static Map<String, Integer> sortByValue(final Map<String, Integer> map) {
        List<Map.Entry<String, Integer>> list = new LinkedList<Map.Entry<String, Integer>>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                return (o2.getValue()).compareTo(o1.getValue());
            }
        });
        Map<String, Integer> result = new LinkedHashMap<String, Integer>();
        for (Map.Entry<String, Integer> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
}
