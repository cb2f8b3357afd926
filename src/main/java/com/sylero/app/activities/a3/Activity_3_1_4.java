/*
 * Shows the final booking summary for a domestic flight and lets the user pay by credit card or
 * LINE Pay. initViews adds a fragment for each flight leg and decides which pay buttons stay
 * visible. onComplete fills the title and passenger count, and the route title and subtitle come
 * from airport rows in the local database. A card payment passes the same tickets, flights,
 * session and quote on to the card screen. A LINE Pay payment goes from payByLinePay to
 * submitBooking, which drops coupons the server rejects and then either books at once or asks the
 * user first, and finally to createBooking, which opens LINE Pay with the booking result.
 */
package com.sylero.app.activities.a3;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sylero.app.MainApplication;
import com.sylero.app.R;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.fragments.SearchFlightFragment;
import com.sylero.app.fragments.SearchFlightFragmentBuilderHost;
import com.sylero.app.fragments.TicketDetailFragment;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r3.BookingRequest;
import com.sylero.app.models.apis.r3.CouponResponse;
import com.sylero.app.models.apis.r3.FareInput;
import com.sylero.app.models.apis.r3.InfantInput;
import com.sylero.app.models.apis.r3.LinePayConfirmRequest;
import com.sylero.app.models.apis.r3.PassengerInput;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.models.stores.ContactPassenger;
import com.sylero.app.models.stores.LineTemp;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.utils.DateFormatter;
import com.sylero.app.utils.PhoneUtils;
import com.sylero.app.views.OrderedTicketPurchaseStepsView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.neetoffice.com.neetdao.Where;

/**
 * The views, services, dialogs and booking data used here are inherited fields, and they must be
 * filled before initViews and onComplete run.
 */
public class Activity_3_1_4 extends Activity_3_1_4_base {
    /**
     * Step indicator that replaces the milestone bar when the screen is opened for an ordered
     * ticket purchase.
     */
    OrderedTicketPurchaseStepsView orderedPurchaseSteps;
    /**
     * returnFlightFragment stays null for one-way trips, and both fields are null until initViews
     * has run.
     */
    SearchFlightFragment goFlightFragment, returnFlightFragment;
    /**
     * Read from the ordered_ticket_purchase intent extra, which defaults to false. It sets the
     * title, the step view and the payment buttons, and it is passed on to the card screen.
     */
    private boolean orderedPurchase;

    void initViews() {
        orderedPurchase = getIntent().getBooleanExtra("ordered_ticket_purchase", false);
        // A null return flight marks a one-way trip and picks the single-arrow image.
        arrowImage.setImageResource(returnFlight == null ? R.drawable.pic_one_way_right_arrow : R.drawable.pic_two_way_arrow);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Both legs receive the same adult and infant ticket lists; only the flight given to each
        // fragment differs.
        goFlightFragment = SearchFlightFragmentBuilderHost.builder().ticket(goFlight).issueTickets(tickets).issueInfants(infants).build();
        transaction.add(R.id.go, goFlightFragment);

        if (returnFlight != null) {
            returnFlightFragment = TicketDetailFragment.builder().ticket(returnFlight).issueTickets(tickets).issueInfants(infants).build();
            transaction.add(R.id.back, returnFlightFragment);
        }

        // commitAllowingStateLoss still adds the fragments if the activity state was already
        // saved, but then the transaction is not restored with that state.
        transaction.commitAllowingStateLoss();

        // An ordered ticket purchase is paid by credit card only
        boolean showCreditCard = true;
        boolean showLinePay = false;
        // Outside ordered purchases, each method follows its app-wide switch, and LINE Pay is also
        // hidden whenever a travel quote response exists. Example: both switches on plus a quote
        // response gives credit card only.
        if (!orderedPurchase) {
            showCreditCard = MainApplication.creditCardEnabled;
            showLinePay = quoteResponse == null && MainApplication.linePayEnabled;
        }

        // When neither method is allowed, both buttons are hidden and nothing can be paid from
        // this screen.
        if (!showCreditCard && !showLinePay) {
            payCardButton.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }

        // actionButton is the LINE Pay button, so this leaves only the card button.
        if (showCreditCard && !showLinePay)
            actionButton.setVisibility(View.GONE);

        // payCardButton is the credit card button, so only LINE Pay remains.
        if (!showCreditCard && showLinePay)
            payCardButton.setVisibility(View.GONE);
    }

