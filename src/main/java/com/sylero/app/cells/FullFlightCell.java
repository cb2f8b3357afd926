/*
 * Search result cell for a flight with no seats left. It runs the base binding, then sets the
 * number line to the airline code, a space and the flight number, and the status line to the
 * localized full-flight text.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.widget.TextView;

import com.sylero.app.models.apis.r3.SearchFlightResponse;

public class FullFlightCell extends FlightSearchResultCell {

    TextView statusText;

    public FullFlightCell(Context context) {
        super(context);
    }

    @Override
    public void bindData(Object data) {
        bindFlight((SearchFlightResponse) data);
    }

    @Override
    public void bindFlight(SearchFlightResponse object) {
        super.bindFlight(object);
        flightNumberText.setText(object.getAirlineCode() + " " + object.getFlightNumber());
        statusText.setText(application.strings.flight_is_full);
    }

}
