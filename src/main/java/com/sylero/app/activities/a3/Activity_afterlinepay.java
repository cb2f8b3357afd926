/*
 * Resumes a payment that returns to the app through a URI. `loadLineTemp` reads the `pnr` and
 * `confirm` query parameters and loads the saved `LineTemp` row keyed by that pnr. With a
 * confirmed row it restores the booking state and calls `confirmThenIssue`; in every other case it
 * restarts at `Activity_3_0_0_`. `confirmThenIssue` confirms the payment, then calls
 * `reissueTicketsNow` or `issueTicketsNow` depending on `xmn`. On success, `onTicketsIssued`
 * records the booking, applies discount codes and opens the result screen. The fields are shared
 * state written by `loadLineTemp` and read by each later step.
 */
package com.sylero.app.activities.a3;

import android.content.Intent;
import android.net.Uri;

import com.sylero.app.activities.BarActivity;
import com.sylero.app.api.AppApi;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r3.CouponResponse;
import com.sylero.app.models.apis.r3.ETicketInfo;
import com.sylero.app.models.apis.r3.FareInput;
import com.sylero.app.models.apis.r3.IssueTicketInput;
import com.sylero.app.models.apis.r3.IssueTicketRequest;
import com.sylero.app.models.apis.r3.IssueTicketResponse;
import com.sylero.app.models.apis.r3.LinePayConfirmRequest;
import com.sylero.app.models.apis.r3.PassengerTicketInfo;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.models.stores.LineTemp;
import com.sylero.app.utils.AppInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import library.neetoffice.com.neetdao.Dao;
import library.neetoffice.com.neetdao.Where;

