/*
 * Language picker: each of the three choices maps to a code (1 traditional Chinese, 2 simplified
 * Chinese, 3 English) that setLanguage stores globally and in the app, applies, and then follows
 * by opening Activity_0_1_3_.
 */
package com.sylero.app.activities.a0;

import android.widget.RadioButton;
import android.widget.TextView;

import com.sylero.app.activities.BaseActivity;
import com.sylero.app.data.AppGlobals;

public class Activity_0_1_2 extends BaseActivity {

    TextView languageLabel;

    RadioButton traditionalButton;

    RadioButton simplifiedButton;

    RadioButton englishButton;

    /**
     * Labels come from app.strings, so they show the language active when this runs.
     */
    @Override
    public void onComplete() {
        languageLabel.setText(app.strings.language_selection);
        traditionalButton.setText(app.strings.traditional_chinese);
        simplifiedButton.setText(app.strings.simplified_chinese);
        englishButton.setText(app.strings.english);
    }

    @Override
    public String getScreenName() {
        return "0.1.2";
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
     * The code reaches AppGlobals and the app before applyLanguage, so the next screen starts with
     * the chosen language already applied.
     */
    void setLanguage(int lang) {
        AppGlobals.getInstance().setMode(lang);
        app.setLanguageType(lang);
        app.applyLanguage();
        Activity_0_1_3_.builder(this).start();
    }
}
