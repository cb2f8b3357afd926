/*
 * Shows the insurance-failure notice: a service title, an underwriter line and the failure
 * message, all taken from app.strings.
 */
package com.sylero.app.fragments;

import android.widget.TextView;

public class InsuranceFailFragment extends BaseFragment {
    TextView serviceTitleView;
    TextView underwrittenView;
    TextView failMessageView;

    @Override
    public void onComplete() {
        serviceTitleView.setText(app.strings.value_added_service);

        // Language type 3 gets two lines for the underwriter text.
        underwrittenView.setLines((app.getLanguageType() == 3) ? 2 : 1);
        underwrittenView.setText(app.strings.underwritten_by_chubb_travel_insurance);
        failMessageView.setText(app.strings.insurance_fail);
    }
}
