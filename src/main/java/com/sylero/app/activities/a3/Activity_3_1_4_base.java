/*
 * Shared base for the fare-confirmation screens: onComplete fills the route, passenger counts and
 * money labels from the tickets and the optional travel quote, then replaces nationality codes in
 * the quote's insured list with names from the local database. showInsurance attaches the
 * insurance fragment only when a quote exists, and onComplete refreshes that fragment if it was
 * attached. startLinePay charges the same fare that onComplete shows as the price, stores confirm
 * data through the subclass's createLineTemp, and opens the payment link. Subclasses supply the
 * route title, subtitle and LineTemp, and buildIssueRequest packs every ticket into one issue
 * request.
 */
package com.sylero.app.activities.a3;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylero.app.R;
import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.api.AppApi;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.dialogs.ActivityAlertDialog;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.fragments.InsuranceFragment;
import com.sylero.app.fragments.TravelQuoteFragmentHost;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r3.InsuredInfo;
import com.sylero.app.models.apis.r3.IssueTicketInput;
import com.sylero.app.models.apis.r3.IssueTicketRequest;
import com.sylero.app.models.apis.r3.LinePayConfirmRequest;
import com.sylero.app.models.apis.r3.LinePayRequest;
import com.sylero.app.models.apis.r3.LinePayResponse;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.apis.r3.SessionIdResponse;
import com.sylero.app.models.apis.r3.TravelQuoteRequest;
import com.sylero.app.models.apis.r3.TravelQuoteResponse;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.models.stores.LineTemp;
import com.sylero.app.models.stores.NationalityInfo;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.utils.CurrencyFormatter;
import com.sylero.app.utils.FareCalculator;
import com.sylero.app.views.MilestoneOn5;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import library.neetoffice.com.neetdao.Dao;
import library.neetoffice.com.neetdao.Where;

public abstract class Activity_3_1_4_base extends DrawerActivity{

    /**
     * Pads to at least two digits, so 7 formats as "07" and 12 stays "12".
     */
    protected static final NumberFormat twoDigitFormat = new DecimalFormat("00");

    TextView priceLabel;
    TextView discountLabel;
    TextView remarkLabel;
    TextView totalLabel;

    ImageView arrowImage;

    ImageButton payCardButton, actionButton;

    /**
     * tickets holds the paying passengers and is read by onComplete, startLinePay and
     * buildIssueRequest; infants may be null, which hides the infant count.
     */
    ArrayList<IssueTicket> tickets, infants;
    SessionIdResponse sessionId;
    SearchFlightResponse goFlight, returnFlight;
    TravelQuoteRequest quoteRequest;
    TravelQuoteResponse quoteResponse;
    /**
     * Called synchronously inside startLinePay; the returned Response carries an HTTP-style code
     * plus data with a status and a result.
     */
    AppApi linePayService;

    ProgressDialog progressDialog;
    MessageDialog alertDialog;

    ActivityAlertDialog activityDialog;
    /**
     * Supplies the NationalityInfo DAO used in onComplete and the LineTemp DAO used in
     * startLinePay.
     */
    AppDatabase dbHelper;

    /**
     * Assigned only by showInsurance, so it stays null when no quote was passed in.
     */
    InsuranceFragment insuranceFragment;

    MilestoneOn5 milestoneBar;
    TextView routeLabel, subtitleLabel, passengerCountLabel;
    ImageView infantIcon;
    TextView infantCountLabel;

