package com.sylero.app.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylero.app.MainApplication;
import com.sylero.app.R;
import com.sylero.app.models.stores.Passenger;

import java.util.ArrayList;

import library.neetoffice.com.genericadapter.base.GenericAdapter;

/**
 * Lists stored passengers by name. application is left null here and set by the factory's init;
 * the no-data view reads its strings.
 */
public class PassengerListAdapter extends GenericAdapter<Passenger> {

    MainApplication application;

    public PassengerListAdapter(Context context){
        super(context, new ArrayList<Passenger>(), R.layout.cell_htmltext);
    }

    @Override
    public Object onCreateTag(View view) {
        return view.findViewById(R.id.textView1);
    }

    /**
     * Surname followed by given name, with no separator.
     */
    @Override
    public void onBind(Object tagObject, Passenger passenger) {
        ((TextView) tagObject).setText(passenger.getSurname() + passenger.getName());
    }

    @Override
    public View onCreateNoDataView(ViewGroup parent) {
        View view= LayoutInflater.from(getContext()).inflate(R.layout.cell_htmltext, null, false);
        TextView textView=(TextView)view.findViewById(R.id.textView1);
        textView.setGravity(Gravity.CENTER);
        textView.setText(application.strings.no_data_error_message);
        return view;
    }
}
