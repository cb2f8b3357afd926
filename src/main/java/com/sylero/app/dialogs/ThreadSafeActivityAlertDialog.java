/*
 * Variant of ActivityAlertDialog whose show and dismiss can be called from any thread: each is
 * handed to the main thread through UiThreadExecutor and runs the parent logic there. Setters,
 * mode changes and message formatting still run on the caller's thread, before the posted show
 * reads those fields.
 */
package com.sylero.app.dialogs;

import android.content.Context;

public final class ThreadSafeActivityAlertDialog extends ActivityAlertDialog {

    private Context context;
    private Object tag;

    private ThreadSafeActivityAlertDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private ThreadSafeActivityAlertDialog(Context context, Object tag) {
        super(context);
        this.context = context;
        this.tag = tag;
        init();
    }

    public static ThreadSafeActivityAlertDialog create(Context context) {
        return new ThreadSafeActivityAlertDialog(context);
    }

    public static ThreadSafeActivityAlertDialog createWithTag(Context context, Object tag) {
        return new ThreadSafeActivityAlertDialog(context, tag);
    }

    // Runs on the UI thread.
    @Override
    public void show() {
        // The call returns before the dialog is built; the inherited showMessage and showResponse
        // reach this override too.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ThreadSafeActivityAlertDialog.super.show();
            }
        }, 0l);
    }

    // Runs on the UI thread.
    @Override
    public void dismiss() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ThreadSafeActivityAlertDialog.super.dismiss();
            }
        }, 0l);
    }

    private void init() {
    }
}
