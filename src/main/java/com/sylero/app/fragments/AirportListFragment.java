/*
 * Narrows a flight search to routes that have XMN at one end. initDates sets the starting dates
 * from the current clock, and loadAirports builds the origin choices from stored routes.
 * loadAirportsFor gives the destinations for a chosen airport: the stored arrivals when XMN is
 * picked, otherwise XMN alone. Each list is localized by the app's language type and sorted by
 * AirportSorter before it is returned.
 */
package com.sylero.app.fragments;

import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.models.stores.ArrivalCityInfo;
import com.sylero.app.utils.AirportSorter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import library.neetoffice.com.neetdao.Where;

public class AirportListFragment extends FlightSearchFragment2 {
    @Override
    protected void initDates() {
        Calendar calendar = Calendar.getInstance();
        // Before noon the first date is tomorrow, and from noon on it is the day after: at 11:59
        // on the 5th it is the 6th, and at 12:00 it is the 7th.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 2);
        }
        // Departure, return, one-way and minimum dates all start on the same day.
        departureDate = calendar.getTime();
        returnDate = calendar.getTime();
        minDate = calendar.getTime();
        oneWayDate = calendar.getTime();

        Calendar maxCalendar = Calendar.getInstance();
        // The upper bound counts 359 days from now, not from the start date chosen above.
        maxCalendar.add(Calendar.DAY_OF_MONTH, 359);
        maxDate = maxCalendar.getTime();
    }

    @Override
    protected List<AirportInfo> loadAirports() {
        Where where1 = Where.eq("_arrivalAirportCode", "XMN").OR(Where.eq("_departureAirportCode", "XMN"));
        List<ArrivalCityInfo> arrivalCities = database.getDao(ArrivalCityInfo.class).queryBuilder().where(where1).list();
        ArrayList<String> airportCodes = new ArrayList<>();
        for (ArrivalCityInfo info : arrivalCities) {
            // Both ends of each route are collected, so codes can repeat.
            airportCodes.add(info.getArrivalAirportCode());
            airportCodes.add(info.getDepartureAirportCode());
        }

        // Every route matched above has XMN at one end, so XMN is among the codes matched here.
        Where where2 = Where.eq("_languageType", app.getLanguageType()).AND(Where.in("_airportCode", airportCodes));
        List<AirportInfo> airports = database.getDao(AirportInfo.class).queryBuilder().where(where2).list();
        AirportSorter.sortAirports(airports);
        return airports;
    }

    @Override
    protected List<AirportInfo> loadAirportsFor(AirportInfo airport) {
        List<AirportInfo> airportInfoList;
        if ("XMN".equals(airport.getAirportCode())) {
            airportInfoList = database.airportDao().findArrivals(airport);
        } else {
            Where where = Where.eq("_languageType", app.getLanguageType()).AND(Where.in("_airportCode", "XMN"));
            airportInfoList = database.getDao(AirportInfo.class).queryBuilder().where(where).list();
        }
        AirportSorter.sortAirports(airportInfoList);
        return airportInfoList;
    }
}
