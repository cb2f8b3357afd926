/*
 * Result screen for flight and ferry schedules. It shows the route, a date pager limited to the
 * allowed range, and two lists, one for flights and one for ferries. A single request per selected
 * date fills both lists from one result, and the pager arrows and data are refreshed on every date
 * change. Connection errors and a fully empty result each show their own message.
 */
package com.sylero.app.activities.a6;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylero.app.activities.BarActivity;
import com.sylero.app.adapters.AvailableFlightScheduleAdapter;
import com.sylero.app.adapters.AvailableFlightScheduleItemAdapter;
import com.sylero.app.api.AppApi;
import com.sylero.app.dialogs.ActivityAlertDialog;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r6.AvailableFlightRequest;
import com.sylero.app.models.apis.r6.AvailableFlightResponse;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.utils.DateFormatter;
import com.sylero.app.utils.LineDividerDecoration;
import com.melmeza.library.datepager.DatePager;
import com.melmeza.library.datepager.OnDateSelectedListener;

import java.util.Date;

/**
 * 6.2.2
 */
public class Activity_6_2_2 extends BarActivity implements OnDateSelectedListener {

    ProgressDialog loadingDialog;

    ActivityAlertDialog errorDialog;

    MessageDialog noDataDialog;

    @Override
    public String getScreenName() {
        return "6.2.2";
    }

    /**
     * Two adapters back two separate lists; showFlights fills both from the same reply.
     */
    AvailableFlightScheduleAdapter airplaneRecyclerAdapter;

    AvailableFlightScheduleItemAdapter shipRecyclerAdapter;

    TextView titleText;
    TextView scheduleText;
    TextView ferryText;

    DatePager datePager;
    RecyclerView airplaneList;
    RecyclerView shipList;

    AirportInfo fromAirport;
    AirportInfo toAirport;
    Date selectedDate;
    Date minDate;
    Date maxDate;

    AppApi flightService;

    @Override
    public void onComplete() {
        titleBar.setTitle(app.strings.flight_and_ferry_schedule);
        // The route prefix is joined to the localized suffix before formatting, so names X and Y
        // give "[X - Y]" followed by the suffix.
        titleText.setText(String.format("[%s - %s]" + app.strings.flight_schedule_search_result, fromAirport.getAirportName(),
                toAirport.getAirportName()));
        scheduleText.setText(app.strings.flight_schedule);
        ferryText.setText(app.strings.ferry_schedule);
    }

    void setupPager() {
        datePager.setSelectedDay(selectedDate);
        datePager.setSelectedDateListener(this);
        // The arrows follow the same day rule as onDateSelected: left only if minDate is an
        // earlier day, right only if maxDate is a later day.
        datePager.setLeftClickEnabled(com.melmeza.library.neetcalendarview.CalendarUtils.isBeforeDay(minDate, selectedDate));
        datePager.setRightClickEnabled(com.melmeza.library.neetcalendarview.CalendarUtils.isBeforeDay(selectedDate, maxDate));

        // Each list gets its own layout manager, animator and divider; a RecyclerView shows no
        // rows without a layout manager.
        airplaneList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        airplaneList.setItemAnimator(new jp.wasabeef.recyclerview.animators.SlideInLeftAnimator());
        airplaneList.addItemDecoration(new LineDividerDecoration(this));
        airplaneList.setAdapter(airplaneRecyclerAdapter);

        shipList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        shipList.setItemAnimator(new jp.wasabeef.recyclerview.animators.SlideInLeftAnimator());
        shipList.addItemDecoration(new LineDividerDecoration(this));
        shipList.setAdapter(shipRecyclerAdapter);

        // First request, made after both adapters are attached.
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
        // If the permission check fails, no request is sent and both lists keep their contents.
        if (checkPhoneStatePermission()) {
            loadingDialog.show();
            try {
                AvailableFlightRequest request = new AvailableFlightRequest(fromAirport.getAirportCode(), toAirport.getAirportCode(), DateFormatter.formatDate(selectedDate,"yyyy-MM-dd"));
                Response<AvailableFlightResponse> response = flightService.getAvailableFlights(request);
                // Only code 200 with status 1000 reaches showFlights; other replies change nothing
                // and show no message.
                if (response.getCode() == 200 && response.getData().getStatus() == 1000) {
                    showFlights(response.getData().getResult());
                }
            } catch (Exception e) {
                // Any exception, including a null field in the reply, shows the link error.
                if (AppInfo.isDebuggable(this)) e.printStackTrace();
                errorDialog.showMessage(app.strings.link_error);
            }
            // Closed on both the success path and the error path.
            loadingDialog.dismiss();
        }

    }

    public void showFlights(AvailableFlightResponse flights) {
        airplaneRecyclerAdapter.setAll(flights.getAirplanes());
        shipRecyclerAdapter.setAll(flights.getShips());
        // The no-data message needs both lists empty; for example, 3 flights and 0 ferries shows
        // no message.
        if (airplaneRecyclerAdapter.getItemCount() == 0 && shipRecyclerAdapter.getItemCount() == 0) {
            noDataDialog.showMessage(app.strings.no_data_error_message);
        }
    }
}