    /**
     * Fills the fare summary once the views are bound. tickets must be non-null because its size
     * is read before any check. A null infants list hides the infant count.
     */
    @Override
    public void onComplete() {
        super.onComplete();

        milestoneBar.onComplete();
        menuView.setBackPressedMessage(app.strings.leave_message_3);
        routeLabel.setText(buildRouteTitle());
        subtitleLabel.setText(getSubtitle());
        passengerCountLabel.setText(tickets.size() + app.strings._passenger2);

        if (infants == null) {
            infantIcon.setVisibility(View.GONE);
            infantCountLabel.setVisibility(View.GONE);
        } else {
            infantCountLabel.setText(infants.size() + app.strings._passenger2);
        }

        int fare = 0, discount = 0;

        // Worked example: fares summing to 5000 with 600 in go discounts show a 600 discount label
        // and a price of 4400; a quote amount of 300 then makes the total 4700.
        int total = FareCalculator.sumIssueFareAmounts(tickets);

        // Hidden first so that a zero or negative discount leaves the label hidden.
        discountLabel.setVisibility(View.GONE);
        discount = FareCalculator.sumGoDiscounts(tickets);
        if (discount > 0) {
            String label = String.format("(%s %s)", app.strings.discount_amt, CurrencyFormatter.formatTwd(discount));
            discountLabel.setText(label);
            discountLabel.setVisibility(View.VISIBLE);
        }

        fare = total - discount;

        priceLabel.setText(app.strings.price_colon + CurrencyFormatter.formatTwd(fare));

        // With no quote the insurance amount counts as 0, so the total equals the price.
        int amount = quoteResponse != null ? quoteResponse.getAmt() : 0;


        totalLabel.setText(app.strings.total_colon + CurrencyFormatter.formatTwd(fare + amount));

        // Language types 1 and 2 each get their own button image; every other value falls back to
        // the _en image.
        if (app.getLanguageType() == 1) {
            payCardButton.setImageResource(R.drawable.btn_pay_credit_card_tc);
        } else if (app.getLanguageType() == 2) {
            payCardButton.setImageResource(R.drawable.btn_pay_credit_card_sc);
        } else {
            payCardButton.setImageResource(R.drawable.btn_pay_credit_card_en);
        }

        if(insuranceFragment != null){
            insuranceFragment.onComplete();
        }

        // set nationality to readable text
        if (quoteRequest != null && tickets != null && quoteRequest.getInsuredInfo() != null) {
            List<InsuredInfo> insuredInfos = quoteRequest.getInsuredInfo();
            Dao dao = dbHelper.getDao(NationalityInfo.class);

            // Each insured entry with a non-empty ID is matched against the tickets by the
            // passenger's ID number or getMTPs value.
            int num = insuredInfos.size();
            for (int i = 0; i < num; i++) {
                String idNumber = insuredInfos.get(i).getIDNumber();
                if (TextUtils.isEmpty(idNumber)) {
                    continue;
                }

                for (IssueTicket ticket : tickets) {
                    if (ticket == null || ticket.getPassenger() == null) {
                        continue;
                    }

                    Passenger passenger = ticket.getPassenger();
                    if (!TextUtils.equals(passenger.getIdNumber(), idNumber) &&
                            !TextUtils.equals(passenger.getMTPs(), idNumber)) {
                        continue;
                    }

                    String nationalCode = passenger.getNationality();
                    // A matching passenger with no nationality code does not end the search, so a
                    // later ticket with the same ID can still supply one.
                    if (TextUtils.isEmpty(nationalCode)) {
                        continue;
                    }

                    // Looks up the code in the current language; only the first row's name is
                    // used, and with no row the insured entry keeps its old nationality.
                    Where where = Where.eq("_code", nationalCode)
                            .AND(Where.eq("_languageType", app.getLanguageType()));

                    List<NationalityInfo> nationalityInfos = dao.queryBuilder()
                            .where(where)
                            .list();

                    if (nationalityInfos != null && !nationalityInfos.isEmpty()) {
                        insuredInfos.get(i).setNationality(nationalityInfos.get(0).getName());
                    }
                    // Stops at the first matching passenger that has a nationality code, even when
                    // the lookup found no row.
                    break;
                }
            }
        }
    }

