/*
 * Holds app-wide settings in one lazily created shared instance. The settings are an enable flag,
 * a privacy URL string, a free download limit, a day count for subscription expiry warnings and a
 * video analytics flag, and each is read and written through plain accessors.
 */
package com.syvinor.android.model;

public class AppConfig {



	private static AppConfig mInstance=null;





	private boolean isConfigurationEnable;
	private String PrivacyUrl;
	private int FreeRegDownloadLimit;
	private int DaysForSubscriptionExpiryDateWarning;
	private boolean isVideoAnanlyticsBySession = false;



	/**
	 * Creates the instance on the first call and returns that same object afterwards. Until they
	 * are set, the int fields read 0, the URL reads null and both flags read false.
	 */
	public static AppConfig getInstance() {

		if(mInstance == null) {
			mInstance= new AppConfig();
		}

		return mInstance;
	}
	public int getDaysForSubscriptionExpiryDateWarning() {
		return DaysForSubscriptionExpiryDateWarning;
	}
	public int getFreeRegDownloadLimit() {
		return FreeRegDownloadLimit;
	}
	public String getPrivacyUrl() {
		return PrivacyUrl;
	}

	public boolean isConfigurationEnable() {
		return isConfigurationEnable;
	}
	public boolean isVideoAnanlyticsBySession() {
		return isVideoAnanlyticsBySession;
	}

	public void setConfigurationEnable(boolean isConfigurationEnable) {
		this.isConfigurationEnable = isConfigurationEnable;
	}
	public void setDaysForSubscriptionExpiryDateWarning(int daysForSubscriptionExpiryDateWarning) {
		DaysForSubscriptionExpiryDateWarning = daysForSubscriptionExpiryDateWarning;
	}
	public void setFreeRegDownloadLimit(int freeRegDownloadLimit) {
		FreeRegDownloadLimit = freeRegDownloadLimit;
	}

	/**
	 * Writes the same field as setConfigurationEnable, so either setter has the same effect.
	 */
	public void setIsConfigurationEnable(boolean isConfigurationEnable) {
		this.isConfigurationEnable=isConfigurationEnable;
	}
	public void setPrivacyUrl(String privacyUrl) {
		PrivacyUrl = privacyUrl;
	}
	public void setVideoAnanlyticsBySession(boolean videoAnanlyticsBySession) {
		isVideoAnanlyticsBySession = videoAnanlyticsBySession;
	}
}
