/*
 * Variant of ConfirmDialog that hands show and dismiss to the main thread through
 * UiThreadExecutor, while setters keep running on the caller's thread.
 */
package com.sylero.app.dialogs;

import android.content.Context;

public final class ThreadSafeConfirmDialog extends ConfirmDialog {

    private Context context;
    private Object tag;

    private ThreadSafeConfirmDialog(Context context, Object tag) {
        super(context);
        this.context = context;
        this.tag = tag;
        init();
    }

    public static ThreadSafeConfirmDialog create(Context context, Object tag) {
        return new ThreadSafeConfirmDialog(context, tag);
    }

    // Runs on the UI thread.
    @Override
    public void show() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            	ThreadSafeConfirmDialog.super.show();
            }
        }, 0l);
    }

    // Runs on the UI thread.
    @Override
    public void dismiss() {
        // The inherited button listener calls dismiss() before the confirm or cancel callback, so
        // with this override the callback runs first and the dialog closes on a later main-thread
        // turn.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            	ThreadSafeConfirmDialog.super.dismiss();
            }
        }, 0l);
    }

    private void init() {
    }
}
