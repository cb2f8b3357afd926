/*
 * Keeps the state of a flight search form: the trip type, the departure and arrival airport lists
 * with the chosen airport on each side, and a departure date held inside a fixed range.
 * selectTripType must run before the pickers, swapAirports or updateAirportViews, because those
 * read the lists and dereference both chosen airports. It reloads departures for the current
 * language, keeps each chosen airport by looking up its code again or falls back to the first
 * entry, and then derives arrivals from the departure. Picker dialogs report back through
 * onConfirm, and the calendar result comes in through onDateSelected.
 */
package com.sylero.app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylero.app.R;
import com.sylero.app.activities.CalendarActivity_;
import com.sylero.app.adapters.AirportAdapter;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.dialogs.Dialog;
import com.sylero.app.dialogs.PickerDialog;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.models.stores.ArrivalCityInfo;
import com.sylero.app.utils.AirportSorter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import library.neetoffice.com.neetdao.Where;

public class FlightSearchFragment extends BaseFragment implements PickerDialog.OnConfirmListener<AirportInfo> {

    TextView tripTypeView;
    TextView departureDateLabel;
    TextView originCodeView;
    TextView originNameView;
    TextView yearView;
    TextView destinationCodeView;
    TextView destinationNameView;
    TextView monthDayView;

    /**
     * Both formats are static, so every instance shares them, and they use the default locale and
     * time zone.
     */
    private static DateFormat yearFormat = new SimpleDateFormat("yyyy");
    private static DateFormat monthDayFormat = new SimpleDateFormat("MM/dd");

    AppDatabase dbHelper;

    List<AirportInfo> departureAirports;
    List<AirportInfo> arrivalAirports;
    AirportInfo departureAirport;
    AirportInfo arrivalAirport;

    Date departureDate;
    Date minDate;
    Date maxDate;
    int tripType;

    @Override
    public void onCreate(Bundle savedState){
        super.onCreate(savedState);

        // The bookable range starts now and ends 359 calendar days later, with the date part
        // rolling over month and year ends. departureDate starts at now, so it begins at the lower
        // bound.
        Calendar calendar = Calendar.getInstance();
        minDate = calendar.getTime();
        calendar.add(Calendar.DATE, 359);
        maxDate = calendar.getTime();
        departureDate = Calendar.getInstance().getTime();

    }

    /**
     * Writes the year and the month/day into separate views, so both must be bound before this
     * runs.
     */
    void updateDateViews() {
        yearView.setText(yearFormat.format(departureDate));
        monthDayView.setText(monthDayFormat.format(departureDate));
    }

    @Override
    public void onComplete() {
        tripTypeView.setText(app.strings.one_way);
        departureDateLabel.setText(app.strings.departure_date);
    }

    /**
     * The lists are swapped along with the chosen airports, so each picker still offers the list
     * its chosen airport came from. Both airports must be non-null, because updateAirportViews
     * dereferences them.
     */
    void swapAirports()
    {
        List<AirportInfo> tempAirports = departureAirports;
        departureAirports = arrivalAirports;
        arrivalAirports = tempAirports;
        AirportInfo tempAirport = departureAirport;
        departureAirport = arrivalAirport;
        arrivalAirport = tempAirport;
        updateAirportViews();
    }

    /**
     * The clicked view's id becomes the dialog id, and onConfirm uses it to tell the sides apart.
     * This picker must therefore be opened from the view whose id is fragment_6_1_1_button1, and
     * the arrival picker from fragment_6_1_1_button2.
     */
    void showDeparturePicker(View v)
    {
        PickerDialog dialog = new PickerDialog(getActivity());
        dialog.setItems(new AirportAdapter(departureAirports));
        dialog.setListener(this);
        dialog.setDialogId(v.getId());
        dialog.show();
    }

    void showArrivalPicker(View v) {

        PickerDialog dialog = new PickerDialog(getActivity());
        dialog.setItems(new AirportAdapter(arrivalAirports));
        dialog.setListener(this);
        dialog.setDialogId(v.getId());
        dialog.show();
    }

    @Override
    public void onConfirm(Dialog dialog, int which, AirportInfo info) {
        // which is an index into the same list the dialog's adapter showed, so the list must not
        // change while the dialog is open.
        if (R.id.fragment_6_1_1_button1 == dialog.getDialogId()) {
            departureAirport = departureAirports.get(which);
            // A new departure always replaces the arrival list and resets the arrival to its first
            // entry. get(0) throws IndexOutOfBoundsException if the departure has no arrivals.
            arrivalAirports = queryArrivalAirports(departureAirport);
            arrivalAirport = arrivalAirports.get(0);
            updateAirportViews();
        } else if (R.id.fragment_6_1_1_button2 == dialog.getDialogId()) {
            arrivalAirport = arrivalAirports.get(which);
            updateAirportViews();
        }
    }

