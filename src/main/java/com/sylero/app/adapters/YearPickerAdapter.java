/*
 * Feeds a PickerDialog sixty year strings counting up from the year read at construction, and
 * labelOf returns each string unchanged.
 */
package com.sylero.app.adapters;

import com.sylero.app.dialogs.PickerDialog;

import java.util.Calendar;

public class YearPickerAdapter extends PickerDialog.ItemSource{

    final int year = Calendar.getInstance().get(Calendar.YEAR);

    @Override
    public String labelOf(Object item) {
        return formatText((String) item);
    }

    @Override
    public Object itemAt(int position) {
        return formatYear(position);
    }

    public String formatYear(int position){
        // Position 0 gives the construction year Y and position 59 gives Y+59.
        return String.valueOf (year + position);
    }

    @Override
    public int size() {
        return 60;
    }

    public String formatText(String text) {
        return text;
    }
}
