/*
 * Shows the booking and fare terms and, on agreement, reserves the seats before moving on.
 * onComplete builds one HTML page and loads it into the web view: the opening text of the first
 * booking term for the current language, then the fare terms matching the outbound fare bases of
 * the tickets, then the term's closing text. agree goes to continueBooking, which calls the
 * reserve API with reserveRequest, stores the returned session id and opens Activity_3_2_3_ with
 * the tickets and all four legs, finishing this screen.
 */
package com.sylero.app.activities.a3;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylero.app.activities.BaseActivity;
import com.sylero.app.activities.MainActivity_;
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
import com.sylero.app.models.stores.FareBasisXmnInfo;
import com.sylero.app.models.stores.FareTerm;
import com.sylero.app.utils.WebViewStyler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import library.neetoffice.com.neetdao.Dao;
import library.neetoffice.com.neetdao.Where;

public class Activity_3_2_2_6 extends BaseActivity {

    WebView webView;

    TextView disagreeButton;

    TextView agreeButton;

    AppDatabase database;

    AppApi api;

    WebViewStyler styler;

    AppPreferences preferences;

    ProgressDialog progressDialog;

    /**
     * Filled from intent extras by Activity_3_2_2_6_; continueBooking passes all of them on
     * unchanged.
     */
    ArrayList<IssueTicket> issueTickets;
    SearchFlightResponse goAirplaneFlight, returnAirplaneFlight, goShipFlight, returnShipFlight;
    ReserveRequest reserveRequest;

    void styleWebView() {
        styler.style(webView);

    }

    @Override
    public void onComplete() {
        disagreeButton.setText(app.strings.disagree);
        agreeButton.setText(app.strings.agree);

        // Collect the fare bases of the outbound fares to select the matching fare terms
        Set<String> farebasisSet = new HashSet<>();
        if (null != issueTickets) {
            for (IssueTicket it : issueTickets) {
                FareInput go = it.getGoFareInput();

                FareBasisXmnInfo info = (FareBasisXmnInfo) database.getDao(FareBasisXmnInfo.class).queryBuilder().where(Where.eq("_languageType", app.getLanguageType()).AND(Where.eq("_fareBasis", go.getFareBasis()))).one();
                // A Set drops repeats, so tickets with fare bases A, A and B give the in-filter
                // below just A and B.
                farebasisSet.add(info.getFareBasis());
            }
        }

        Dao bookingTermDao = database.getDao(BookingTerm.class);
        Dao fareTermDao = database.getDao(FareTerm.class);
        // Only the booking term with the lowest _id for the language is used, and its id also
        // restricts the fare terms below.
        BookingTerm bookingTerm = (BookingTerm) bookingTermDao.queryBuilder().where(Where.eq("_languageType", app.getLanguageType())).orderAsc("_id").one();
        List<FareTerm> fareTerms = fareTermDao.queryBuilder().where(Where.eq("_languageType", app.getLanguageType())
                .AND(Where.eq("_bookingType", 2))
                .AND(Where.eq("_bookingTermId", bookingTerm.getId()))
                .AND(Where.in("_farebasis", farebasisSet))).orderAsc("_id").list();

        // The page is assembled in order: opening booking text, each fare term's usage text in
        // ascending _id order, then the closing booking text.
        StringBuffer html = new StringBuffer();
        html.append(bookingTerm.getBookingTerms1());

        for (FareTerm ft : fareTerms) {
            html.append(ft.getUseDesc());
        }
        html.append(bookingTerm.getBookingTerms2());
        // With a null base URL, relative links in the terms resolve against about:blank.
        webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
    }

    void goToMain() {
        // CLEAR_TASK together with NEW_TASK empties the current task, so the back key cannot
        // return to this screen or to the booking steps before it.
        MainActivity_.builder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    void agree() {
        continueBooking();
    }

    void continueBooking() {
        // Without the permission nothing runs and no dialog is shown.
        if (checkPhoneStatePermission()) {
            progressDialog.show();
            try {
                Response<SessionIdResponse> response = api.reserveSeats(reserveRequest);
                // Only HTTP 200 with status 1000 moves on; any other code or status dismisses the
                // dialog and leaves the user on this screen with no message.
                if (response.getCode() == 200) {
                    if (response.getData().getStatus() == 1000) {
                        SessionIdResponse sessionIdResponse = (SessionIdResponse) response.getData().getResult();
                        // The session id is saved before the next screen starts, so it is there in
                        // preferences as well as in the extra.
                        preferences.sessionId().put(sessionIdResponse.getSessionId());
                        Activity_3_2_3_.intentBuilder(this)
                                .issueTickets(issueTickets)
                                .goAirplaneFlight(goAirplaneFlight)
                                .goShipFlight(goShipFlight)
                                .returnAirplaneFlight(returnAirplaneFlight)
                                .returnShipFlight(returnShipFlight)
                                .sessionIdResponse(sessionIdResponse).start();
                        // Finishing removes the terms screen from the back stack.
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog.dismiss();
        }
    }

    @Override
    public String getScreenName() {
        return "3.2.2.6";
    }

}
