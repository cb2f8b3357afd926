/*
 * Created only through create(). The constructor stores both arguments and then copies the given
 * Context into the rootContext field inherited from WebViewStyler.
 */
package com.sylero.app.utils;

import android.content.Context;

public final class ContextBinder extends WebViewStyler {

    private Context context;
    private Object target;

    private ContextBinder(Context context, Object target) {
        this.context = context;
        this.target = target;
        bindContext();
    }

    public static ContextBinder create(Context context, Object target) {
        return new ContextBinder(context, target);
    }

    private void bindContext() {
        rootContext = context;
    }
}
