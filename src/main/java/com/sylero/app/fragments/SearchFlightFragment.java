/*
 * Fills a flight summary card from a search-flight response plus per-passenger issued tickets.
 * onComplete formats the departure date, the times and the flight number, looks up both airport
 * names in the local database for the current language, and then inflates one row per ticket and
 * one row per infant into passengerContainer. Each row takes its fare name from the fareName hook
 * that subclasses override, its fare colour from applyFareColor, and its name, ID or passport and
 * birthday lines from bindPassengerInfo. The view fields, the response, the ticket lists and
 * appDatabase must be set before onComplete runs, because this class never assigns them.
 */
package com.sylero.app.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sylero.app.R;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.data.PassengerResources;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.utils.DateFormatter;
import com.sylero.app.utils.FareColors;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import library.neetoffice.com.neetdao.Where;

public class SearchFlightFragment extends BaseFragment {

    TextView departureFlightView;

    TextView departureDateView;

    TextView flightNumberView;

    TextView airplaneTypeView;

    TextView departureTimeView;

    TextView departureAirportNameView;

    TextView arrivalTimeView;

    TextView arrivalAirportNameView;

    LinearLayout passengerContainer;

    /**
     * May be null. onComplete then hides the airplane type and leaves the date, time, flight
     * number and airport views unchanged.
     */
    SearchFlightResponse flightResponse;

    /**
     * Adult and child tickets, one inflated row each. When this is null, no passenger rows are
     * built at all, infants included.
     */
    ArrayList<IssueTicket> issueTickets;

    /**
     * Infant tickets, shown after issueTickets with numbering starting again at 01. Ignored when
     * issueTickets is null.
     */
    ArrayList<IssueTicket> issueInfants;

    /**
     * Source of the airport names and fare names, queried synchronously during onComplete.
     */
    AppDatabase appDatabase;

    @Override
    public void onComplete() {
        // The heading is set first so that ReturnSearchFlightFragment can overwrite it after
        // calling super.
        departureFlightView.setText(app.strings.departure_flight);
        if (flightResponse != null) {
            try {
                // Departure and arrival share one try block, so a malformed departure string
                // leaves all three date and time views with their previous text, not just the date
                // view.
                Date date = DateFormatter.parseDate(flightResponse.getDepartureDatetime()
                        , "yyyy-MM-dd'T'HH:mm:ss");
                departureDateView.setText(DateFormatter.formatDateWithWeekday(app.strings, date));
                departureTimeView.setText(DateFormatter.formatDate
                        (date, "HH:mm"));
                arrivalTimeView.setText(DateFormatter.reformatDate
                        (flightResponse.getArrivalDatetime()
                        , "yyyy-MM-dd'T'HH:mm:ss"
                        , "HH:mm"));
            } catch (ParseException e) {
                // Parse failures are swallowed, and the trace is printed only when the app is
                // debuggable.
                if (AppInfo.isDebuggable(getActivity())) {
                    e.printStackTrace();
                }
            }
            // Airports are matched on both language type and code, so the shown name follows the
            // current app language.
            AirportInfo originAirport = appDatabase.airportDao().queryBuilder()
                    .where(Where.eq("_languageType", app.getLanguageType())
                            .AND(Where.eq("_airportCode", flightResponse.getDepartureCity())))
                    .one();
            AirportInfo toAirport = appDatabase.airportDao().queryBuilder()
                    .where(Where.eq("_languageType", app.getLanguageType())
                            .AND(Where.eq("_airportCode", flightResponse.getArrivalCity())))
                    .one();
            flightNumberView.setText(flightResponse.getAirlineCode()
                    + " " + flightResponse.getFlightNumber());
            departureAirportNameView.setText(originAirport.getAirportName());
            arrivalAirportNameView.setText(toAirport.getAirportName());
            String airplaneType = flightResponse.getAirplaneType();
            // A null type and an empty type both hide the view rather than leaving a blank line.
            if (airplaneType != null && airplaneType.length() > 0) {
                airplaneTypeView.setText(airplaneType);
                airplaneTypeView.setVisibility(View.VISIBLE);
            } else {
                airplaneTypeView.setVisibility(View.GONE);
            }

        } else {
            airplaneTypeView.setVisibility(View.GONE);
        }

        if (issueTickets != null) {
            // Clearing first keeps repeated onComplete calls from stacking duplicate rows.
            if (passengerContainer.getChildCount() > 0)
                passengerContainer.removeAllViews();
            for (int i = 0, len = issueTickets.size(); i < len; ++i) {
                IssueTicket issueTicket = issueTickets.get(i);
                // Inflated with a null parent, so each row is attached only by the addView call
                // below.
                View view = getLayoutInflater().inflate
                        (R.layout.fragment_314_info_view, null);
                ImageView iconView = (ImageView) view.findViewById(R.id.flag_icon_314);

                // The first argument is the one-based position. The second is 1 for ticket rows
                // and 0 for infant rows.
                if (PassengerResources.getInstance() != null)
                    iconView.setImageResource(PassengerResources.getInstance().getPassengerIcon(i + 1, 1));

                TextView fareKindView = (TextView) view.findViewById(R.id.ticket_kind_314);
                // The colour comes from the outbound fare basis in every subclass; only the text
                // goes through the fareName hook.
                applyFareColor(fareKindView, issueTicket.getGoFareBasis());
                fareKindView.setText(fareName(issueTicket));

                TextView passengerNum = (TextView) view.findViewById(R.id.seq_num_314);
                passengerNum.setTextColor
                        (PassengerResources.getInstance().getFareColor
                                (getContext().getApplicationContext(), i + 1));
                // Two-digit sequence number: position 0 shows 01 and position 11 shows 12.
                passengerNum.setText(String.format("%02d", i + 1));

                // The birthday line is shown only when the ticket carries an old-age or child
                // birthday fare.
                bindPassengerInfo(issueTicket.getPassenger()
                        , (TextView) view.findViewById(R.id._314_adult_lname)
                        , (TextView) view.findViewById(R.id._314_adult_fname)
                        , (TextView) view.findViewById(R.id._314_adult_id)
                        , (TextView) view.findViewById(R.id._314_adult_pass_id)
                        , (TextView) view.findViewById(R.id._314_adult_gender)
                        , (TextView) view.findViewById(R.id._314_adult_bd)
                        , issueTicket.isOldFare4Birthday()
                        || issueTicket.isChildFare4Birthday());
                passengerContainer.addView(view);
            }

            if (issueInfants != null) {
                // Infant rows reuse the adult row layout and view ids, and are numbered again from
                // 01.
                for (int i = 0, len = issueInfants.size(); i < len; i++) {
                    IssueTicket issueTicket = issueInfants.get(i);
                    View view = getLayoutInflater().inflate(R.layout.fragment_314_info_view, null);
                    ImageView iconView = (ImageView) view.findViewById(R.id.flag_icon_314);

                    if (PassengerResources.getInstance() != null)
                        iconView.setImageResource(PassengerResources.getInstance().getPassengerIcon(i + 1, 0));

                    TextView fareKindView = (TextView) view.findViewById(R.id.ticket_kind_314);
                    applyFareColor(fareKindView, issueTicket.getGoFareBasis());
                    fareKindView.setText(fareName(issueTicket));

                    TextView passengerNum = (TextView) view.findViewById(R.id.seq_num_314);
                    passengerNum.setTextColor
                            (PassengerResources.getInstance().getFareColor
                                    (getContext().getApplicationContext(), i + 1));
                    passengerNum.setText(String.format("%02d", i + 1));

                    bindPassengerInfo(issueTicket.getPassenger()
                            , (TextView) view.findViewById(R.id._314_adult_lname)
                            , (TextView) view.findViewById(R.id._314_adult_fname)
                            , (TextView) view.findViewById(R.id._314_adult_id)
                            , (TextView) view.findViewById(R.id._314_adult_pass_id)
                            , (TextView) view.findViewById(R.id._314_adult_gender)
                            , (TextView) view.findViewById(R.id._314_adult_bd)
                            , issueTicket.isOldFare4Birthday()
                            || issueTicket.isChildFare4Birthday());
                    passengerContainer.addView(view);
                }
            }
        }
    }

