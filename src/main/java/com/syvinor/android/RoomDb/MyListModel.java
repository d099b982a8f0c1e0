/*
 * Room entity mapped to the MyListModel table; Room reads and writes its private fields through
 * the getters and setters, and the list and date fields pass through StringListConverter and
 * DateConverter. The constructor stamps the current language from LanguageUtils, so MyListDaoImpl
 * sets language again after construction when loading rows.
 */
package com.syvinor.android.RoomDb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import app.config.LanguageUtils;

import java.util.ArrayList;
import java.util.Date;

@Entity
public class MyListModel {

    /**
     * With autoGenerate, an id of 0 is inserted as NULL so SQLite assigns the next row id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    private String listName;
    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isContainsSubVideos() {
        return isContainsSubVideos;
    }

    public void setContainsSubVideos(boolean containsSubVideos) {
        isContainsSubVideos = containsSubVideos;
    }

    private boolean isContainsSubVideos;

    public ArrayList<String> getVideoListName() {
        return videoListName;
    }

    public void setVideoListName(ArrayList<String> videoListName) {
        this.videoListName = videoListName;
    }

    @TypeConverters(StringListConverter.class)
    private ArrayList<String> videoListName=new ArrayList<>();

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @TypeConverters(DateConverter.class)
    private Date date;

    /**
     * Copies the items of videoListId into the model's own list rather than keeping the caller's
     * list, so later changes to that list don't reach the model.
     */
    public MyListModel(String milageKm, ArrayList<String> videoListId, boolean isContainsSubVideos, Date date) {
        this.listName = milageKm;
        this.language= LanguageUtils.getLanguage();

        this.videoListName.addAll(videoListId);
        this.isContainsSubVideos = isContainsSubVideos;
        this.date = date;
    }
}
