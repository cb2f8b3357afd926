/*
 * Settings screen that shows contact and frequent-passenger entries, the version name and device
 * identifier, a three-way language choice and a screenshot on/off choice. restoreSelections checks
 * the radio buttons from the stored language type and screenshot preference. onComplete fills
 * every label from app.strings. The select and enable/disable handlers store the user's choice,
 * and a language change then calls onComplete again so the labels are redrawn in the new language.
 * Activity_11_0_ binds the fields below and routes clicks to these methods.
 */
package com.sylero.app.activities.a11;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylero.app.AppPreferences2;
import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.data.AppGlobals;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.utils.AppInfo;

public class Activity_11_0 extends DrawerActivity {

    @Override
    public String getScreenName() {
        return "11.0";
    }

    TextView contactInfoText;
    TextView frequentPassengerText;
    TextView versionText;
    TextView identifierText;
    TextView languageLabel;

    RadioButton traditionalChineseRadio;
    RadioButton simplifiedChineseRadio;
    RadioButton englishRadio;

    AppDatabase dbHelper;

    TextView screenShotText;

    RadioButton screenshotEnableRadio;

    RadioButton screenshotDisableRadio;

    /**
     * Mode 3 checks English, 2 checks Simplified Chinese, and any other value, including 1, checks
     * Traditional Chinese. The screenshot choice falls back to disabled when no preferences
     * instance exists.
     */
    void restoreSelections() {

        int mode = app.getLanguageType();
        if (3 == mode) {
            englishRadio.setChecked(true);
        } else if (2 == mode) {
            simplifiedChineseRadio.setChecked(true);
        } else {
            traditionalChineseRadio.setChecked(true);
        }

        boolean enabled = false;
        AppPreferences2 prefs = AppPreferences2.getInstance();
        if (prefs != null) {
            enabled = prefs.isScreenshotEnabled();
        }

        if (enabled) {
            screenshotEnableRadio.setChecked(true);
        } else {
            screenshotDisableRadio.setChecked(true);
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();

        String id = app.getDeviceIdentifier();
        contactInfoText.setText(app.strings.user_contact_info);
        frequentPassengerText.setText(app.strings.frequent_passenger_list);
        // The version string is filled with AppInfo's version name and the identifier string with
        // the device identifier, both through String.format placeholders.
        versionText.setText(String.format(app.strings.version_info, AppInfo.getVersionName(this)));
        identifierText.setText(String.format(app.strings.identifier, id));
        languageLabel.setText(app.strings.language_selection);
        traditionalChineseRadio.setText(app.strings.traditional_chinese);
        simplifiedChineseRadio.setText(app.strings.simplified_chinese);
        englishRadio.setText(app.strings.english);

        screenShotText.setText(app.strings.screen_shot);
        screenshotEnableRadio.setText(app.strings.opt_enable);
        screenshotDisableRadio.setText(app.strings.opt_disable);
    }

    void openContactEditor() {
        Activity_11_1_.builder(this).start();
    }

    void openFrequentPassengers() {
        Activity_11_2_1_.intent(this).start();
    }

    public void selectTraditionalChinese() {
        setLanguage(1);
    }

    public void selectSimplifiedChinese() {
        setLanguage(2);
    }

    public void selectEnglish() {
        setLanguage(3);
    }

    /**
     * Stores the mode in AppGlobals and in the application, applies it, and only then calls
     * onComplete, so the labels are re-read after the language has been switched.
     */
    void setLanguage(int mode) {
        AppGlobals.getInstance().setMode(mode);
        app.setLanguageType(mode);
        app.applyLanguage();
        onComplete();
    }

    public void enableScreenshot() {
        setScreenshotEnabled(true);
    }

    public void disableScreenshot() {
        setScreenshotEnabled(false);
    }

    /**
     * Does nothing when no preferences instance exists.
     */
    void setScreenshotEnabled(boolean enabled) {
        AppPreferences2 prefs = AppPreferences2.getInstance();
        if (prefs != null) {
            prefs.setScreenshotEnabled(enabled);
        }
    }

    /**
     * super is not called, so back opens the main screen with NEW_TASK and CLEAR_TOP flags instead
     * of the default behaviour of finishing only this screen.
     */
    @Override
    public void onBackPressed() {
        MainActivity_.builder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }
}
