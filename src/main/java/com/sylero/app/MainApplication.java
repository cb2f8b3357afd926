package com.sylero.app;

import android.app.Application;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sylero.app.data.ApiClient;
import com.sylero.app.data.AppGlobals;
import com.sylero.app.data.StartupManager;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.models.stores.VersionInfo;
import com.sylero.app.utils.I18n;

import java.util.UUID;

/**
 * Process-wide state. MainApplication_ fills preferences before onCreate runs. Language codes: 1
 * traditional Chinese, 2 simplified Chinese, 3 English.
 */
public class MainApplication extends Application {

    public static VersionInfo versionInfo;
    public static boolean versionChecked;
    public static boolean creditCardEnabled;
    public static boolean linePayEnabled;

    /**
     * The same instance as AppGlobals.getI18n(), so both always hold the same language.
     */
    public I18n strings;

    AppPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        AppGlobals.init(this);
        strings = AppGlobals.getI18n();
        AppPreferences2.init(this);
        ApiClient.init(this);
        StartupManager.init(this);
        applyLanguage();
    }

    public int getLanguageType() {
        return preferences.language().get();
    }

    /**
     * Only stores the choice; applyLanguage reloads the strings.
     */
    public void setLanguageType(int languageType) {
        preferences.language().put(languageType);
    }

    /**
     * Reloads the strings for the saved language and sets the AppGlobals mode to it.
     */
    public void applyLanguage() {
        int languageType = getLanguageType();
        strings.load(this, languageType);
        AppGlobals.getInstance().setMode(languageType);
    }

    public String getToken() {
        return preferences.token().get();
    }

    public void setToken(String token) {
        preferences.token().put(token);
    }

    public String getTraceId() {
        return preferences.visitorToken().get();
    }

    public String getSessionId() {
        return preferences.sessionId().get();
    }

    /**
     * Made once, on the first call, and stored, so later calls and later runs return the same id.
     * Not named getDeviceId, which Context declares with an int result since API 34.
     */
    public String getDeviceIdentifier() {
        String deviceId = preferences.deviceId().get();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            preferences.deviceId().put(deviceId);
        }
        return deviceId;
    }

    /**
     * -1 until an entry state is set, which LauncherActivity treats as a first start.
     */
    public int getUseLevel() {
        return preferences.identity().get();
    }

    public void setEntryState(int entryState) {
        preferences.identity().put(entryState);
    }

    public FirebaseAnalytics getTracker() {
        return FirebaseAnalytics.getInstance(this);
    }

    public AppDatabase getDatabase() {
        return AppDatabaseImpl.create(this, null);
    }
}
