/*
 * A screen where the user enters a last name, first name and booking number to find existing
 * orders, then starts a flight search built from them. onComplete sets the labels and binds the
 * edit fields, so search depends on it having run. The search button calls search, which checks
 * the fields and posts them to preBookingRetrievePnr off the main thread. On the main thread the
 * reply is stored in OrderedTicketCache, and showResults turns the first one or two orders into a
 * SearchFlightRequest for Activity_3_1_2_.
 */
package com.sylero.app.activities.booking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylero.app.R;
import com.sylero.app.activities.DrawerActivity2;
import com.sylero.app.activities.a3.Activity_3_1_2_;
import com.sylero.app.api.ResponseObserver;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.data.ApiClient;
import com.sylero.app.data.AppGlobals;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.apis.r3.SearchFlightRequest;
import com.sylero.app.models.apis.v2.OrderedTicketsData;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.utils.I18n;
import com.sylero.app.utils.DateFormatter;
import com.sylero.app.views.NameEditText;
import com.sylero.app.views.OrderedTicketPurchaseStepsView;

import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import library.neetoffice.com.neetdao.Where;

public class OrderedTicketPurchaseActivity extends DrawerActivity2 implements View.OnClickListener {

    private OrderedTicketPurchaseStepsView stepsView;

    /**
     * These edit fields are bound in onComplete, not in onCreate, and search and showResults read
     * them, so they stay null until onComplete has run.
     */
    private NameEditText lastNameEdit;

    private NameEditText firstNameEdit;

