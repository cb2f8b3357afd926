/*
 * Refund terms page: it loads the refund note into a WebView from an address kept per language in
 * the config table. Disagree goes back, and agree opens the next refund step.
 */
package com.sylero.app.activities.a4;

import android.webkit.WebView;
import android.widget.Button;

import com.sylero.app.activities.BaseActivity;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.stores.ConfigInfo;
import com.sylero.app.utils.WebViewStyler;

import library.neetoffice.com.neetdao.Where;

public class Activity_4_2a  extends BaseActivity {

    WebView webView;

    Button disagreeButton, agreeButton;

    AppDatabase databaseHelper;

    WebViewStyler webViewHelper;

    void configureWebView() {
        // Must be called only after webView is bound, since the helper styles that instance.
        webViewHelper.style(webView);
    }

    @Override
    public void onComplete() {
        disagreeButton.setText(app.strings.disagree);

        agreeButton.setText(app.strings.agree);

        // the refund note page address is stored per language in the config table
        ConfigInfo info = (ConfigInfo) databaseHelper.getDao(ConfigInfo.class)
                .queryBuilder().where(Where.eq("_name", "refund_note").AND(Where.eq("_languageType", app.getLanguageType())))
                .one();

        // Loads the stored value as the page address, so the note follows the app's current
        // language type.
        webView.loadUrl(info.getValue());
    }

    @Override
    public String getScreenName() {
        return "4.2_a";
    }

    void declineTerms() {
        onBackPressed();
    }

    void openNextStep() {
        Activity_4_2_1_.intentBuilder(this).start();
        // finish removes the terms page, so going back from the next step skips it.
        finish();
    }
}
