/*
 * Shows flight status rows in a GenericAdapter using the tag_flightschedule layout. onCreateTag
 * gathers twelve text views of a row into a FlightScheduleViewHolder, and onBind fills them from
 * one FlightSchedule. Each row gets the flight number, both airport names looked up in the app
 * database for the current language, scheduled and actual times with localized labels, and a
 * coloured status badge. The application and airportDao fields start null and must be set before
 * rows or the empty-state view are built; FlightScheduleTagAdapterFactory sets both.
 */
package com.sylero.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylero.app.MainApplication;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.apis.r5.FlightSchedule;
import com.sylero.app.models.stores.AirportInfo;

import java.util.ArrayList;

import library.neetoffice.com.genericadapter.base.GenericAdapter;
import library.neetoffice.com.neetdao.Where;

public class FlightScheduleTagAdapter extends GenericAdapter {

    MainApplication application;

    AppDatabase airportDao;

    public FlightScheduleTagAdapter(Context context){
        super(context, new ArrayList<FlightSchedule>(), R.layout.tag_flightschedule);
    }

    @Override
    public Object onCreateTag(View view) {
        // onBind casts its tag object back to FlightScheduleViewHolder, so the tag must be the
        // holder built here.
        return createHolder(view);
    }

    public FlightScheduleViewHolder createHolder(View view){
        FlightScheduleViewHolder fsHolder=new FlightScheduleViewHolder();
        fsHolder.flightNumber=(TextView) view.findViewById(R.id.textView1);
        fsHolder.departureAirport=(TextView) view.findViewById(R.id.textView2);
        fsHolder.arrivalAirport=(TextView) view.findViewById(R.id.textView3);
        fsHolder.statusView=(TextView)view.findViewById(R.id.textView4);
        fsHolder.scheduledDepartureLabel=(TextView)view.findViewById(R.id.textView5);
        fsHolder.scheduledDepartureTime=(TextView)view.findViewById(R.id.textView6);
        fsHolder.scheduledArrivalLabel=(TextView)view.findViewById(R.id.textView7);
        fsHolder.scheduledArrivalTime=(TextView)view.findViewById(R.id.textView8);
        fsHolder.actualDepartureLabel=(TextView)view.findViewById(R.id.textView9);
        fsHolder.actualDepartureTime=(TextView)view.findViewById(R.id.textView10);
        fsHolder.actualArrivalLabel=(TextView)view.findViewById(R.id.textView11);
        fsHolder.actualArrivalTime=(TextView)view.findViewById(R.id.textView12);
        return fsHolder;
    }

    public void bindSchedule(FlightScheduleViewHolder holder,FlightSchedule fs){
        String status=fs.getStatus();
        // Airline code and flight number are joined with no separator.
        holder.flightNumber.setText(fs.getAirlineCode() + fs.getFlightNumber());
        // Each lookup matches airport code plus the application's current language, so airport
        // names follow the chosen language.
        AirportInfo depAirport=airportDao.airportDao()
                .queryBuilder().where(Where.eq("_airportCode",fs.getDepartureCity())
                        .AND(Where.eq("_languageType",application.getLanguageType())))
                .one();

        AirportInfo arvAirport=airportDao.airportDao()
                .queryBuilder().where(Where.eq("_airportCode",fs.getArrivalCity())
                        .AND(Where.eq("_languageType",application.getLanguageType())))
                .one();

        String dep=depAirport.getAirportName();
        String arv=arvAirport.getAirportName();
        holder.departureAirport.setText(dep);
        holder.arrivalAirport.setText(arv);
        holder.scheduledDepartureLabel.setText(application.strings.scheduled_departure);
        // Times are shown exactly as the schedule supplies them; unlike the available-schedule
        // adapter, nothing is parsed or reformatted here.
        holder.scheduledDepartureTime.setText(fs.getDepartureTime());
        holder.scheduledArrivalLabel.setText(application.strings.scheduled_arrival);
        holder.scheduledArrivalTime.setText(fs.getArrivalTime());
        holder.actualDepartureLabel.setText(application.strings.actual_departure);
        holder.actualDepartureTime.setText(fs.getRealDepartureTime());
        holder.actualArrivalLabel.setText(application.strings.actual_arrival);
        holder.actualArrivalTime.setText(fs.getRealArrivalTime());
        // Three literal status values each select a localized label and a background colour; the
        // comparison is exact, so any other text, including null, falls to the last branch.
        if("已抵達".equals(status)){
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(application.strings.arrived);
            holder.statusView.setBackgroundColor(Color.parseColor("#66A5CE"));
        }else if("已起飛".equals(status)){
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(application.strings.departed);
            holder.statusView.setBackgroundColor(Color.parseColor("#F39B3D"));
        }else if("取消".equals(status)){
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(application.strings.cancel);
            holder.statusView.setBackgroundColor(Color.parseColor("#D3245D"));
        }else {
            // INVISIBLE hides the badge but keeps its space, so the row layout stays the same
            // whether or not a status is shown.
            holder.statusView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onBind(Object tagObject, Object data) {
        bindSchedule((FlightScheduleViewHolder) tagObject,(FlightSchedule)data);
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
