/*
 * Drives the credit-card payment step of a flight booking, from card entry through ticket issue,
 * for two flows chosen by the "ordered_ticket_purchase" intent extra. The card-number listener
 * keeps the brand and number, and chained month and year pickers fill the expiry. A pay tap is
 * checked by isFormValid and then goes one of two ways. The regular flow runs submitBooking,
 * createBooking, coupon checks, an optional travel-policy request and issueTickets. The ordered
 * flow builds a booking response from OrderedTicketCache and reaches issueOrderedTickets through
 * the same coupon and policy steps. Either issue call may need a 3DS check in WebActivity, whose
 * result comes back to onActivityResult. A finished issue saves the booking, marks coupons used on
 * a background thread and opens the result screen.
 */
package com.sylero.app.activities.a3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylero.app.R;
import com.sylero.app.adapters.OptionsSource;
import com.sylero.app.adapters.YearPickerAdapter;
import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.activities.WebActivity_;
import com.sylero.app.activities.booking.OrderedTicketCache;
import com.sylero.app.api.AppApi;
import com.sylero.app.api.ResponseObserver;
import com.sylero.app.data.ApiClient;
import com.sylero.app.data.AppGlobals;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.dialogs.ActivityAlertDialog;
import com.sylero.app.dialogs.Dialog;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.dialogs.PickerDialog;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models._3DSInfo;
import com.sylero.app.models.apis.Data;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r3.AuthenticationInfo;
import com.sylero.app.models.apis.r3.BookingRequest;
import com.sylero.app.models.apis.r3.CabinInfo;
import com.sylero.app.models.apis.r3.Communication;
import com.sylero.app.models.apis.r3.CouponResponse;
import com.sylero.app.models.apis.r3.DataExtensions;
import com.sylero.app.models.apis.r3.ETicketInfo;
import com.sylero.app.models.apis.r3.FareInfo;
import com.sylero.app.models.apis.r3.FareInput;
import com.sylero.app.models.apis.r3.InfantInput;
import com.sylero.app.models.apis.r3.IssueTicketInput;
import com.sylero.app.models.apis.r3.IssueTicketRequest;
import com.sylero.app.models.apis.r3.IssueTicketResponse;
import com.sylero.app.models.apis.r3.PassengerInput;
import com.sylero.app.models.apis.r3.PassengerTicketInfo;
import com.sylero.app.models.apis.r3.PaymentProcess;
import com.sylero.app.models.apis.r3.PolicyDetails;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.apis.r3.SessionIdResponse;
import com.sylero.app.models.apis.r3.TravelPolicyRequest;
import com.sylero.app.models.apis.r3.TravelPolicyResponse;
import com.sylero.app.models.apis.r3.TravelQuoteRequest;
import com.sylero.app.models.apis.r3.TravelQuoteResponse;
import com.sylero.app.models.apis.v2.IssueOrderedTicketParams;
import com.sylero.app.models.apis.v2.IssueTicket3dsParams;
import com.sylero.app.models.apis.v2.OrderedTicketsData;
import com.sylero.app.models.apis.v2.Passenger2;
import com.sylero.app.models.stores.BinCodeInfo;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.models.stores.ConfigInfo;
import com.sylero.app.models.stores.ContactPassenger;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.utils.CipherUtils;
import com.sylero.app.utils.DateFormatter;
import com.sylero.app.utils.DebugLog;
import com.sylero.app.utils.PassengerCipher;
import com.sylero.app.utils.PhoneUtils;
import com.sylero.app.views.MilestoneOn5;
import com.sylero.app.views.OrderedTicketPurchaseStepsView;
import com.uphyca.creditcardedittext.CreditCardNumberEditText;
import com.uphyca.creditcardedittext.CreditCardNumberListener;

import io.reactivex.rxjava3.core.ObservableSource;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import library.neetoffice.com.neetdao.Dao;
import library.neetoffice.com.neetdao.Where;

/**
 * 填寫信用卡資料
 */
public class Activity_3_1_4_c extends DrawerActivity implements CreditCardNumberListener {
    /**
     * Returned by getScreenName as this screen's identifier.
     */
    private static final String SCREEN_NAME = "3.1.4_c";
    /**
     * Index of the departure order in OrderedTicketCache's list, as read by buildFareInputMap.
     */
    private static final int TYPE_DEPARTURE = 0;
    /**
     * Index of the return order in OrderedTicketCache's list; buildFareInputMap only reads it for
     * tickets that have a return fare input.
     */
    private static final int TYPE_RETURN = 1;
    /**
     * Request code for the 3DS WebActivity; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int REQUEST_CHECK_3DS = 300;


    TextView payButton;
    CreditCardNumberEditText cardNumberEdit;
    EditText securityCodeEdit;
    ImageView cardTypeIcon;
    CheckBox travelCardCheckBox;
    MilestoneOn5 milestoneView;

    OrderedTicketPurchaseStepsView stepsView;

    TextView instructionText;

    TextView cardNoLabel;
    TextView cardWarningText;
    TextView validThruLabel;
    TextView safetyCodeLabel;

    TextView expiryText;

    WebView webView;

    com.sylero.app.api.AppApi apiService;
    ProgressDialog progressDialog;
    MessageDialog messageDialog;
    /**
     * Adult and child tickets; each one becomes one issue input, and the go fare inputs inside
     * them are what the coupon methods check and change.
     */
    ArrayList<IssueTicket> tickets;
    /**
     * Infant tickets, sent as separate infant entries rather than as passenger inputs.
     */
    ArrayList<IssueTicket> infantTickets;
    /**
     * Supplies the session id that submitBooking puts into the booking request.
     */
    SessionIdResponse sessionResponse;
    SearchFlightResponse goFlight;
    SearchFlightResponse returnFlight;
    /**
     * When this and quoteResponse are both non-null, continueBooking requests a travel policy
     * before issuing tickets.
     */
    TravelQuoteRequest quoteRequest;
    TravelQuoteResponse quoteResponse;
    AppDatabase databaseManager;

    YearPickerAdapter optionsAdapter;
    /**
     * Source for the month picker; optionsAdapter above feeds the year picker that opens after a
     * month is chosen.
     */
    OptionsSource optionsSource;
    ActivityAlertDialog toastDialog;

    /**
     * Card number as last reported by onChanged; null until the first change, which isFormValid
     * rejects.
     */
    String cardNumber;
    /**
     * Brand reported by onChanged; getCardTypeCode and getCardTypeName switch on it, so it must be
     * set before either is called.
     */
    com.uphyca.creditcardedittext.CreditCardBrand cardType;
    String expiryMonth;
    String expiryYear;
    /**
     * Last two characters of expiryYear; joined after expiryMonth it gives the "MMyy" string that
     * isExpiryValid parses and the issue requests send.
     */
    String expiryYearShort;

    /**
     * The picker now on screen, kept so that onBackPressed can close it before leaving the screen.
     */
    PickerDialog<String> optionDialog;
    private boolean isOrderedPurchase;
    private String travelCardFlag;
    /**
     * First entry of the cached ordered-ticket list, stored by bookOrderedTickets.
     */
    private OrderedTicketsData orderedTicketsData;
    /**
     * The next four fields hold the state of an issue that is waiting for 3DS; they are filled
     * before the WebActivity starts and cleared in onActivityResult.
     */
    private BookingResponse pendingBooking;
    private IssueTicketRequest pendingIssueRequest;
    private IssueTicketResponse pending3dsResponse;
    private TravelPolicyResponse pendingPolicyResponse;
    /**
     * Parameters from the last successful ordered issue request, read back from
     * OrderedTicketRequestMapper.
     */
    private IssueOrderedTicketParams orderedParams;
    InputMethodManager inputMethodManager;

