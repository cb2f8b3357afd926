/*
 * Collects the passenger and infant counts for a domestic flight search. It hands them, together
 * with the route and date data from the embedded search fragment, to the next screen. Both
 * pickers, the text setup in onComplete and searchFlights share the two count fields. After a
 * passenger change, the passenger picker lowers the infant count so it never exceeds the passenger
 * count.
 */
package com.sylero.app.activities.a3;

import android.widget.TextView;

import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.adapters.InfantItems;
import com.sylero.app.adapters.PassengerItems;
import com.sylero.app.dialogs.Dialog;
import com.sylero.app.dialogs.PickerDialog;
import com.sylero.app.fragments.FlightSearchFragment2;
import com.sylero.app.models.apis.r3.SearchFlightRequest;
import com.sylero.app.views.MilestoneOn5;

public class Activity_3_1_1 extends DrawerActivity {

    MilestoneOn5 stepBar;
    TextView passengerCountLabel;
    TextView passengerCountView;
    TextView infantCountLabel;
    TextView infantCountView;
    TextView nextButton;
    FlightSearchFragment2 searchFragment;
    PassengerItems passengerPicker;
    InfantItems infantPicker;

    /**
     * Starts at one passenger, matching position 0 of the passenger picker, which maps to 1.
     */
    int passengerCount = 1;
    /**
     * The infant count equals the infant picker's position, so the first entry means 0.
     */
    int infantCount = 0;

    @Override
    public void onComplete() {
        super.onComplete();
        titleBar.setTitle(app.strings.booking_domestic_flight);
        stepBar.onComplete();
        setReminderMessage(app.strings.leave_message_3);

        // Forwards onComplete to the step bar and the search fragment so their texts are set
        // together with this screen's texts.
        searchFragment.onComplete();

        passengerCountLabel.setText(app.strings.select_the_number_of_passengers_age_2and_above);
        passengerCountView.setText(String.valueOf(passengerCount));
        infantCountLabel.setText(app.strings.select_the_number_of_infant_passengers_age_2and_below);
        infantCountView.setText(String.valueOf(infantCount));
        nextButton.setText(app.strings.next);

    }

    void openPassengerPicker(){
        PickerDialog<String> picker = new PickerDialog(this);
        picker.setItems(passengerPicker);
        picker.setListener(new PickerDialog.OnConfirmListener<String>() {
            @Override
            public void onConfirm(Dialog dialog, int position, String object) {
                // The position is zero-based; for example, position 2 gives 3 passengers.
                passengerCount = position + 1;
                passengerCountView.setText(object);
                // reset infant count
                if(infantCount > passengerCount){
                    infantCount = passengerCount;
                    infantCountView.setText(object);
                }
            }
        });
        picker.show();
    }

    void openInfantPicker(){
        PickerDialog<String> picker = new PickerDialog(this);
        // Passes the current passenger count to the shared infant items before the dialog reads
        // them.
        infantPicker.setPassengerCount(passengerCount);
        picker.setItems(infantPicker);
        picker.setListener(new PickerDialog.OnConfirmListener<String>() {
            @Override
            public void onConfirm(Dialog dialog, int position, String object) {
                infantCount = position;
                infantCountView.setText(object);
            }
        });
        picker.show();
    }

    void searchFlights(){
        SearchFlightRequest request = searchFragment.buildSearchRequest();
        // The counts are set after the fragment builds the request, so these values replace any
        // counts it held.
        request.setPsgCount(passengerCount);
        request.setInfantCount(infantCount);

        // Sends the request along with the fragment's date bounds to the flight list screen.
        Activity_3_1_2_.intentBuilder(this)
                .withSearchFlightRequest(request)
                .withMaxDate(searchFragment.getMaxDate())
                .withMinDate(searchFragment.getMinDate())
                .start();
    }

    @Override
    public String getScreenName(){ return "3.1.1" ;}
}
