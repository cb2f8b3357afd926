/*
 * Shows the flight schedules passed in by Activity_5_1_1 under a heading with today's date.
 * onComplete sets the labels and refreshes scheduleAdapter, and showResults loads schedules into
 * the adapter and attaches it to listView.
 */
package com.sylero.app.activities.a5;

import android.widget.ListView;
import android.widget.TextView;

import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.adapters.FlightScheduleTagAdapter;
import com.sylero.app.models.apis.r5.FlightSchedule;
import com.sylero.app.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;

public class Activity_5_1_2 extends DrawerActivity {

    FlightScheduleTagAdapter scheduleAdapter;

    ArrayList<FlightSchedule> schedules;

    TextView textView1;
    TextView textView2;
    ListView listView;

    @Override
    public void onComplete() {
        super.onComplete();

        titleBar.setTitle(app.strings.check_flight_status_domestic_flight);
        // Formats the device's current date as yyyy/MM/dd into the you_searched_for template.
        textView1.setText(String.format(app.strings.you_searched_for, DateFormatter.formatDate(Calendar.getInstance().getTime(), "yyyy/MM/dd")));
        textView2.setText(app.strings.result_of_the_flight_schedule);
        scheduleAdapter.refresh();
    }

    void showResults() {
        scheduleAdapter.setAll(schedules);
        listView.setAdapter(scheduleAdapter);
    }

    @Override
    public String getScreenName() {
        return "5.1.2";
    }
}