    private EditText bookingNoEdit;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordered_ticket_purchase_layout);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        );
        inflateMenu(R.menu.menu_back_menu_call);
        stepsView = (OrderedTicketPurchaseStepsView) findViewById(R.id.stepBar);
        progressDialog = new ProgressDialog(this);
        findViewById(R.id.button7).setOnClickListener(this);
    }

    /**
     * Removes the click listener before the base teardown, so button7 no longer holds a reference
     * to this activity.
     */
    @Override
    protected void onDestroy() {
        ((Button) findViewById(R.id.button7)).setOnClickListener(null);
        super.onDestroy();
    }

    @Override
    public void onComplete() {
        super.onComplete();
        I18n i18n = AppGlobals.getI18n();
        titleBar.setTitle(i18n.ordered_ticket_purchase);
        stepsView.onComplete();

        TextView textView1 = (TextView) findViewById(R.id.textView1);
        TextView textView2 = (TextView) findViewById(R.id.textView2);
        TextView textView3 = (TextView) findViewById(R.id.textView3);
        textView1.setText(i18n.last_name);
        textView2.setText(i18n.first_name);
        textView3.setText(i18n.booking_no);

        lastNameEdit = (NameEditText) findViewById(R.id.editText1);
        firstNameEdit = (NameEditText) findViewById(R.id.editText2);
        bookingNoEdit = (EditText) findViewById(R.id.editText3);

        lastNameEdit.setHint(i18n.last_name_ex);
        firstNameEdit.setHint(i18n.first_name_ex);

        Button btn = (Button) findViewById(R.id.button7);
        btn.setText(i18n.search);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button7:
                search();
                break;
        }
    }

    /**
     * The checks stop at the first empty field, in the order last name, first name, booking
     * number, and show only that field's error. TextUtils.isEmpty treats only a zero-length string
     * as empty, so a field holding only spaces passes.
     */
    private void search() {
        String lastName = lastNameEdit.getText().toString();
        String firstName = firstNameEdit.getText().toString();
        String bookingNo = bookingNoEdit.getText().toString();

        I18n i18n = AppGlobals.getI18n();
        if (TextUtils.isEmpty(lastName)) {
            getErrorDialog().showMessage(i18n.last_name_error);
            return;
        }
        if (TextUtils.isEmpty(firstName)) {
            getErrorDialog().showMessage(i18n.first_name_error);
            return;
        }
        if (TextUtils.isEmpty(bookingNo)) {
            getErrorDialog().showMessage(i18n.booking_no_error);
            return;
        }
        // When checkPhoneStatePermission returns false, no request is sent and this method shows
        // nothing.
        if (checkPhoneStatePermission()) {
            progressDialog.setup();
            progressDialog.show();
            ApiClient client = ApiClient.getInstance();
            Map<String, String> headers = client.buildHeaders("003019");
            // Hashtable rejects null values. After the checks above, each of the three values is a
            // non-empty string.
            Map<String, String> body = new Hashtable<>(3);
            body.put("pnr", bookingNo);
            body.put("lastname", lastName);
            body.put("firstname", firstName);
            // The network call runs on the io scheduler and both callbacks run on the main thread,
            // where the dialog and view updates inside them must happen.
            client.getApiService().preBookingRetrievePnr(headers, body)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<List<OrderedTicketsData>>() {

                        @Override
                        public void onError(Throwable error) {
                            progressDialog.dismiss();
                            showError(error);
                        }

                        @Override
                        public void onSuccess(List<OrderedTicketsData> ticketsData) {
                            // The list is cached before showResults checks it, so a null or empty
                            // reply still replaces any earlier orders in the cache.
                            OrderedTicketCache.getInstance().setOrders(ticketsData);
                            showResults(ticketsData);
                            progressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Only the first two orders are read. One order gives a one-way request. Two or more give a
     * round trip: origin and destination come from the first order and the return date is the
     * second order's departure, so a third order is ignored. Passenger and infant counts come from
     * the first order and stay 0 when it has no passenger info.
     */
    private void showResults(List<OrderedTicketsData> ticketsData) {
        if (ticketsData == null || ticketsData.isEmpty()) {
            showError(new Exception("No data"));
            return;
        }
        AppDatabase db = ApiClient.getInstance().getDatabase();
        // Without a database no airport can be looked up, so the method returns without navigating
        // and without an error message.
        if (db == null) return;
        int languageType = AppGlobals.getInstance().getMode();
        SearchFlightRequest request = null;
        Date goDate = null;
        Date backDate = null;
        final int size = ticketsData.size();
        int psgCount = 0;
        int infantCount = 0;
        if (size == 1) {
            OrderedTicketsData order = ticketsData.get(0);
            if (order.getPassengerInfo() != null) {
                psgCount = order.getPassengerInfo().getPassengerCount();
                infantCount = order.getPassengerInfo().getInfantCount();
            }
            goDate = parseDate(order.getDepartureDateTime());
            AirportInfo from = findAirport(db, languageType, order.getDepartureCity());
            AirportInfo to = findAirport(db, languageType, order.getArrivalCity());
            request = new SearchFlightRequest(from, to, goDate);
        } else if (ticketsData.size() > 1) {
            OrderedTicketsData order = ticketsData.get(0);
            if (order.getPassengerInfo() != null) {
                psgCount = order.getPassengerInfo().getPassengerCount();
                infantCount = order.getPassengerInfo().getInfantCount();
            }
            OrderedTicketsData order2 = ticketsData.get(1);
            goDate = parseDate(order.getDepartureDateTime());
            backDate = parseDate(order2.getDepartureDateTime());
            AirportInfo from = findAirport(db, languageType, order.getDepartureCity());
            AirportInfo to = findAirport(db, languageType, order.getArrivalCity());
            request = new SearchFlightRequest(from, to, goDate, backDate);
        }
        // If the outbound date failed to parse, goDate is null and nothing is started, and the
        // user sees no message.
        if (request != null && goDate != null) {
            request.setPsgCount(psgCount);
            request.setInfantCount(infantCount);
            String lastName = lastNameEdit.getText().toString();
            String firstName = firstNameEdit.getText().toString();
            // The names are cached only when navigation happens, and they are read again from the
            // fields.
            OrderedTicketCache.getInstance().setNames(firstName, lastName);
            // Both the minimum and maximum date are set to the outbound date, and the
            // ordered_ticket_purchase flag is added to the intent.
            Activity_3_1_2_.intentBuilder(this)
                    .withSearchFlightRequest(request)
                    .withMinDate(goDate)
                    .withMaxDate(goDate)
                    .extra("ordered_ticket_purchase", true).start();
        }
    }

    /**
     * Queries for the airport row that matches both the language mode and the code, and takes one
     * result. The caller passes a city field from the order as the code.
     */
    private AirportInfo findAirport(AppDatabase db, int languageType, String code) {
        return (AirportInfo) db.airportDao().queryBuilder()
                .where(Where.eq("_languageType", languageType)
                        .AND(Where.eq("_airportCode", code)))
                .one();
    }

    /**
     * Expects a date and time joined by a literal T, including seconds. Text that fails to parse
     * is logged and gives null, which showResults treats as a missing date.
     */
    private Date parseDate(String text) {
        try {
            return DateFormatter.parseDate(text, "yyyy-MM-dd'T'HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
