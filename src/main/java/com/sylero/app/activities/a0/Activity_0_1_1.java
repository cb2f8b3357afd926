/*
 * Waits for a session check before hiding the loading indicator. waitForSession asks the
 * DataService for a session result and re-checks on an empty one. Once a non-empty result arrives,
 * or the app already holds a token, it hides loading through dismissLoading. shouldShowSplash
 * gates the whole wait, and onReady is an empty hook.
 */
package com.sylero.app.activities.a0;

import android.text.TextUtils;

import com.sylero.app.DataService;
import com.sylero.app.activities.AnimActivity;
import com.sylero.app.api.AppApi;
import com.sylero.app.dialogs.ConfirmDialog;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.models.PushModel;

public class Activity_0_1_1 extends AnimActivity {

    PushModel pushModel;

    AppApi api;

    DataService cache;

    MessageDialog messageDialog;

    ConfirmDialog confirmDialog;

    /**
     * Returning false makes waitForSession return at once, so no session check starts and
     * dismissLoading is never reached from here.
     */
    protected boolean shouldShowSplash() {
        return true;
    }

    void onReady() {

    }

    void waitForSession() {
        if (!shouldShowSplash())
            return;

        DataService.Callback callback = new DataService.Callback() {

            // Counts re-checks for this callback instance only; it starts at zero, and each
            // waitForSession call builds a fresh callback.
            private int retryCount;

            @Override
            public void onResult(String result) {
                // An empty result is retried up to three times, half a second apart
                if (TextUtils.isEmpty(result)) {
                    if (retryCount < 3) {
                        try {
                            // Sleeps on whatever thread delivers the result, so the caller of
                            // checkSession must not be the UI thread.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        retryCount++;
                        // Passes this same callback so retryCount carries across attempts; for
                        // example, four empty results in a row give three re-checks, and the
                        // fourth empty result falls through to the token test below.
                        cache.checkSession(this);
                        return;
                    }
                }

                String token = app.getToken();

                // After the retries run out with an empty result, loading is still hidden if the
                // app holds a non-empty token; with neither, nothing is hidden.
                if (!TextUtils.isEmpty(result) || !TextUtils.isEmpty(token)) {
                    if (!cache.hasSession()) {
                        cache.hasSession();
                    }
                    dismissLoading();
                }
            }
        };

        cache.checkSession(callback);
    }

    void dismissLoading() {
        cache.hideLoading();
    }
}
