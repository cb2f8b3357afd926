/*
 * Booking step bar relabelled for the ticket-order flow. It keeps MilestoneOn5's layout and
 * bindings. Its onComplete hides the bar entirely when the global mode is 3; otherwise it shows
 * every label on one line, with order-search and category-choice texts in the first two steps.
 */
package com.sylero.app.views;

import android.content.Context;
import android.util.AttributeSet;

import com.sylero.app.data.AppGlobals;

public class OrderedTicketPurchaseStepsView extends MilestoneOn5 {
    public OrderedTicketPurchaseStepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderedTicketPurchaseStepsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onComplete() {
        if (AppGlobals.getInstance().getMode() == 3) {
            // GONE removes the bar from layout as well as from view, so it takes up no space.
            setVisibility(GONE);
        } else {
            // One line regardless of language type, unlike the parent, which uses two lines for
            // type 3.
            searchTextView.setLines(1);
            searchTextView.setText(application.strings.orders_search);

            flightInfoTextView.setLines(1);
            flightInfoTextView.setText(application.strings.category_choice); // 類別選擇

            passengerInfoTextView.setLines(1);
            passengerInfoTextView.setText(application.strings.passenger_info); // 乘客資料

            paymentTextView.setLines(1);
            paymentTextView.setText(application.strings.payment); // 付款

            bookingCompleteTextView.setLines(1);
            bookingCompleteTextView.setText(application.strings.booking_complete);
        }
    }
}