    /**
     * Returns the outbound fare name. ReturnSearchFlightFragment overrides this for the return leg.
     */
    protected String fareName(IssueTicket issueTicket) {
        return issueTicket.getGoFareName(appDatabase, app.getLanguageType());
    }


    /**
     * Writes one passenger's details into the given row views. A null view is skipped, and a null
     * passenger leaves every view untouched. Whenever a passenger is given, the gender line is
     * hidden.
     */
    private void bindPassengerInfo(Passenger passenger
            , TextView lnameView
            , TextView fnameView
            , TextView idNoView
            , TextView passIdView
            , TextView genderView
            , TextView bdView
            , boolean isBirth) {
        if (passenger != null) {
            if (lnameView != null) {
                lnameView.setText(app.strings.last_name
                        + ": " + passenger.getSurname());
            }
            if (fnameView != null) {
                fnameView.setText(app.strings.first_name
                        + ": " + passenger.getName());
            }
            if (genderView != null) {
                genderView.setVisibility(View.GONE);
            }
            if (bdView != null) {
                if (isBirth) {
                    // Visibility changes only when it differs from the target. On the hidden path
                    // the text is also cleared.
                    if (bdView.getVisibility() != View.VISIBLE) {
                        bdView.setVisibility(View.VISIBLE);
                    }
                    bdView.setText(app.strings.date_of_birth
                            + ": "
                            + passenger.getBirthday());
                } else {
                    if (bdView.getVisibility() == View.VISIBLE) {
                        bdView.setVisibility(View.GONE);
                    }
                    bdView.setText("");
                }
            }

            // An empty nationality, or OTH in any letter case, treats the number as a passport:
            // the ID line is hidden and the passport line shows getIdNumber. Any other nationality
            // shows that same number as an ID instead.
            if (TextUtils.isEmpty(passenger.getNationality())
                    || "OTH".equalsIgnoreCase(passenger.getNationality())) {
                if (idNoView != null) {
                    idNoView.setText(null);
                    idNoView.setVisibility(View.GONE);
                }
                if (passIdView != null) {
                    passIdView.setText(app.strings.passport_no
                            + ": "
                            + passenger.getIdNumber());
                    passIdView.setVisibility(View.VISIBLE);
                }

            } else {
                if (idNoView != null) {
                    idNoView.setText(app.strings.id_no
                            + ": " + passenger.getIdNumber());
                    idNoView.setVisibility(View.VISIBLE);
                }
                if (passIdView != null) {
                    passIdView.setText(null);
                    passIdView.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * A result of 0 means no colour, so the row keeps its layout text colour. Any other value is
     * treated as a colour resource id and resolved through ContextCompat.
     */
    private void applyFareColor(TextView fareView, String fareBasic) {
        int resColor = FareColors.getFareColor(fareBasic);
        if (resColor != 0)
            fareView.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), resColor));
    }
}
