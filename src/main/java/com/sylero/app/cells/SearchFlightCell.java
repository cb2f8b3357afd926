/*
 * Shows one flight search result: the airline code and flight number, an optional airplane type
 * and attention text, localized departure and arrival airport names from the local database, and
 * the two times. The application, event bus and database fields are read here but never assigned,
 * so they must be set before bindFlight runs.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylero.app.MainApplication;
import com.sylero.app.adapters.ItemAdapter;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.utils.BaseUtilsHelper;
import com.sylero.app.utils.DateFormatter;

import java.text.ParseException;

import library.neetoffice.com.neetdao.Where;

public class SearchFlightCell extends ItemAdapter.BaseCell {

    TextView flightNumberView;

    TextView departureTimeView;

    TextView departureAirportView;

    TextView arrivalTimeView;

    TextView arrivalAirportView;

    TextView airplaneTypeView;

    TextView attentionView;

    MainApplication app;

    BaseUtilsHelper eventBus;

    AppDatabase dbHelper;

    public SearchFlightCell(Context context) {
        super(context);
    }

    public void bindFlight(SearchFlightResponse model) {
        super.bindData(model);
        // The airline code comes first, followed by a space, so code AB and number 123 display as
        // "AB 123".
        flightNumberView.setText(model.getAirlineCode() + " " + model.getFlightNumber());
        String airplaneType = model.getAirplaneType();
        // A null or empty airplane type hides the view. The text is updated only when the view is
        // shown, so a hidden view keeps its earlier text.
        if (airplaneType != null && airplaneType.length() > 0) {
            airplaneTypeView.setText(airplaneType);
            airplaneTypeView.setVisibility(View.VISIBLE);
        } else {
            airplaneTypeView.setVisibility(View.GONE);
        }

        String attentionMessage = model.getAttentionWords();
        if (attentionMessage != null && attentionMessage.length() > 0) {
            attentionView.setText(attentionMessage);
            attentionView.setVisibility(View.VISIBLE);
        } else {
            attentionView.setVisibility(View.GONE);
        }

        // Each airport name costs one airport-table query, matched on city code and the current
        // language type.
        String departureName = ((AirportInfo) dbHelper.airportDao().queryBuilder()
                .where(Where.eq("_airportCode", model.getDepartureCity())
                        .AND(Where.eq("_languageType", app.getLanguageType())))
                .one()).getAirportName();
        String arrivalName = ((AirportInfo) dbHelper.airportDao().queryBuilder()
                .where(Where.eq("_airportCode", model.getArrivalCity())
                        .AND(Where.eq("_languageType", app.getLanguageType())))
                .one()).getAirportName();
        departureAirportView.setText(departureName);
        arrivalAirportView.setText(arrivalName);
        // Both times are cut down to HH:mm; for example, "2024-03-05T08:30:00" shows as "08:30".
        // If the departure fails to parse, the arrival is not tried and both views stay empty.
        departureTimeView.setText("");
        // Clearing both times first means a parse failure never leaves times from a previously
        // bound flight on screen.
        arrivalTimeView.setText("");
        try {
            departureTimeView.setText(DateFormatter.reformatDate(model.getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"));
            arrivalTimeView.setText(DateFormatter.reformatDate(model.getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"));
        } catch (ParseException ignored) {
        }
    }

    @Override
    public void bindData(Object model) {
        bindFlight((SearchFlightResponse) model);
    }
}
