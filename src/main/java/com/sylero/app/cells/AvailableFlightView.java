/*
 * Binds one available flight schedule into a list cell: the airline code with the flight number,
 * the airport names looked up in the local database for the app's current language, and the
 * departure and arrival clock times. app, databaseManager and the text views are not assigned in
 * this class, so they must be set before bindSchedule runs.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.widget.TextView;

import com.sylero.app.MainApplication;
import com.sylero.app.adapters.ItemAdapter.BaseCell;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.apis.r6.AvailableFlightSchedule;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.utils.DateFormatter;

import java.text.ParseException;
import java.util.Date;

import library.neetoffice.com.neetdao.Where;

public class AvailableFlightView extends BaseCell {

    MainApplication app;
    AppDatabase databaseManager;
    TextView departureTime;
    TextView departureAirport;
    TextView arrivalTime;
    TextView arrivalAirport;
    TextView flightNumber;

    public AvailableFlightView(Context context) {
        super(context);
    }

    @Override
    public void bindData(Object data) {
        bindSchedule((AvailableFlightSchedule) data);
    }

    public void bindSchedule(AvailableFlightSchedule schedule) {
        super.bindData(schedule);
        flightNumber.setText(schedule.getAirlineCode() + schedule.getFlightNumber());
        // A row must match both the airport code and the app's language type, so the name shown
        // follows the selected language.
        AirportInfo fromAirport = databaseManager.airportDao().queryBuilder().where(
                Where.eq("_airportCode", schedule.getDepartureCity()).AND(Where.eq("_languageType", app.getLanguageType()))
        ).one();
        AirportInfo toAirport = databaseManager.airportDao().queryBuilder().where(
                Where.eq("_airportCode", schedule.getArrivalCity()).AND(Where.eq("_languageType", app.getLanguageType()))
        ).one();
        departureAirport.setText(fromAirport.getAirportName());
        arrivalAirport.setText(toAirport.getAirportName());
        try {
            // Both times must match yyyy-MM-dd'T'HH:mm:ss; a value ending in T07:45:00 is shown as
            // 07:45.
            Date departureDate = DateFormatter.parseDate(schedule.getDepartureDateTime(), "yyyy-MM-dd'T'HH:mm:ss");
            Date arrivalDate = DateFormatter.parseDate(schedule.getArrivalDateTime(), "yyyy-MM-dd'T'HH:mm:ss");
            departureTime.setText(DateFormatter.formatDate(departureDate, "HH:mm"));
            arrivalTime.setText(DateFormatter.formatDate(arrivalDate, "HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
