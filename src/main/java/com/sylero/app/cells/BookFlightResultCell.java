/*
 * Fare-table flight row with a book button: bindFlight runs the parent's flight and fare binding,
 * rewrites the flight number and labels the button, and onBookClick posts the bound flight,
 * wrapped in a SearchResultHolder, on eventBus.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.widget.Button;

import com.sylero.app.R;
import com.sylero.app.events.SearchResultHolder;
import com.sylero.app.models.apis.r3.SearchFlightResponse;

public class BookFlightResultCell extends FlightSearchResultCell
{
    @Override public void bindData(Object data)
    {
        bindFlight((SearchFlightResponse) data);
    }

    Button bookButton;

    public BookFlightResultCell(Context context)
    {
        super(context);
    }

    @Override public void bindFlight(SearchFlightResponse flight)
    {
        super.bindFlight(flight);
        // Joins the airline code and number with a space, so an airline code of "XX" and a number
        // of "100" give "XX 100".
        flightNumberText.setText(flight.getAirlineCode() + " " + flight.getFlightNumber());
        bookButton.setText(R.string.book);
    }

    void onBookClick()
    {
        eventBus.register(this);
        eventBus.post(new SearchResultHolder((SearchFlightResponse) getData()));
        eventBus.unregister(this);
    }
}
