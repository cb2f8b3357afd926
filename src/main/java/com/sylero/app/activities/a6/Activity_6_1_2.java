/*
 * Result screen for domestic schedules. Given a route, a chosen date and an allowed date range, it
 * sets up the date pager and list, then requests available flights for the chosen date and fills
 * the list. Each date change updates the pager arrows and repeats the request. Errors show a
 * connection message, and an empty result shows a no-data message.
 */
package com.sylero.app.activities.a6;

import android.widget.ListView;
import android.widget.TextView;

import com.sylero.app.activities.BarActivity;
import com.sylero.app.adapters.AvailableFlightScheduleTagAdapter;
import com.sylero.app.api.AppApi;
import com.sylero.app.dialogs.ActivityAlertDialog;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r6.AvailableFlightRequest;
import com.sylero.app.models.apis.r6.AvailableFlightResponse;
import com.sylero.app.models.apis.r6.AvailableFlightSchedule;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.utils.DateFormatter;
import com.melmeza.library.datepager.DatePager;
import com.melmeza.library.datepager.OnDateSelectedListener;

import java.util.Date;
import java.util.List;

/**
 * 6.1.2
 */
public class Activity_6_1_2 extends BarActivity implements OnDateSelectedListener {
    TextView titleText;
    DatePager datePager;
    ListView scheduleList;
    AirportInfo fromAirport;
    AirportInfo toAirport;
    Date selectedDate;
    Date minDate;
    Date maxDate;

    AppApi flightService;

    ProgressDialog loadingDialog;

    ActivityAlertDialog errorDialog;

    MessageDialog noDataDialog;

    @Override
    public String getScreenName() {
        return "6.1.2";
    }

    AvailableFlightScheduleTagAdapter airplaneAdapter;

    @Override
    public void onComplete() {
        titleBar.setTitle(app.strings.flight_schedule_for_domestic_flights);
        // The route prefix is joined to the localized suffix before formatting, so airport names X
        // and Y give "[X - Y]" followed by the suffix text.
        titleText.setText(String.format("[%s - %s]" + app.strings.flight_schedule_search_result, fromAirport.getAirportName(),
                toAirport.getAirportName()));
    }

    void setupPager() {
        datePager.setSelectedDay(selectedDate);
        datePager.setSelectedDateListener(this);
        // The left arrow is enabled only when minDate is an earlier day than the selected date, so
        // selecting the minimum day itself disables it; the right arrow mirrors this against
        // maxDate.
        datePager.setLeftClickEnabled(com.melmeza.library.neetcalendarview.CalendarUtils.isBeforeDay(minDate, selectedDate));
        datePager.setRightClickEnabled(com.melmeza.library.neetcalendarview.CalendarUtils.isBeforeDay(selectedDate, maxDate));

        scheduleList.setAdapter(airplaneAdapter);

        // The first request happens here, once the views and adapter are in place.
        fetchFlights();
    }

    @Override
    public void onDateSelected(Date date) {
        selectedDate = date;
        datePager.setLeftClickEnabled(com.melmeza.library.neetcalendarview.CalendarUtils.isBeforeDay(minDate, date));
        datePager.setRightClickEnabled(com.melmeza.library.neetcalendarview.CalendarUtils.isBeforeDay(selectedDate, maxDate));
        fetchFlights();
    }

    void fetchFlights() {
        // When the permission check fails, nothing is fetched and no dialog appears.
        if (checkPhoneStatePermission()) {
            loadingDialog.show();
            try {
                AvailableFlightRequest request = new AvailableFlightRequest(fromAirport.getAirportCode(), toAirport.getAirportCode(), DateFormatter.formatDate(selectedDate, "yyyy-MM-dd"));
                Response<AvailableFlightResponse> response = flightService.getAvailableFlights(request);
                // Only code 200 with status 1000 updates the list; any other reply leaves the
                // previous rows and shows nothing.
                if (response.getCode() == 200 && response.getData().getStatus() == 1000) {
                    showFlights(response.getData().getResult().getAirplanes());
                }
            } catch (Exception e) {
                if (AppInfo.isDebuggable(this)) e.printStackTrace();
                errorDialog.showMessage(app.strings.link_error);
            }
            // Reached after both the success path and the error path, so the progress dialog is
            // closed either way.
            loadingDialog.dismiss();
        }

    }

    void showFlights(List<AvailableFlightSchedule> flights) {
        airplaneAdapter.setAll(flights);
        // Checked after setAll, so an empty reply replaces the old rows before the no-data message
        // shows.
        if (airplaneAdapter.getCount() == 0) {
            noDataDialog.showMessage(app.strings.no_data_error_message);
        }
    }
}
