/*
 * Fills the booking-complete summary and handles the actions offered after a booking. onComplete
 * looks up airport names in the local database and shows passenger and infant counts. It also
 * shows the fare with any discount and the total including an optional policy amount, the PNR with
 * its ticket numbers and the button labels, and then overwrites the stored session id.
 * showInsurance adds either a policy fragment or an insurance-failure fragment and keeps it, so
 * onComplete can forward completion to it. The remaining actions add a one-hour calendar event at
 * departure, look up the order remotely and open its detail screen, or restart the task at the
 * main or registration screen.
 */
package com.sylero.app.activities.a3;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.sylero.app.AppPreferences;
import com.sylero.app.R;
import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.activities.a0.Activity_0_3_;
import com.sylero.app.activities.a4.Activity_4_1_1_2_;
import com.sylero.app.api.AppApi;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.dialogs.ActivityAlertDialog;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.fragments.TravelInsuranceFragment;
import com.sylero.app.fragments.TravelPolicyFragment;
import com.sylero.app.fragments.InsuranceFailFragment;
import com.sylero.app.fragments.InsuranceFailDetailFragment;
import com.sylero.app.listeners.CompletionListener;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.apis.r3.TravelPolicyResponse;
import com.sylero.app.models.apis.r3.TravelQuoteRequest;
import com.sylero.app.models.apis.r4.RetrievePNRRequest;
import com.sylero.app.models.apis.r4.RetrievePNRResponse;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.utils.CurrencyFormatter;
import com.sylero.app.utils.DateFormatter;
import com.sylero.app.utils.FareCalculator;
import com.sylero.app.views.MilestoneOn5;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import library.neetoffice.com.neetdao.Where;

/**
 * Subclasses supply the calendar event title through getEventTitle.
 */
public abstract class Activity_3_1_5_base extends DrawerActivity {
    /**
     * Set only by showInsurance. It stays null when neither a policy response nor a quote request
     * is present, and onComplete then skips the forward.
     */
    CompletionListener insuranceFragment;
    protected abstract String getEventTitle();
    MilestoneOn5 stepBar;
    TextView departureAirportText;
    TextView arrivalAirportText;
    TextView passengerCountText;
    ImageView infantIcon;
    TextView infantCountText;
    TextView priceText;
    TextView discountText;
    TextView infoText;
    TextView totalText;
    TextView bookingText;
    ImageView routeIcon;
    Button calendarButton, orderButton, registerButton;
    String pnr;
    ArrayList<String> ticketNos;
    ArrayList<IssueTicket> issueTickets, issueInfants;
    SearchFlightResponse goFlight;
    SearchFlightResponse returnFlight;
    TravelQuoteRequest quoteRequest;
    TravelPolicyResponse policyResponse;
    MessageDialog messageDialog;
    AppDatabase appDatabase;
    AppApi bookingApi;
    ProgressDialog progressDialog;
    ActivityAlertDialog errorDialog;
    AppPreferences appState;

