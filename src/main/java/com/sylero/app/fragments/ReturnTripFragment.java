/*
 * Fare summary whose header reads return_trip, overwriting the go_trip text that
 * FareSummaryFragment.onComplete sets.
 */
package com.sylero.app.fragments;

public class ReturnTripFragment extends FareSummaryFragment {

    @Override
    public void onComplete() {
        super.onComplete();
        departureCityTextView.setText(app.strings.return_trip);
    }

}
