/*
 * Shows the ticket summary as the return leg by relabelling the header after the parent binds it.
 */
package com.sylero.app.fragments;

public class ReturnTicketSummaryFragment extends TicketSummaryFragment {

    @Override
    public void onComplete() {
        super.onComplete();

        // Must follow super.onComplete, which sets the outbound label, or that label would remain.
        departureCityTextView.setText(app.strings.return_trip);
    }
}
