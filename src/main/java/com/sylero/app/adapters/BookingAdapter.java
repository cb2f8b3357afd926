/*
 * Lists bookings in a GenericAdapter using the tag_booking layout. onCreateTag collects a row's
 * booking number and date views into a BookingViewHolder, and onBind fills them from one
 * BookingResponse, prefixed by localized labels. The application field starts null and must be set
 * before rows or the empty-state view are built; BookingAdapterFactory sets it.
 */
package com.sylero.app.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylero.app.MainApplication;
import com.sylero.app.R;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.utils.DateFormatter;

import java.util.ArrayList;

import library.neetoffice.com.genericadapter.base.GenericAdapter;

public class BookingAdapter extends GenericAdapter {

    MainApplication application;

    public BookingAdapter(Context context){
        super(context, new ArrayList<BookingResponse>(), R.layout.tag_booking);
    }

    @Override
    public Object onCreateTag(View view) {
        return createHolder(view);
    }

    public BookingViewHolder createHolder(View view){
        BookingViewHolder booking=new BookingViewHolder();
        booking.bookingNumber=(TextView) view.findViewById(R.id.textView1);
        booking.bookingDate=(TextView)view.findViewById(R.id.textView2);
        return booking;
    }

    public void bindBooking(BookingViewHolder holder,BookingResponse bookingResponse){
        // Label and value are joined directly, with no separator added here.
        holder.bookingNumber.setText(application.strings.booking_no + bookingResponse.getPnr());
        // The booking time is shown in yyyy/MM/dd form, with month and day zero-padded.
        holder.bookingDate.setText(application.strings.booking_date +
                DateFormatter.formatDate(bookingResponse.getTime(), "yyyy/MM/dd"));
    }

    @Override
    public void onBind(Object tagObject, Object data) {
        bindBooking((BookingViewHolder) tagObject,(BookingResponse)data);
    }

    @Override
    public View onCreateNoDataView(ViewGroup parent) {
        // Empty state reuses the HTML text cell layout, centred, with the localized no-data
        // message.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.cell_htmltext, null, false);
        TextView textView=(TextView)view.findViewById(R.id.textView1);
        textView.setGravity(Gravity.CENTER);
        textView.setText(application.strings.no_data_error_message);
        return view;
    }

}
