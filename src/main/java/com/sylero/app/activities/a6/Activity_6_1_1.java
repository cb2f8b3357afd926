/*
 * Search form for flight schedules shared by two modes held in scheduleType. Mode 1 gives the
 * domestic title, screen name 6.1.1 and a 6.1.2 result screen; mode 2 gives the flight-and-ferry
 * title, 6.2.1 and a 6.2.2 result screen. The embedded search fragment supplies the route and
 * dates that openResults forwards.
 */
package com.sylero.app.activities.a6;

import android.widget.Button;

import com.sylero.app.activities.BarActivity;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.fragments.FlightSearchFragment;
import com.sylero.app.models.stores.AirportInfo;

import java.util.Date;

/**
 * 6.1.1/6.2.1
 */
public class Activity_6_1_1 extends BarActivity {
    /**
     * Stays 0 unless a type extra is supplied; with 0 no title is set and openResults starts
     * nothing.
     */
    int scheduleType;

    @Override
    public String getScreenName() {
        // Every value other than 1, including 0, reports 6.2.1.
        return (scheduleType == 1 ? "6.1.1" : "6.2.1");
    }

    AppDatabase presenter;

    Button searchButton;

    FlightSearchFragment searchFragment;

    void applyType() {
        // Needs searchFragment already bound; it is called only after the views are wired.
        searchFragment.selectTripType(scheduleType);
    }

    @Override
    public void onComplete() {
        if (scheduleType == 1) { //domestic flight
            titleBar.setTitle(app.strings.flight_schedule_for_domestic_flights);
        }else if (scheduleType == 2) {
            titleBar.setTitle(app.strings.flight_and_ferry_schedule);
        }
        searchButton.setText(app.strings.search);
    }

    void openResults() {
        // Values are read at tap time, so the fragment's current selections are what travel as
        // extras.
        AirportInfo fromAirport = searchFragment.getDepartureAirport();
        AirportInfo toAirport = searchFragment.getArrivalAirport();
        Date selectedDate = searchFragment.getDepartureDate();
        Date minDate = searchFragment.getMinDate();
        Date maxDate = searchFragment.getMaxDate();

        if (scheduleType == 1) { //domestic flight
            Activity_6_1_2_.createBuilder(this)
                    .setFromAirport(fromAirport)
                    .setToAirport(toAirport)
                    .setSelectedDate(selectedDate)
                    .setMinDate(minDate)
                    .setMaxDate(maxDate)
                    .start();
        }else if (scheduleType == 2) {
            Activity_6_2_2_.createBuilder(this)
                    .setFromAirport(fromAirport)
                    .setToAirport(toAirport)
                    .setSelectedDate(selectedDate)
                    .setMinDate(minDate)
                    .setMaxDate(maxDate)
                    .start();
        }


    }
}
