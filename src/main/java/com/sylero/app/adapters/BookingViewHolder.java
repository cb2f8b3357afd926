/*
 * Keeps the booking number and date views of one row for reuse when binding.
 */
package com.sylero.app.adapters;

import android.widget.TextView;

class BookingViewHolder{

    TextView bookingNumber;
    TextView bookingDate;

}
