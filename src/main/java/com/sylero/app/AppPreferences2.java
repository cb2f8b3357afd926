package com.sylero.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values live in the "AppPreferences2" file opened with MODE_PRIVATE. getInstance returns null
 * until init is called.
 */
public class AppPreferences2 {
    private static AppPreferences2 instance = null;
    private final SharedPreferences preferences;

    private AppPreferences2(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Only the first call creates the instance.
     */
    public static final void init(Context context) {
        if (AppPreferences2.instance == null) {
            AppPreferences2.instance = new AppPreferences2(context.getSharedPreferences("AppPreferences2", Context.MODE_PRIVATE));
        }
    }

    public static final AppPreferences2 getInstance() {
        return instance;
    }

    public boolean isPoliceAgreed() {
        return preferences.getBoolean("police_agreed", false);
    }

    public void setPoliceAgreed() {
        preferences.edit().putBoolean("police_agreed", true).apply();
    }

    public boolean isScreenshotEnabled() {
        return preferences.getBoolean("screenshot_enabled", false);
    }

    public void setScreenshotEnabled(boolean enabled) {
        preferences.edit().putBoolean("screenshot_enabled", enabled).apply();
    }

    /**
     * The splash getters return null when nothing is stored; setting null removes the value.
     */
    public String getSplashImageUrl() {
        return preferences.getString("splash_image_url", null);
    }

    public void setSplashImageUrl(String url) {
        preferences.edit().putString("splash_image_url", url).apply();
    }

    public String getSplashImageUrlNew() {
        return preferences.getString("splash_image_url_new", null);
    }

    public void setSplashImageUrlNew(String url) {
        preferences.edit().putString("splash_image_url_new", url).apply();
    }

    public String getSplashImagePath() {
        return preferences.getString("splash_image_path", null);
    }

    public void setSplashImagePath(String path) {
        preferences.edit().putString("splash_image_path", path).apply();
    }

    /**
     * Drops only the pending new splash URL, which updateLaunchImage sets again before reading it.
     * Consent, the screenshot choice and the cached splash image are kept.
     */
    public void reset() {
        preferences.edit().remove("splash_image_url_new").apply();
    }
}
