package com.sylero.app.utils;

import android.content.Context;

public final class ContextSingleton extends BaseUtilsHelper {

    private Context appContext;

    private static ContextSingleton instance;

    private ContextSingleton(Context context) {
        appContext = context;
    }

    /**
     * Later calls ignore their argument and return the first instance. Only the application
     * context is kept, so no Activity is held.
     */
    public static ContextSingleton getInstance(Context context) {
        if (instance == null) {
            final org.androidannotations.api.c.c_2 previousNotifier =
                    org.androidannotations.api.c.c_2.a((org.androidannotations.api.c.c_2) null);
            instance = new ContextSingleton(context.getApplicationContext());
            instance.init();
            org.androidannotations.api.c.c_2.a(previousNotifier);
        }
        return instance;
    }

    private void init() {
    }
}
