package com.sylero.app.adapters;

import android.widget.TextView;

/**
 * Filled by createHolder with the row's number, airports, status and the four labelled times.
 */
class FlightScheduleViewHolder{

    TextView flightNumber;
    TextView departureAirport;
    TextView arrivalAirport;
    TextView statusView;
    TextView scheduledDepartureLabel;
    TextView scheduledDepartureTime;
    TextView scheduledArrivalLabel;
    TextView scheduledArrivalTime;
    TextView actualDepartureLabel;
    TextView actualDepartureTime;
    TextView actualArrivalLabel;
    TextView actualArrivalTime;

}
