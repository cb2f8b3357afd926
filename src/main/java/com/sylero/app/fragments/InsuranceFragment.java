/*
 * Extends the travel-insurance quote screen: after the parent fills its views, one more view shows
 * the quote amount formatted as TWD.
 */
package com.sylero.app.fragments;

import android.widget.TextView;

import com.sylero.app.utils.CurrencyFormatter;

public class InsuranceFragment extends TravelQuoteFragment {

    TextView insuranceAmountView;

    @Override
    public void onComplete() {
        super.onComplete();
        insuranceAmountView.setText(app.strings.insurance_colon
        + CurrencyFormatter.formatTwd(travelQuoteResponse.getAmt()));
    }
}
