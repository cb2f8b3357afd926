package com.sylero.app.adapters;

import com.sylero.app.dialogs.PickerDialog;

import java.util.Locale;

/**
 * The twelve months as two-digit strings: position 0 is "01" and position 11 is "12".
 */
public class OptionsSource extends PickerDialog.ItemSource<String> {

    @Override
    public String labelOf(String item) {
        return item;
    }

    @Override
    public String itemAt(int position) {
        return String.format(Locale.US, "%02d", position + 1);
    }

    @Override
    public int size() {
        return 12;
    }
}
