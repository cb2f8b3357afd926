/*
 * Shows the booking summary for a combined flight and ferry trip and lets the user pay by credit
 * card or LINE Pay. initViews runs once the layout is bound. It attaches a summary fragment for
 * the outbound leg, adds one for the return leg when a return flight exists, and hides payment
 * buttons according to which methods are enabled. The route title and subtitle are airport names
 * looked up in the local database for the ordered outbound legs. Card payment passes all booking
 * state to the card screen, while LINE Pay books the passengers through linePayService and passes
 * the result to startLinePay.
 */
package com.sylero.app.activities.a3;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sylero.app.MainApplication;
import com.sylero.app.R;
import com.sylero.app.fragments.ReturnTicketSummaryFragment;
import com.sylero.app.fragments.FlightSummaryFragment;
import com.sylero.app.fragments.TicketSummaryFragment;
import com.sylero.app.fragments.TicketSummaryFragmentImpl;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r3.BookingRequest;
import com.sylero.app.models.apis.r3.LinePayConfirmRequest;
import com.sylero.app.models.apis.r3.PassengerInput;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.models.stores.ContactPassenger;
import com.sylero.app.models.stores.LineTemp;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.utils.DateFormatter;
import com.sylero.app.utils.PhoneUtils;
import com.sylero.app.utils.RouteUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;

import library.neetoffice.com.neetdao.Where;

public class Activity_3_2_4 extends Activity_3_1_4_base {
    /**
     * Ferry legs for the outbound and return trip, read from the intent extras alongside the base
     * class's flight fields. Both go to the fragments, to the card screen and into the LINE Pay
     * record.
     */
    SearchFlightResponse goShipFlight;
    SearchFlightResponse returnShipFlight;

    /**
     * Kept so onComplete can forward to the fragments. Both are set inside initViews, and
     * backFragment stays null for a one-way trip.
     */
    TicketSummaryFragment goFragment;
    ReturnTicketSummaryFragment backFragment;

    @Override
    public void onComplete() {
        super.onComplete();

        titleBar.setTitle(app.strings.booking_flight_and_ferry);
        // The null checks cover a call made before initViews has created the fragments, and the
        // return fragment that a one-way trip never gets.
        if (goFragment != null)
            goFragment.onComplete();
        if (backFragment != null)
            backFragment.onComplete();
    }

    @Override
    protected String buildRouteTitle() {
        // orderLegs decides whether the flight or the outbound ferry comes first. The title uses
        // the departure city of the first leg, and getSubtitle uses the arrival city of the
        // second, so the pair shows where the outbound journey starts and ends.
        SearchFlightResponse[] legs = RouteUtils.orderLegs(goFlight, goShipFlight);
        SearchFlightResponse leg = legs[0];

        // The query matches both the airport code and the app's language type, so the name comes
        // back in the current language; one() takes a single row.
        AirportInfo airport = (AirportInfo) dbHelper.airportDao().queryBuilder().where(Where.eq("_airportCode", leg.getDepartureCity()).AND(Where.eq("_languageType", app.getLanguageType()))).one();

        return airport.getAirportName();
    }

    @Override
    protected String getSubtitle() {
        SearchFlightResponse[] legs = RouteUtils.orderLegs(goFlight, goShipFlight);
        SearchFlightResponse leg = legs[1];

        AirportInfo airport = (AirportInfo) dbHelper.airportDao().queryBuilder().where(Where.eq("_airportCode", leg.getArrivalCity()).AND(Where.eq("_languageType", app.getLanguageType()))).one();

        return airport.getAirportName();
    }

    void initViews() {

        // The step guide is hidden unless the caller set ordered_ticket_purchase. A layout without
        // that view is left alone.
        boolean isOrderedTicketPurchase =
                this.getIntent().getBooleanExtra("ordered_ticket_purchase", false);
        View info = findViewById(R.id.ordered_purchase_steps);
        if (!isOrderedTicketPurchase && info != null) {
            info.setVisibility(View.GONE);
        }

        // one-way or round-trip arrow
        if (returnFlight == null)
            arrowImage.setImageResource(R.drawable.pic_one_way_right_arrow);
        else
            arrowImage.setImageResource(R.drawable.pic_two_way_arrow);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is stored in goFragment in the same expression that adds it, so onComplete
        // reaches the instance that is actually attached.
        transaction.replace(R.id.go, goFragment = TicketSummaryFragmentImpl.builder().withAirplaneFlight(goFlight).withShipFlight(goShipFlight).withIssueTickets(tickets).build());
        if (returnFlight != null)
            transaction.replace(R.id.back, backFragment = FlightSummaryFragment.builder().airplaneFlight(returnFlight).shipFlight(returnShipFlight).issueTickets(tickets).build());
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // transaction may then be missing after a restore.
        transaction.commitAllowingStateLoss();

        boolean cardEnabled = MainApplication.creditCardEnabled;
        // LINE Pay is offered only when no travel quote response came with the intent and the
        // global LINE Pay switch is on.
        boolean linePayAvailable = quoteResponse == null && MainApplication.linePayEnabled;

        // hide the payment buttons that are not enabled
        if (!cardEnabled && !linePayAvailable) {
            // Worked cases: card on and LINE Pay off hides only actionButton; card off and LINE
            // Pay on hides only payCardButton; both on keeps both buttons; both off hides both.
            payCardButton.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }
        if (cardEnabled && !linePayAvailable) {
            actionButton.setVisibility(View.GONE);
        }
        if (!cardEnabled && linePayAvailable) {
            payCardButton.setVisibility(View.GONE);
        }
    }

