/*
 * Holds a list's name and whether it is the default list; both are set once in the constructor and
 * only read afterwards.
 */
package com.syvinor.android.model;

public class NamedList {
	
	private String mListName;
	private boolean isDefaultList;
	public NamedList(String mListName, boolean isDefaultList) {
		this.mListName = mListName;
		this.isDefaultList = isDefaultList;
	}

	public String getmListName() {
		return mListName;
	}

	public boolean isDefaultList() {
		return isDefaultList;
	}


}
