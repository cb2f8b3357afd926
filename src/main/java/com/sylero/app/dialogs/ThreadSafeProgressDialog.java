/*
 * Variant of ProgressDialog that posts show, setImage and dismiss to the main thread through
 * UiThreadExecutor so they can be called from other threads.
 */
package com.sylero.app.dialogs;

import android.content.Context;

public final class ThreadSafeProgressDialog extends ProgressDialog {

    private Context context;
    private Object tag;

    private ThreadSafeProgressDialog(Context context, Object tag) {
        super(context);
        this.context = context;
        this.tag = tag;
        init();
    }

    public static ThreadSafeProgressDialog create(Context context, Object tag) {
        return new ThreadSafeProgressDialog(context, tag);
    }

    private void init() {
        // Assigns the parent's context field, then runs setup(); both happen in the constructor,
        // before any posted call.
        super.context = context;
        setup();
    }

    // Runs on the UI thread.
    @Override
    public void show() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            	ThreadSafeProgressDialog.super.show();
            }
        }, 0l);
    }

    // Runs on the UI thread.
    @Override
    public void setImage(final int resId) {
        // resId is final so the posted task can capture it; the image changes only when that task
        // runs.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            	ThreadSafeProgressDialog.super.setImage(resId);
            }
        }, 0l);
    }

    // Runs on the UI thread.
    @Override
    public void dismiss() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            	ThreadSafeProgressDialog.super.dismiss();
            }
        }, 0l);
    }
}
