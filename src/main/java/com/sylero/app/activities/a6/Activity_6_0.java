/*
 * Entry screen for the schedule section: onComplete sets the title and label text and hides the
 * three buttons. Tapping the label opens the search screen with type 1, and Back restarts the main
 * screen in a fresh task.
 */
package com.sylero.app.activities.a6;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.activities.MainActivity_;

/**
 * 6.0
 */
public class Activity_6_0 extends DrawerActivity {
    @Override
    public String getScreenName() {
        return "6.0";
    }
    TextView domesticFlightText;
    Button standAlternateButton;
    Button buyDeferredButton;
    Button buyOrderedButton;

    @Override
    public void onComplete() {
        super.onComplete();

        titleBar.setTitle(app.strings.check_flight_schedule);
        domesticFlightText.setText(app.strings.domestic_flight);
        buyDeferredButton.setVisibility(View.GONE);
        standAlternateButton.setVisibility(View.GONE);
        buyOrderedButton.setVisibility(View.GONE);
    }

    void openDomesticSchedule() {
        // Type 1 makes the search screen use its domestic title and send results to the 6.1.2
        // list.
        Activity_6_1_1_.createBuilder(this).setType(1).start();
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so Back does not simply finish this screen; NEW_TASK with
        // CLEAR_TASK clears the current task before the main screen starts.
        MainActivity_.builder(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();
    }
}
