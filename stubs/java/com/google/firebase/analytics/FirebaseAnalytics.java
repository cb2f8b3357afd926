// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (no version of firebase-analytics
// is served). Analytics is an outside service, so this stand-in accepts the calls and records or
// sends nothing anywhere.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /**
     * The same instance on every call.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
    }

    public void logEvent(String name, Bundle params) {
    }
}
