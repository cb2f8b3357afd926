/*
 * Builds an AppDatabase only through the static create factory, since the constructor is private.
 * It stores the given context and instance before calling the empty initialize hook.
 */
package com.sylero.app.h;

import android.content.Context;

public final class AppDatabaseImpl extends AppDatabase {
    private Object instance;
    private Context context;

    private AppDatabaseImpl(Context context, Object instance) {
        super(context);
        this.context = context;
        this.instance = instance;
        initialize();
    }

    public static AppDatabaseImpl create(Context context, Object instance) {
        return new AppDatabaseImpl(context, instance);
    }

    // Post-construction hook; currently does nothing.
    private void initialize() {
    }
}
