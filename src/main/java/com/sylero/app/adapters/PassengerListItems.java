/*
 * Picker source over stored passengers: size and itemAt read the given list directly, in its own
 * order, with no sorting or filtering.
 */
package com.sylero.app.adapters;

import com.sylero.app.dialogs.PickerDialog;
import com.sylero.app.models.stores.Passenger;

import java.util.List;

public class PassengerListItems extends PickerDialog.ItemSource<Passenger> {

    /**
     * Held as given, not copied, so later changes to the caller's list show up in the picker; a
     * null list makes size throw.
     */
    private final List<Passenger> passengers;

    public PassengerListItems(List<Passenger> passengerList){
        passengers=passengerList;
    }

    /**
     * Surname followed by given name, with no separator.
     */
    @Override
    public String labelOf(Passenger item) {
        return item.getSurname() + item.getName();
    }

    @Override
    public Passenger itemAt(int position) {
        // Positions outside 0 to size() - 1 throw IndexOutOfBoundsException.
        return passengers.get(position);
    }

    @Override
    public int size() {
        return passengers.size();
    }
}
