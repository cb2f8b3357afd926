package com.sylero.app.adapters;

import com.sylero.app.MainApplication;
import com.sylero.app.dialogs.PickerDialog;
import com.sylero.app.models.EditPassengerModel;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * Picker source over the passenger form rows. Holds the given list itself, not a copy.
 * application is left null here and set by the factory's init; labels read its strings.
 */
public class PassengerFormatter extends PickerDialog.ItemSource<EditPassengerModel> {

    MainApplication application;

    private final NumberFormat idFormat = new DecimalFormat("00");

    private List<EditPassengerModel> items;

    public void setItems(List<EditPassengerModel> items){
        this.items = items;
    }

    @Override
    public String labelOf(EditPassengerModel item) {
        return getDisplayText(item);
    }

    @Override
    public EditPassengerModel itemAt(int position) {
        return items.get(position);
    }

    @Override
    public int size() {
        return items.size();
    }

    /**
     * "Passenger" plus the two-digit slot number, e.g. slot 3 gives the word followed by "03". ID 0
     * stands for no passenger and gives an empty text.
     */
    public String getDisplayText(EditPassengerModel model){
        if (model.getID() == 0) {
            return "";
        }
        return application.strings.passenger + idFormat.format(model.getID());
    }
}