public class Activity_afterlinepay
    extends BarActivity
{

    AppApi appApi;
    ProgressDialog progressDialog;
    AppDatabase appDatabase;
    String pnr;
    LinePayConfirmRequest linePayConfirmRequest;
    IssueTicketRequest issueTicketRequest;
    /**
     * When true, tickets are reissued rather than issued and the result goes to `Activity_3_2_5_`.
     * Infants are then not restored from `LineTemp`.
     */
    boolean xmn;
    ArrayList<IssueTicket>issueTickets;
    ArrayList<IssueTicket>issueInfants;
    SearchFlightResponse goAirplaneFlight;
    SearchFlightResponse returnAirplaneFlight;
    SearchFlightResponse goShipFlight;
    SearchFlightResponse returnShipFlight;

    @Override
    public void onComplete() {

    }

    @Override
    public String getScreenName() {
        return null;
    }

    void loadLineTemp() {
        Uri uri = getIntent().getData();
        if (uri!= null) {
            pnr = uri.getQueryParameter("pnr");
            // `parseBoolean` gives false for a missing value or anything but "true" (ignoring
            // case), so a missing flag takes the unconfirmed path.
            boolean confirmed = Boolean.parseBoolean(uri.getQueryParameter("confirm"));
            Dao linePayTempDao = appDatabase.getDao(LineTemp.class);
            LineTemp lineTemp = (LineTemp) linePayTempDao.queryBuilder().where(Where.eq("_id", pnr)).one();
            // The unconfirmed case keeps the request and deletes the row, then the `else` below
            // still sends the user to the start screen. A confirmed row is not deleted here.
            if ((lineTemp!= null)&&!confirmed) {
                issueTicketRequest = lineTemp.getIssueTicketRequest();
                linePayTempDao.delete(lineTemp);
            }
            if ((lineTemp!= null)&&confirmed) {
                linePayConfirmRequest = lineTemp.getLinePayConfirmRequest();
                issueTicketRequest = lineTemp.getIssueTicketRequest();
                xmn = lineTemp.isXMN();
                issueTickets = lineTemp.getIssueTickets();
                // With `xmn` true, `issueInfants` keeps whatever value it already had.
                if (!xmn) {
                    issueInfants = lineTemp.getIssueInfants();
                }
                goAirplaneFlight = lineTemp.getGoAirplaneFlight();
                returnAirplaneFlight = lineTemp.getReturnAirplaneFlight();
                goShipFlight = lineTemp.getGoShipFlight();
                returnShipFlight = lineTemp.getReturnShipFlight();
                confirmThenIssue();
            } else {
                // No row, or an unconfirmed one: NEW_TASK with CLEAR_TASK empties the back stack
                // and restarts at the start screen.
                Activity_3_0_0_.intentBuilder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            }
        } else {
            Activity_3_0_0_.intentBuilder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        }
    }

    /**
     * Does nothing, not even showing the dialog, when `checkPhoneStatePermission` is false. The
     * dialog shown here stays up on success so the issuing step can dismiss it.
     */
    void confirmThenIssue() {
        if (checkPhoneStatePermission()) {
            progressDialog.show();
            try {
                Response<Object> confirmResponse = appApi.confirmLinePay(linePayConfirmRequest);
                // Success needs both code 200 and status 1000. For example, code 200 with status
                // 1001 only dismisses the dialog and leaves the user here. A null `getData()`
                // throws, is caught below, and restarts the flow.
                if ((confirmResponse.getCode() == 200)&&(confirmResponse.getData().getStatus() == 1000)) {
                    if (xmn) {
                        reissueTicketsNow();
                    } else {
                        issueTicketsNow();
                    }
                } else {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                progressDialog.dismiss();
                if (AppInfo.isDebuggable(this)) {
                    ex.printStackTrace();
                }
                Activity_3_0_0_.intentBuilder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            }
        }
    }

    /**
     * Uses the same success test as the confirm step. On an exception it only dismisses the dialog
     * and does not navigate away.
     */
    void issueTicketsNow() {
        if (checkPhoneStatePermission()) {
            try {
                Response<IssueTicketResponse> issueTicketResponse = appApi.issueTickets(issueTicketRequest);
                if ((issueTicketResponse.getCode() == 200)&&(issueTicketResponse.getData().getStatus() == 1000)) {
                    onTicketsIssued((IssueTicketResponse) issueTicketResponse.getData().getResult());
                } else {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                progressDialog.dismiss();
                if (AppInfo.isDebuggable(this)) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as `issueTicketsNow` but calls `reissueTickets`. An exception also restarts at the
     * start screen.
     */
    void reissueTicketsNow() {
        if (checkPhoneStatePermission()) {
            try {
                Response<IssueTicketResponse> issueTicketResponse = appApi.reissueTickets(issueTicketRequest);
                if ((issueTicketResponse.getCode() == 200)&&(issueTicketResponse.getData().getStatus() == 1000)) {
                    onTicketsIssued((IssueTicketResponse) issueTicketResponse.getData().getResult());
                } else {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                progressDialog.dismiss();
                if (AppInfo.isDebuggable(this)) {
                    ex.printStackTrace();
                }
                Activity_3_0_0_.intentBuilder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            }
        }
    }

    /**
     * The booking row is stored with the current time before the permission check, so it is saved
     * even when the rest is skipped.
     */
    void onTicketsIssued(IssueTicketResponse issueTicketResponse) {
        BookingResponse bookingResponse = new BookingResponse(pnr);
        bookingResponse.setTime(Calendar.getInstance().getTime());
        appDatabase.getDao(BookingResponse.class).insert(bookingResponse);
        if (checkPhoneStatePermission()) {
            List<String> noDiscount = new ArrayList<String>();
            List<PassengerTicketInfo> passengerTicketInfos = issueTicketResponse.getPassengerTicketInfos();
            ArrayList<String> ticketNos = new ArrayList<>();
            // Flattens ticket numbers in passenger order. For example, passengers with 1 and 2
            // e-tickets give 3 numbers, and the first passenger's first ticket is the one used for
            // coupon lookups.
            for (PassengerTicketInfo passengerTicketInfo: passengerTicketInfos) {
                for (ETicketInfo eTicketInfo: passengerTicketInfo.getETicketInfos()) {
                    ticketNos.add(eTicketInfo.getTicketNo());
                }
            }
            // With no ticket numbers the coupon step is skipped, but the result screen still opens
            // with an empty list.
            if (!ticketNos.isEmpty()) {
                String ticketNo = ticketNos.get(0);
                for (IssueTicketInput issueTicketInput: issueTicketRequest.getIssueTicketInputs()) {
                    for (FareInput fareInput: issueTicketInput.getFareInputs()) {
                        // Null or empty codes are skipped. Each fare input with a code gets its
                        // own lookup, so a repeated code is queried more than once.
                        String code = fareInput.getDiscountCode();
                        if ((code!= null)&&!code.isEmpty()) {
                            try {
                                Response<CouponResponse> couponResponse = appApi.getCouponByCode(code, ticketNo);
                                // A code counts as failed on any code other than 200 or status
                                // other than 1000. A thrown exception, including from a null
                                // `getData()`, is caught below and also marks the code as failed.
                                if ((couponResponse.getCode()!= 200)||(couponResponse.getData().getStatus()!= 1000)) {
                                    noDiscount.add(code);
                                }
                            } catch (Exception ex) {
                                if (AppInfo.isDebuggable(this)) {
                                    ex.printStackTrace();
                                }
                                noDiscount.add(code);
                            }
                        }
                    }
                }
                // second attempt for the codes that were not applied
                List<String> failed = new ArrayList<String>();
                if (checkPhoneStatePermission()) {
                    // Each code that failed in the first pass is tried once more against the same
                    // ticket number.
                    for (String code: noDiscount) {
                        try {
                            Response<CouponResponse> couponResponse = appApi.getCouponByCode(code, ticketNo);
                            if ((couponResponse.getCode()!= 200)||(couponResponse.getData().getStatus()!= 1000)) {
                                failed.add(code);
                            }
                        } catch (Exception ex) {
                            failed.add(code);
                            ex.printStackTrace();
                        }
                    }
                }
            }
            // The pnr comes from the confirm request, not from the URI field. Neither branch
            // passes the quote or policy extras.
            if (xmn) {
                Activity_3_2_5_.intentBuilder(this)
                    .pnr(linePayConfirmRequest.getPnr())
                    .ticketNos(ticketNos)
                    .issueTickets(issueTickets)
                    .goAirplaneFlight(goAirplaneFlight)
                    .returnAirplaneFlight(returnAirplaneFlight)
                    .goShipFlight(goShipFlight)
                    .returnShipFlight(returnShipFlight)
                    .start();
            } else {
                Activity_3_1_5_.intentBuilder(this)
                    .withPnr(linePayConfirmRequest.getPnr())
                    .withTicketNos(ticketNos)
                    .withIssueTickets(issueTickets)
                    .withIssueInfants(issueInfants)
                    .withGoFlight(goAirplaneFlight)
                    .withReturnFlight(returnAirplaneFlight)
                    .start();
            }
            // The dialog is dismissed only after the next screen has been started.
            progressDialog.dismiss();
        }
    }

}