    /**
     * Runs when the second picker is confirmed and completes the expiry.
     */
    private PickerDialog.OnConfirmListener<String> yearListener = new PickerDialog.OnConfirmListener<String>() {
        @Override
        public void onConfirm(Dialog dialog, int id, String data) {
            expiryYear = data;
            // Keeps the final two characters, so a four-digit year string yields its last two
            // digits; a year string shorter than two characters would throw.
            expiryYearShort = expiryYear.substring(expiryYear.length() - 2, expiryYear.length());
            // Clears the reference so a later back press leaves the screen instead of trying to
            // close a picker.
            optionDialog = null;
            expiryText.setText(expiryMonth + "/" + expiryYear);
        }
    };
    /**
     * Runs when the first picker is confirmed; it stores the month and opens the year picker.
     */
    private PickerDialog.OnConfirmListener<String> monthListener = new PickerDialog.OnConfirmListener<String>() {
        @Override
        public void onConfirm(Dialog dialog, int id, String data) {
            expiryMonth = data;
            // Replaces optionDialog with the year picker so that back closes this one and not the
            // month picker that is already gone.
            optionDialog = new PickerDialog<>(Activity_3_1_4_c.this);
            optionDialog.setItems(optionsAdapter);
            optionDialog.setListener(yearListener);
            optionDialog.show();
        }
    };


