/*
 * Supplies airport entries to a PickerDialog: size and itemAt read straight from the wrapped list
 * by position, and labelOf shows each entry's full name.
 */
package com.sylero.app.adapters;

import com.sylero.app.dialogs.PickerDialog;
import com.sylero.app.models.stores.AirportInfo;

import java.util.List;

public class AirportAdapter extends PickerDialog.ItemSource{


    private final List<AirportInfo> airports;

    @Override
    public String labelOf(Object item) {
        return formatAirport((AirportInfo) item);
    }

    @Override
    public Object itemAt(int position) {
        return getAirport(position);
    }

    public AirportAdapter(List<AirportInfo> airportList){
        // Keeps the caller's list itself, not a copy, so later changes to that list show in the
        // picker.
        airports=airportList;
    }

    @Override
    public int size(){
        return airports.size();
    }

    public AirportInfo getAirport(int position){
        return airports.get(position);
    }

    public String formatAirport(AirportInfo airportInfo){
        return airportInfo.getAirportFullName();
    }
}