    @Override
    protected String buildRouteTitle() {
        // Looks up the departure airport by code and current language. A matching row must exist,
        // because the result is used without a null check.
        AirportInfo startAirport = (AirportInfo) dbHelper.airportDao().queryBuilder()
                .where(Where.eq("_airportCode", goFlight.getDepartureCity())
                        .AND(Where.eq("_languageType", app.getLanguageType())))
                .one();

        return startAirport.getAirportName();
    }

    @Override
    protected String getSubtitle() {
        // Same lookup for the arrival airport, used as the subtitle.
        AirportInfo endAirport = (AirportInfo) dbHelper.airportDao().queryBuilder()
                .where(Where.eq("_airportCode", goFlight.getArrivalCity())
                        .AND(Where.eq("_languageType", app.getLanguageType())))
                .one();

        return endAirport.getAirportName();
    }

    @Override
    public void onComplete() {
        // The base work runs first, so the title and visibility set below are applied after it.
        super.onComplete();

        if (orderedPurchase) {
            titleBar.setTitle(app.strings.ordered_ticket_purchase);
            milestoneBar.setVisibility(View.GONE);
            orderedPurchaseSteps.setVisibility(View.VISIBLE);
            orderedPurchaseSteps.onComplete();
        } else {
            titleBar.setTitle(app.strings.booking_domestic_flight);
            milestoneBar.setVisibility(View.VISIBLE);
            orderedPurchaseSteps.setVisibility(View.GONE);
        }

        // Counts adult tickets only, since infants are kept in a separate list. Example: three
        // tickets give "3" followed by the localized suffix.
        passengerCountLabel.setText((tickets.size()) + app.strings._passenger2);

        if (goFlightFragment != null) goFlightFragment.onComplete();

        // Null on one-way trips, and also if this runs before initViews has created the
        // fragments.
        if (returnFlightFragment != null) returnFlightFragment.onComplete();
    }

    void payByCreditCard() {
        // Logs a CreditCard analytics event stamped with the current local time, then opens the
        // card payment screen. All booking inputs go along unchanged, including the ordered
        // purchase flag.
        FirebaseAnalytics instance = app.getTracker();

        instance.setCurrentScreen(this, this.getScreenName(), null);
        Bundle bundle = new Bundle();
        bundle.putString("pay_datetime", DateFormatter.formatDate(new Date(System.currentTimeMillis()), "yyyy/MM/dd HH:mm:ss"));
        instance.logEvent("CreditCard", bundle);

        Activity_3_1_4_c_.intent(this)
                .setIssueTickets(tickets)
                .extra("ordered_ticket_purchase", orderedPurchase)
                .setIssueInfants(infants)
                .setSessionIdResponse(sessionId)
                .setGoAirplaneFlight(goFlight)
                .setReturnAirplaneFlight(returnFlight)
                .setTravelQuoteRequest(quoteRequest)
                .setTravelQuoteResponse(quoteResponse)
                .start();
    }