    /**
     * Reads the flow flag and registers this activity for card-number changes; onDestroy removes
     * the same listener.
     */
    void initViews() {

        isOrderedPurchase = getIntent().getBooleanExtra("ordered_ticket_purchase", false);
        cardNumberEdit.addNumberListener(this);

        // The web view is shown only when an insurance quote exists; otherwise it is made
        // invisible, so it still takes up its space in the layout.
        if (quoteResponse != null && webView != null) {
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setVisibility(View.VISIBLE);
        }else{
            if(webView != null){
                webView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sets the title and step indicator for the chosen flow, fills every label from the localized
     * strings and loads the insurance-confirmation page.
     */
    @Override
    public void onComplete() {
        super.onComplete();

        if (isOrderedPurchase) {
            titleBar.setTitle(app.strings.ordered_ticket_purchase);
            milestoneView.setVisibility(View.GONE);
            stepsView.setVisibility(View.VISIBLE);
            stepsView.onComplete();
        } else {
            titleBar.setTitle(app.strings.booking_domestic_flight);
            milestoneView.setVisibility(View.VISIBLE);
            // stepsView is checked for null only in the regular flow, so a layout used for the
            // ordered flow must contain it.
            if (stepsView != null)
                stepsView.setVisibility(View.GONE);
            milestoneView.onComplete();
        }

        menuView.setBackPressedMessage(app.strings.leave_message_3);

        instructionText.setText(app.strings.enter_your_credit_card_information);
        cardNoLabel.setText(app.strings.card_no);
        cardWarningText.setText(app.strings.message_3_1_4_c);
        validThruLabel.setText(app.strings.valid_thru);
        safetyCodeLabel.setText(app.strings.safety_code);
        expiryText.setText(app.strings.mm_yyyy);

        // Looks up the "insurance_confirm" config row for the current language; its value is used
        // as the URL to load.
        ConfigInfo instant = (ConfigInfo) databaseManager.getDao(ConfigInfo.class).queryBuilder().where(Where.eq("_languageType", app.getLanguageType()).AND(Where.eq("_name", "insurance_confirm"))).one();
        // Nothing is loaded when the row is missing or there is no web view.
        if (instant != null && webView != null) {
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(instant.getValue());
        }

        payButton.setText(app.strings.pay);
        travelCardCheckBox.setText(app.strings.i_want_to_use_the_taiwan_traveler_card);
    }

    /**
     * Handles the return from the 3DS page and, for a regular booking, retries the issue with the
     * 3DS data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHECK_3DS) {
            if (resultCode == Activity.RESULT_OK) {
                // "data1" and "data2" are the extras the WebActivity result must carry; a null
                // data intent on RESULT_OK would throw here.
                String acsUrl = data.getStringExtra("data1");
                String paReq = data.getStringExtra("data2");
                // Writes the second extra into the saved response's 3DS info; issueTicketWith3ds
                // later reads that same field as the value it sends as pares.
                pending3dsResponse.getThreeDSInfo().setPAReq(paReq);
                // Only the regular flow retries here; an ordered purchase that returns OK just has
                // its pending state cleared.
                if (!isOrderedPurchase) {
                    issueTicketWith3ds(acsUrl, pending3dsResponse, pendingIssueRequest, pendingBooking, pendingPolicyResponse);
                }
            } else {
                // On cancel or any other result code the spinner is closed and a booking-failure
                // message is shown.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                toastDialog.showMessage("訂票失敗");
            }
            // Pending state is cleared on both paths; issueTicketWith3ds has already been handed
            // these objects as arguments, so clearing them here does not affect that call.
            pendingBooking = null;
            pending3dsResponse = null;
            pendingPolicyResponse = null;
            pendingIssueRequest = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Matches the addNumberListener call in initViews.
     */
    @Override
    protected void onDestroy() {
        cardNumberEdit.removeNumberListener(this);
        super.onDestroy();
    }

    /**
     * When a picker is open, the first back press only closes it.
     */
    @Override
    public void onBackPressed() {
        if (optionDialog != null && optionDialog.isVisible()) {
            optionDialog.dismiss();
            optionDialog = null;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called by the card edit text with each new number and its detected brand.
     */
    @Override
    public void onChanged(String cardNumber, com.uphyca.creditcardedittext.CreditCardBrand creditCardType) {
        this.cardNumber = cardNumber;
        this.cardType = creditCardType;
        // The warning shows only for the fixed prefixes in isSpecialBin; a null number would throw
        // there.
        cardWarningText.setVisibility(isSpecialBin(this.cardNumber) ? View.VISIBLE : View.INVISIBLE);

        // Sets the brand icon; brands without their own image get a transparent icon.
        switch (creditCardType) {
            case VISA:
                cardTypeIcon.setImageResource(R.drawable.pic_credit_card_visa);
                break;
            case MASTER_CARD:
                cardTypeIcon.setImageResource(R.drawable.pic_credit_card_master);
                break;
            case JCB:
                cardTypeIcon.setImageResource(R.drawable.pic_credit_card_jcb);
                break;
            case AMERICAN_EXPRESS:
                // An AMERICAN_EXPRESS number brings up a rejection dialog whose button clears the
                // field, which fires onChanged again.
                messageDialog.showWithNegative(app.strings.ae_card_rejection, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cardNumberEdit.getEditableText().clear();
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
            // With no break after the AMERICAN_EXPRESS case, control falls through here and on to
            // default, so that brand also gets the transparent icon; DINERS_CLUB ends the same
            // way.
            case DINERS_CLUB:

            default:
                cardTypeIcon.setImageResource(android.R.color.transparent);
                break;
        }
    }

    /**
     * Pay action: the phone-state permission and the form must both pass before anything is sent.
     */
    void submitPayment() {
        if (checkPhoneStatePermission() && isFormValid()) {
            if (isOrderedPurchase) {
                bookOrderedTickets(quoteRequest, quoteResponse);
            } else {
                // Only the regular flow shows the spinner here; the ordered flow shows it later in
                // issueOrderedTickets.
                progressDialog.show();
                submitBooking();
            }
        }
    }

    /**
     * Hides the soft keyboard so the picker is not covered, then opens the month picker, which
     * chains into the year picker.
     */
    void showMonthPicker(View v) {
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0); //強制隱藏鍵盤
        optionDialog = new PickerDialog<>(this);
        optionDialog.setItems(optionsSource);
        optionDialog.setListener(monthListener);
        optionDialog.show();
    }

    /**
     * True when the number starts with any of three fixed six-digit prefixes; it controls only the
     * warning text.
     */
    protected boolean isSpecialBin(String cardNumber) {
        return cardNumber.startsWith("436539") || cardNumber.startsWith("436540") || cardNumber.startsWith("436541");
    }

    /**
     * True when the number starts with any BIN code stored in the local table; an empty number or
     * an empty table gives false.
     */
    protected boolean matchesBinList(final String cardNumber) {
        Dao dao = databaseManager.getDao(BinCodeInfo.class);
        if (TextUtils.isEmpty(cardNumber)) {
            return false;
        }
        List<BinCodeInfo> binCodeInfos = dao.list();
        for (BinCodeInfo binCodeInfo : binCodeInfos) {
            if (cardNumber.startsWith(binCodeInfo.getBinCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 檢查所有資料輸入是否正確
     */
    private boolean isFormValid() {
        if (cardNumber == null || expiryMonth == null || expiryYearShort == null) {
            messageDialog.showMessage(app.strings.ccard_not_valid);
            return false;
        }

        if (cardNumber.length() == 0 || expiryMonth.length() == 0 || expiryYearShort.length() == 0 || securityCodeEdit.getText().toString().length() == 0) {
            messageDialog.showMessage(app.strings.ccard_not_valid);
            return false;
        }

        if (!isLuhnValid(cardNumber)) {
            messageDialog.showMessage(app.strings.ccard_not_valid);
            return false;
        }

        return true;
    }

    // Luhn演算法
    private boolean isLuhnValid(String cNumber) {
        String validCode = cNumber;

        int len = validCode.length();
        boolean isSecond = false;
        int evenSum = 0;
        // Walks from the rightmost digit and doubles every second digit, starting with the one
        // just left of the check digit.
        for (int i = len - 1; i >= 0; i--) {
            int d = Integer.parseInt(validCode.substring(i, i + 1));
            if (isSecond) {
                d = d * 2;
                if (d > 9) {
                    // For a doubled value from 10 to 18, d % 10 + 1 equals its digit sum, so 16
                    // becomes 7.
                    d = d % 10 + 1;
                }
            }
            evenSum = evenSum + d;
            isSecond = !isSecond;
        }
        // Example "59": 9 is added as is, 5 is doubled to 10 and becomes 1, and the sum 10 is
        // divisible by 10, so the number is valid.
        return evenSum % 10 == 0;
    }

    /**
     * Regular booking: checks the expiry, requires a listed BIN for special fares, builds
     * passenger and infant inputs and creates the booking.
     */
    void submitBooking() {
        // On an invalid expiry the spinner shown by submitPayment is closed before the message.
        if (!isExpiryValid(expiryMonth + expiryYearShort)) {
            progressDialog.dismiss();
            messageDialog.showMessage(app.strings.card_date_invalidate);
            return;
        }
        if (checkPhoneStatePermission()) {
            try {
                ArrayList<PassengerInput> passengerList = new ArrayList<>();
                ArrayList<InfantInput> infantList = new ArrayList<>();
                for (IssueTicket ticket : tickets) {

                    // If any ticket has this fare basis on its go or return leg, the card must
                    // match the BIN table; the first failure stops the whole booking.
                    if ("Y/DD15".equals(ticket.getGoFareBasis()) || "Y/DD15".equals(ticket.getReturnFareBasis())) {
                        if (!matchesBinList(cardNumber)) {
                            progressDialog.dismiss();
                            messageDialog.showMessage(app.strings.dd12_message);
                            return;
                        }
                    }
                    PassengerInput passengerInput = PassengerInput.createByDomestic(ticket.getPassenger(), ticket.getPassengerType());
                    passengerList.add(passengerInput);
                }

                for (IssueTicket ticket : infantTickets) {
                    InfantInput infantInput = InfantInput.createByDomestic(ticket.getPassenger());
                    infantList.add(infantInput);
                }
                // The primary contact supplies the booking's contact name, formed as surname plus
                // given name with no separator, along with the phone and email.
                ContactPassenger cPass = databaseManager.contactPassengerDao().getPrimaryPassenger();
                BookingRequest bookingRequest = new BookingRequest(passengerList, infantList, cPass.getSurname() + cPass.getName(), cPass.getRegionCode(), PhoneUtils.normalizeMobileNumber(cPass.getMobileNumber()), null, null, null, cPass.getEmail(), sessionResponse.getSessionId());
                Response<BookingResponse> bookingResponse = apiService.createBooking(bookingRequest);
                // Success needs both HTTP 200 and the body status 1000; any other reply just
                // closes the spinner and shows no message.
                if (bookingResponse.getCode() == HttpURLConnection.HTTP_OK && bookingResponse.getData().getStatus() == 1000) {
                    // continue
                    checkCouponsThenContinue(bookingResponse, quoteRequest, quoteResponse);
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
     * Runs the coupon checks; when none fail, the booking continues straight away, and otherwise
     * the user chooses between going on without those coupons and leaving for the main screen.
     */
    void checkCouponsThenContinue(final Response<BookingResponse> bookingResponse, final TravelQuoteRequest quoteRequest, final TravelQuoteResponse quoteResponse) {
        //驗證優惠券
        final List<Map<String, String>> cList = removeInvalidCoupons();
        if (cList.size() == 0) {
            // continue
            continueBooking(bookingResponse, quoteRequest, quoteResponse);
        } else {
            // notify
            DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //繼續
                    continueBooking(bookingResponse, quoteRequest, quoteResponse);
                }
            };

            final Activity self = Activity_3_1_4_c.this;

            DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //跳出這機票預訂動作
                    MainActivity_
                            .builder(self)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .start();
                }
            };

            messageDialog.showWithListeners(app.strings.couponErrorMsg, listener1, listener2);
        }
    }

    /**
     * The policy step runs only when both quote objects exist; otherwise tickets are issued with
     * null policy arguments in whichever flow is active.
     */
    void continueBooking(Response<BookingResponse> bookingResponse, TravelQuoteRequest quoteRequest, TravelQuoteResponse quoteResponse) {
        if (quoteRequest != null && quoteResponse != null) {
            requestTravelPolicy(bookingResponse.getData().getResult());
        } else {
            // 沒quote step，不處理TravelPolicy
            if (isOrderedPurchase) {
                issueOrderedTickets(bookingResponse.getData().getResult(), null, null);
            } else {
                issueTickets(bookingResponse.getData().getResult(), null, null);
            }
        }
    }

    /**
     * Builds the issue request, calls the service and sends the result either to 3DS or to
     * completion.
     */
    void issueTickets(BookingResponse bookingResponse, TravelPolicyRequest policyRequest, TravelPolicyResponse policyResponse) {
        if (checkPhoneStatePermission()) {
            try {
                IssueTicketRequest params = buildIssueTicketRequest(bookingResponse.getPnr(), policyRequest, policyResponse);
                Response<IssueTicketResponse> issueTicketResponse = requestIssueTickets(params);
                //參數要存起來，因為做3DS才需要
                pendingIssueRequest = params;
                if (issueTicketResponse.getCode() == HttpURLConnection.HTTP_OK && issueTicketResponse.getData().getStatus() == 1000) {
                    // A result flagged for 3DS goes to the redirect; any other successful result
                    // counts as issued.
                    if (issueTicketResponse.getData() != null && issueTicketResponse.getData().getResult() != null && issueTicketResponse.getData().getResult().isThreeDS()) {
                        start3dsRedirect(bookingResponse, policyResponse, issueTicketResponse.getData().getResult());
                    } else {
                        onTicketsIssued(bookingResponse, policyResponse, issueTicketResponse.getData().getResult());
                    }
                } else {
                    // A failed reply is thrown so that it shares the catch below, which only
                    // closes the spinner.
                    throw new Exception();
                }
            } catch (Exception ex) {
                progressDialog.dismiss();
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds one issue input per ticket, each carrying the same encrypted card number, brand code,
     * expiry and security code, plus the policy data and the language.
     */
    protected IssueTicketRequest buildIssueTicketRequest(String BookingPnr, TravelPolicyRequest policyRequest, TravelPolicyResponse policyResponse) {
        String language = "ZH";
        // Language type 2 gives "CN", 3 gives "US", and any other value gives "ZH".
        if (app.getLanguageType() == 2) {
            language = "CN";
        } else if (app.getLanguageType() == 3) {
            language = "US";
        } else {
            language = "ZH";
        }
        ArrayList<IssueTicketInput> inputs = new ArrayList<>();
        for (IssueTicket ticket : tickets) {
            String type = getCardTypeCode();
            String keyed1 = getString(R.string.key3);
            String keyed2 = getString(R.string.key4);
            // The first encryption key is the PNR with a resource key appended, so the same card
            // number encrypts differently for each booking.
            String pKeyed1 = BookingPnr + keyed1; //固定的金鑰一
            String cardNumber = PassengerCipher.encrypt(this.cardNumber, pKeyed1, keyed2); //固定的金鑰二
            String ecMonth = this.expiryMonth + this.expiryYearShort;
            String securityCode = this.securityCodeEdit.getText().toString();
            IssueTicketInput input = new IssueTicketInput(ticket, type,
                    cardNumber, ecMonth, securityCode, policyRequest, policyResponse, language);
            inputs.add(input);
        }
        // The travel-card checkbox is sent as "Y" or "N".
        String travelCardSelected = travelCardCheckBox.isChecked() ? "Y" : "N";
        IssueTicketRequest params = new IssueTicketRequest(BookingPnr, travelCardSelected, inputs);
        return params;
    }

    /**
     * Without the phone-state permission it returns an empty Response and does not call the
     * service.
     */
    Response<IssueTicketResponse> requestIssueTickets(IssueTicketRequest params) throws CloneNotSupportedException {
        if (checkPhoneStatePermission())
            return apiService.issueTickets(params);
        else
            return new Response<>();
    }

    /**
     * Builds and sends the travel-insurance policy request, then issues tickets with or without
     * the policy depending on the reply.
     */
    void requestTravelPolicy(final BookingResponse bookingResponse) {
        if (checkPhoneStatePermission()) {
            try {
                final String version = AppInfo.getVersionName(this);
                Calendar calendar = Calendar.getInstance();
                // The timestamp is formatted in the fixed GMT+09:00 zone, whatever the device
                // zone, and is used both for the authentication info and for the payment.
                SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                fm.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
                final String CallDateTime = DateFormatter.formatDateWith(calendar.getTime(), fm);
                final AuthenticationInfo authenticationInfo = new AuthenticationInfo(CallDateTime, version, CallDateTime);
                quoteRequest.getPolicyDetails().getPlanDesc();

                final DataExtensions dataExtensions;
                // For a one-way trip the trip date is the outbound arrival date; for a round trip
                // it is the return departure date, cut to yyyy-MM-dd.
                if (returnFlight == null) {
                    dataExtensions = new DataExtensions(bookingResponse.getPnr(), goFlight.getDepartureCity(),
                            goFlight.getArrivalCity(), DateFormatter.reformatDate(goFlight.getArrivalDatetime(),
                            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));
                } else {
                    dataExtensions = new DataExtensions(bookingResponse.getPnr(), goFlight.getDepartureCity(),
                            goFlight.getArrivalCity(), DateFormatter.reformatDate(returnFlight.getDepartureDatetime(),
                            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));
                }

                final ContactPassenger passenger = databaseManager.contactPassengerDao().getPrimaryPassenger();

                // The phone is built as "+" followed by the region code and the mobile number,
                // with no normalization.
                final Communication communication = new Communication("Cell", "+" + passenger.getRegionCode() + passenger.getMobileNumber(), passenger.getEmail());
                final String cardType = getCardTypeName();
                final String cvc = securityCodeEdit.getText().toString();
                // The payment uses the card brand name, the plain card number, the two-digit year
                // and the quoted amount.
                final PaymentProcess paymentProcess = new PaymentProcess(cardType, cardNumber, cvc, expiryMonth, expiryYearShort, CallDateTime, quoteResponse.getAmt());

                final TravelPolicyRequest policyRequest = new TravelPolicyRequest(authenticationInfo, quoteRequest,
                        communication, dataExtensions, paymentProcess);
                Response<TravelPolicyResponse> travelPolicyResponse = apiService.getTravelPolicy(policyRequest);
                // A failed policy reply does not stop ticketing; tickets are issued with null
                // policy data.
                if (travelPolicyResponse.getCode() == HttpURLConnection.HTTP_OK && travelPolicyResponse.getData().getStatus() == 1000) {
                    // success
                    if (isOrderedPurchase) {
                        issueOrderedTickets(bookingResponse, policyRequest, travelPolicyResponse.getData().getResult());
                    } else {
                        issueTickets(bookingResponse, policyRequest, travelPolicyResponse.getData().getResult());
                    }
                } else {
                    // fail
                    if (isOrderedPurchase) {
                        issueOrderedTickets(bookingResponse, null, null);
                    } else {
                        issueTickets(bookingResponse, null, null);
                    }
                }
            } catch (Exception ex) {
                progressDialog.dismiss();
                toastDialog.showMessage(app.strings.link_error);

                if (AppInfo.isDebuggable(this)) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the result screen with the PNR, ticket numbers, tickets, flights, quote and policy,
     * along with the flow flag.
     */
    void openTicketResult(BookingResponse bookingResponse, TravelPolicyResponse travelPolicyResult, ArrayList<String> ticketNoList) {
        Activity_3_1_5_
                .intentBuilder(this)
                .extra("ordered_ticket_purchase", isOrderedPurchase)
                .withPnr(bookingResponse.getPnr())
                .withTicketNos(ticketNoList)
                .withIssueTickets(tickets)
                .withIssueInfants(infantTickets)
                .withGoFlight(goFlight)
                .withReturnFlight(returnFlight)
                .withQuoteRequest(quoteRequest)
                .withPolicy(travelPolicyResult)
                .start();
    }

    /**
     * 驗證優惠券
     */
    List<Map<String, String>> removeInvalidCoupons() {
        List<Map<String, String>> cList = new ArrayList<>();
        if (checkPhoneStatePermission()) {
            //特別設定，抓所有會用到的discountCode, 將無法使用的清掉
            //去dp打API測試，不行就清掉
            //抓所有會用到的discountCode
            for (IssueTicket t : tickets) {
                FareInput input = t.getGoFareInput();
                Map<String, String> fareMap = new HashMap<>();
                // Keys: "c" is the discount code, "f1" the fare basis and "f2" the fare amount as
                // text; the amount is parsed back to an int for the call.
                fareMap.put("c", input.getDiscountCode());
                fareMap.put("f1", input.getFareBasis());
                fareMap.put("f2", String.valueOf(input.getFareAmount()));
                if (input != null && input.getDiscountCode() != null) {
                    try {
                        Response<CouponResponse> response = apiService.redeemCoupon(fareMap.get("c"), fareMap.get("f1"), Integer.parseInt(fareMap.get("f2")));
                        if (response.getCode() == HttpURLConnection.HTTP_OK && response.getData().getStatus() == 1000) {
                            CouponResponse couponResponse = response.getData().getResult();
                            // A positive value means the coupon is usable, so it is left out of
                            // the list.
                            if (couponResponse.getValue() > 0) {
                            } else {
                                cList.add(fareMap);
                            }
                        } else {
                            cList.add(fareMap);
                        }
                    } catch (Exception ex) {
                        cList.add(fareMap);
                        ex.printStackTrace();
                    }
                }
            }
        }

        // A coupon that succeeds on the second try keeps its discount.
        List<Map<String, String>> invalidCouponList = new ArrayList<>();
        //對所有的discountCode再次的逐個打API一次,如果返回值是0則將它移除
        if (checkPhoneStatePermission()) {
            for (Map<String, String> cp : cList) {
                try {
                    Response<CouponResponse> response = apiService.redeemCoupon(cp.get("c"), cp.get("f1"), Integer.parseInt(cp.get("f2")));
                    if (response.getCode() == HttpURLConnection.HTTP_OK && response.getData().getStatus() == 1000) {
                        CouponResponse couponResponse = response.getData().getResult();
                        if (couponResponse.getValue() > 0) {
                        } else {
                            invalidCouponList.add(cp);
                        }
                    } else {
                        invalidCouponList.add(cp);
                    }
                } catch (Exception ex) {
                    invalidCouponList.add(cp);
                    ex.printStackTrace();
                }
            }
        }

        //移除
        for (Map<String, String> invalidCoupon : invalidCouponList) {
            for (IssueTicket t : tickets) {
                FareInput input = t.getGoFareInput();
                String couponCode = invalidCoupon.get("c");
                if (input != null && input.getDiscountCode() != null) {
                    if (couponCode.equalsIgnoreCase(input.getDiscountCode())) {
                        input.setDiscountCode(null);
                        input.setDiscount(0);
                    }
                }
            }
        }

        return invalidCouponList;
    }

    /**
     * Runs off the main thread from onTicketsIssued and reports each go fare discount code as used
     * with the given ticket number; codes that fail are sent once more.
     */
    void markCouponsUsed(String ticketNo) {
        //發送優惠碼已使用的訊息給server
        List<String> cList = new ArrayList<>();
        if (checkPhoneStatePermission()) {
            for (IssueTicket t : tickets) {
                FareInput input = t.getGoFareInput();
                if (input != null && input.getDiscountCode() != null) {
                    try {
                        Response<CouponResponse> response = apiService.getCouponByCode(input.getDiscountCode(), ticketNo);
                        if (response.getCode() == HttpURLConnection.HTTP_OK && response.getData().getStatus() == 1000) {
                            DebugLog.debug("MDA", "paymentCouponPostUse success");
                        } else {
                            DebugLog.debug("MDA", "paymentCouponPostUse fail");
                            cList.add(input.getDiscountCode());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        DebugLog.debug("MDA", "paymentCouponPostUse Exception");
                        cList.add(input.getDiscountCode());
                    }
                }
            }
        }

        // The second pass retries only the codes that failed the first; its results are collected
        // and not used further.
        List<String> cList2 = new ArrayList<>();
        if (checkPhoneStatePermission()) {
            //對失敗的discountCode再次逐個打API一次
            for (String cp : cList) {
                try {
                    Response<CouponResponse> response = apiService.getCouponByCode(cp, ticketNo);
                    if (response.getCode() == HttpURLConnection.HTTP_OK && response.getData().getStatus() == 1000) {
                    } else {
                        cList2.add(cp);
                    }
                } catch (Exception ex) {
                    cList2.add(cp);
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Takes "MMyy", for example "0527" is month 5; any year after the current one passes, an
     * earlier year fails, and the current year passes only if the month is not already past.
     */
    private boolean isExpiryValid(String cardExpiry) {
        if (TextUtils.isEmpty(cardExpiry))
            return false;
        try {
            // Unparsable input gives ParseException, which is treated as invalid.
            Date cardDate = DateFormatter.parseDate(cardExpiry, "MMyy");
            Calendar cCalendar = Calendar.getInstance();
            cCalendar.setTime(cardDate);
            int cCardYear = cCalendar.get(Calendar.YEAR);
            int cCardMonth = cCalendar.get(Calendar.MONTH) + 1;
            Date cTime = new Date(System.currentTimeMillis());

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(cTime);
            int cYear = calendar.get(Calendar.YEAR);
            int cMonth = calendar.get(Calendar.MONTH) + 1;
            if (cCardYear < cYear) {
                return false;
            } else if (cCardYear == cYear) {
                // In the current month the card still counts as valid, so expiry is checked by
                // month, not by day.
                return cCardMonth >= cMonth ? true : false;
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    // 訂購機票 (作廢票/停售票)
    private void bookOrderedTickets(TravelQuoteRequest quoteRequest, TravelQuoteResponse quoteResponse) {
        if (!isExpiryValid(expiryMonth + expiryYearShort)) {
            messageDialog.showMessage(app.strings.card_date_invalidate);
            return;
        }
        /**
         * 手動組一個假的BookingResponse, 把PNR存進去.
         * 這樣隨後呼叫這個BookingResponse物件的getPnr()時, 就會有值了
         */
        Response<BookingResponse> response = new Response<>();
        Data<BookingResponse> data = new Data<>();
        // Code 200 and status 1000 make the wrapper look like a successful createBooking reply.
        response.setCode(HttpURLConnection.HTTP_OK);
        data.setStatus(1000);
        BookingResponse orderedResulst = new BookingResponse();
        // Only the first cached order gives the PNR; with an empty cache or no passenger info, the
        // PNR stays unset.
        List<OrderedTicketsData> orderedTicketsDataList = OrderedTicketCache.getInstance().getOrders();
        if (orderedTicketsDataList != null && !orderedTicketsDataList.isEmpty()) {
            OrderedTicketsData orderedTicketsData = orderedTicketsDataList.get(0);
            if(orderedTicketsData.getPassengerInfo() != null) {
                orderedResulst.setPnr(orderedTicketsData.getPassengerInfo().getPNR());
            }
            this.orderedTicketsData = orderedTicketsData;
        }

        //為了統一checkCouponsThenContinue()的method介面
        data.setResult(orderedResulst);
        response.setData(data);

        checkCouponsThenContinue(response,quoteRequest, quoteResponse);
    }


    // 電子機票結貨/承認
    private void onTicketsIssued(BookingResponse bookingResponse, TravelPolicyResponse travelPolicyResult, IssueTicketResponse issueTicketResponse) {
        // save booking order
        bookingResponse.setTime(Calendar.getInstance().getTime());
        databaseManager.getDao(BookingResponse.class).insert(bookingResponse);

        ArrayList<PassengerTicketInfo> passengerTicketInfos = issueTicketResponse.getPassengerTicketInfos();

        // create ArrayList<String> for display
        ArrayList<String> ticketNoList = new ArrayList<>();
        // Ticket numbers keep the order of passengers and then of each passenger's e-tickets; only
        // the first one is given to markCouponsUsed.
        for (PassengerTicketInfo passenger : passengerTicketInfos) {
            List<ETicketInfo> eTicketInfo = passenger.getETicketInfos();
            for (ETicketInfo ticketInfo : eTicketInfo) {
                ticketNoList.add(ticketInfo.getTicketNo());
            }
        }

        //標記使用過的優惠券
        if (!ticketNoList.isEmpty()) {
            final String ticketNo = ticketNoList.get(0);
            // markCouponsUsed makes blocking service calls, so it runs on a new thread and the
            // result screen opens without waiting for it.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    markCouponsUsed(ticketNo);
                }
            }.start();
        }

        progressDialog.dismiss();

        // open ticket result
        openTicketResult(bookingResponse, travelPolicyResult, ticketNoList);
    }

    /**
     * Builds the 3DS redirect URL, saves the pending state and opens WebActivity for a result.
     */
    private void start3dsRedirect(BookingResponse bookingResponse, TravelPolicyResponse policyResponse, IssueTicketResponse issueTicketResponse1) {
        _3DSInfo _3DSInfo = issueTicketResponse1.getThreeDSInfo();
        // When there is no ACS URL it returns at once, without saving any state or starting the
        // page.
        if (TextUtils.isEmpty(_3DSInfo.getACSUrl()))
            return;

        //如果有需要3DS認證，開啟WebView讓使用者操作做認證
        StringBuilder sb = new StringBuilder(getString(R.string.threeds_url));
        sb.append("/MDA3DS/Home/Redirected3DS?");
        sb.append("acsUrl=");
        try {
            // The ACS URL is added as it is, while the PAReq is URL-encoded in UTF-8; the PNR and
            // a fixed deviceType of "01" follow.
            sb.append(_3DSInfo.getACSUrl())
                    .append("&paReq=")
                    .append(URLEncoder.encode(_3DSInfo.getPAReq(), "utf-8"))
                    .append("&pnr=")
                    .append(bookingResponse.getPnr())
                    .append("&deviceType=01");
            Intent _3dsIntent = WebActivity_
                    .builder(this)
                    .title("3DS")
                    .url(sb.toString())
                    .get();
            //需要將params記下來，待重做訂票動作
            pendingBooking = bookingResponse;
            pending3dsResponse = issueTicketResponse1;
            pendingPolicyResponse = policyResponse;
            startActivityForResult(_3dsIntent, REQUEST_CHECK_3DS);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ordered flow: packs the tickets, flights, quote, card and policy into params and issues
     * tickets through the mapper on the io scheduler, handling the result on the main thread.
     */
    void issueOrderedTickets(BookingResponse bookingResponse, TravelPolicyRequest policyRequest, TravelPolicyResponse policyResponse) {
        // for Ordered Ticket Purchase
        if (!checkPhoneStatePermission()) {
            return;
        }

        progressDialog.show();
        IssueOrderedTicketParams params = new IssueOrderedTicketParams();
        ArrayList<IssueTicket> issueTickets = tickets;
        ArrayList<IssueTicket> issueInfants = infantTickets;
        SearchFlightResponse goAirplaneFlight = goFlight;
        SearchFlightResponse returnAirplaneFlight = returnFlight;
        TravelQuoteRequest travelQuoteRequest = quoteRequest;
        TravelQuoteResponse travelQuoteResponse = quoteResponse;
        // Also kept in travelCardFlag, and passed to the request as "Y" or "N".
        travelCardFlag = travelCardCheckBox.isChecked() ? "Y" : "N";

        params.setIssueTickets(issueTickets);
        params.setIssueInfants(issueInfants);
        params.setGoAirplaneFlight(goAirplaneFlight);
        params.setReturnAirplaneFlight(returnAirplaneFlight);
        params.setTravelQuoteRequest(travelQuoteRequest);
        params.setTravelQuoteResponse(travelQuoteResponse);
        String cardType = getCardTypeCode();
        String cardNumber = this.cardNumber;
        String ecmonth = this.expiryMonth + this.expiryYearShort;
        String cvc = this.securityCodeEdit.getText().toString();
        params.setCardType(cardType);
        params.setCardNumber(cardNumber);
        params.setSecurityCodeOfCard(cvc);
        params.setCardExpire(ecmonth);
        params.setHasTravelCard(travelCardFlag);
        params.setBookingResponse(bookingResponse);
        params.setTravelPolicyResponse(policyResponse);
        params.setTravelPolicyRequest(policyRequest);

        // The primary contact is read here, on the calling thread, before the mapper runs on the
        // io scheduler.
        final OrderedTicketRequestMapper requestMapper = new OrderedTicketRequestMapper(databaseManager.contactPassengerDao().getPrimaryPassenger());
        io.reactivex.rxjava3.core.Observable.just(params).flatMap(requestMapper).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<IssueTicketResponse>() {
                    @Override
                    public void onSuccess(IssueTicketResponse response) {
                        // The mapper keeps the params it sent; they are copied out only on
                        // success.
                        orderedParams = requestMapper.getParams();
                        // As in the regular flow, a 3DS result goes to the redirect and any other
                        // result counts as issued.
                        if (response.isThreeDS()) {
                            start3dsRedirect(bookingResponse, policyResponse, response);
                        } else {
                            onTicketsIssued(bookingResponse, policyResponse, response);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On error the saved params are dropped, the spinner closes and the error
                        // message is shown.
                        orderedParams = null;
                        progressDialog.dismiss();
                        toastDialog.showMessage(t.getMessage());

                        t.printStackTrace();
                    }
                });

    }

    /**
     * Sends the 3DS completion request with the PNR, the card company, the FP tattoo, the PAReq
     * field as pares and the device id.
     */
    private void issueTicketWith3ds(String PNR, IssueTicketResponse issueTicketResponse, IssueTicketRequest issueTicketRequest, BookingResponse bookingResponse, TravelPolicyResponse policyResponse) {
        if (checkPhoneStatePermission()) {
            progressDialog.show();

            IssueTicket3dsParams threeDSParam = new IssueTicket3dsParams();
            _3DSInfo threeDSInfo = issueTicketResponse.getThreeDSInfo();
            threeDSParam.setPnr(PNR);
            threeDSParam.setCreditCardType(threeDSInfo.getCreditDS());
            threeDSParam.setPaRes(threeDSInfo.getPAReq());
            threeDSParam.setfPTattoNumber(threeDSInfo.getFPTattoo());
            threeDSParam.setDeviceID(getAppVariant());
            // The original issue inputs are attached only when a regular request was saved;
            // ThreeDsRequestMapper then sends them as originalInputs.
            if(issueTicketRequest != null) {
                threeDSParam.setPreviousIssueTicketInput(issueTicketRequest.getIssueTicketInputs());
            }

            io.reactivex.rxjava3.core.Observable.just(threeDSParam).flatMap(new ThreeDsRequestMapper()).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<IssueTicketResponse>() {
                        @Override
                        public void onSuccess(IssueTicketResponse response) {
                            // The server can ask for 3DS again, in which case the redirect starts
                            // over with the same booking and policy.
                            if (response != null && response.isThreeDS()) {
                                start3dsRedirect(bookingResponse, policyResponse, response);
                            } else {
                                onTicketsIssued(bookingResponse, policyResponse, response);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            progressDialog.dismiss();
                            toastDialog.showMessage(t.getMessage());

                            t.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Two-letter brand code used in the issue requests; DINERS_CLUB and unknown brands give an
     * empty string, and a null cardType throws NullPointerException in the switch.
     */
    String getCardTypeCode() {
        switch (cardType) {
            case VISA:
                return "VI";
            case MASTER_CARD:
                return "CA";
            case JCB:
                return "JC";
            case AMERICAN_EXPRESS:
                return "AX";
            case DINERS_CLUB:
                return "";
            default:
                return "";
        }
    }

    /**
     * Brand name used only in the travel-policy payment; unlike getCardTypeCode it gives a name
     * for DINERS_CLUB.
     */
    String getCardTypeName() {
        switch (cardType) {
            case VISA:
                return "Visa";
            case MASTER_CARD:
                return "Master";
            case JCB:
                return "JCB";
            case AMERICAN_EXPRESS:
                return "Amex";
            case DINERS_CLUB:
                return "Diners";
            default:
                return "";
        }
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    /**
     * Turns ordered-ticket params into the header and body maps for the ordered issue call.
     * Hashtable rejects null values with NullPointerException, so every value put in these maps
     * must be non-null.
     */
    private static class OrderedTicketRequestMapper implements io.reactivex.rxjava3.functions.Function<IssueOrderedTicketParams, ObservableSource<Response<IssueTicketResponse>>> {
        private IssueOrderedTicketParams params;
        private ContactPassenger contactPassenger;

        OrderedTicketRequestMapper(ContactPassenger contactPassenger) {
            this.contactPassenger = contactPassenger;
        }

        IssueOrderedTicketParams getParams() {
            return params;
        }

        @Override
        public ObservableSource<Response<IssueTicketResponse>> apply(IssueOrderedTicketParams param) throws ParseException {
            // Headers are built for the "003020" operation; Language is added further down.
            Map<String, String> headers = ApiClient.getInstance().buildHeaders("003020");
            Map<String, Object> body = new Hashtable<>();
            List<IssueTicket> issueTickets = param.getIssueTickets();
            List<IssueTicket> issueInfants = param.getIssueInfants();
            BookingResponse bookingResponse = param.getBookingResponse();
            SearchFlightResponse goAirplaneFlight = param.getGoAirplaneFlight();
            body.put("pnr", bookingResponse.getPnr());
            body.put("airlineCode", goAirplaneFlight.getAirlineCode());
            body.put("source", "APP");
            body.put("isUseTravelCard", param.getHasTravelCard());
            if (contactPassenger != null) {
                body.put("mobileContact", contactPassenger.getSurname() + contactPassenger.getName());
                body.put("mobilePhone", contactPassenger.getMobileNumber());
            }
            // The global mode picks the language: 2 gives "CN", 3 gives "US" and anything else
            // gives "ZH".
            int mode = AppGlobals.getInstance().getMode();
            String language = "ZH";
            if (mode == 2) {
                language = "CN";
            } else if (mode == 3) {
                language = "US";
            }
            headers.put("Language", language);
            final PolicyDetails policyDetails = param.getTravelPolicyRequest() != null ? param.getTravelPolicyRequest().getPolicyDetails() : null;
            final TravelPolicyResponse policyResponse = param.getTravelPolicyResponse();
            List<OrderedTicketsData> orderedTicketsData = OrderedTicketCache.getInstance().getOrders();
            // Passengers come from the first cached order and are read by the same index as
            // issueTickets, so that order must hold at least as many passengers as there are
            // tickets.
            List<Passenger2> ticketPassengers = orderedTicketsData.get(0).getPassengerInfo().getPassengers();
            List<Map<String, Object>> OrderedIssueTickInputs = new ArrayList<>();
            int iCount = issueTickets == null ? 0 : issueTickets.size();
            for (int i = 0; i < iCount; i++) {
                final IssueTicket ticket = issueTickets.get(i);
                Passenger passenger = ticket.getPassenger();
                Map<String, Object> orderedIssueTickInput = new Hashtable<String, Object>();
                int passengerType = ticket.getPassengerType();
                orderedIssueTickInput.put("PassengerNo", ticketPassengers.get(i).getId());
                orderedIssueTickInput.put("passengertype", passengerType);
                orderedIssueTickInput.put("LastName", passenger.getSurname());
                orderedIssueTickInput.put("FirstName", passenger.getName());
                // Birthday is sent only for fares flagged for age checks and only when one is
                // stored, reformatted from yyyy/MM/dd to yyyy-MM-dd'T'HH:mm; otherwise it is left
                // blank.
                if ((ticket.isOldFare4Birthday() || ticket.isChildFare4Birthday()) && !TextUtils.isEmpty(passenger.getBirthday())) {
                    String cBirthDay = DateFormatter.reformatDate(passenger.getBirthday(), "yyyy/MM/dd", "yyyy-MM-dd'T'HH:mm");
                    orderedIssueTickInput.put("Birthday", cBirthDay);
                } else {
                    orderedIssueTickInput.put("Birthday", "");
                }
                orderedIssueTickInput.put("IDNo", passenger.getIdNumber());
                orderedIssueTickInput.put("Payment", 2);
                orderedIssueTickInput.put("CreditcardType", param.getCardType());
                // Card fields are added only when a PNR exists, because "#PNR#" is the encryption
                // key for the card number.
                if (!TextUtils.isEmpty(bookingResponse.getPnr())) {
                    String eKey = "#" + bookingResponse.getPnr() + "#";
                    String cardNumber = CipherUtils.encrypt(param.getCardNumber(), eKey, "DES/CBC/PKCS7Padding");
                    orderedIssueTickInput.put("CreditcardNo", cardNumber); //需要加密
                    orderedIssueTickInput.put("CreditcardDate", param.getCardExpire());
                    orderedIssueTickInput.put("CreditcardBackNo", param.getSecurityCodeOfCard());
                }
                orderedIssueTickInput.put("ApproveCode", "");
                // Policy start and end dates are rewritten from yyyy-MM-dd to yyyy/MM/dd.
                if (policyDetails != null) {
                    orderedIssueTickInput.put("Policystart", DateFormatter.reformatDate(policyDetails.getEffectiveDateTime(),
                            "yyyy-MM-dd", "yyyy/MM/dd"));
                    orderedIssueTickInput.put("Policyend", DateFormatter.reformatDate(policyDetails.getExpirationDateTime(),
                            "yyyy-MM-dd", "yyyy/MM/dd"));
                }
                if (policyResponse != null) {
                    orderedIssueTickInput.put("Policynumber", policyResponse.getPolicyNumber());
                    orderedIssueTickInput.put("Amount", policyResponse.getAmt());
                    if (policyResponse.getPolicyCreateDate() != null) {
                        orderedIssueTickInput.put("Policycreatedate", DateFormatter.formatDate(policyResponse.getPolicyCreateDate(), "yyyy/MM/dd HH:mm"));
                    }
                }
                orderedIssueTickInput.put("Language", language);
                // WithBaby comes from the cached passenger at the same index, not from the infant
                // list.
                orderedIssueTickInput.put("WithBaby", ticketPassengers.get(i).hasInfant());
                List<Map<String, Object>> fareInputs = new ArrayList<>();
                // One fare map per leg: the departure fare always uses order index 0 and the
                // return fare uses index 1.
                if (ticket.getGoFareInput() != null) {
                    fareInputs.add(buildFareInputMap(i, passengerType, ticket.getGoFareInput(), TYPE_DEPARTURE));
                }
                if (ticket.getReturnFareInput() != null) {
                    fareInputs.add(buildFareInputMap(i, passengerType, ticket.getReturnFareInput(), TYPE_RETURN));
                }
                orderedIssueTickInput.put("FareInputs", fareInputs);
                OrderedIssueTickInputs.add(orderedIssueTickInput);
            }
            body.put("issueTicketInputs", OrderedIssueTickInputs);
            // The built lists are also stored back into param, which is what getParams exposes
            // after success.
            param.setOrderedIssueTickInputs(OrderedIssueTickInputs);
            List<Map<String, Object>> OrderedInfantInfo = new ArrayList<>();
            // Infant names are written as given name, "/" and surname, and InfantNo counts from 1.
            for (int i = 0, size = issueInfants.size(); i < size; i++) {
                IssueTicket ticket = issueInfants.get(i);
                Map<String, Object> orderedInfant = new Hashtable<String, Object>();
                Passenger passenger = ticket.getPassenger();
                String name = passenger.getName() + "/" + passenger.getSurname();
                orderedInfant.put("InfantName", name);
                orderedInfant.put("InfantChtName", name);
                orderedInfant.put("Birthday", passenger.getBirthday());
                orderedInfant.put("InfantNo", i + 1);
                OrderedInfantInfo.add(orderedInfant);
            }
            body.put("infantInfos", OrderedInfantInfo);
            param.setOrderedInfantInfo(OrderedInfantInfo);
            // Saved only after both lists are built, so getParams returns null if apply throws
            // first.
            params = param;
            return ApiClient.getInstance().getApiService().issueTicket(headers, body);
        }

        /**
         * Builds one leg's fare map; the tour code, fare code and Enbox come from the first
         * FareInfo in the first cabin of order "type" that matches the passenger type and has the
         * same non-empty fare basis.
         */
        private Map<String, Object> buildFareInputMap(int index, int passengerType, FareInput fareInput, int type) {
            Map<String, Object> fareInputMap = new Hashtable<>();
            String fareBasis = fareInput.getFareBasis();
            fareInputMap.put("departureCity", fareInput.getDepartureCity());
            fareInputMap.put("arrivalCity", fareInput.getArrivalCity());
            fareInputMap.put("fareAmount", fareInput.getFareAmount());
            fareInputMap.put("farebasis", fareBasis);
            // Discount fields are sent only when a discount code is present, so codes cleared by
            // removeInvalidCoupons drop out.
            if (!TextUtils.isEmpty(fareInput.getDiscountCode())) {
                fareInputMap.put("discount", fareInput.getDiscount());
                fareInputMap.put("discountCode", fareInput.getDiscountCode());
            }
            OrderedTicketsData orderedTicketData = OrderedTicketCache.getInstance().getOrders().get(type);
            CabinInfo cabinInfo = orderedTicketData.getCabinInfoList().get(0);
            FareInfo fareInfo = null;
            for (FareInfo fareInfo1 : cabinInfo.getFareInfos()) {
                if (fareInfo1 != null && fareInfo1.getPassengerType() == passengerType
                        && !TextUtils.isEmpty(fareInfo1.getFareBasis())
                        && TextUtils.equals(fareInfo1.getFareBasis(), fareBasis)) {
                    fareInfo = fareInfo1;
                    break;
                }
            }
            // When nothing matches, the tour code, fare code and Enbox are left out of the map.
            if (fareInfo != null) {
                fareInputMap.put("tourCode", fareInfo.getTourCode());
                fareInputMap.put("fareCd", fareInfo.getFareCode());
                fareInputMap.put("Enbox", fareInfo.getEnbox());
            }
            return fareInputMap;
        }
    }

    /**
     * Turns 3DS params into the header and argument maps for the 3DS issue call under the "003021"
     * operation.
     */
    private static class ThreeDsRequestMapper implements io.reactivex.rxjava3.functions.Function<IssueTicket3dsParams, ObservableSource<Response<IssueTicketResponse>>> {

        ThreeDsRequestMapper() {
        }

        @Override
        public ObservableSource<Response<IssueTicketResponse>> apply(IssueTicket3dsParams params) {
            Map<String, String> headers = ApiClient.getInstance().buildHeaders("003021");
            Map<String, Object> args = new Hashtable<>();
            args.put("pnr", params.getPnr());
            args.put("creditCardCompany", params.getCreditCardType());
            args.put("fptNumber", params.getfPTattoNumber());
            args.put("pares", params.getPaRes());
            args.put("deviceID", params.getDeviceID());
            args.put("source", "01");
            //如果有上次的參數則傳遞給server用
            if (params.getPreviousIssueTicketInput() != null) {
                List<Map<String, Object>> issueTicketInputs = new ArrayList<>();
                List<IssueTicketInput> ticketInputs = params.getPreviousIssueTicketInput();
                for (IssueTicketInput input : ticketInputs) {
                    Map<String, Object> issueTicketInput = new HashMap<>();
                    issueTicketInput.put("passengertype", input.getPassengertype());
                    // The birthday is encrypted only when the input shows it and it is non-empty;
                    // otherwise an empty value is encrypted in its place.
                    if (input.showBirthday() && !TextUtils.isEmpty(input.getBirthday())) {
                        issueTicketInput.put("birthday", AppApi.encrypt(input.getBirthday()));
                    } else {
                        issueTicketInput.put("birthday", AppApi.encrypt(""));
                    }
                    issueTicketInput.put("idno", AppApi.encrypt(input.getIdNo()));
                    issueTicketInput.put("payment", input.getPayment());
                    issueTicketInput.put("creditcardtype", input.getCreditCardType());
                    // The card number goes out as stored in the input, which
                    // buildIssueTicketRequest has already encrypted.
                    issueTicketInput.put("creditcardno", input.getCreditCardNo());
                    issueTicketInput.put("creditcarddate", AppApi.encrypt(input.getCreditCardDate()));
                    issueTicketInput.put("creditcardbackno", AppApi.encrypt(input.getCreditCardBackNo()));
                    issueTicketInput.put("approvecode", input.getApproveCode());
                    issueTicketInput.put("transactionid", input.getTransactionID());
                    issueTicketInput.put("policynumber", input.getPolicyNumber());
                    issueTicketInput.put("policystart", input.getPolicyStart());
                    issueTicketInput.put("policyend", input.getPolicyEnd());
                    issueTicketInput.put("amount", input.getAmount());
                    issueTicketInput.put("policycreatedate", input.getPolicyCreateDate());
                    issueTicketInput.put("language", input.getLanguage());
                    issueTicketInput.put("fareinput", input.getFareInputs());
                    issueTicketInputs.add(issueTicketInput);
                }
                args.put("originalInputs", issueTicketInputs);
            }
            // Same language choice as the ordered mapper; "01" is sent as source in both the
            // arguments and the headers.
            int mode = AppGlobals.getInstance().getMode();
            String language = "ZH";
            if (mode == 2) {
                language = "CN";
            } else if (mode == 3) {
                language = "US";
            }
            headers.put("Language", language);
            headers.put("source", "01");
            return ApiClient.getInstance().getApiService().issueTicket3ds(headers, args);
        }
    }
}
