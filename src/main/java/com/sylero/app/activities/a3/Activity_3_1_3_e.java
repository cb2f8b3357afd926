/*
 * Base class of the insurance screen that holds its collaborators, its view fields and the booking
 * data passed between steps. onComplete loads two terms pages from stored ConfigInfo rows, chosen
 * by language and by whether a return flight exists, and sets the button and title labels. The
 * no-thanks path asks for confirmation before opening Activity_3_1_4_ without quote data. The yes
 * path opens Activity_3_1_4_ with the quote request and response, but only when the agree box is
 * checked. Choosing a policy holder puts that person's encrypted ID number and birthday into the
 * quote request's data extensions. initialize skips the screen entirely by going to the next step
 * and finishing.
 */
package com.sylero.app.activities.a3;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylero.app.activities.BaseActivity;
import com.sylero.app.api.AppApi;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.dialogs.ActivityAlertDialog;
import com.sylero.app.dialogs.ConfirmDialog;
import com.sylero.app.dialogs.Dialog;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.r3.DataExtensions;
import com.sylero.app.models.apis.r3.InsuredInfo;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.apis.r3.SessionIdResponse;
import com.sylero.app.models.apis.r3.TravelQuoteRequest;
import com.sylero.app.models.apis.r3.TravelQuoteResponse;
import com.sylero.app.models.stores.ConfigInfo;
import com.sylero.app.utils.WebViewStyler;

import java.util.ArrayList;
import java.util.List;

import library.neetoffice.com.neetdao.Where;

public class Activity_3_1_3_e extends BaseActivity implements AdapterView.OnItemSelectedListener {

    AppApi appApi;
    ProgressDialog progressDialog;
    ActivityAlertDialog activityAlertDialog;
    MessageDialog messageDialog;
    ConfirmDialog confirmDialog;
    AppDatabase appDatabase;
    WebViewStyler webViewStyler;

    TextView policyHolderTitle;
    Spinner policyHolderList;

    private List<InsuredInfo> insuredList;

    // Forwards straight to the next step and closes this screen
    void initialize() {
        // The flag is read before goToNextStep so that it is passed on to Activity_3_1_4_; it
        // stays false when the extra is absent.
        orderedTicketPurchase = getIntent().getBooleanExtra("ordered_ticket_purchase", false);

        this.goToNextStep();
        // finish comes after the start call, so this screen leaves the back stack and back from
        // the next step does not return here.
        this.finish();
    }

    @Override
    public void onComplete(){

        // 載入條款
        // 292: one-way trip, 306: round trip
        int tripType = returnAirplaneFlight == null ? 292 : 306;
        // Looks up one row by language and name; with returnAirplaneFlight null, tripType is 292
        // and the name is "one_way_plan_domestic_block3", otherwise
        // "round_trip_plan_domestic_block3". A missing row leaves webView1 unloaded.
        ConfigInfo block3 = (ConfigInfo) appDatabase.getDao(ConfigInfo.class).queryBuilder()
                .where(Where.eq("_languageType", app.getLanguageType())
                .AND(Where.eq("_name", tripType == 292 ?
                        "one_way_plan_domestic_block3" :
                        "round_trip_plan_domestic_block3"))).one();
        if (block3 != null) { webView1.loadUrl(block3.getValue()); }
        // Same lookup for the second block of terms; a missing row leaves webView2 unloaded.
        ConfigInfo block4 = (ConfigInfo) appDatabase.getDao(ConfigInfo.class).queryBuilder()
                .where(Where.eq("_languageType", app.getLanguageType())
                        .AND(Where.eq("_name", tripType == 292 ?
                                "one_way_plan_domestic_block4" :
                                "round_trip_plan_domestic_block4"))).one();
        if (block4 != null) { webView2.loadUrl(block4.getValue()); }

        noThanksButton.setText(app.strings.no_thanks);
        yesButton.setText(app.strings.yes_i_want_buy);
        policyHolderTitle.setText(app.strings.policyholder_title);

    }

    /**
     * goToNextStep runs only when the user confirms; this screen is not finished here, so it stays
     * behind the next step.
     */
    void confirmSkip(){
        confirmDialog.showConfirm(app.strings.intimate_reminder,
                app.strings.are_you_sure_that_you_dont_need_travel_insurance,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        goToNextStep();
                    }
                });
    }

    /**
     * Passes on the booking extras but no quote request or response, which marks the skip path.
     */
    void goToNextStep(){
        Activity_3_1_4_.intentBuilder(this)
                .extra("ordered_ticket_purchase", orderedTicketPurchase)
                .setIssueTickets(issueTickets)
                .setIssueInfants(issueInfants)
                .setSessionIdResponse(sessionIdResponse)
                .setGoAirplaneFlight(goAirplaneFlight)
                .setReturnAirplaneFlight(returnAirplaneFlight)
                .start();
    }

    void submitInsurance(){

        // An unchecked box shows a message and stays on this screen; nothing is started.
        if(agreeCheckBox.isChecked()){
            Activity_3_1_4_.intentBuilder(this)
                    .extra("ordered_ticket_purchase", orderedTicketPurchase)
                    .setIssueTickets(issueTickets)
                    .setIssueInfants(issueInfants)
                    .setSessionIdResponse(sessionIdResponse)
                    .setGoAirplaneFlight(goAirplaneFlight)
                    .setReturnAirplaneFlight(returnAirplaneFlight)
                    .setTravelQuoteRequest(travelQuoteRequest)
                    .setTravelQuoteResponse(travelQuoteResponse)
                    .start();
        } else {
            messageDialog.showMessage(app.strings.please_choose_to_agree);
        }

    }

    WebView webView1;
    WebView webView2;

    CheckBox agreeCheckBox;
    Button firstButton;
    Button secondButton;
    ArrayList<IssueTicket> issueTickets;
    ArrayList<IssueTicket> issueInfants;
    SessionIdResponse sessionIdResponse;
    SearchFlightResponse goAirplaneFlight;
    SearchFlightResponse returnAirplaneFlight;
    TravelQuoteRequest travelQuoteRequest;
    TravelQuoteResponse travelQuoteResponse;
    String insuranceErrMessage;
    Button noThanksButton;
    Button yesButton;

    private boolean orderedTicketPurchase = false;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // 每次選擇 policy holder 時, 換個身分證字號 + birthday
        Log.i("313e", "onItemSelected ...... pos:"+position+",id:"+id);
        // maxIndex is the list size, so with 3 insured people only positions 0 to 2 update the
        // request; a null or empty list changes nothing.
        int maxIndex = insuredList == null ? 0 : insuredList.size();
        if(insuredList!=null && !insuredList.isEmpty() && (position>=0&&position<=maxIndex-1)){
            // The update happens only when the request already has data extensions; the same
            // object is changed and then set back on the request.
            if(travelQuoteRequest.getDataExtensionsQuote()!=null){
                InsuredInfo iInfo = insuredList.get(position);
                if( iInfo != null){
                    DataExtensions ex = travelQuoteRequest.getDataExtensionsQuote();
                    // Both the ID number and the birthday pass through AppApi.encrypt before they
                    // are stored in the request.
                    ex.setInsurerId(AppApi.encrypt(iInfo.getIDNumber()));
                    ex.setInsurerBirthday(AppApi.encrypt(iInfo.getBirthday()));
                    travelQuoteRequest.setDataExtensionsQuote(ex);
                }
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.i("313e", "onNothingSelected ...... ");
    }

    @Override
    public String getScreenName() {
        // Fixed name that identifies this screen.
        return "3.1.3_e";
    }

}
