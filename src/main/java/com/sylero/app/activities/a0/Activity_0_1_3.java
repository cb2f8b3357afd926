/*
 * Privacy-statement screen. After its labels are set, checkPolicy syncs the config and, on
 * success, loadPolicyUrl looks up the service_policy entry for the current language and loads its
 * URL into the web view. Disagree goes back; agree records consent, sets entry state 1 and
 * restarts MainActivity_ in a cleared task. Once consent is stored, styleWebView hides the button
 * row on later visits.
 */
package com.sylero.app.activities.a0;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylero.app.AppPreferences2;
import com.sylero.app.DataService;
import com.sylero.app.R;
import com.sylero.app.activities.BaseActivity;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.models.stores.ConfigInfo;
import com.sylero.app.utils.WebViewStyler;

import library.neetoffice.com.neetdao.Where;

public class Activity_0_1_3 extends BaseActivity {

    TextView titleLabel;

    WebView webView;

    TextView disagreeButton;

    TextView agreeButton;

    AppDatabase database;

    WebViewStyler webViewStyler;

    DataService dataService;

    ProgressDialog progressDialog;

    void styleWebView() {
        webViewStyler.style(webView);
        // LOAD_NO_CACHE makes the page come from the network each time rather than from a cached
        // copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (AppPreferences2.getInstance().isPoliceAgreed()) {
            View linearLayout = findViewById(R.id.linearLayout1);
            // The row is hidden only after consent, so a returning user sees the statement without
            // the choice buttons.
            if (linearLayout != null && linearLayout.getVisibility() == View.VISIBLE) {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onComplete() {
        titleLabel.setText(app.strings.privacy_and_security_statement);
        disagreeButton.setText(app.strings.disagree);
        agreeButton.setText(app.strings.agree);
        checkPolicy();
    }

    @Override
    public String getScreenName() {
        return "0.1.3";
    }

    /**
     * The progress dialog is dismissed whatever syncConfig() returns. Only a successful sync
     * loads the page.
     */
    void checkPolicy() {
        progressDialog.show();

        boolean synced = dataService.syncConfig();
        progressDialog.dismiss();
        if (synced) {
            loadPolicyUrl();
        }
    }

    void loadPolicyUrl() {
        // The query matches both language and name; a missing row or a null value leaves the web
        // view without a page.
        ConfigInfo configInfo = (ConfigInfo) database.getDao(ConfigInfo.class).queryBuilder().where(
                Where.eq("_languageType", app.getLanguageType()).AND(Where.eq("_name", "service_policy"))
        ).one();

        if (configInfo != null && configInfo.getValue() != null) {
            webView.loadUrl(configInfo.getValue());
        }
    }

    void onDisagree() {
        onBackPressed();
    }

    void onAgree() {
        // Consent is saved before navigating, so styleWebView hides the buttons on the next visit.
        AppPreferences2.getInstance().setPoliceAgreed();
        app.setEntryState(1);
        // The clear-task flags drop this screen and the earlier start screens, so back from
        // MainActivity_ does not return here.
        MainActivity_.builder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }
}
