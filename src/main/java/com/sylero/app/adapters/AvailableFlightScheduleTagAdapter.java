/*
 * Shows available flight schedules in a GenericAdapter list using the tag_availableflightschedule
 * layout. onCreateTag gathers a row's text views into a holder once, and onBind fills that holder
 * from one schedule. Binding looks up both airports in the app database for the current language,
 * formats departure and arrival times, and computes the flight duration. The application and
 * airportDao fields start null and must be set before any row or the empty-state view is built;
 * the factory subclass sets both in its init.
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
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.apis.r6.AvailableFlightSchedule;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.utils.DateFormatter;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import library.neetoffice.com.genericadapter.base.GenericAdapter;
import library.neetoffice.com.neetdao.Where;

public class AvailableFlightScheduleTagAdapter extends GenericAdapter {

    MainApplication application;

    AppDatabase airportDao;

    public AvailableFlightScheduleTagAdapter(Context context){
        super(context, new ArrayList<AvailableFlightSchedule>(),
                R.layout.tag_availableflightschedule);
    }

    @Override
    public Object onCreateTag(View view) {
        // onBind casts its tag object back to AvailableFlightScheduleViewHolder, so it relies on
        // the tag being the holder built here.
        return createHolder(view);
    }

    public AvailableFlightScheduleViewHolder createHolder(View view){
        AvailableFlightScheduleViewHolder avfsHolder=new AvailableFlightScheduleViewHolder();
        avfsHolder.flightNumber=(TextView) view.findViewById(R.id.textView1);
        avfsHolder.departureTime=(TextView) view.findViewById(R.id.textView2);
        avfsHolder.departureAirport=(TextView) view.findViewById(R.id.textView3);
        avfsHolder.arrivalTime=(TextView) view.findViewById(R.id.textView4);
        avfsHolder.arrivalAirport=(TextView) view.findViewById(R.id.textView5);
        avfsHolder.duration=(TextView) view.findViewById(R.id.textView6);
        avfsHolder.airplaneType=(TextView)view.findViewById(R.id.tvAirplaneType);
        return avfsHolder;
    }

    /**
     * Pads each duration part to at least two digits, so 5 becomes "05"; larger values such as 125
     * are kept whole.
     */
    private static final NumberFormat numberFormat=new DecimalFormat("00");

    public void bindSchedule(AvailableFlightScheduleViewHolder holder, AvailableFlightSchedule flightSchedule){
        // Both lookups match on airport code and the application's current language, so the names
        // shown follow the selected language.
        AirportInfo depAirport=airportDao.airportDao()
                .queryBuilder().where(Where.eq("_airportCode",flightSchedule.getDepartureCity())
                .AND(Where.eq("_languageType",application.getLanguageType())))
                .one();

        AirportInfo arvAirport=airportDao.airportDao()
                .queryBuilder().where(Where.eq("_airportCode",flightSchedule.getArrivalCity())
                        .AND(Where.eq("_languageType",application.getLanguageType())))
                .one();

        String dep=depAirport.getAirportName();
        String arv=arvAirport.getAirportName();
        holder.flightNumber.setText(flightSchedule.getAirlineCode() + flightSchedule.getFlightNumber());
        holder.departureAirport.setText(dep);
        holder.arrivalAirport.setText(arv);
        // If either timestamp fails to parse, the exception is printed and the departure time,
        // arrival time and duration texts are left unchanged; the plane type below is still set.
        try {
            Date depDate=DateFormatter.parseDate(flightSchedule.getDepartureDateTime(), "yyyy-MM-dd'T'HH:mm:ss");
            Date arvDate=DateFormatter.parseDate(flightSchedule.getArrivalDateTime(),"yyyy-MM-dd'T'HH:mm:ss");
            // Duration in milliseconds: for a departure at 08:15 and an arrival at 10:05,
            // 6,600,000 ms gives 1 whole hour with a remainder of 3,000,000 ms, which is 50
            // minutes, shown as "(01:50)".
            long durationTime=arvDate.getTime()-depDate.getTime();
            long durationHour= durationTime / (1000 * 60 * 60);
            long durationMinute= durationTime % (1000 * 60 * 60) / (1000 * 60);
            holder.departureTime.setText(DateFormatter.formatDate(depDate, "HH:mm"));
            holder.arrivalTime.setText(DateFormatter.formatDate(arvDate, "HH:mm"));
            holder.duration.setText(String.format("(%s:%s)",
                    numberFormat.format(durationHour),
                    numberFormat.format(durationMinute)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.airplaneType.setText(flightSchedule.getAirPlaneType());
    }

    @Override
    public void onBind(Object tagObject, Object data) {
        bindSchedule((AvailableFlightScheduleViewHolder) tagObject, (AvailableFlightSchedule)data);
    }

    @Override
    public View onCreateNoDataView(ViewGroup parent) {
        // The empty-state view reuses the HTML text cell layout, centred, with the localized
        // no-data message.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.cell_htmltext, null, false);
        TextView textView=(TextView)view.findViewById(R.id.textView1);
        textView.setGravity(Gravity.CENTER);
        textView.setText(application.strings.no_data_error_message);
        return view;
    }

}
