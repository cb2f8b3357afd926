/*
 * Search result cell for a ship with no space left. The base binding runs first, then the number
 * line shows only the flight number and the status line shows the localized ship-full text.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.widget.TextView;

import com.sylero.app.models.apis.r3.SearchFlightResponse;

/**
 * Uses the plain flight number, with no airline code in front of it.
 */
public class FullShipCell extends FlightSearchResultCell {

    TextView statusText;

    public FullShipCell(Context context) {
        super(context);
    }

    @Override
    public void bindData(Object data) {
        bindFlight((SearchFlightResponse) data);
    }

    @Override
    public void bindFlight(SearchFlightResponse object) {
        super.bindFlight(object);
        flightNumberText.setText(object.getFlightNumber());
        statusText.setText(application.strings.ship_is_full);
    }

}
