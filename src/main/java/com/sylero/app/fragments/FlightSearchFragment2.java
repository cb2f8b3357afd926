/*
 * Holds the state of a flight search form and turns it into a SearchFlightRequest. The state
 * covers the trip type, the departure and arrival airports, and the one-way date or the round-trip
 * date pair. Dates start at today, and onCreate sets the selectable window. Airports come from the
 * local database in onComplete or from an earlier request through applyRequest, and change through
 * picker dialogs whose confirm callback tells departure and arrival apart by dialog id. Calendar
 * results arrive through onDateSelected and onDatesSelected. The arrival choices are built from
 * the current departure airport.
 */
package com.sylero.app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylero.app.R;
import com.sylero.app.activities.CalendarActivity_;
import com.sylero.app.adapters.AirportAdapter;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.dialogs.Dialog;
import com.sylero.app.dialogs.PickerDialog;
import com.sylero.app.models.apis.r3.SearchFlightRequest;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.utils.AirportSorter;
import com.sylero.app.utils.DateFormatter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import library.neetoffice.com.neetdao.Where;

public class FlightSearchFragment2 extends BaseFragment implements PickerDialog.OnConfirmListener<AirportInfo>{
    View oneWayInfoView;
    View roundTripInfoView;
    View oneWayDateLayout;
    View roundTripDateLayout;

    TextView oneWayYearView;
    TextView oneWayMonthDayView;

    TextView departureYearView;
    TextView departureMonthDayView;

    TextView returnYearView;
    TextView returnMonthDayView;

    RadioButton oneWayRadio;
    RadioButton roundTripRadio;

    RadioGroup tripTypeGroup;

    TextView departureCodeView;
    TextView departureNameView;

    TextView arrivalCodeView;
    TextView arrivalNameView;

    TextView departureDateLabel;
    TextView goDateLabel;
    TextView returnDateLabel;

    AppDatabase database;

    /**
     * Year and month/day are formatted separately because each date is shown in two views.
     */
    private static String monthDayFormat = "MM/dd";
    private static String yearFormat = "yyyy";


