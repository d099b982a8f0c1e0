/*
 * Single access point to the app's private "MyPref" shared preferences. getInstance creates the
 * instance and opens the file from the application object on first use, so it must run before any
 * getter or setter touches the static mPreference. Each setter writes one key through an editor
 * and apply(), which updates memory at once and writes to disk in the background. Getters fall
 * back to false, 0, 0L, 0f or null when a key is missing.
 */
package com.syvinor.android.utility;

import android.app.backup.BackupAgentHelper;
import android.content.SharedPreferences;

import com.syvinor.android.application.AppController;

public class PreferenceData extends BackupAgentHelper {

    private static PreferenceData mInstance;
    private static SharedPreferences mPreference;

    /**
     * Synchronized, so concurrent first calls create one instance and open the file once.
     */
    public static synchronized PreferenceData getInstance() {
        if (mInstance == null) {
            mInstance = new PreferenceData();
            mPreference = AppController.getInstance().getSharedPreferences("MyPref", MODE_PRIVATE);
        }
        return mInstance;
    }

    public boolean IsKeyContains(String Key) {
        return mPreference.contains(Key);
    }

    /**
     * True only when the stored int is exactly 1; a missing key reads as 0, so it is false.
     */
    public boolean IsVideoExits(String videoId) {
        return (getData(videoId) == 1);
    }

    public Boolean getBooleanData(String preferenceKey) {
        return mPreference.getBoolean(preferenceKey, false);
    }

    public int getData(String preferenceKey) {
        return getData(preferenceKey, 0);
    }

    public String getStringData(String preferenceKey) {
        return getStringData(preferenceKey, null);
    }

    public Long getTimeStamp(String preferenceKey) {
        return mPreference.getLong(preferenceKey, 0);
    }

    public float getVersionData(String preferenceKey) {
        return mPreference.getFloat(preferenceKey, 0);
    }

    public void removeKey(String key) {
        SharedPreferences.Editor preferenceEditor = mPreference.edit();
        preferenceEditor.remove(key);
        preferenceEditor.apply();
    }

    public void setBooleanData(String preferenceKey, boolean preferenceVal) {
        SharedPreferences.Editor preferenceEditor = mPreference.edit();
        preferenceEditor.putBoolean(preferenceKey, preferenceVal);
        preferenceEditor.apply();
    }

    public void setData(String preferenceKey, int preferenceVal) {
        SharedPreferences.Editor preferenceEditor = mPreference.edit();
        preferenceEditor.putInt(preferenceKey, preferenceVal);
        preferenceEditor.apply();
    }

    public void setStringData(String preferenceKey, String preferenceVal) {
        SharedPreferences.Editor preferenceEditor = mPreference.edit();
        preferenceEditor.putString(preferenceKey, preferenceVal);
        preferenceEditor.apply();
    }

    public void setTimeStamp(String preferenceKey, long preferenceVal) {
        SharedPreferences.Editor preferenceEditor = mPreference.edit();
        preferenceEditor.putLong(preferenceKey, preferenceVal);
        preferenceEditor.apply();
    }

    public void setVersionData(String preferenceKey, float preferenceVal) {
        SharedPreferences.Editor preferenceEditor = mPreference.edit();
        preferenceEditor.putFloat(preferenceKey, preferenceVal);
        preferenceEditor.apply();
    }

    /**
     * Any exception, such as the key holding a non-int value, is printed and the default is
     * returned.
     */
    public int getData(String preferenceKey, int defaultValue) {
        try {
            return mPreference.getInt(preferenceKey, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public String getStringData(String preferenceKey, String defaultValue) {
        return mPreference.getString(preferenceKey, defaultValue);
    }
}
