/*
 * Fills a flight detail screen from a SearchFlightResponse and a list of fares when onComplete is
 * called. It shows the flight number, the optional aircraft type and attention text, the departure
 * date with the departure and arrival times, and airport names looked up in the local database for
 * the current language. Up to nine fare rows follow, each showing an icon chosen by fare basis,
 * the fare's localized name and its ticket count; rows without a fare are hidden. The view fields,
 * database, flightResponse and fares must be set before onComplete runs. sendStrokeEvent posts the
 * response's stroke on the event bus.
 */
package com.sylero.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylero.app.h.AppDatabase;
import com.sylero.app.events.IndexHolder;
import com.sylero.app.models.Fare;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.models.stores.FareBasisInfo;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.utils.DateFormatter;
import com.sylero.app.utils.FareColors;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import library.neetoffice.com.neetdao.Where;

public class FlightDetailFragment extends BaseFragment {
    TextView headerText;

    View summaryRow;
    View detailRow;

    /**
     * Fare slots: row n shows the fare at index n-1 of fares and is made visible or GONE by
     * onComplete.
     */
    View fareRow1;
    View fareRow2;
    View fareRow3;
    View fareRow4;
    View fareRow5;
    View fareRow6;
    View fareRow7;
    View fareRow8;
    View fareRow9;

    TextView attentionText;

    TextView flightNumberText;
    TextView departureDateText;
    TextView airplaneTypeText;
    TextView departureTimeText;
    TextView arrivalTimeText;
    TextView departureAirportText;
    TextView arrivalAirportText;

    /**
     * Icon per fare slot, set from FareColors using the fare basis of that slot's stored row.
     */
    ImageView fareIcon1;
    ImageView fareIcon2;
    ImageView fareIcon3;
    ImageView fareIcon4;
    ImageView fareIcon5;
    ImageView fareIcon6;
    ImageView fareIcon7;
    ImageView fareIcon8;
    ImageView fareIcon9;

    /**
     * Localized fare name per slot, taken from the FareBasisInfo row for the current language.
     */
    TextView fareName1;
    TextView fareName2;
    TextView fareName3;
    TextView fareName4;
    TextView fareName5;
    TextView fareName6;
    TextView fareName7;
    TextView fareName8;
    TextView fareName9;

    /**
     * Ticket count per slot, the fare count followed by the localized ticket word.
     */
    TextView fareCount1;
    TextView fareCount2;
    TextView fareCount3;
    TextView fareCount4;
    TextView fareCount5;
    TextView fareCount6;
    TextView fareCount7;
    TextView fareCount8;
    TextView fareCount9;

    Button reselectButton;

    AppDatabase database;

    /**
     * Source of every header field shown in onComplete; it must be non-null by then.
     */
    SearchFlightResponse flightResponse;
    /**
     * Fares in display order; only the first nine have a row.
     */
    ArrayList<Fare> fares;