    AirportInfo departureAirport;
    AirportInfo arrivalAirport;
    Date departureDate;
    Date returnDate;
    Date oneWayDate;
    /**
     * Bounds passed to both calendar screens; set once in initDates.
     */
    Date minDate;
    Date maxDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDates();
    }

    protected void initDates() {
        // minDate is the current moment and maxDate is 359 days later, so the window covers 360
        // calendar days counting today.
        final Calendar calendar = Calendar.getInstance();
        minDate = calendar.getTime();
        calendar.add(Calendar.DATE, 359);
        maxDate = calendar.getTime();

        // Each date gets its own Calendar instance, so all three start at the current time
        // independently of the window calendar above.
        oneWayDate = Calendar.getInstance().getTime();
        departureDate = Calendar.getInstance().getTime();
        returnDate = Calendar.getInstance().getTime();
    }

    public Date getMinDate() {
        return minDate;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    /**
     * Restores the form from an earlier request: the one-way date and the round-trip departure
     * both take the request's departure date. The airports are re-read by code in the current
     * language, and the views must already be bound because the radio group and texts are updated
     * here.
     */
    public void applyRequest(SearchFlightRequest request) {
        oneWayDate = request.getDepartureDate();
        departureDate = request.getDepartureDate();
        returnDate = request.getArrivalDate();

        departureAirport = (AirportInfo) database.airportDao()
                .queryBuilder()
                .where(Where.eq("_languageType", app.getLanguageType())
                        .AND(Where.eq("_airportCode", request.getDepartureCity())))
                .one();

        arrivalAirport = (AirportInfo) database.airportDao()
                .queryBuilder()
                .where(Where.eq("_languageType", app.getLanguageType())
                        .AND(Where.eq("_airportCode", request.getArrivalCity())))
                .one();

        // trip code 292 is a one-way trip
        tripTypeGroup.check(request.getTrip() == 292 ?
                R.id.fragment_3_1_1_radioButton1 : R.id.fragment_3_1_1_radioButton2);
        refreshDateViews();
        refreshAirportViews();
    }

    /**
     * Writes all three dates into their year and month/day views, whichever trip type is visible.
     */
    void refreshDateViews() {
        oneWayYearView.setText(DateFormatter.formatDate(oneWayDate, yearFormat));
        oneWayMonthDayView.setText(DateFormatter.formatDate(oneWayDate, monthDayFormat));

        departureYearView.setText(DateFormatter.formatDate(departureDate, yearFormat));
        departureMonthDayView.setText(DateFormatter.formatDate(departureDate, monthDayFormat));

        returnYearView.setText(DateFormatter.formatDate(returnDate, yearFormat));
        returnMonthDayView.setText(DateFormatter.formatDate(returnDate, monthDayFormat));
    }

    /**
     * Both departureAirport and arrivalAirport must be non-null when this is called.
     */
    private void refreshAirportViews() {
        departureCodeView.setText(departureAirport.getAirportCode());
        departureNameView.setText(departureAirport.getAirportFullName());

        arrivalCodeView.setText(arrivalAirport.getAirportCode());
        arrivalNameView.setText(arrivalAirport.getAirportFullName());
    }

    @Override
    public final void onComplete() {
        oneWayRadio.setText(app.strings.one_way);
        roundTripRadio.setText(app.strings.round_trip);

        departureDateLabel.setText(app.strings.departure_date);
        goDateLabel.setText(app.strings.go_date);
        returnDateLabel.setText(app.strings.return_date);

        // With no departure yet, the first airport of the sorted list is used. A departure stored
        // in another language is re-read by code, so names follow a language change.
        if (departureAirport == null) {
            departureAirport = loadAirports().get(0);
        } else if (departureAirport.getLanguageType() != app.getLanguageType()) {
            departureAirport = (AirportInfo) database.airportDao()
                    .queryBuilder()
                    .where(Where.eq("_languageType", app.getLanguageType())
                            .AND(Where.eq("_airportCode", departureAirport.getAirportCode())))
                    .one();
        }

        // The arrival defaults to the first sorted airport reachable from the departure. An
        // arrival kept from before is re-read in the current language, like the departure above.
        if (departureAirport != null && arrivalAirport == null) {
            arrivalAirport = loadAirportsFor(departureAirport).get(0);
        } else if (arrivalAirport != null && arrivalAirport.getLanguageType() != app.getLanguageType()) {
            arrivalAirport = (AirportInfo) database.airportDao()
                    .queryBuilder()
                    .where(Where.eq("_languageType", app.getLanguageType())
                            .AND(Where.eq("_airportCode", arrivalAirport.getAirportCode())))
                    .one();

        }

        refreshAirportViews();
    }

    /**
     * Swaps the two airports as they are and refreshes their views; the arrival list is not
     * reloaded for the new departure.
     */
    void swapAirports() {
        final AirportInfo tempAirport = departureAirport;
        departureAirport = arrivalAirport;
        arrivalAirport = tempAirport;
        refreshAirportViews();
    }

    void showDeparturePicker(View view) {
        List<AirportInfo> values = loadAirports();

        PickerDialog<AirportInfo> picker = new PickerDialog<>(getActivity());
        picker.setItems(new AirportAdapter(values));
        picker.setListener(this);
        // The clicked view's id becomes the dialog id that onConfirm compares against the two
        // button ids.
        picker.setDialogId(view.getId());
        picker.show();
}

    void showArrivalPicker(View view) {
        // Only airports reachable from the current departure are offered.
        List<AirportInfo> values = loadAirportsFor(departureAirport);

        PickerDialog<AirportInfo> picker = new PickerDialog<>(getActivity());
        picker.setItems(new AirportAdapter(values));
        picker.setListener(this);
        picker.setDialogId(view.getId());
        picker.show();
    }

    @Override
    public void onConfirm(Dialog dialog, int which, AirportInfo item) {
        if (R.id.fragment_3_1_1_button1 == dialog.getDialogId()) {
            departureAirport = item;
            arrivalAirport = loadAirportsFor(item).get(0);
            refreshAirportViews();
        } else if (R.id.fragment_3_1_1_button2 == dialog.getDialogId()) {
            arrivalAirport = item;
            refreshAirportViews();
        }
    }

    /**
     * The info views use INVISIBLE, which keeps their space, while the date layouts use GONE,
     * which collapses them. setRoundTripVisibility mirrors this: setRoundTripVisibility(true)
     * gives the same result as setOneWayVisibility(false).
     */
    void setOneWayVisibility(boolean checked) {
        oneWayInfoView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        roundTripInfoView.setVisibility(checked ? View.INVISIBLE : View.VISIBLE);
        oneWayDateLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
        roundTripDateLayout.setVisibility(checked ? View.GONE : View.VISIBLE);
    }

    void setRoundTripVisibility(boolean checked) {
        oneWayInfoView.setVisibility(!checked ? View.VISIBLE : View.INVISIBLE);
        roundTripInfoView.setVisibility(!checked ? View.INVISIBLE : View.VISIBLE);
        oneWayDateLayout.setVisibility(!checked ? View.VISIBLE : View.GONE);
        roundTripDateLayout.setVisibility(!checked ? View.GONE : View.VISIBLE);
    }

    // 292 requests a single one-way date
    void openDepartureCalendar() {
        CalendarActivity_.createIntentBuilder(this)
                .tripType(292)
                .minDate(minDate)
                .maxDate(maxDate)
                .startForResult(292);
    }

    // 306 requests a round-trip date pair
    void openReturnCalendar() {
        CalendarActivity_.createIntentBuilder(this)
                .tripType(306)
                .minDate(minDate)
                .maxDate(maxDate)
                .startForResult(306);
    }

    /**
     * Only RESULT_OK updates the one-way date and its views; any other result keeps the previous
     * date.
     */
    void onDateSelected(int resultCode, Date date) {
        if (resultCode == Activity.RESULT_OK) {
            oneWayDate = date;
            oneWayYearView.setText(DateFormatter.formatDate(date, yearFormat));
            oneWayMonthDayView.setText(DateFormatter.formatDate(oneWayDate, monthDayFormat));
        }
    }

    /**
     * The parameters shadow the fields, hence the explicit this on assignment; as above, only
     * RESULT_OK changes anything.
     */
    void onDatesSelected(int resultCode,
                         Date departureDate,
                         Date returnDate) {
        if (resultCode == Activity.RESULT_OK) {
            this.departureDate = departureDate;
            this.returnDate = returnDate;

            departureYearView.setText(DateFormatter.formatDate(departureDate, yearFormat));
            departureMonthDayView.setText(DateFormatter.formatDate(this.departureDate, monthDayFormat));
            returnYearView.setText(DateFormatter.formatDate(this.returnDate, yearFormat));
            returnMonthDayView.setText(DateFormatter.formatDate(this.returnDate, monthDayFormat));
        }
    }

    /**
     * Returns every airport in the current language except the one with code "XMN", sorted in
     * place by AirportSorter.
     */
    protected List<AirportInfo> loadAirports() {
        final List<AirportInfo> values = database.getDao(AirportInfo.class)
                .queryBuilder()
                .where(Where.eq("_languageType", app.getLanguageType())
                        .AND(Where.notEq("_airportCode", "XMN")))
                .list();
        AirportSorter.sortAirports(values);
        return values;
    }

    /**
     * Returns the arrivals that findArrivals gives for the anchor, sorted in place in the same way
     * as loadAirports.
     */
    protected List<AirportInfo> loadAirportsFor(AirportInfo anchor) {
        List<AirportInfo> airports = database.airportDao().findArrivals(anchor);
        AirportSorter.sortAirports(airports);
        return airports;
    }

    /**
     * The one-way radio decides the constructor: one-way requests carry only oneWayDate, and
     * otherwise the departure and return pair is sent.
     */
    public SearchFlightRequest buildSearchRequest() {
        if (oneWayRadio.isChecked()) {
            return new SearchFlightRequest(departureAirport, arrivalAirport, oneWayDate);
        } else {
            return new SearchFlightRequest(departureAirport, arrivalAirport, departureDate, returnDate);
        }
    }
}
