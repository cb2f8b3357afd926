/*
 * Shows the booking and fare terms for the chosen tickets and lets the user decline or agree.
 * onComplete collects the outbound and return fare bases of every ticket and the outbound fare
 * basis of every infant. It looks up the matching fare terms for the current language under the
 * first booking term, orders them and loads the joined HTML into the WebView. Declining clears
 * OrderedTicketCache and restarts MainActivity as a fresh task. Agreeing either opens
 * Activity_3_1_3_ directly for an ordered-ticket purchase, or first reserves seats and passes the
 * returned session on.
 */
package com.sylero.app.activities.a3;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylero.app.activities.BaseActivity;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.activities.booking.OrderedTicketCache;
import com.sylero.app.api.AppApi;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.AppPreferences;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r3.FareInput;
import com.sylero.app.models.apis.r3.ReserveRequest;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.apis.r3.SessionIdResponse;
import com.sylero.app.models.stores.BookingTerm;
import com.sylero.app.models.stores.FareBasisInfo;
import com.sylero.app.models.stores.FareTerm;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.utils.WebViewStyler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import library.neetoffice.com.neetdao.Dao;
import library.neetoffice.com.neetdao.Where;

public class Activity_3_1_2_3 extends BaseActivity {

    WebView webView;

    TextView disagreeButton;

    TextView agreeButton;

    /**
     * Tickets whose outbound and return fare inputs supply fare bases, and which are forwarded to
     * the next screen.
     */
    ArrayList<IssueTicket> issueTickets;

    /**
     * Infant tickets; only their outbound fare input is used when collecting fare bases.
     */
    ArrayList<IssueTicket> issueInfants;

    SearchFlightResponse goFlight;

    SearchFlightResponse returnFlight;

    /**
     * Request body that submitReservation sends to reserveSeats.
     */
    ReserveRequest reserveRequest;

    AppDatabase databaseHelper;

    WebViewStyler webHelper;

    AppApi apiService;

    ProgressDialog progressDialog;

    /**
     * Read from the launch intent in setupWebView. proceed uses it to decide whether the
     * reservation call is skipped, and it is passed on to the next screen.
     */
    private boolean orderedTicketPurchase;

    AppPreferences session;

    void setupWebView() {
        // An absent extra reads as false, so the default path reserves seats before moving on.
        orderedTicketPurchase = getIntent().getBooleanExtra("ordered_ticket_purchase", false);


        webHelper.style(webView);
    }

