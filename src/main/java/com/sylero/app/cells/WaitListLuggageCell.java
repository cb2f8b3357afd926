package com.sylero.app.cells;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import com.sylero.app.activities.a3.Activity_3_2_2;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.utils.DateFormatter;

import java.text.ParseException;
import java.util.Date;

public class WaitListLuggageCell extends FlightSearchResultCell {

    TextView luggageText;
    Button waitListButton;

    public WaitListLuggageCell(Context context) {
        super(context);
    }

    @Override
    public void bindData(Object data) {
        bindFlight((SearchFlightResponse) data);
    }

    @Override
    public void bindFlight(SearchFlightResponse flight) {
        super.bindFlight(flight);
        flightNumberText.setText(flight.getFlightNumber());
        waitListButton.setText(application.strings.add_to_the_wait_list);
        luggageText.setText("");
        // The luggage hint depends on the departureFlight held by Activity_3_2_2; in any other
        // context, or when departureFlight is null, it is skipped.
        if (getContext() instanceof Activity_3_2_2 && ((Activity_3_2_2) getContext()).departureFlight != null) {
            Activity_3_2_2 activity = (Activity_3_2_2) getContext();
            SearchFlightResponse departureFlight = activity.departureFlight;
            try {
                Date arrivalDepartureDate = DateFormatter.parseDate(departureFlight.getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss");
                Date departureStopOverDate = DateFormatter.parseDate(flight.getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm:ss");
                // connection time between the two flights, in minutes
                long diff = departureStopOverDate.getTime() - arrivalDepartureDate.getTime();
                // Example: arrival 10:00 and next departure 11:30 give 5,400,000 ms, i.e. 90
                // minutes, so the hint shows. The window is 80 inclusive to 110 exclusive; a
                // negative gap never matches, and outside the window the text stays empty.
                long diffMins = diff / (60 * 1000);
                if (80 <= diffMins && diffMins < 110) {
                    luggageText.setText(application.strings.the_luggage_can_be_hung_up_vertically);
                }
            } catch (ParseException e) {
                // unparsable times: the luggage hint is not shown
            }
        }
    }

    void openWebsite() {
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.airline.example/"));
        getContext().startActivity(launchBrowser);
    }

}
