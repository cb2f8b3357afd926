/*
 * Wait-list search result cell. After the base binding it shows the bare flight number and labels
 * the button with the localized wait-list text. openWebsite opens a fixed web page through an
 * ACTION_VIEW intent, and WaitListCellImpl wires the button click to it.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import com.sylero.app.models.apis.r3.SearchFlightResponse;

public class WaitListCell extends FlightSearchResultCell {

    TextView extraText;
    Button waitListButton;

    public WaitListCell(Context context) {
        super(context);
    }

    @Override
    public void bindData(Object data) {
        bindFlight((SearchFlightResponse) data);
    }

    @Override
    public void bindFlight(SearchFlightResponse flight) {
        super.bindFlight(flight);
        // Only the flight number is shown here; the airline code is left out.
        flightNumberText.setText(flight.getFlightNumber());
        waitListButton.setText(application.strings.add_to_the_wait_list);
    }

    /**
     * Package-private so the click listener in WaitListCellImpl can reach it.
     */
    void openWebsite() {
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.airline.example/"));
        getContext().startActivity(launchBrowser);
    }

}
