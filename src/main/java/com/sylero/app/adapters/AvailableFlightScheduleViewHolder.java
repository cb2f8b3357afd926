/*
 * Keeps the seven text views of one schedule row, found once, so binding fills them without
 * searching the layout again.
 */
package com.sylero.app.adapters;

import android.widget.TextView;

class AvailableFlightScheduleViewHolder{

    TextView flightNumber;
    TextView departureTime;
    TextView departureAirport;
    TextView arrivalTime;
    TextView arrivalAirport;
    TextView duration;
    TextView airplaneType;

}
