/*
 * Reuses the flight summary for the return leg: after the parent fills the card, the heading is
 * relabelled and each passenger's fare name comes from the return fare.
 */
package com.sylero.app.fragments;

import com.sylero.app.models.IssueTicket;

public class ReturnSearchFlightFragment extends SearchFlightFragment {

    @Override
    public void onComplete() {
        super.onComplete();
        departureFlightView.setText(app.strings.return_flight);
    }

    @Override
    protected String fareName(IssueTicket issueTicket) {
        return issueTicket.getReturnFareName(appDatabase, app.getLanguageType());
    }

}
