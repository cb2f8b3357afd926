/*
 * Serves as a booking-and-purchase menu with four controls. Once the subclass binds the views,
 * each control either opens another screen or, after a confirmation dialog, opens a page in an
 * external browser. The global mode value decides two things: whether ticket purchase stays inside
 * the app, and which language the browser prompt uses. Pressing back never returns to the previous
 * activity; it rebuilds a fresh main screen instead.
 */
package com.sylero.app.activities.a3;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.activities.booking.OrderedTicketPurchaseActivity;
import com.sylero.app.data.AppGlobals;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.utils.PhoneUtils;

public class Activity_3_0_0 extends DrawerActivity {

    /**
     * Created by the subclass before any view exists, so every browser link can route through it.
     */
    MessageDialog confirmDialog;
    TextView domesticFlightLabel;
    Button deferredPaymentButton;
    Button orderedTicketButton;
    Button standAlternateButton;

    @Override
    public void onComplete() {
        super.onComplete();
        // Every visible text comes from app.strings, not from the layout, so this must run
        // after the views are bound.
        titleBar.setTitle(app.strings.booking_and_purchase);

        domesticFlightLabel.setText(app.strings.domestic_flight);
        deferredPaymentButton.setText(app.strings.ordered_deferred_payment);
        orderedTicketButton.setText(app.strings.ordered_ticket_purchase);
        standAlternateButton.setText(app.strings.stand_alternate);
    }

    void openDomesticBooking(){
        // Starts the passenger and date selection screen through the builder of its bound
        // subclass.
        Activity_3_1_1_.intentBuilder(this).start();
    }

    void openPayLater(){
        openUrlWithConfirm("https://www.carrier.example/b2c/bookingpaylater");
    }

    void openTicketPurchase(){
        // mode 3 uses the English web form instead of the in-app screen
        if(AppGlobals.getInstance().getMode() != 3) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClass(getApplicationContext(), OrderedTicketPurchaseActivity.class);
            startActivity(intent);
        }
        else
            openUrlWithConfirm("https://b2c.flights.example/pnrTicketForm.html?lang=en_US");
    }


    void openWaitingPage(){
        openUrlWithConfirm("https://www.carrier.example/b2c/Waiting");
    }

    // Asks the user before opening the page in an external browser
    private void openUrlWithConfirm(final String url){
        // The browser starts only from the positive button, so no page loads until the user
        // agrees; a null URL shows no dialog at all.
        if (url != null) {
            // Uses the same mode test as openTicketPurchase: mode 3 gets the English prompt and
            // every other mode gets the escaped-text prompt.
            String message = AppGlobals.getInstance().getMode() != 3 ? "\u5141\u8a31\u4ee5\u700f\u89bd\u5668\u958b\u555f\u7db2\u9801\u55ce?"
                    : "Will you allow to open this Web Page by Browser?";
            confirmDialog.showWithListeners(message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Starts the activity from the outer activity, because inside the listener
                    // "this" is the anonymous class; PhoneUtils.browserIntent builds the intent
                    // for the URL.
                    Activity_3_0_0.this.startActivity(PhoneUtils.browserIntent(url));
                    dialog.dismiss();
                    dialog.cancel();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The negative button only closes the dialog, leaving the user on this menu.
                    dialog.dismiss();
                    dialog.cancel();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so this activity is not simply finished. Instead the main screen
        // starts with NEW_TASK, CLEAR_TOP and CLEAR_TASK, which clears the whole task stack, this
        // menu included.
        MainActivity_.builder(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
    }

    @Override
    public String getScreenName(){ return "3.0" ;}
}
