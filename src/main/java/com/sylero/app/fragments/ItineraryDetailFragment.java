/*
 * Shows one itinerary leg. In onComplete it sets the flight number, looks up the departure and
 * arrival airports by code in the current language to show their names, and parses the departure
 * date-time for the date and time views. It reformats the arrival date-time into a time string.
 * itinerary, dbHelper and the six views must all be set before onComplete runs.
 */
package com.sylero.app.fragments;

import android.widget.TextView;

import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.apis.r4.ItineraryInfo;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.utils.DateFormatter;
import com.sylero.app.utils.RouteUtils;

import java.text.ParseException;
import java.util.Date;

import library.neetoffice.com.neetdao.Where;

public class ItineraryDetailFragment extends BaseFragment {

    ItineraryInfo itinerary;

    TextView dateView;

    TextView flightNumberView;

    TextView departureTimeView;

    TextView departureAirportView;

    TextView arrivalTimeView;

    TextView arrivalAirportView;

    AppDatabase dbHelper;

    @Override
    public void onComplete() {

        // When RouteUtils.isXmnKnhRoute is true only the flight number is shown. Otherwise the
        // airline code is prepended, so "AB" and "123" show as "AB123".
        if (RouteUtils.isXmnKnhRoute(itinerary)) {
            flightNumberView.setText(itinerary.getFlightNumber());
        } else {
            flightNumberView.setText(itinerary.getAirlineCode() + itinerary.getFlightNumber());
        }

        // Both lookups match code and language, and their results are dereferenced below, so each
        // code must have a row in the current language.
        AirportInfo departureAirport = dbHelper.airportDao().queryBuilder()
                .where(Where.eq("_airportCode", itinerary.getDepartureCity())
                        .AND(Where.eq("_languageType", app.getLanguageType())))
                .one();

        AirportInfo arrivalAirport = dbHelper.airportDao().queryBuilder()
                .where(Where.eq("_airportCode", itinerary.getArrivalCity())
                        .AND(Where.eq("_languageType", app.getLanguageType())))
                .one();

        String departureAirportName = departureAirport.getAirportName();
        String arrivalAirportName = arrivalAirport.getAirportName();

        // The airport names are set before the try block, so they stay shown even when a date
        // fails to parse.
        departureAirportView.setText(departureAirportName);
        arrivalAirportView.setText(arrivalAirportName);
        try {

            // On a ParseException the code jumps to the catch, so the date and both time views are
            // left as they were. The arrival time is reformatted only after the departure time has
            // parsed.
            Date departureDate = DateFormatter.parseDate(itinerary.getDepartureDateTime(), "yyyy-MM-dd'T'HH:mm:ss");

            dateView.setText(DateFormatter.formatDateWithWeekday(app.strings, departureDate));

            departureTimeView.setText(DateFormatter.formatDate(departureDate, "HH:mm"));

            String arrivalTimeString = DateFormatter.reformatDate(itinerary.getArrivalDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm");

            arrivalTimeView.setText(arrivalTimeString);

        } catch (ParseException e) {
            // The stack trace is printed only in debuggable builds, and otherwise the failure is
            // silent.
            if (AppInfo.isDebuggable(getActivity())) {
                e.printStackTrace();
            }
        }

    }

}