    @Override
    public void onComplete() {
        headerText.setText(app.strings.departure_flight);
        flightNumberText.setText(flightResponse.getAirlineCode() + " " + flightResponse.getFlightNumber());

        String airplaneType = flightResponse.getAirplaneType();
        String attentionWords = flightResponse.getAttentionWords();

        // A null or empty value hides the view with GONE, so it takes no space in the layout.
        if (airplaneType != null && airplaneType.length() > 0) {
            airplaneTypeText.setText(airplaneType);
            airplaneTypeText.setVisibility(View.VISIBLE);
        } else {
            airplaneTypeText.setVisibility(View.GONE);
        }

        if (attentionWords != null && attentionWords.length() > 0) {
            attentionText.setText(attentionWords);
            attentionText.setVisibility(View.VISIBLE);
        } else {
            attentionText.setVisibility(View.GONE);
        }

        try {
            // The departure string is parsed once into a Date, which feeds both the
            // date-with-weekday line and the HH:mm time. The arrival string is reformatted
            // straight from this pattern to HH:mm, so a time part of 14:05:00 shows as 14:05.
            String fmt = "yyyy-MM-dd'T'HH:mm:ss";
            Date d = DateFormatter.parseDate(flightResponse.getDepartureDatetime(), fmt);
            departureDateText.setText(DateFormatter.formatDateWithWeekday(app.strings, d));
            departureTimeText.setText(DateFormatter.formatDate(d, "HH:mm"));
            arrivalTimeText.setText(DateFormatter.reformatDate(flightResponse.getArrivalDatetime(), fmt, "HH:mm"));
        } catch (ParseException e) {
            if (AppInfo.isDebuggable(getActivity())) {
                e.printStackTrace();
            }
        }

        // Matching on both airport code and language type selects the name in the app's current
        // language; one() returns a single row.
        AirportInfo departure = (AirportInfo) database.airportDao()
                .queryBuilder().where(Where.eq("_airportCode", flightResponse.getDepartureCity())
                        .AND(Where.eq("_languageType", app.getLanguageType()))).one();
        AirportInfo arrival = (AirportInfo) database.airportDao()
                .queryBuilder().where(Where.eq("_airportCode", flightResponse.getArrivalCity())
                        .AND(Where.eq("_languageType", app.getLanguageType()))).one();
        String departureAirport = departure.getAirportName();
        String arrivalAirport = arrival.getAirportName();
        departureAirportText.setText(departureAirport);
        arrivalAirportText.setText(arrivalAirport);

        reselectButton.setText(app.strings.reselect_n_flight);

        // Slot k is shown when fares.size() > k-1. With three fares, for example, rows 1 to 3 are
        // visible and rows 4 to 9 are set to GONE.
        if (fares.size() > 0) {
            Fare fare = fares.get(0);
            // The match on _fareBasis uses eq, and one() yields a single row. The icon and
            // name therefore come from the stored row for the fare's own basis.
            FareBasisInfo fareBasisInfo = (FareBasisInfo) database.getDao(FareBasisInfo.class)
                    .queryBuilder()
                    .where(Where.eq("_languageType", app.getLanguageType())
                            .AND(Where.eq("_fareBasis", fare.getFareInfo().getFareBasis())))
                    .one();

            fareIcon1.setImageResource(FareColors.getFareColor(fareBasisInfo.getFareBasis()));
            fareName1.setText(fareBasisInfo.getFareName());
            // String concatenation joins the count and the localized ticket word, so a count of 2
            // gives "2" directly followed by that word.
            fareCount1.setText(fare.getCount() + app.strings.ticket);
            fareRow1.setVisibility(View.VISIBLE);
        } else {
            fareRow1.setVisibility(View.GONE);
        }

        // Same lookup and fill as slot 1, for the fare at index 1; the remaining slots repeat this
        // pattern with the next index.
        if (fares.size() > 1) {
            Fare fare = fares.get(1);
            FareBasisInfo fareBasisInfo = (FareBasisInfo) database.getDao(FareBasisInfo.class)
                    .queryBuilder()
                    .where(Where.eq("_languageType", app.getLanguageType())
                            .AND(Where.eq("_fareBasis", fare.getFareInfo().getFareBasis())))
                    .one();

            fareIcon2.setImageResource(FareColors.getFareColor(fareBasisInfo.getFareBasis()));
            fareName2.setText(fareBasisInfo.getFareName());
            fareCount2.setText(fare.getCount() + app.strings.ticket);
            fareRow2.setVisibility(View.VISIBLE);
        } else {
            fareRow2.setVisibility(View.GONE);
        }

        if (fares.size() > 2) {
            Fare fare = fares.get(2);
            FareBasisInfo fareBasisInfo = (FareBasisInfo) database.getDao(FareBasisInfo.class)
                    .queryBuilder()
                    .where(Where.eq("_languageType", app.getLanguageType())
                            .AND(Where.eq("_fareBasis", fare.getFareInfo().getFareBasis())))
                    .one();

            fareIcon3.setImageResource(FareColors.getFareColor(fareBasisInfo.getFareBasis()));
            fareName3.setText(fareBasisInfo.getFareName());
            fareCount3.setText(fare.getCount() + app.strings.ticket);
            fareRow3.setVisibility(View.VISIBLE);
        } else {
            fareRow3.setVisibility(View.GONE);
        }

        if (fares.size() > 3) {
            Fare fare = fares.get(3);
            FareBasisInfo fareBasisInfo = (FareBasisInfo) database.getDao(FareBasisInfo.class)
                    .queryBuilder()
                    .where(Where.eq("_languageType", app.getLanguageType())
                            .AND(Where.eq("_fareBasis", fare.getFareInfo().getFareBasis())))
                    .one();

            fareIcon4.setImageResource(FareColors.getFareColor(fareBasisInfo.getFareBasis()));
            fareName4.setText(fareBasisInfo.getFareName());
            fareCount4.setText(fare.getCount() + app.strings.ticket);
            fareRow4.setVisibility(View.VISIBLE);
        } else {
            fareRow4.setVisibility(View.GONE);
        }

        if (fares.size() > 4) {
            Fare fare = fares.get(4);
            FareBasisInfo fareBasisInfo = (FareBasisInfo) database.getDao(FareBasisInfo.class)
                    .queryBuilder()
                    .where(Where.eq("_languageType", app.getLanguageType())
                            .AND(Where.eq("_fareBasis", fare.getFareInfo().getFareBasis())))
                    .one();

            fareIcon5.setImageResource(FareColors.getFareColor(fareBasisInfo.getFareBasis()));
            fareName5.setText(fareBasisInfo.getFareName());
            fareCount5.setText(fare.getCount() + app.strings.ticket);
            fareRow5.setVisibility(View.VISIBLE);
        } else {
            fareRow5.setVisibility(View.GONE);
        }

        if (fares.size() > 5) {
            Fare fare = fares.get(5);
            FareBasisInfo fareBasisInfo = (FareBasisInfo) database.getDao(FareBasisInfo.class)
                    .queryBuilder()
                    .where(Where.eq("_languageType", app.getLanguageType())
                            .AND(Where.eq("_fareBasis", fare.getFareInfo().getFareBasis())))
                    .one();

            fareIcon6.setImageResource(FareColors.getFareColor(fareBasisInfo.getFareBasis()));
            fareName6.setText(fareBasisInfo.getFareName());
            fareCount6.setText(fare.getCount() + app.strings.ticket);
            fareRow6.setVisibility(View.VISIBLE);
        } else {
            fareRow6.setVisibility(View.GONE);
        }

        if (fares.size() > 6) {
            Fare fare = fares.get(6);
            FareBasisInfo fareBasisInfo = (FareBasisInfo) database.getDao(FareBasisInfo.class)
                    .queryBuilder()
                    .where(Where.eq("_languageType", app.getLanguageType())
                            .AND(Where.eq("_fareBasis", fare.getFareInfo().getFareBasis())))
                    .one();

            fareIcon7.setImageResource(FareColors.getFareColor(fareBasisInfo.getFareBasis()));
            fareName7.setText(fareBasisInfo.getFareName());
            fareCount7.setText(fare.getCount() + app.strings.ticket);
            fareRow7.setVisibility(View.VISIBLE);
        } else {
            fareRow7.setVisibility(View.GONE);
        }

        if (fares.size() > 7) {
            Fare fare = fares.get(7);
            FareBasisInfo fareBasisInfo = (FareBasisInfo) database.getDao(FareBasisInfo.class)
                    .queryBuilder()
                    .where(Where.eq("_languageType", app.getLanguageType())
                            .AND(Where.eq("_fareBasis", fare.getFareInfo().getFareBasis())))
                    .one();

            fareIcon8.setImageResource(FareColors.getFareColor(fareBasisInfo.getFareBasis()));
            fareName8.setText(fareBasisInfo.getFareName());
            fareCount8.setText(fare.getCount() + app.strings.ticket);
            fareRow8.setVisibility(View.VISIBLE);
        } else {
            fareRow8.setVisibility(View.GONE);
        }

        // The ninth and last slot; a tenth or later fare has no row and is not shown.
        if (fares.size() > 8) {
            Fare fare = fares.get(8);
            FareBasisInfo fareBasisInfo = (FareBasisInfo) database.getDao(FareBasisInfo.class)
                    .queryBuilder()
                    .where(Where.eq("_languageType", app.getLanguageType())
                            .AND(Where.eq("_fareBasis", fare.getFareInfo().getFareBasis())))
                    .one();

            fareIcon9.setImageResource(FareColors.getFareColor(fareBasisInfo.getFareBasis()));
            fareName9.setText(fareBasisInfo.getFareName());
            fareCount9.setText(fare.getCount() + app.strings.ticket);
            fareRow9.setVisibility(View.VISIBLE);
        } else {
            fareRow9.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the response's stroke value in an IndexHolder and posts it on eventBus for its
     * subscribers.
     */
    void sendStrokeEvent() {
        eventBus.post(new IndexHolder(flightResponse.getStroke()));
    }
}