    void openCalendar() {
        // Passes the same min and max dates that onCreate computed, and uses request code 125.
        CalendarActivity_.createIntentBuilder(this)
                .tripType(292)
                .minDate(minDate)
                .maxDate(maxDate)
                .startForResult(125);

    }

    /**
     * Only the first argument is compared with Activity.RESULT_OK, and any other value leaves
     * departureDate and the views unchanged.
     */
    void onDateSelected(int requestCode, Date date) {
        if (requestCode == Activity.RESULT_OK) {
            departureDate = date;
            yearView.setText(yearFormat.format(date));
            monthDayView.setText(monthDayFormat.format(departureDate));
        }

    }

    public AirportInfo getDepartureAirport() {
        return departureAirport;
    }

    public AirportInfo getArrivalAirport() {
        return arrivalAirport;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public Date getMinDate() {
        return minDate;
    }

    public void selectTripType(int type)
    {
        // tripType is set first because queryDepartureAirports and queryArrivalAirports both
        // branch on it.
        tripType = type;
        departureAirports = queryDepartureAirports();
        if (departureAirport != null) {
            // Looks up the previously chosen code again, in the current language, so the name
            // shown follows a language change.
            departureAirport = dbHelper.airportDao().queryBuilder()
                    .where(Where.eq("_languageType", app.getLanguageType())
                            .AND(Where.eq("_airportCode", departureAirport.getAirportCode())))
                    .one();
        } else {
            // On the first call no airport is chosen yet, so the first sorted entry is used, and
            // an empty list throws here.
            departureAirport = departureAirports.get(0);
        }
        arrivalAirports = queryArrivalAirports(departureAirport);
        if (arrivalAirport != null) {
            arrivalAirport = dbHelper.airportDao().queryBuilder()
                    .where(Where.eq("_languageType", app.getLanguageType())
                            .AND(Where.eq("_airportCode", arrivalAirport.getAirportCode())))
                    .one();

        } else {
            arrivalAirport = arrivalAirports.get(0);
        }
        updateAirportViews();
    }

    protected List<AirportInfo> queryDepartureAirports()
    {
        List<AirportInfo> airports;
        // Trip type 2 limits departures to airports on routes that touch XMN, and every other type
        // lists all airports except XMN.
        if (tripType == 2) {
            // only airports that have a route to or from XMN
            List<ArrivalCityInfo> arrivalCities = dbHelper.getDao(ArrivalCityInfo.class).queryBuilder()
                    .where(Where.eq("_arrivalAirportCode", "XMN").OR(Where.eq("_departureAirportCode", "XMN")))
                    .list();

            List<String> airportCodes = new ArrayList<>();
            // Only the arrival code of each route is taken. A route XMN→KNH contributes KNH and a
            // route KNH→XMN contributes XMN, so XMN can appear in this list.
            for (ArrivalCityInfo arrivalCity : arrivalCities) {
                airportCodes.add(arrivalCity.getArrivalAirportCode());
            }
            Where where = Where.eq("_languageType", app.getLanguageType())
                    .AND(Where.in("_airportCode", airportCodes));
            airports = dbHelper.getDao(AirportInfo.class).queryBuilder()
                    .where(where).list();

        } else {
            airports = dbHelper.getDao(AirportInfo.class).queryBuilder()
                    .where(Where.eq("_languageType", app.getLanguageType())
                            .AND(Where.notEq("_airportCode", "XMN")))
                    .list();
        }
        AirportSorter.sortAirports(airports);
        return airports;
    }

    protected List<AirportInfo> queryArrivalAirports(AirportInfo departureAirport)
    {
        List<AirportInfo> airports;
        // When the departure is XMN, the list comes from findArrivals. This branch returns
        // early, so that list skips AirportSorter. Any other departure may only fly to XMN.
        if (tripType == 2) {
            if ("XMN".equals(departureAirport.getAirportCode())) {
                return dbHelper.airportDao().findArrivals(departureAirport);
            }
            // Where.in is given the single code "XMN", so the list holds only the XMN row in the
            // current language.
            Where where = Where.eq("_languageType", app.getLanguageType()).AND(Where.in("_airportCode", "XMN"));
            airports = dbHelper.getDao(AirportInfo.class).queryBuilder().where(where).list();
        } else {
            // For other trip types the arrivals come from findArrivals and are then sorted.
            airports = dbHelper.airportDao().findArrivals(departureAirport);
        }
        AirportSorter.sortAirports(airports);
        return airports;
    }

    /**
     * Both chosen airports are dereferenced, so a null on either side throws NullPointerException.
     */
    private void updateAirportViews() {
        originCodeView.setText(departureAirport.getAirportCode());
        originNameView.setText(departureAirport.getAirportFullName());
        destinationCodeView.setText(arrivalAirport.getAirportCode());
        destinationNameView.setText(arrivalAirport.getAirportFullName());
    }
}
