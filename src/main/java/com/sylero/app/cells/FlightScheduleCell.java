/*
 * Adds the flight number to AvailableFlightView's schedule binding. It also sends the adapter's
 * generic bindData there by casting the model to AvailableFlightSchedule.
 */
package com.sylero.app.cells;

import android.content.Context;

import com.sylero.app.models.apis.r6.AvailableFlightSchedule;

public class FlightScheduleCell extends AvailableFlightView {

    public FlightScheduleCell(Context context) {
        super(context);
    }

    @Override
    public void bindSchedule(AvailableFlightSchedule schedule) {
        super.bindSchedule(schedule);
        flightNumber.setText(schedule.getFlightNumber());
    }

    @Override
    public void bindData(Object model) {
        bindSchedule((AvailableFlightSchedule) model);
    }
}
