/*
 * Variant of FareBasisDialog that fills its collaborators and queues show and dismiss for the main
 * thread via UiThreadExecutor.
 */
package com.sylero.app.dialogs;

import android.content.Context;

import com.sylero.app.MainApplication_;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.utils.ContextBinder;

public final class ThreadSafeFareBasisDialog extends FareBasisDialog {

    private Context context4;
    private Object tag;

    private ThreadSafeFareBasisDialog(Context context4, Object tag) {
        super();
        this.context4 = context4;
        this.tag = tag;
        init();
    }

    public static ThreadSafeFareBasisDialog create(Context context, Object tag) {
        return new ThreadSafeFareBasisDialog(context, tag);
    }

    /**
     * The parent has no constructor that sets app, daoProvider, webViewStyler or context, so they
     * are assigned here before any show(); the database and the styler are built from the same
     * context and tag.
     */
    private void init() {
        app = MainApplication_.getInstance();
        daoProvider = AppDatabaseImpl.create(context4, tag);
        webViewStyler = ContextBinder.create(context4, tag);
        context = context4;
    }

    // Runs on the UI thread.
    @Override
    public void show() {
        // showFareBasis stores the code on the caller's thread and then reaches this override, so
        // the database query itself runs on the main thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            	ThreadSafeFareBasisDialog.super.show();
            }
        }, 0l);
    }

    // Runs on the UI thread.
    @Override
    public void dismiss() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            	ThreadSafeFareBasisDialog.super.dismiss();
            }
        }, 0l);
    }
}
