/*
 * Keeps shared video playback state in one lazily created instance: three streaming flags plus the
 * remote position, the local position and the duration. Callers write the values through the
 * setters and read them back through the getters. clearInstance discards the whole state at once.
 */
package com.syvinor.android.model;

public class PlaybackState {
	private boolean isStreamingVideoQualityChange = false;
	private boolean isStreamingUrl = false;
	private boolean isStreamingProgress = false;

	private long mRemoteVideoCurrentPos;
	private long mPlayingVideoDuration;
	private int mVideoCurrentPos;
	
	/**
	 * Created on the first getInstance call; all flags start false and all positions start at
	 * zero.
	 */
	private static PlaybackState mInstance;

	public static PlaybackState getInstance() {
		if (mInstance == null)
			mInstance = new PlaybackState();
		return mInstance;
	}

	/**
	 * The next getInstance builds a fresh object with default values, while references already
	 * held elsewhere keep pointing at the old one.
	 */
	public void clearInstance() {
		mInstance = null;
	}

	public long getPlayingVideoDuration() {
		return mPlayingVideoDuration;
	}

	public long getRemoteVideoCurrentPos() {
		return mRemoteVideoCurrentPos;
	}

	public int getVideoCurrentPos() {
		return mVideoCurrentPos;
	}

	public boolean isStreamingProgress() {
		return isStreamingProgress;
	}

	public boolean isStreamingUrl() {
		return isStreamingUrl;
	}

	public boolean isStreamingVideoQualityChange() {
		return isStreamingVideoQualityChange;
	}

	public void setIsStreamingProgress(boolean isStreamingProgress) {
		this.isStreamingProgress = isStreamingProgress;
	}

	public void setIsStreamingUrl(boolean isStreamingUrl) {
		this.isStreamingUrl = isStreamingUrl;
	}

	public void setIsStreamingVideoQualityChange(
			boolean isStreamingVideoQualityChange) {
		this.isStreamingVideoQualityChange = isStreamingVideoQualityChange;
	}

	public void setPlayingVideoDuration(long playingVideoDuration) {
		this.mPlayingVideoDuration = playingVideoDuration;
	}

	public void setRemoteVideoCurrentPos(long remoteVideoCurrentPos) {
		this.mRemoteVideoCurrentPos = remoteVideoCurrentPos;
	}

	// The second parameter is not used
	public void setVideoCurrentPos(int videoCurrentPos, int ignored) {
		this.mVideoCurrentPos = videoCurrentPos;
	}
	
	
}
