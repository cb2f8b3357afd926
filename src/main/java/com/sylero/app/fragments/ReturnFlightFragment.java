/*
 * Shows flight details as the parent does, then retitles headerText.
 */
package com.sylero.app.fragments;

public class ReturnFlightFragment extends FlightDetailFragment{

    @Override
    public void onComplete() {
        super.onComplete();
        headerText.setText(app.strings.return_flight);
    }
}