    /**
     * Adds the insurance fragment only when a quote exists. Otherwise insuranceFragment stays null
     * and onComplete skips its refresh. Round trips get trip code 306 and one-way trips get 292.
     */
    void showInsurance() {
        if(quoteResponse != null){
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.insurance, insuranceFragment = TravelQuoteFragmentHost.builder()
                            .isXmn(this instanceof Activity_3_2_4)
                            .trip(returnFlight != null ? 306 : 292)
                            .travelQuoteResponse(quoteResponse)
                            .build());
            // Allows the commit after the activity state has been saved, at the cost that the add
            // can be lost if the activity is later restored from that state.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Starts a LINE Pay payment for the booking. It stores the confirm data locally and then opens
     * the payment URL. It returns without a message if checkPhoneStatePermission fails or the response is not
     * code 200 with status 1000. Any exception shows the link error message instead.
     */
    protected void startLinePay(BookingResponse bookingInfo) {
        if (!checkPhoneStatePermission()) {
            return;
        }

        try {
            String pnr = bookingInfo.getPnr();

            // Same value as the price shown in onComplete: issue fares minus go discounts, without
            // the insurance amount.
            int price = FareCalculator.sumIssueFareAmounts(tickets) - FareCalculator.sumGoDiscounts(tickets);

            LinePayRequest params = new LinePayRequest(app.getLanguageType(), pnr, price);
            Response<LinePayResponse> response = linePayService.payWithLinePay(params);

            // Any other code or status returns silently; an exception raised here, such as from a
            // null data object, goes to the catch and shows the link error.
            if (response.getCode() != 200 || response.getData().getStatus() != 1000) {
                return;
            }

            LinePayResponse linePayInfo = response.getData().getResult();
            LinePayConfirmRequest temp = new LinePayConfirmRequest(linePayInfo.getTransactionId(),
                    linePayInfo.getOrderId(), pnr, price);

            LineTemp lineTemp = createLineTemp(pnr, linePayInfo.getTransactionId(), temp);

            // A failed drop is ignored so that create and insert still run, leaving the newly
            // inserted record for the current PNR in the table.
            try {
                dbHelper.getDao(LineTemp.class).drop();
            }catch(Exception e){

            }

            dbHelper.getDao(LineTemp.class).create();
            dbHelper.getDao(LineTemp.class).insert(lineTemp);

            // Uses the app payment URL when the LINE package is found on the device and the web
            // URL otherwise.
            Uri uri = isLineInstalled() ? Uri.parse(linePayInfo.getPaymentUrlApp()) :
                    Uri.parse(linePayInfo.getPaymentUrlWeb());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception ex) {
            activityDialog.showMessage(app.strings.link_error);
            if (AppInfo.isDebuggable(this)) {
                ex.getStackTrace();
            }
        }
    }

    protected abstract LineTemp createLineTemp(String pnr, String transactionId, LinePayConfirmRequest temp);

    /**
     * True when the package manager finds the LINE package; NameNotFoundException means not
     * installed.
     */
    private boolean isLineInstalled() {
        boolean installed;
        try {
            PackageInfo info = getPackageManager().getPackageInfo("jp.naver.line.android",
                    PackageManager.GET_ACTIVITIES);
            installed = info != null;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    protected abstract String buildRouteTitle();
    protected abstract String getSubtitle();

    /**
     * Builds one IssueTicketInput per ticket with tico and two null arguments; language type 2
     * gives "CN", type 3 gives "US", and any other gives "ZH".
     */
    protected IssueTicketRequest buildIssueRequest(String pnr, String tico) {
        ArrayList<IssueTicketInput> list = new ArrayList<>();

        String code;

        if (app.getLanguageType() == 2) {
            code = "CN";
        } else if (app.getLanguageType() == 3) {
            code = "US";
        } else {
            code = "ZH";
        }

        for (IssueTicket ticket : tickets) {
            list.add(new IssueTicketInput(ticket, tico, null, null, code));
        }

        return new IssueTicketRequest(pnr, "N", list);
    }
}