    void payByCreditCard() {
        FirebaseAnalytics analytics = app.getTracker();
        // Sets the current analytics screen, then logs a CreditCard event stamped with the current
        // local time.
        analytics.setCurrentScreen(this, getScreenName(), null);
        {
            Bundle bundle = new Bundle();
            Date datetime = new Date(System.currentTimeMillis());
            String dateString = DateFormatter.formatDate(datetime, "yyyy/MM/dd HH:mm:ss");
            bundle.putString("pay_datetime", dateString);
            analytics.logEvent("CreditCard", bundle);
        }

        // Hands every booking value to the card screen, including both ferry legs and the quote
        // response. Nothing is booked at this step.
        Activity_3_2_4_c_.newIntentBuilder(this)
                .setIssueTickets(tickets)
                .setSessionIdResponse(sessionId)
                .setGoAirplaneFlight(goFlight)
                .setReturnAirplaneFlight(returnFlight)
                .setGoShipFlight(goShipFlight)
                .setReturnShipFlight(returnShipFlight)
                .setTravelQuoteRequest(quoteRequest)
                .setTravelQuoteResponse(quoteResponse)
                .start();
    }

    /**
     * Makes network calls directly. Activity_3_2_4_ overrides this method to run the body on a
     * BackgroundExecutor task, so a tap on the LINE Pay button reaches it off the main thread.
     */
    void payByLinePay() {
        FirebaseAnalytics analytics = app.getTracker();
        {
            Bundle extra = new Bundle();
            Date datetime = new Date(System.currentTimeMillis());
            String dateString = DateFormatter.formatDate(datetime, "yyyy/MM/dd HH:mm:ss");
            extra.putString("pay_datetime", dateString);

            analytics.setCurrentScreen(this, getScreenName(), null);
            analytics.logEvent("LinePay", extra);
        }

        // The dialog is shown before the permission check and dismissed at the end of the method.
        // That covers a missing permission, a rejected booking and a caught exception, and the
        // fare check dismisses it itself before returning early.
        progressDialog.show();
        if (checkPhoneStatePermission()) {
            try {
                // tickets with a Y/DD15 fare stop the LINE Pay booking
                ArrayList<PassengerInput> passengerList = new ArrayList<>();
                // One matching ticket on either leg is enough to abort, and the passengers
                // collected before it are discarded.
                for (IssueTicket ticket : tickets) {
                    if ("Y/DD15".equals(ticket.getGoFareBasis())
                            || "Y/DD15".equals(ticket.getReturnFareBasis())) {
                        progressDialog.dismiss();
                        alertDialog.showMessage(app.strings.dd12_message_line);
                        return;
                    }
                    // create passenger input
                    passengerList.add(PassengerInput.createByMinithree(ticket.getPassenger(), ticket.getPassengerType()));
                }

                // get contact passenger
                ContactPassenger u = dbHelper.contactPassengerDao().getPrimaryPassenger();
                // create a booking request
                BookingRequest bookRequest = new BookingRequest(
                        passengerList,
                        u.getSurname() + u.getName(),
                        u.getRegionCode(),
                        PhoneUtils.normalizeMobileNumber(u.getMobileNumber()),
                        null, null, null,
                        u.getEmail(), sessionId.getSessionId()
                );

                // book the ticket
                Response<BookingResponse> bookResp = linePayService.createBooking(bookRequest);
                // Only HTTP 200 with a body status of 1000 continues to startLinePay. Any other
                // code or status goes straight to the dismiss below with no message.
                if (bookResp.getCode() == HttpURLConnection.HTTP_OK && bookResp.getData().getStatus() == 1000) {
                    startLinePay(bookResp.getData().getResult());
                }
            } catch (Exception ex) {
                // Any exception thrown while building or sending the booking shows the link_error
                // message. The stack trace is printed only in debuggable builds.
                activityDialog.showMessage(app.strings.link_error);
                if (AppInfo.isDebuggable(this))
                    ex.printStackTrace();
            }
        }

        progressDialog.dismiss();
    }

    @Override
    protected LineTemp createLineTemp(String orderNo, String toCurrency, LinePayConfirmRequest confirmObj) {
        // Packs the order number, the confirm request, an issue request built for that order and
        // currency, and all tickets, infants and legs into one LineTemp.
        return new LineTemp(orderNo, confirmObj, buildIssueRequest(orderNo, toCurrency), true, tickets, infants, goFlight, returnFlight, goShipFlight, returnShipFlight);
    }

    @Override
    public String getScreenName() {
        // Screen name that both payment handlers report to analytics.
        return "3.2.4_a";
    }
}
