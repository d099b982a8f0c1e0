/*
 * Groups one category's id, display name and thumbnail name with its list of video entries, where
 * each entry is a LinkedHashMap. The constructor fills all of these, while the text color stays 0
 * until setTextColor is called.
 */
package com.syvinor.android.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CategoryData {

	private String mCategoryId=null;
	private String mCategoryDisplayName=null;
	private String mCategoryThumbNailName=null;
	private int textColor;
	public int getTextColor() {
		return textColor;
	}
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * The constructor and setVideoList store the caller's list reference, not a copy, so changes
	 * the caller makes later show through getVideoList.
	 */
	private ArrayList<LinkedHashMap> mVideoList=null;
	
	public CategoryData(String id,String displayName,String thumbnail,
			 ArrayList<LinkedHashMap> videoList) {
		
		mCategoryId = id;
		mCategoryDisplayName = displayName;
		mCategoryThumbNailName = thumbnail;
		mVideoList = videoList;
	}
	
	
	
	public String getCategoryDisplayName() {
		return mCategoryDisplayName;
	}



	public void setCategoryDisplayName(String categoryDisplayName) {
		mCategoryDisplayName = categoryDisplayName;
	}



	public String getCategoryId() {
		return mCategoryId;
	}

	public void setCategoryId(String categoryId) {
		mCategoryId = categoryId;
	}

	public String getmCategoryThumbNailName() {
		return mCategoryThumbNailName;
	}

	public void setCategoryThumbNailName(String categoryThumbNailName) {
		mCategoryThumbNailName = categoryThumbNailName;
	}

	/**
	 * Returns the stored list itself, or null if null was passed in.
	 */
	public ArrayList<LinkedHashMap> getVideoList() {
		return mVideoList;
	}

	public void setVideoList(ArrayList<LinkedHashMap> videoList) {
		mVideoList = videoList;
	}

	
}
