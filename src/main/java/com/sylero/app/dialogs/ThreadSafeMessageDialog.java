/*
 * Variant of MessageDialog whose show, showCancelable, showDefault, showWithButtonLabels and
 * dismiss are each posted to the main thread through UiThreadExecutor. The parent's show* helpers
 * set fields on the caller's thread and then reach these overrides.
 */
package com.sylero.app.dialogs;

import android.content.Context;

public final class ThreadSafeMessageDialog extends MessageDialog {

    private Context context;
    private Object tag;

    private ThreadSafeMessageDialog(Context context, Object tag) {
        super(context);
        this.context = context;
        this.tag = tag;
        init();
    }

    public static ThreadSafeMessageDialog create(Context context, Object tag) {
        return new ThreadSafeMessageDialog(context, tag);
    }

    // Runs on the UI thread.
    @Override
    public void showCancelable(final boolean cancelable) {
        // The argument is final so the posted Runnable can capture it.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            	ThreadSafeMessageDialog.super.showCancelable(cancelable);
            }
        }, 0l);
    }

    // Runs on the UI thread.
    @Override
    public void show() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            	ThreadSafeMessageDialog.super.show();
            }
        }, 0l);
    }

    // Runs on the UI thread.
    @Override
    public void showDefault() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            	// The parent's showDefault calls showWithButtonLabels, which resolves to the
            	// override below, so this path posts twice before the dialog is built.
            	ThreadSafeMessageDialog.super.showDefault();
            }
        }, 0l);
    }

    // Runs on the UI thread.
    @Override
    public void showWithButtonLabels(final String yesTitle, final String noTitle) {
        // yesTitle and noTitle are captured as final values and checked for emptiness only when
        // the posted task runs.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            	ThreadSafeMessageDialog.super.showWithButtonLabels(yesTitle, noTitle);
            }
        }, 0l);
    }

    // Runs on the UI thread.
    @Override
    public void dismiss() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            	ThreadSafeMessageDialog.super.dismiss();
            }
        }, 0l);
    }

    private void init() {
    }
}
