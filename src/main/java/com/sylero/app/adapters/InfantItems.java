package com.sylero.app.adapters;

import com.sylero.app.dialogs.PickerDialog;

/**
 * Infant counts "0" up to the passenger count: position p is p infants. Set the passenger count
 * before handing this to a picker.
 */
public class InfantItems extends PickerDialog.ItemSource<String> {

    int passengerCount;

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

    @Override
    public String labelOf(String item) {
        return item;
    }

    @Override
    public String itemAt(int position) {
        return String.valueOf(position);
    }

    @Override
    public int size() {
        return passengerCount + 1;
    }
}