    @Override
    public void onComplete() {
        disagreeButton.setText(app.strings.disagree);
        agreeButton.setText(app.strings.agree);
        // Kept as a set, so a fare basis shared by several tickets appears only once in the IN
        // clause below.
        HashSet<String> fareBases = new HashSet<>();
        for (IssueTicket issueTicket : issueTickets) {
            FareInput goFareInput = issueTicket.getGoFareInput();
            if (goFareInput != null) {
                // Looks up the fare input's code in FareBasisInfo for the current language and
                // keeps the stored fare basis. A matching row must exist, because the result of
                // one() is used without a null check.
                fareBases.add(((FareBasisInfo) databaseHelper.getDao(FareBasisInfo.class).queryBuilder().where(
                        Where.eq("_languageType", app.getLanguageType())
                                .AND(Where.eq("_fareBasis", goFareInput.getFareBasis()))).one()).getFareBasis());
            }
            FareInput returnFareInput = issueTicket.getReturnFareInput();
            if (returnFareInput != null) {
                fareBases.add(((FareBasisInfo) databaseHelper.getDao(FareBasisInfo.class).queryBuilder().where(
                        Where.eq("_languageType", app.getLanguageType())
                                .AND(Where.eq("_fareBasis", returnFareInput.getFareBasis()))).one()).getFareBasis());
            }
        }
        // Infants contribute only their outbound fare basis.
        for (IssueTicket infant : issueInfants) {
            FareInput goFareInput = infant.getGoFareInput();
            if (goFareInput != null) {
                fareBases.add(((FareBasisInfo) databaseHelper.getDao(FareBasisInfo.class).queryBuilder().where(
                        Where.eq("_languageType", app.getLanguageType())
                                .AND(Where.eq("_fareBasis", goFareInput.getFareBasis()))).one()).getFareBasis());
            }
        }
        Dao bookingTermDao = databaseHelper.getDao(BookingTerm.class);
        Dao fareTermDao = databaseHelper.getDao(FareTerm.class);
        // The booking term with the lowest _id for the language supplies the opening and closing
        // HTML, and its id filters the fare terms.
        BookingTerm bookingTerm = (BookingTerm) bookingTermDao.queryBuilder().where(
                Where.eq("_languageType", app.getLanguageType()))
                .orderAsc("_id").one();
        // Keeps only fare terms for the language with _bookingType 1, belonging to that booking
        // term and whose _farebasis is in the collected set, in _id order.
        List<FareTerm> fareTerms = fareTermDao.queryBuilder().where(
                Where.eq("_languageType", app.getLanguageType())
                        .AND(Where.eq("_bookingType", 1))
                        .AND(Where.eq("_bookingTermId", bookingTerm.getId()))
                        .AND(Where.in("_farebasis", fareBases)))
                .orderAsc("_id").list();
        // Fare terms listed in AppInfo.fareCodesWithInfantLast come first, in that order; others go last
        Collections.sort(fareTerms, new Comparator<FareTerm>() {
            @Override
            public int compare(FareTerm ft1, FareTerm ft2) {
                return compareFareTerms(ft1, ft2);
            }

            int compareFareTerms(FareTerm term1, FareTerm term2) {
                // Worked example: if fareCodesWithInfantLast is [A, B], term A gets 0, B gets 1
                // and an unlisted term gets Integer.MAX_VALUE, giving the order A, B, unlisted.
                // Both values lie between 0 and MAX_VALUE, so the subtraction cannot overflow. Two
                // unlisted terms compare as 0, and the stable Collections.sort keeps their _id
                // order.
                int order1 = AppInfo.fareCodesWithInfantLast.contains(term1.getFareBasis()) ?
                        AppInfo.fareCodesWithInfantLast.indexOf(term1.getFareBasis()) :
                        Integer.MAX_VALUE;
                int order2 = AppInfo.fareCodesWithInfantLast.contains(term2.getFareBasis()) ?
                        AppInfo.fareCodesWithInfantLast.indexOf(term2.getFareBasis()) :
                        Integer.MAX_VALUE;
                return order1 - order2;
            }
        });
        // The page is booking-term part 1, then each sorted fare term's usage text, then
        // booking-term part 2.
        StringBuffer sb = new StringBuffer();
        sb.append(bookingTerm.getBookingTerms1());
        for (FareTerm fareTerm : fareTerms) {
            sb.append(fareTerm.getUseDesc());
        }
        sb.append(bookingTerm.getBookingTerms2());
        webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
    }

    void goBackToBooking() {
        // The cache is cleared before restarting. The flags clear the whole task, so MainActivity
        // becomes its only activity.
        OrderedTicketCache.clear();
        MainActivity_
                .builder(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
    }

    void proceed() {
        if (orderedTicketPurchase) {
            // An ordered-ticket purchase skips the reservation call and passes a null session
            // response on.
            openNextStep(null);
        } else {
            submitReservation();
        }
    }

    private void openNextStep(SessionIdResponse sessionIdResponse) {
        boolean _orderedTicketPurchase = orderedTicketPurchase;
        // Forwards the tickets, infants, both flights, the session response and the
        // ordered-purchase flag to Activity_3_1_3_.
        Activity_3_1_3_.intentBuilder(this)
                .setIssueTickets(issueTickets)
                .setIssueInfants(issueInfants)
                .setSessionIdResponse(sessionIdResponse)
                .setGoAirplaneFlight(goFlight)
                .setReturnAirplaneFlight(returnFlight)
                .extra("ordered_ticket_purchase", _orderedTicketPurchase)
                .start();
        // Finishing means that going back from the next screen does not return to this terms page.
        finish();
    }

    void submitReservation() {
        // When the permission check fails, the method returns before showing progress or calling
        // the server.
        if (!checkPhoneStatePermission()) {
            return;
        }
        progressDialog.show();
        try {
            // A blocking network call. Activity_3_1_2_3_ overrides this method so that it runs on
            // a background thread.
            Response<SessionIdResponse> responseWrapper = apiService.reserveSeats(reserveRequest);
            // Moves on only when the HTTP code is 200 and the status is 1000. The session id is
            // stored in preferences before the next screen opens; otherwise the user stays on this
            // screen.
            if (responseWrapper.getCode() == 200) {
                if (responseWrapper.getData().getStatus() == 1000) {
                    SessionIdResponse response = responseWrapper.getData().getResult();
                    session.sessionId().put(response.getSessionId());
                    openNextStep(response);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on every path, including after an exception, because the catch block does not
        // rethrow.
        progressDialog.dismiss();
    }

    @Override
    public String getScreenName() {
        return "3.1.2.4";
    }
}
