/*
 * Common base for the app's activities. onCreate sets FLAG_SECURE unless AppPreferences2 exists
 * and allows screenshots. onResume reports getScreenName to the application's tracker, registers
 * with screenTracker and then calls onComplete, and onPause unregisters again. Subclasses must
 * fill app and screenTracker before the first resume, as AnimActivity_ and CalendarActivity_ do in
 * initFields.
 */
package com.sylero.app.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.sylero.app.AppPreferences2;
import com.sylero.app.MainApplication;
import com.sylero.app.listeners.CompletionListener;
import com.sylero.app.utils.BaseUtilsHelper;

public abstract class BaseActivity extends AppCompatActivity
    implements CompletionListener {

    protected MainApplication app;
    protected BaseUtilsHelper screenTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screenshots are blocked unless the preferences exist and allow them
        AppPreferences2 appPreferences2 = AppPreferences2.getInstance();
        boolean screenShotEnable = appPreferences2 != null ? appPreferences2.isScreenshotEnabled() : false;
        if (!screenShotEnable) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A null screen name makes trackScreen do nothing.
        trackScreen(getScreenName());

        screenTracker.register(this);

        // Called last, after tracking and registration, so subclasses refresh their UI on every
        // resume.
        onComplete();
    }

    public abstract String getScreenName();

    public void trackScreen(String name) {
        if (name != null) {
            app.getTracker().setCurrentScreen(BaseActivity.this, name, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        screenTracker.unregister(this);
    }

    /**
     * Returns app.getDeviceIdentifier() and nothing else.
     */
    protected String getAppVariant() {
        return app.getDeviceIdentifier();
    }

    /**
     * Returns true only when READ_PHONE_STATE is already granted. Otherwise it starts the request
     * and returns false, so the caller has to retry after the permission result.
     */
    protected boolean checkPhoneStatePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request the permission with request code 112
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    112);
            return false;
        }
        else {
            return true;
        }
    }

    protected void setHtmlText(TextView textView, String htmlText) {
        if (Build.VERSION.SDK_INT >= 24) {
            // FROM_HTML_MODE_LEGACY is the behaviour that was used for versions below android N
            // we are using this flag to give a consistent behaviour
            textView.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(htmlText));
        }
    }

}
