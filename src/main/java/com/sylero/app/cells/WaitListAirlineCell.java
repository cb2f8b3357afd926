/*
 * Search result cell that offers a wait list. After the base binding, the number line shows the
 * airline code and flight number separated by a space, and the button gets the localized wait-list
 * label. openWebsite opens a fixed web page through an ACTION_VIEW intent; WaitListAirlineCellImpl
 * wires the button click to it.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.sylero.app.models.apis.r3.SearchFlightResponse;

public class WaitListAirlineCell extends FlightSearchResultCell {

    Button waitListButton;

    public WaitListAirlineCell(Context context) {
        super(context);
    }

    @Override
    public void bindData(Object data) {
        bindFlight((SearchFlightResponse) data);
    }

    @Override
    public void bindFlight(SearchFlightResponse flight) {
        super.bindFlight(flight);
        flightNumberText.setText(flight.getAirlineCode() + " " + flight.getFlightNumber());
        waitListButton.setText(application.strings.add_to_the_wait_list);
    }

    /**
     * Package-private so the click listener in WaitListAirlineCellImpl can call it.
     */
    void openWebsite() {
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.airline.example/"));
        getContext().startActivity(launchBrowser);
    }

}