    /**
     * Builds the booking request for LINE Pay and submits it. Without phone-state permission, only
     * the progress dialog is shown and dismissed.
     */
    void payByLinePay() {
        FirebaseAnalytics instance = app.getTracker();
        Bundle bundle = new Bundle();
        bundle.putString("pay_datetime", DateFormatter.formatDate(new Date(System.currentTimeMillis()), "yyyy/MM/dd HH:mm:ss"));

        instance.setCurrentScreen(this, this.getScreenName(), null);
        instance.logEvent("LinePay", bundle);

        // The dialog is shown before the permission check, so the dismiss at the end also runs
        // when nothing is submitted.
        progressDialog.show();

        if (checkPhoneStatePermission()) {
            try {
                ArrayList<PassengerInput> adults = new ArrayList<PassengerInput>();
                ArrayList<InfantInput> infants_ = new ArrayList<InfantInput>();

                for (IssueTicket ticket : tickets) {
                    // Tickets with this fare basis cannot be paid by LINE Pay
                    if ("Y/DD15".equals(ticket.getGoFareBasis()) || "Y/DD15".equals(ticket.getReturnFareBasis())) {
                        progressDialog.dismiss();
                        alertDialog.showMessage(app.strings.dd12_message_line);
                        return;
                    }
                    // Every entry in tickets becomes an adult input with its passenger type;
                    // infants are built from their own list below.
                    adults.add(PassengerInput.createByDomestic(ticket.getPassenger(), ticket.getPassengerType()));
                }

                for (IssueTicket ticket : infants)
                    infants_.add(InfantInput.createByDomestic(ticket.getPassenger()));

                // The primary contact supplies the name, region, mobile number and email. Surname
                // and given name are joined with no separator, so surname X and name Y give XY.
                ContactPassenger contact = dbHelper.contactPassengerDao().getPrimaryPassenger();
                BookingRequest bookingRequest = new BookingRequest(
                        adults, infants_, contact.getSurname() + contact.getName(),
                        contact.getRegionCode(), PhoneUtils.normalizeMobileNumber(contact.getMobileNumber()),
                        null, null, null,
                        contact.getEmail(), sessionId.getSessionId()
                );

                // In the running activity this call returns at once because the work moves to a
                // background thread. The dismiss below can therefore close the dialog before the
                // booking is done, and createBooking shows it again.
                submitBooking(bookingRequest);
            } catch (Exception ex) {
                // Any failure while building the request, such as a missing primary contact, shows
                // the generic link error.
                activityDialog.showMessage(app.strings.link_error);
                if (AppInfo.isDebuggable(this))
                    ex.printStackTrace();
            }
        }

        progressDialog.dismiss();
    }

    void submitBooking(final BookingRequest bookingRequest) {
        // Runs blocking coupon requests; in the running activity this method is on a background
        // thread.
        List<Map<String, String>> removeCoupons = removeInvalidCoupons();
        // If no coupon was removed, the booking goes ahead at once; otherwise the user chooses
        // between booking without the coupons and leaving.
        if (removeCoupons.size() == 0)
            createBooking(bookingRequest);
        else
            showCouponErrorDialog(bookingRequest);
    }

