/*
 * A fixed picker source of nine string items, where each label is the item text itself, so what is
 * shown is what gets picked.
 */
package com.sylero.app.adapters;

import com.sylero.app.dialogs.PickerDialog;

/**
 * Passenger counts "1" to "9": position p is p + 1 passengers.
 */
public class PassengerItems extends PickerDialog.ItemSource<String> {

    @Override
    public String labelOf(String item) {
        return item;
    }

    @Override
    public String itemAt(int position) {
        return String.valueOf(position + 1);
    }

    @Override
    public int size() {
        return 9;
    }
}
