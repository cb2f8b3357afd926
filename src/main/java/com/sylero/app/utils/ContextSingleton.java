/*
 * Lazily creates one shared event bus that keeps an application Context.
 */
package com.sylero.app.utils;

import android.content.Context;

public final class ContextSingleton extends BaseUtilsHelper {

    private Context appContext;

    private static ContextSingleton instance;

    private ContextSingleton(Context context) {
        appContext = context;
    }

    /**
     * Only the first call's context is used, and later arguments are ignored. The current
     * OnViewChangedNotifier is swapped for null around construction and init(), then put back.
     */
    public static ContextSingleton getInstance(Context context) {
        if (instance == null) {
            final org.androidannotations.api.view.OnViewChangedNotifier previousNotifier =
                    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier((org.androidannotations.api.view.OnViewChangedNotifier) null);
            // Keeps getApplicationContext() instead of the given context, so an Activity passed in
            // is not held by the singleton.
            instance = new ContextSingleton(context.getApplicationContext());
            instance.init();
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init() {
    }
}
