/*
 * Looks up domestic flight schedules either by a typed flight number or by an airport picked from
 * a list, for departures or arrivals. onComplete loads the airports for the current language,
 * restores or defaults selectedAirport, fills the labels and checks radioButton2. The two mode
 * buttons swap which input panel is visible. button1 turns the checked radio button into a
 * FlightScheduleRequest for loadSchedules, which either opens Activity_5_1_2_ with the results or
 * shows a message.
 */
package com.sylero.app.activities.a5;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.adapters.AirportAdapter;
import com.sylero.app.api.AppApi;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.dialogs.ActivityAlertDialog;
import com.sylero.app.dialogs.Dialog;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.dialogs.PickerDialog;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r5.FlightSchedule;
import com.sylero.app.models.apis.r5.FlightScheduleRequest;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.utils.AirportSorter;
import com.sylero.app.utils.AppInfo;

import java.util.ArrayList;
import java.util.List;

import library.neetoffice.com.neetdao.Where;

public class Activity_5_1_1 extends DrawerActivity implements PickerDialog.OnConfirmListener<AirportInfo> {

    AppApi scheduleService;
    ProgressDialog progressDialog;
    ActivityAlertDialog errorDialog;
    MessageDialog noDataDialog;
    AppDatabase dbHelper;
    InputMethodManager inputMethodManager;

    TextView textView1;
    TextView textView2;
    TextView textView3;
    TextView textView4;
    TextView textView5;
    RadioButton radioButton1;
    RadioButton radioButton2;
    RadioButton radioButton3;
    RadioButton radioButton4;
    EditText editText1;
    Button button1;
    View linearLayout1;
    View linearLayout2;

    List<AirportInfo> airports;
    /**
     * Airport used for departure and arrival searches. It is kept across onComplete calls and
     * replaced in onConfirm.
     */
    AirportInfo selectedAirport;

    @Override
    public void onComplete() {
        super.onComplete();

        // Queries airports in the app's current language, leaving out code "XMN". It assigns the
        // result to airports and passes that same list to AirportSorter.sortAirports.
        AirportSorter.sortAirports(airports = dbHelper.getDao(AirportInfo.class).queryBuilder().where(Where.eq("_languageType", app.getLanguageType()).AND(Where.notEq("_airportCode", "XMN"))).list());
        // With no earlier choice, the first airport is taken, so the query must return at least
        // one row or get(0) throws IndexOutOfBoundsException.
        if (selectedAirport == null) {
            selectedAirport = airports.get(0);
        } else {
            // With an earlier choice, the same airport code is fetched again in the current
            // language, so the full name follows a language change.
            selectedAirport = dbHelper.getDao(AirportInfo.class).queryBuilder().where(Where.eq("_languageType", app.getLanguageType()).AND(Where.eq("_airportCode", selectedAirport.getAirportCode()))).one();
        }

        titleBar.setTitle(app.strings.check_flight_status_domestic_flight);
        textView1.setText(app.strings.enter_the_flight_number);
        textView2.setText(app.strings.flight + "　AE");
        textView3.setText(app.strings.departing_or_arriving_at_the_airport);
        textView4.setText(selectedAirport.getAirportCode());
        textView5.setText(selectedAirport.getAirportFullName());
        radioButton1.setText(app.strings.flight_no);
        radioButton2.setText(app.strings.departure_arrival_airport);
        radioButton3.setText(app.strings.departure);
        radioButton4.setText(app.strings.arrival);
        button1.setText(app.strings.search);

        // When the check state changes, this fires the listener attached in Activity_5_1_1_, which
        // shows linearLayout2 and tracks "5.2", so the airport panel is the starting mode.
        radioButton2.setChecked(true);
    }

    void radioButton1(boolean isChecked) {
        if (isChecked) {
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);

            trackScreen("5.1.1");
        }
    }

    void radioButton2(boolean isChecked) {
        if (isChecked) {
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);

            trackScreen("5.2");
        }
    }

    /**
     * radioButton1 sends type 1 with the typed flight number. radioButton3 sends type 3 with the
     * airport code as the third argument. radioButton4 sends type 2 with the code as the fourth
     * argument. When none of the three is checked, no request is made.
     */
    void button1() {
        if (radioButton1.isChecked()) {
            loadSchedules(new FlightScheduleRequest(1, editText1.getText().toString(), "", ""));
        } else if (radioButton3.isChecked()) {
            loadSchedules(new FlightScheduleRequest(3, "", selectedAirport.getAirportCode(), ""));
        } else if (radioButton4.isChecked()) {
            loadSchedules(new FlightScheduleRequest(2, "", "", selectedAirport.getAirportCode()));
        }
    }

    /**
     * Hides the soft keyboard using the clicked view's window token, then opens the airport picker
     * with this activity as the listener, so the choice arrives in onConfirm.
     */
    void button2(View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        PickerDialog<AirportInfo> dialog = new PickerDialog<>(this);
        dialog.setItems(new AirportAdapter(airports));
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    public void onConfirm(Dialog source, int which, AirportInfo value) {
        selectedAirport = value;
        textView4.setText(value.getAirportCode());
        textView5.setText(selectedAirport.getAirportFullName());
    }

    /**
     * Does nothing unless checkPhoneStatePermission() passes. The service call blocks, and
     * Activity_5_1_1_ moves this method onto a background thread. Results are only examined for
     * code 200 with status 1000. A non-empty list opens Activity_5_1_2_, and an empty one shows
     * the no-data message.
     */
    void loadSchedules(FlightScheduleRequest data) {
        if (checkPhoneStatePermission()) {
            progressDialog.show();
            try {
                Response<ArrayList<FlightSchedule>> response = scheduleService.getFlightSchedules(data);
                if (response.getCode() == 200 && response.getData().getStatus() == 1000) {
                    if (!response.getData().getResult().isEmpty()) {
                        Activity_5_1_2_.newIntentBuilder(this).setFlightSchedules(response.getData().getResult()).start();
                    } else {
                        noDataDialog.showMessage(app.strings.no_data_error_message);
                    }
                }
            } catch (Exception e) {
                // The stack trace is printed only in debuggable builds, but the link error message
                // is shown whatever the cause.
                if (AppInfo.isDebuggable(this)) {
                    e.printStackTrace();
                }
                errorDialog.showMessage(app.strings.link_error);
            }
            // Reached after the normal path and after a caught Exception, so the progress dialog
            // closes in both cases.
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Instead of finishing, restarts MainActivity_ in a new task with the old task cleared, so
        // this screen leaves the back stack.
        MainActivity_.builder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    @Override
    public String getScreenName() {
        return "5.1.1";
    }
}
