/*
 * Fills a two-leg trip summary from firstFlight and secondFlight, using dataHelper and the view
 * fields once onComplete runs. RouteUtils.orderLegs first puts the legs in travel order. The gap
 * between the first leg's arrival and the second leg's departure decides whether a luggage hint
 * shows, and then each present leg fills its own group of views. Airport and fare names come from
 * the local database in the app's current language, and each leg's type picks both its label
 * format and its icon.
 */
package com.sylero.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylero.app.R;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.FareXmn;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.models.stores.FareBasisXmnInfo;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.utils.DateFormatter;
import com.sylero.app.utils.RouteUtils;

import java.text.ParseException;
import java.util.Date;

import library.neetoffice.com.neetdao.Where;

public abstract class FlightSummaryFragment2 extends BaseFragment {

    View firstRowView;
    View secondRowView;
    View thirdRowView;
    View fourthRowView;
    View layoverDivider;
    View actionRow;
    Button reselectButton;
    /**
     * Local database used for the airport and fare name lookups; this class only reads from it.
     */
    AppDatabase dataHelper;
    SearchFlightResponse firstFlight;
    SearchFlightResponse secondFlight;
    TextView flightLabelView;
    TextView arrivalTimeLabelView;
    TextView arrivalCityView;
    TextView durationView;
    TextView fareNameView;
    TextView luggageTextView;
    TextView departureCityView;
    TextView departureDateView;
    TextView departureAirportView;
    TextView arrivalAirportView;
    TextView arrivalTimeTextView;
    TextView luggageHintView;
    ImageView departureIconView;
    ImageView arrivalIconView;
    ImageView firstIconView;
    ImageView secondIconView;
    ImageView thirdIconView;
    ImageView fourthIconView;
    View rowFirstView;
    View rowSecondView;
    View rowThirdView;
    View rowFourthView;
    TextView arrivalTimeEndView;
    TextView departureDateTextView;
    TextView departureTimeTextView;
    TextView departureCityTextView;
    TextView flightNumberView;
    TextView departureTimeView;
    TextView arrivalTimeView;

    @Override
    public void onComplete() {
        layoverDivider.setVisibility(View.GONE);
        reselectButton.setText(app.strings.reselect_n_flight);

        // Either slot may be null; each block below checks its leg before using it.
        SearchFlightResponse[] orderedLegs = RouteUtils.orderLegs(firstFlight, secondFlight);

        SearchFlightResponse firstLeg = orderedLegs[0];
        SearchFlightResponse secondLeg = orderedLegs[1];

        // 轉機時間在 80 到 110 分鐘之間時，顯示行李提示
        if (firstLeg != null && secondLeg != null) {
            try {
                long firstMin = DateFormatter.parseDate(firstLeg.getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss").getTime();
                long secondMin = DateFormatter.parseDate(secondLeg.getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm:ss").getTime();
                // Milliseconds are divided by 60000 and truncated. From 10:00 to 11:30 gives 90,
                // so the hint shows, while 11:50 gives 110 and hides it because the upper bound is
                // exclusive.
                long minutesBetween = (secondMin - firstMin) / (60 * 1000);
                if (60 + 20 <= minutesBetween && minutesBetween < 60 + 50) {
                    luggageHintView.setVisibility(View.VISIBLE);
                    luggageHintView.setText(app.strings.the_luggage_can_be_hung_up_vertically);
                } else {
                    luggageHintView.setVisibility(View.GONE);
                }
            } catch (ParseException ex) {
                luggageHintView.setVisibility(View.GONE);
            }
        } else {
            luggageHintView.setVisibility(View.GONE);
        }

        // Fills the first leg's group: departure airport name, label, icon, date with weekday and
        // its two HH:mm times.
        if (firstLeg != null) {
            departureTimeTextView.setText(lookupAirportName(firstLeg.getDepartureCity()));
            flightNumberView.setText(flightLabel(firstLeg));
            setTransportIcon(departureIconView, firstLeg);
            try {
                Date departureDate = DateFormatter.parseDate(firstLeg.getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm:ss");
                departureDateTextView.setText(DateFormatter.formatDateWithWeekday(app.strings, departureDate));
                arrivalTimeTextView.setText(DateFormatter.reformatDate(firstLeg.getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"));
                arrivalTimeView.setText(DateFormatter.reformatDate(firstLeg.getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"));
            } catch (ParseException ex) {
                // A parse failure skips the remaining text updates for this leg, and the stack
                // trace prints only in a debuggable build.
                if (AppInfo.isDebuggable(getActivity())) {
                    ex.printStackTrace();
                }
            }
        }

        if (secondLeg != null) {
            arrivalAirportView.setText(lookupAirportName(secondLeg.getArrivalCity()));
            departureAirportView.setText(flightLabel(secondLeg));
            setTransportIcon(arrivalIconView, secondLeg);
            // Here a parse failure is swallowed, leaving the two time views as they were.
            try {
                arrivalTimeEndView.setText(DateFormatter.reformatDate(secondLeg.getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"));
                arrivalCityView.setText(DateFormatter.reformatDate(secondLeg.getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"));
            } catch (ParseException ex) {
                // no-op
            }
        }
    }

    /**
     * Fetches one AirportInfo for the code in the current language and returns its name; it relies
     * on such a row existing.
     */
    private String lookupAirportName(String code) {
        Where where = Where.eq("_languageType", app.getLanguageType()).AND(Where.eq("_airportCode", code));
        AirportInfo fromAirport = (AirportInfo) dataHelper.airportDao().queryBuilder().where(where).one();
        return fromAirport.getAirportName();
    }

    private String flightLabel(SearchFlightResponse flight) {
        // Types 0 and 2 prefix the airline code: airline AB with number 123 gives "AB 123", while
        // any other type gives just "123".
        if (flight.getType() == 0 || flight.getType() == 2) {
            return flight.getAirlineCode() + " " + flight.getFlightNumber();
        } else {
            return flight.getFlightNumber();
        }
    }

    private void setTransportIcon(ImageView imageView, SearchFlightResponse flight) {
        // Types 0 and 2 get airplane icons and types 1 and 3 get ship icons; any other type leaves
        // the image as it was.
        if (flight.getType() == 0) {
            imageView.setImageResource(R.drawable.pic_airplane_circle_blue);
        } else if (flight.getType() == 1) {
            imageView.setImageResource(R.drawable.pic_ship_circle_lgreen);
        } else if (flight.getType() == 2) {
            imageView.setImageResource(R.drawable.pic_airplane_circle_yellow);
        } else if (flight.getType() == 3) {
            imageView.setImageResource(R.drawable.pic_ship_circle_dgreen);
        }
    }

    /**
     * Resolves the localized fare name from the fare basis held by the FareXmn; this class does
     * not call it itself.
     */
    protected String lookupFareName(FareXmn info) {
        Where fareNameWhere = Where.eq("_languageType", app.getLanguageType()).AND(Where.eq("_fareBasis", info.getFareBasisXmnInfo().getFareBasis()));
        FareBasisXmnInfo fareBasisInfo = (FareBasisXmnInfo) dataHelper.getDao(FareBasisXmnInfo.class).queryBuilder().where(fareNameWhere).one();
        return fareBasisInfo.getFareName();
    }
}