    @Override
    public void onBackPressed() {
        // Back does not return to earlier booking steps. It clears the task and starts
        // MainActivity_ as the new root.
        MainActivity_.builder(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
    }

    @Override
    public void onComplete() {
        super.onComplete();
        stepBar.onComplete();
        // base info
        AirportInfo departureAirport = appDatabase.airportDao()
                .queryBuilder()
                .where(Where.eq("_airportCode", goFlight.getDepartureCity())
                        .AND(Where.eq("_languageType", app.getLanguageType())))
                .one();
        // The airport name comes from the local airport table, matched on the departure city code
        // and the app's current language type. The arrival lookup below works the same way.
        departureAirportText.setText(departureAirport.getAirportName());
        AirportInfo arrivalAirport = appDatabase.airportDao()
                .queryBuilder()
                .where(Where.eq("_airportCode", goFlight.getArrivalCity())
                        .AND(Where.eq("_languageType", app.getLanguageType())))
                .one();
        arrivalAirportText.setText(arrivalAirport.getAirportName());
        // passengers
        passengerCountText.setText(issueTickets.size() + app.strings._passenger2);
        // Only a null infant list hides the infant icon and count. An empty list still shows "0"
        // followed by the passenger label.
        if (issueInfants == null) {
            infantIcon.setVisibility(View.GONE);
            infantCountText.setVisibility(View.GONE);
        } else {
            infantCountText.setText(issueInfants.size() + app.strings._passenger2);
        }
        // amounts
        int price = FareCalculator.sumIssueFareAmounts(issueTickets);
        int discount = 0;
        // The discount is summed from issueTickets and shown only when greater than 0.
        discountText.setVisibility(View.GONE);
        discount = FareCalculator.sumGoDiscounts(issueTickets);
        if (discount > 0) {
            discountText.setText(
                    String.format("(%s %s)", app.strings.discount_amt, CurrencyFormatter.formatTwd(discount))
            );
            discountText.setVisibility(View.VISIBLE);
        }
        // The price line shows the net of the discount, and the total adds the policy amount,
        // which is 0 without a policy. For example, a price of 5000, a discount of 500 and a
        // policy of 300 show a price of 4500 and a total of 4800.
        priceText.setText(app.strings.price_colon + CurrencyFormatter.formatTwd(price - discount));
        int requestedPolicyAmount = policyResponse != null ? policyResponse.getAmt() : 0;
        totalText.setText(app.strings.total_colon + CurrencyFormatter.formatTwd(price - discount + requestedPolicyAmount));
        // booking
        StringBuffer sb = new StringBuffer()
                .append(app.strings.your_booking_is_complete)
                .append("\n");
        StringBuffer ticketSb = new StringBuffer();
        // Joins the ticket numbers with commas and no trailing comma, so ["A1", "B2"] becomes
        // "A1,B2" and an empty list becomes an empty string.
        for (Iterator<String> it = ticketNos.iterator(); it.hasNext(); ) {
            ticketSb.append(it.next());
            if (it.hasNext()) {
                ticketSb.append(",");
            }
        }
        // The format string takes the PNR first and the joined ticket numbers second.
        sb.append(String.format(app.strings.booking_reference_is, pnr, ticketSb.toString()));
        bookingText.setText(sb);
        // buttons
        calendarButton.setText(app.strings.add_to_calendar);
        orderButton.setText(app.strings.check_order);
        registerButton.setText(app.strings.continue_to_register);
        // Forwarded last, after this screen's own views are filled.
        if (insuranceFragment != null) {
            insuranceFragment.onComplete();
        }
        // Overwrites the stored session id preference once the summary is shown.
        appState.sessionId().put("");
    }

    void showInsurance() {
        // A policy response takes precedence over a quote request. When both are null, no fragment
        // is added.
        if (policyResponse!= null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            TravelInsuranceFragment fragment =
                    TravelPolicyFragment.builder()
                            .policyResponse(policyResponse)
                            .build();
            insuranceFragment = fragment;
            fragmentTransaction.add(R.id.insurance, fragment);
            // commitAllowingStateLoss does not throw if the activity state is already saved, but
            // this fragment addition can then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } else if (quoteRequest!= null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            InsuranceFailFragment fragment =
                    InsuranceFailDetailFragment.builder()
                            .build();
            insuranceFragment = fragment;
            fragmentTransaction.add(R.id.insurance, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    void addToCalendar() {
        try {
            // Without read permission, this tap only requests it and returns without adding an
            // event.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR}, 113);
                return;
            }
            // The departure time is parsed in the pattern shown. The event then spans one hour
            // from it, so an 08:30 departure gives an event from 08:30 to 09:30.
            Date _departureDateTime = DateFormatter.parseDate(goFlight.getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm:ss");
            Calendar _departureCalendar = Calendar.getInstance();
            _departureCalendar.setTime(_departureDateTime);
            long departureCalTime = _departureCalendar.getTimeInMillis();
            _departureCalendar.add(Calendar.HOUR_OF_DAY, 1);
            long arrivalCalTime = _departureCalendar.getTimeInMillis();
            ContentResolver contentResolver = getContentResolver();
            // Calendar choice has three steps: first a visible primary calendar, then any visible
            // calendar, and finally id 1 if neither query returns a row.
            Cursor calendarCursor = contentResolver.query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, "visible = 1 AND isPrimary=1", null, "_id ASC");
            if (calendarCursor.getCount() <= 0) {
                calendarCursor.close();
                calendarCursor = contentResolver.query(CalendarContract.Calendars.CONTENT_URI,
                        new String[]{CalendarContract.Calendars._ID}, "visible = 1", null, "_id ASC");
            }
            int defaultCalendarId = 1;
            // use the first matching calendar, falling back to id 1
            if (calendarCursor.getCount() > 0 && calendarCursor.moveToFirst()) {
                defaultCalendarId = calendarCursor.getInt(0);
            }
            calendarCursor.close();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, departureCalTime);
            values.put(CalendarContract.Events.DTEND, arrivalCalTime);
            values.put(CalendarContract.Events.CALENDAR_ID, defaultCalendarId);
            values.put(CalendarContract.Events.TITLE, getEventTitle());
            // The timezone comes from Calendar.getInstance(), which uses the device default.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, _departureCalendar.getTimeZone().getID());
            // Write permission is checked on its own. If it is missing, the permission is
            // requested and nothing is inserted or shown.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR}, 113);
            } else {
                contentResolver.insert(CalendarContract.Events.CONTENT_URI, values);
                messageDialog.showMessage(app.strings.add_to_calendar_success);
            }
        } catch (Exception e) {
            // Any exception here, including a date parse failure or a query failure, ends in the
            // failure message.
            messageDialog.showMessage(app.strings.add_to_calendar_fail);
        }
    }

/**
 * Runs on a background thread through the subclass override. Does nothing without phone-state
 * permission.
 */
void retrieveOrder() {
        if (checkPhoneStatePermission()) {
            // The progress dialog is dismissed both after success and after a caught exception,
            // because the dismiss call follows the try block.
            progressDialog.show();
            try {
                // The locally stored booking is looked up by PNR and passed to the detail screen
                // together with the remote result.
                BookingResponse booking = appDatabase.getDao(BookingResponse.class)
                        .queryBuilder()
                        .where(Where.eq("_pnr", pnr))
                        .one();
                RetrievePNRRequest retrievePnr = new RetrievePNRRequest(pnr);
                Response<RetrievePNRResponse> response = bookingApi.retrievePnr(retrievePnr);
                // Navigation happens only for HTTP 200 with status 1000. Any other response just
                // dismisses the progress dialog, with no message.
                if (response.getCode() == 200 && response.getData().getStatus() == 1000) {
                    Activity_4_1_1_2_
                            .intentBuilder(this)
                            .withBooking(booking)
                            .withPnr(retrievePnr.getPnr())
                            .withResponse(response.getData().getResult())
                            .start();
                }
            } catch (Exception e) {
                errorDialog.showMessage(app.strings.link_error);
            }
            progressDialog.dismiss();
        }
    }

    void openRegistration() {
        // Registration also clears the task, so back from there does not return to this summary.
        Activity_0_3_
                .builder(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
    }
}
