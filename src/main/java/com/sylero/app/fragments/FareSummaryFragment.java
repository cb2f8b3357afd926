/*
 * Fills the trip summary header and up to four fare rows from fareXmns when onComplete runs, and
 * posts the first flight's stroke on the event bus on request. Subclasses supply fareXmns and
 * firstFlight and bind the views before onResume calls onComplete.
 */
package com.sylero.app.fragments;

import android.view.View;

import com.sylero.app.events.IndexHolder;
import com.sylero.app.models.FareXmn;
import com.sylero.app.utils.FareColors;

import java.util.ArrayList;

public class FareSummaryFragment extends FlightSummaryFragment2 {

    /**
     * Fare list that subclasses set from their arguments; while it is null, onComplete leaves all
     * four fare rows as they were.
     */
    ArrayList<FareXmn> fareXmns;

    @Override
    public void onComplete() {
        // The parent's onComplete runs first; the header text set next is overwritten again in
        // ReturnTripFragment.
        super.onComplete();

        departureCityTextView.setText(app.strings.go_trip);
        // Up to four fare rows are shown; rows without a fare are hidden
        if (fareXmns != null) {

            // Each row depends only on the list size. With 2 fares, indices 0 and 1 fill
            // firstRowView and thirdRowView, and rowFirstView and rowThirdView are hidden. Fares
            // past index 3 are never shown.
            if (fareXmns.size() > 0) {
                FareXmn fareXmn = fareXmns.get(0);

                firstRowView.setVisibility(View.VISIBLE);
                // The row icon's resource comes from the fare basis through FareColors.
                firstIconView.setImageResource(FareColors.getFareColor(fareXmn.getFareBasisXmnInfo().getFareBasis()));
                departureCityView.setText(lookupFareName(fareXmn));
                // The count is joined to the ticket string, so a count of 2 shows "2" directly
                // followed by app.strings.ticket.
                departureDateView.setText(fareXmn.getCount() + app.strings.ticket);
            } else {
                firstRowView.setVisibility(View.GONE);
            }
            if (fareXmns.size() > 1) {
                FareXmn fareXmn = fareXmns.get(1);

                thirdRowView.setVisibility(View.VISIBLE);
                secondIconView.setImageResource(FareColors.getFareColor(fareXmn.getFareBasisXmnInfo().getFareBasis()));
                departureTimeView.setText(lookupFareName(fareXmn));
                arrivalTimeLabelView.setText(fareXmn.getCount() + app.strings.ticket);
            } else {
                thirdRowView.setVisibility(View.GONE);
            }

            if (fareXmns.size() > 2) {
                FareXmn fareXmn = fareXmns.get(2);

                rowFirstView.setVisibility(View.VISIBLE);
                thirdIconView.setImageResource(FareColors.getFareColor(fareXmn.getFareBasisXmnInfo().getFareBasis()));
                flightLabelView.setText(lookupFareName(fareXmn));
                luggageTextView.setText(fareXmn.getCount() + app.strings.ticket);
            } else {
                rowFirstView.setVisibility(View.GONE);
            }

            if (fareXmns.size() > 3) {
                FareXmn fareXmn = fareXmns.get(3);

                rowThirdView.setVisibility(View.VISIBLE);
                fourthIconView.setImageResource(FareColors.getFareColor(fareXmn.getFareBasisXmnInfo().getFareBasis()));
                durationView.setText(lookupFareName(fareXmn));
                fareNameView.setText(fareXmn.getCount() + app.strings.ticket);
            } else {
                rowThirdView.setVisibility(View.GONE);
            }
        }
    }

    void postStrokeEvent() {
        // Needs firstFlight set from the airplaneFlight argument. Whatever is registered on
        // eventBus receives an IndexHolder that wraps that flight's stroke.
        eventBus.post(new IndexHolder(firstFlight.getStroke()));
    }

}
