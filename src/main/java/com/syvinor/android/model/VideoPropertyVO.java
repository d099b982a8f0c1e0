/*
 * Carries one video's metadata as strings (id, display name, category name, thumbnail name,
 * compilation YouTube id, sizes, length and search tag) and can pass between Android components as
 * a Parcelable. writeToParcel and the private Parcel constructor handle the eight fields in the
 * same order, and CREATOR calls that constructor to rebuild an object. The video file name is not
 * stored but built from the id.
 */
package com.syvinor.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoPropertyVO implements Parcelable {

	private static final String LOG = "CategoryPropertyVO";
	private String mVideoId=null;
	private String mDisplayName=null;
	private String mVideoCategoryName=null;
	private String mThumbnailName=null;
	private String mCompilationYoutubeId=null;
	private String mVideoSizes=null;
	private String mVideoLength=null;
	private String mSearchTag=null;
	
	public String getSearchTag() {
		return mSearchTag;
	}
	public String getVideoCategoryName() {
		return mVideoCategoryName;
	}
	public String getVideoSizes() {
		return mVideoSizes;
	}
	public String getmCompilationYoutubeId() {
		return mCompilationYoutubeId;
	}
	public String getmDisplayName() {
		return mDisplayName;
	}
	public String getmThumbnailName() {
		return mThumbnailName;
	}
	public String getmVideoId() {
		return mVideoId;
	}
	public String getmVideoLength() {
		return mVideoLength;
	}
	/**
	 * Appends .mp4 to the id, so id v12 gives v12.mp4 and a null id gives null.mp4.
	 */
	public String getmVideoUrl() {
		return mVideoId+".mp4";
	}
	
	public void setDisplayName(String name) {
		mDisplayName = name;
	}
	
	public void setSearchTag(String name) {
		mSearchTag = name;
	}
	
	public void setVideoSizes(String sizes) {
		mVideoSizes = sizes;
	}
	public void setmCompilationYoutubeId(String mcomid) {
		mCompilationYoutubeId = mcomid;
	}
	public void setmThumbnailName(String mthumb) {
		mThumbnailName = mthumb;	
	}
	public void setmVideoCategoryName(String vcatname) {
		mVideoCategoryName=vcatname;
	}
	public void setmVideoId(String videoId) {
		mVideoId = videoId;
	}
	public void setmVideoLength(String videoLen) {
		mVideoLength = videoLen;
	}
	
	public VideoPropertyVO() {
	}
	
	 /**
	  * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
	  * reordering a field on one side only shifts every later value.
	  */
	 private VideoPropertyVO (Parcel in) {
		 mVideoId = in.readString();
		 mDisplayName = in.readString();
		 mVideoCategoryName = in.readString();
		 mThumbnailName = in.readString();
		 mCompilationYoutubeId = in.readString();
		 mVideoSizes = in.readString();
		 mVideoLength = in.readString();
		 mSearchTag = in.readString();
	    }
	

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mVideoId);
		dest.writeString(mDisplayName);
		dest.writeString(mVideoCategoryName);
		dest.writeString(mThumbnailName);
		dest.writeString(mCompilationYoutubeId);
		dest.writeString(mVideoSizes);
		dest.writeString(mVideoLength);
		dest.writeString(mSearchTag);
	}
	 /**
	  * Parcelable requires this field under exactly this name; newArray only allocates an array of
	  * nulls of the given size.
	  */
	 public static final Parcelable.Creator<VideoPropertyVO> CREATOR = new Parcelable.Creator<VideoPropertyVO>() {
	        public VideoPropertyVO createFromParcel(Parcel in) {
	            return new VideoPropertyVO(in);
	        }
	        
	        public VideoPropertyVO[] newArray(int size) {
	            return new VideoPropertyVO[size];
	        }
	    };
	    
	    /**
	     * Takes searchTag before videoSizes and videoLength, unlike the field and parcel order, so
	     * callers must match this parameter order.
	     */
	    public VideoPropertyVO(String videoId,String displayName,String videoCategoryName,
	    		String thumbnailName,String searchTag,String videoSizes,String videoLength) {
	    		    	
	    	this.mVideoId = videoId;
	    	this.mDisplayName = displayName;
	    	this.mVideoCategoryName = videoCategoryName;
	    	this.mThumbnailName = thumbnailName;
	    	this.mCompilationYoutubeId = mCompilationYoutubeId;
	    	this.mVideoSizes = videoSizes;
	    	this.mVideoLength = videoLength;
	    	this.mSearchTag = searchTag;
	    }
}