    void showCouponErrorDialog(final BookingRequest bookingRequest) {
        final DialogInterface.OnClickListener clickListenerContinue = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Continue books with the same request that was built before the coupon check.
                createBooking(bookingRequest);
            }
        };
        final DialogInterface.OnClickListener clickListenerCancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel goes back to the main screen with the given intent flags instead of
                // booking.
                MainActivity_.builder(Activity_3_1_4.this).flags(335577088).start();
            }
        };

        alertDialog.showWithListeners(app.strings.couponErrorMsg, clickListenerContinue, clickListenerCancel);
    }

    /**
     * Checks the discount codes of the outbound fares twice and clears the ones
     * that are still invalid from the tickets.
     *
     * @return the coupons that were removed
     */
    List<Map<String, String>> removeInvalidCoupons() {
        // Candidates from the first check get one entry per ticket whose outbound coupon was not
        // confirmed, so a shared code can appear once for each ticket that uses it.
        List<Map<String, String>> couponInfos = new ArrayList<Map<String, String>>();
        if (checkPhoneStatePermission()) {
            Response<CouponResponse> couponResponse;

            for (IssueTicket ticket : tickets) {
                FareInput goTicket = ticket.getGoFareInput();
                if (goTicket == null)
                    continue;
                // c holds the code, f1 the fare basis and f2 the fare amount as text, so the
                // second pass can repeat the same request.
                Map<String, String> couponInfo = new HashMap<String, String>();
                couponInfo.put("c", goTicket.getDiscountCode());
                couponInfo.put("f1", goTicket.getFareBasis());
                couponInfo.put("f2", String.valueOf(goTicket.getFareAmount()));

                if (goTicket.getDiscountCode() != null) {
                    try {
                        couponResponse = this.linePayService.redeemCoupon(goTicket.getDiscountCode(), goTicket.getFareBasis(), goTicket.getFareAmount());
                        // A coupon counts as valid only with code 200, status 1000 and a value
                        // above zero. Any other answer, or an exception, makes it a candidate for
                        // the second check.
                        if (couponResponse.getCode() == 200 && couponResponse.getData().getStatus() == 1000) {
                            CouponResponse c = (CouponResponse) couponResponse.getData().getResult();
                            if (c.getValue() > 0)
                                continue;
                        }
                        couponInfos.add(couponInfo);
                    } catch (Exception ex) {
                        couponInfos.add(couponInfo);
                        ex.printStackTrace();
                    }
                }
            }
        }

        // The second pass checks each candidate again, so a coupon is removed only if it fails
        // both times. Without phone-state permission both passes are skipped and nothing is
        // removed.
        List<Map<String, String>> removeCoupons = new ArrayList<Map<String, String>>();
        if (checkPhoneStatePermission()) {
            for (Map<String, String> couponInfo : couponInfos) {
                Response<CouponResponse> couponResponse;
                try {
                    // The amount travels through text: 1500 is stored as "1500" and parsed back to
                    // 1500.
                    couponResponse = this.linePayService.redeemCoupon(couponInfo.get("c"), couponInfo.get("f1"), Integer.parseInt(couponInfo.get("f2")));
                    if (couponResponse.getCode() == 200 && couponResponse.getData().getStatus() == 1000) {
                        CouponResponse c = (CouponResponse) couponResponse.getData().getResult();
                        if (c.getValue() > 0)
                            continue;
                    }
                    removeCoupons.add(couponInfo);
                } catch (Exception ex) {
                    removeCoupons.add(couponInfo);
                    ex.printStackTrace();
                }
            }
        }

        // Clears the code and discount on every ticket whose outbound code matches, ignoring case,
        // so one removed entry clears all tickets that share that code.
        for (Map<String, String> removeCoupon : removeCoupons) {
            for (IssueTicket ticket : tickets) {
                FareInput goTicket = ticket.getGoFareInput();
                if (goTicket != null
                        && goTicket.getDiscountCode() != null
                        && removeCoupon.get("c").equalsIgnoreCase(goTicket.getDiscountCode())) {
                    goTicket.setDiscountCode(null);
                    goTicket.setDiscount(0);
                }
            }
        }

        // An empty list tells submitBooking to book without asking the user.
        return removeCoupons;
    }

    void createBooking(final BookingRequest bookingRequest) {
        // Shown again here because the caller may already have dismissed it.
        progressDialog.show();

        if (checkPhoneStatePermission()) {
            try {
                Response<BookingResponse> bookingInfo = linePayService.createBooking(bookingRequest);

                // Only code 200 with status 1000 opens LINE Pay with the booking result; any other
                // answer just closes the dialog.
                if (bookingInfo.getCode() == 200 && bookingInfo.getData().getStatus() == 1000) {
                    this.startLinePay((BookingResponse) bookingInfo.getData().getResult());
                }
            } catch (Exception ex) {
                activityDialog.showMessage(app.strings.link_error);
                if (AppInfo.isDebuggable(this))
                    ex.printStackTrace();
            }
        }

        progressDialog.dismiss();
    }

    @Override
    protected LineTemp createLineTemp(String transactionId, String orderId, final LinePayConfirmRequest linePayConfirmRequest) {
        // Packs the transaction, the confirm request, the issue request built from the transaction
        // and order ids, and all tickets and flights into one LineTemp.
        return new LineTemp(transactionId, linePayConfirmRequest, buildIssueRequest(transactionId, orderId), false, tickets, infants, goFlight, returnFlight);
    }

    @Override
    public String getScreenName() {
        // Screen name reported with both payment analytics events.
        return "3.1.4_a";
    }
}
