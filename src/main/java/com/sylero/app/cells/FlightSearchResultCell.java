/*
 * Displays one flight search result with up to four fare options. bindData casts its argument and
 * calls bindFlight. bindFlight writes the flight number, resolves both airport names from the
 * local database in the app's current language and reformats the departure and arrival times. If
 * setFares supplied a list, it then fills one panel per fare with an icon, the localized fare
 * name, the ticket count and the price. The eventBus, application and databaseHelper fields are
 * not set in this class; BookFlightResultCellLayout.init() assigns them. setFares must precede
 * binding for the fare panels to change.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylero.app.MainApplication;
import com.sylero.app.R;
import com.sylero.app.adapters.ItemAdapter;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.FareXmn;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.models.stores.FareBasisXmnInfo;
import com.sylero.app.utils.BaseUtilsHelper;
import com.sylero.app.utils.CurrencyFormatter;
import com.sylero.app.utils.DateFormatter;
import com.sylero.app.utils.FareColors;

import java.text.ParseException;
import java.util.ArrayList;

import library.neetoffice.com.neetdao.Where;

public class FlightSearchResultCell extends ItemAdapter.BaseCell

{
    BaseUtilsHelper eventBus;
    MainApplication application;
    AppDatabase databaseHelper;
    /**
     * Fare list used by the next bind; at most the first four entries are shown, and the list
     * stays set across binds until setFares replaces it.
     */
    ArrayList<FareXmn> fares;

    TextView flightNumberText;
    TextView departureTimeText;
    TextView departureAirportText;
    TextView arrivalTimeText;
    TextView arrivalAirportText;

    /**
     * Each fare slot n uses fareNameN, fareCountN, farePriceN, fareIconN and panelN together.
     */
    TextView fareName1Text;
    TextView fareCount1Text;
    TextView farePrice1Text;

    TextView fareName2Text;
    TextView fareCount2Text;
    TextView farePrice2Text;

    TextView fareName3Text;
    TextView fareCount3Text;
    TextView farePrice3Text;

    TextView fareName4Text;
    TextView fareCount4Text;
    TextView farePrice4Text;

    ImageView fareIcon1;
    ImageView fareIcon2;
    ImageView fareIcon3;
    ImageView fareIcon4;

    /**
     * Slot containers are switched between VISIBLE and INVISIBLE, so an empty slot keeps its space
     * in the row.
     */
    View panel1;
    View panel2;
    View panel3;
    View panel4;

    @Override
    public void bindData(Object data)
    {
        bindFlight((SearchFlightResponse) data);
    }

    public FlightSearchResultCell(Context context)
    {
        super(context);
        // match parent width, wrap content height
        setLayoutSize(-1, -2);
    }

    /**
     * Returns this for chaining, for example setFares(list).bindData(flight), which sets the fares
     * before bindFlight reads them.
     */
    public final ItemAdapter.BaseCell<SearchFlightResponse> setFares(ArrayList<FareXmn> _fares)
    {
        fares = _fares;
        return this;
    }

    /**
     * Needs every view field, application and databaseHelper assigned first, which the layout
     * subclass does during construction and inflation.
     */
    public void bindFlight(SearchFlightResponse flight)
    {
        super.bindData(flight);
        flightNumberText.setText(flight.getAirlineCode() + " " + flight.getFlightNumber());
        // Each airport is matched on both its code and the app's language type, so the name shown
        // follows the current language setting.
        AirportInfo departureAirport = databaseHelper.airportDao().queryBuilder()
                                                            .where(Where.eq("_airportCode", flight
                                                                    .getDepartureCity())
                                                                    .AND(Where.eq("_languageType",
                                                                                  application.getLanguageType())))
                                                            .one();

        AirportInfo arrivalAirport = databaseHelper.airportDao().queryBuilder()
                                                                .where(Where.eq("_airportCode", flight
                                                                        .getArrivalCity())
                                                                        .AND(Where
                                                                                     .eq("_languageType",
                                                                                         application.getLanguageType())))
                                                                .one();
        departureAirportText.setText(departureAirport.getAirportName());
        arrivalAirportText.setText(arrivalAirport.getAirportName());

        // Converts yyyy-MM-dd'T'HH:mm:ss strings to hours and minutes only, so a value ending in
        // T08:30:00 shows as 08:30. A parse failure skips the rest of the try block, so a bad
        // departure value also leaves the arrival time unchanged.
        try {
            departureTimeText.setText(DateFormatter.reformatDate(flight.getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"));
            arrivalTimeText.setText(DateFormatter.reformatDate(flight.getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"));
        }
        catch (ParseException ignored) {

        }

        // With no fare list, the panels keep whatever visibility and content they had before.
        if(fares != null)
        {
            FareXmn fare1;
            // Slots fill in list order: with two fares, panels 1 and 2 show fares.get(0) and
            // fares.get(1), while panels 3 and 4 become INVISIBLE.
            if (fares.size() > 0) {
                panel1.setVisibility(View.VISIBLE);
                fare1 = fares.get(0);

                // The fare name is looked up by fare basis and language type, so the displayed
                // name is localized, while the price comes from the fare itself.
                FareBasisXmnInfo f1 = databaseHelper.getDao(FareBasisXmnInfo.class).queryBuilder()
                        .where(Where.eq("_languageType", application.getLanguageType())
                                .AND(Where.eq("_fareBasis", fare1.getFareBasisXmnInfo().getFareBasis()))).one();

                int res = getFareIconResource(fare1);

                fareIcon1.setImageResource(res);
                fareName1Text.setText(f1.getFareName());
                // The count is concatenated directly with the ticket string, so a count of 2 gives
                // "2" immediately followed by that text, with no space.
                fareCount1Text.setText(fare1.getCount() + getContext().getString(R.string.ticket));
                farePrice1Text.setText(CurrencyFormatter.formatTwd(fare1.getFareBasisXmnInfo().getFareAmount()));
            } else {
                panel1.setVisibility(View.INVISIBLE);
            }
            if (fares.size() > 1) {
                panel2.setVisibility(View.VISIBLE);
                FareXmn fare2 = fares.get(1);

                FareBasisXmnInfo f2 = databaseHelper.getDao(FareBasisXmnInfo.class).queryBuilder()
                        .where(Where.eq("_languageType", application.getLanguageType())
                                .AND(Where.eq("_fareBasis", fare2.getFareBasisXmnInfo().getFareBasis()))).one();

                int res = getFareIconResource(fare2);

                fareIcon2.setImageResource(res);
                fareName2Text.setText(f2.getFareName());
                fareCount2Text.setText(fare2.getCount() + getContext().getString(R.string.ticket));
                farePrice2Text.setText(CurrencyFormatter.formatTwd(fare2.getFareBasisXmnInfo().getFareAmount()));
            } else {
                panel2.setVisibility(View.INVISIBLE);
            }
            if (fares.size() > 2) {
                panel3.setVisibility(View.VISIBLE);
                FareXmn fare3 = fares.get(2);

                FareBasisXmnInfo f3 = databaseHelper.getDao(FareBasisXmnInfo.class).queryBuilder()
                        .where(Where.eq("_languageType", application.getLanguageType())
                                .AND(Where.eq("_fareBasis", fare3.getFareBasisXmnInfo().getFareBasis()))).one();

                int res = getFareIconResource(fare3);

                fareIcon3.setImageResource(res);
                fareName3Text.setText(f3.getFareName());
                fareCount3Text.setText(fare3.getCount() + getContext().getString(R.string.ticket));
                farePrice3Text.setText(CurrencyFormatter.formatTwd(fare3.getFareBasisXmnInfo().getFareAmount()));
            } else {
                panel3.setVisibility(View.INVISIBLE);
            }
            // Fares beyond the fourth are never displayed, because there is no fifth slot.
            if (fares.size() > 3) {
                panel4.setVisibility(View.VISIBLE);
                FareXmn fare4 = fares.get(3);

                FareBasisXmnInfo f4 = databaseHelper.getDao(FareBasisXmnInfo.class).queryBuilder()
                        .where(Where.eq("_languageType", application.getLanguageType())
                                .AND(Where.eq("_fareBasis", fare4.getFareBasisXmnInfo().getFareBasis()))).one();

                int res = getFareIconResource(fare4);

                fareIcon4.setImageResource(res);
                fareName4Text.setText(f4.getFareName());
                fareCount4Text.setText(fare4.getCount() + getContext().getString(R.string.ticket));
                farePrice4Text.setText(CurrencyFormatter.formatTwd(fare4.getFareBasisXmnInfo().getFareAmount()));
            } else {
                panel4.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Maps a fare's basis code to an icon resource through FareColors, so fares that share a basis
     * also share an icon.
     */
    private int getFareIconResource(FareXmn fare)
    {
        return FareColors.getFareColor(fare.getFareBasisXmnInfo().getFareBasis());
    }
}
