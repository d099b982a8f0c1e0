/*
 * Pairs a stored MyListModel record with a flag marking whether it is the default list; both are
 * fixed at construction and only read afterwards.
 */
package com.syvinor.android.model;

import com.syvinor.android.RoomDb.MyListModel;

public class MyListEntry {

    private MyListModel myListModel;
    private boolean isDefaultList;

    public MyListEntry(MyListModel myListModel, boolean isDefaultList) {
        this.myListModel = myListModel;
        this.isDefaultList = isDefaultList;
    }

    public MyListModel getMyListModel() {
        return myListModel;
    }

    public boolean isDefaultList() {
        return isDefaultList;
    }
}
