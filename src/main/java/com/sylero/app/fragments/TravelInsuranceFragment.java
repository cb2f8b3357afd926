/*
 * Shows a purchased travel policy from policyResponse: its number, issue date, premium and insured
 * amount. It also loads a terms page into a WebView from a stored config row. policyResponse and
 * daoProvider are both used by onComplete.
 */
package com.sylero.app.fragments;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.apis.r3.TravelPolicyResponse;
import com.sylero.app.models.stores.ConfigInfo;
import com.sylero.app.utils.CurrencyFormatter;
import com.sylero.app.utils.DateFormatter;

import java.util.Calendar;

import library.neetoffice.com.neetdao.Where;

public class TravelInsuranceFragment extends BaseFragment {

    TravelPolicyResponse policyResponse;

    TextView serviceTitleView;
    TextView underwrittenView;
    TextView policyRefView;
    TextView issueDateView;
    TextView premiumView;
    WebView webView;
    TextView insuranceView;

    AppDatabase daoProvider;

    @Override
    public void onComplete() {
        serviceTitleView.setText(app.strings.value_added_service);

        underwrittenView.setLines((app.getLanguageType() == 3) ? 2 : 1);
        underwrittenView.setText(app.strings.underwritten_by_chubb_travel_insurance);

        policyRefView.setText(app.strings.policy_reference_no + policyResponse.getPolicyNumber());
        // The issue date is the device's current date at display time, formatted as yyyy/MM/dd,
        // not a date taken from the response.
        issueDateView.setText(app.strings.policy_issue_date + DateFormatter.formatDate(Calendar.getInstance().getTime(), "yyyy/MM/dd"));
        premiumView.setText(app.strings.policy_premium + CurrencyFormatter.formatTwd(policyResponse.getAmt()));

        // Looks up the config row named insurance_confirm_pay for the current language; its value
        // serves as the URL.
        Where where = Where.eq("_languageType", app.getLanguageType()).AND(Where.eq("_name", "insurance_confirm_pay"));
        ConfigInfo config = (ConfigInfo) daoProvider.getDao(ConfigInfo.class).queryBuilder().where(where).one();
        if (config != null) {
            // A plain WebViewClient keeps navigation inside this WebView. With no config row the
            // WebView is left untouched.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(config.getValue());
        }

        insuranceView.setText(app.strings.insurance_colon + CurrencyFormatter.formatTwd(policyResponse.getAmt()));
    }
}
