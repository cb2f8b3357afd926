/*
 * Drives domestic booking end to end through the app's screens as a user would: search, flight and
 * fare choice, terms, passenger form, summary, card payment and the result screen. It asserts the
 * totals shown, the ticket numbers and the booking rows stored. Each screen is reached by waiting
 * for the intent the app starts and starting it as the system would, and results travel back
 * through returnResult, so every step depends on the one before it in the order written. Pickers,
 * list rows and buttons are found by their visible English labels, and seat holds and the 3-D
 * Secure page are reached over HTTP.
 */
package com.sylero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melmeza.library.neetcalendarview.CalendarView;
import com.melmeza.library.neetpicker.PickerView;
import com.sylero.app.activities.CalendarActivity_;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.activities.WebActivity;
import com.sylero.app.activities.WebActivity_;
import com.sylero.app.activities.a3.Activity_3_0_0_;
import com.sylero.app.activities.a3.Activity_3_1_1_;
import com.sylero.app.activities.a3.Activity_3_1_2_;
import com.sylero.app.activities.a3.Activity_3_1_2_3_;
import com.sylero.app.activities.a3.Activity_3_1_2_d_;
import com.sylero.app.activities.a3.Activity_3_1_3_;
import com.sylero.app.activities.a3.Activity_3_1_3_e_;
import com.sylero.app.activities.a3.Activity_3_1_4_;
import com.sylero.app.activities.a3.Activity_3_1_4_c_;
import com.sylero.app.activities.a3.Activity_3_1_5_;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.models.apis.r3.ReserveInfo;
import com.sylero.app.models.apis.r3.ReserveRequest;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.utils.I18n;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Domestic booking, from the home screen's booking button to the e-ticket result. */
@RunWith(RobolectricTestRunner.class)
public class DomesticBookingTest {

    @Before
    public void setUp() {
        AppDriver.prepare();
        // English labels are needed because rows and buttons are found by texts such as "Next" and
        // "Full fare".
        MainApplication_.getInstance().setLanguageType(3);
        // Applies the language to the resources as well, so getString values match what the
        // screens show.
        MainApplication_.getInstance().applyLanguage();
        MainApplication_.getInstance().setEntryState(1);
    }

    @Test
    public void roundTripForTwoAdultsAndAnInfantIsBookedPaidByCardAndStored() {
        Activity_3_1_1_ search = openSearch();
        // The second radio button selects a round trip; oneWaySearch uses the first.
        AppDriver.click(search, R.id.fragment_3_1_1_radioButton2);
        // Opens the arrival picker, and the origin stays at its default.
        AppDriver.click(search, R.id.fragment_3_1_1_button2);
        pick(search, "Kinmen Shang-Yi Airport");
        // button5 sets two adults and button6 one infant, as the test name says.
        AppDriver.click(search, R.id.button5);
        pick(search, "2");
        AppDriver.click(search, R.id.button6);
        pick(search, "1");
        // The range button opens the calendar, where the first selectRange sets the departure day
        // and the second sets the return day.
        AppDriver.click(search, R.id.fragment_3_1_1_button4);
        CalendarActivity_ calendar = AppDriver.next(CalendarActivity_.class);
        CalendarView days = calendar.findViewById(R.id.calendarView);
        // Out tomorrow, back three days from now.
        days.getCalendarController().selectRange(inDays(1));
        days.getCalendarController().selectRange(inDays(3));
        // textView3 confirms, and the calendar finishes with the dates as its result.
        AppDriver.click(calendar, R.id.textView3);
        // The search screen only learns the dates once the calendar's result has been delivered.
        returnResult(search, calendar);
        AppDriver.click(search, R.id.button7);

        // The outbound row AE 7003 is booked first, then AE 7004 for the return; each Book button
        // opens the fare screen that chooseFullFares completes.
        Activity_3_1_2_ flights = AppDriver.next(Activity_3_1_2_.class);
        ViewGroup list = flights.findViewById(R.id.recyclerView);
        row(list, "AE 7003").findViewById(R.id.button1).performClick();
        chooseFullFares(flights);
        row(list, "AE 7004").findViewById(R.id.button1).performClick();
        chooseFullFares(flights);
        List<String> chosen = AppDriver.texts(flights);
        // The fare panels show both travel dates in the format day() produces.
        assertTrue(chosen.toString(), chosen.contains(day(1)) && chosen.contains(day(3)));
        // Full fares for both legs must add up to this total, which is asserted again on the
        // summary.
        assertTrue(chosen.contains("Total: TWD 8,720"));
        tap(flights, "Next");
        Activity_3_1_2_3_ terms = AppDriver.next(Activity_3_1_2_3_.class);
        // button2 accepts the terms.
        AppDriver.click(terms, R.id.button2);

        Activity_3_1_3_ form = AppDriver.next(Activity_3_1_3_.class);
        // The rows follow the passenger count: two adults first, then the infant.
        ViewGroup passengers = form.findViewById(R.id.recyclerView);
        fillPassenger(passengers.getChildAt(0), "WANG", "DAMING", "A123456789");
        fillPassenger(passengers.getChildAt(1), "LIN", "MEI", "B223456782");
        fillPassenger(passengers.getChildAt(2), "WANG", "XIAOBAO", "A100000001");
        // The infant's birthday button opens a date dialog, and a date ten months before today is
        // set and confirmed.
        passengers.getChildAt(2).findViewById(R.id.button3).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar born = Calendar.getInstance();
        born.add(Calendar.MONTH, -10);
        birthday.updateDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DATE));
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the chosen date reaches the form before Next is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        fillContact(form);
        tap(form, "Next");
        // An intermediate screen opens before the summary; the test only waits for it.
        AppDriver.next(Activity_3_1_3_e_.class);
        Activity_3_1_4_ summary = AppDriver.next(Activity_3_1_4_.class);
        assertTrue(AppDriver.texts(summary).contains("Total: TWD 8,720"));

        // Counting before payment lets the assertion check that exactly one booking row is added.
        int stored = records(summary).size();
        AppDriver.click(summary, R.id.btnCCard);
        // With this card number the result screen comes straight after the card form, with no bank
        // page.
        Activity_3_1_5_ result = payByCard(AppDriver.next(Activity_3_1_4_c_.class), "4111111111111111");
        List<BookingResponse> records = records(result);
        assertEquals(stored + 1, records.size());
        // The newest booking is taken to be the last in list order.
        String pnr = records.get(records.size() - 1).getPnr();
        String booking = ((TextView) result.findViewById(R.id.textView13)).getText().toString();
        // The booking reference must equal the stored PNR, and the text must list exactly four
        // ticket numbers separated by commas, each 695 followed by ten digits.
        assertTrue(booking, booking.matches("(?s)Your booking is complete\\.\nBooking reference: " + pnr
                + "\nTicket No\\.: 695\\d{10}(,695\\d{10}){3}"));
    }

    @Test
    public void cardThatNeeds3dSecureIsChargedAfterTheBankPageCallsBack() throws Exception {
        // Gets one passenger, two days out, as far as the form for the first flight to Penghu.
        Activity_3_1_3_ form = oneWayToForm("Penghu Magong Airport", "1", 2);
        fillPassenger(((ViewGroup) form.findViewById(R.id.recyclerView)).getChildAt(0), "CHEN", "YI", "A123456789");
        fillContact(form);
        tap(form, "Next");
        AppDriver.next(Activity_3_1_3_e_.class);
        Activity_3_1_4_ summary = AppDriver.next(Activity_3_1_4_.class);
        AppDriver.click(summary, R.id.btnCCard);
        Activity_3_1_4_c_ card = AppDriver.next(Activity_3_1_4_c_.class);
        // This card number leads to the bank page instead of the result.
        fillCard(card, "4000000000000002");

        WebActivity_ bank = AppDriver.next(WebActivity_.class);
        WebView page = bank.findViewById(R.id.webView);
        // The web view's last URL carries the pnr, the ACS address and the PaReq as query
        // parameters.
        Uri redirect = Uri.parse(shadowOf(page).getLastLoadedUrl());
        String pnr = redirect.getQueryParameter("pnr");
        // The bank's page, confirmed by the cardholder, answers with the PaRes the merchant page hands to the app.
        String acs = fetch(redirect.getQueryParameter("acsUrl") + "?MD=" + pnr + "&PaReq="
                + URLEncoder.encode(redirect.getQueryParameter("paReq"), "UTF-8"));
        // The ACS reply is HTML holding the PaRes in a form field, which this pattern extracts.
        Matcher paRes = Pattern.compile("name='PaRes' value='([^']+)'").matcher(acs);
        assertTrue(acs, paRes.find());
        ((WebActivity.WebResultBridge) shadowOf(page).getJavascriptInterface("MDA")).onCallbackResult(pnr + "," + paRes.group(1));
        // After the bridge call the web screen has finished; its result goes back to the card
        // screen, which then opens the result.
        returnResult(card, bank);

        Activity_3_1_5_ result = AppDriver.next(Activity_3_1_5_.class);
        String booking = ((TextView) result.findViewById(R.id.textView13)).getText().toString();
        // A single passenger gives exactly one ticket number.
        assertTrue(booking, booking.matches("(?s).*Booking reference: " + pnr + "\nTicket No\\.: 695\\d{10}"));
        List<BookingResponse> records = records(result);
        // The stored booking carries the same PNR that the bank page was given.
        assertEquals(pnr, records.get(records.size() - 1).getPnr());
    }

    @Test
    public void passengerFormStopsAtAnInvalidIdAndARejectedCoupon() {
        // Gets one passenger to the form for the first flight to Hualien.
        Activity_3_1_3_ form = oneWayToForm("Hualien Airport", "1", 2);
        View passenger = ((ViewGroup) form.findViewById(R.id.recyclerView)).getChildAt(0);
        // Differs from the ID accepted in the other tests only in its last digit, and the form is
        // expected to reject it.
        fillPassenger(passenger, "CHEN", "YI", "A123456788");
        fillContact(form);
        tap(form, "Next");
        I18n strings = MainApplication_.getInstance().strings;
        // The message is the passenger label, the row number 01, a comma and the ID error text.
        AppDriver.waitFor("the ID message", () -> dialogTexts().contains(strings.passenger + "01," + strings.idnumber_error));

        // editText4 is the coupon field, and button2 asks for the code to be applied.
        type(passenger.findViewById(R.id.editText4), "NOSUCHCODE");
        passenger.findViewById(R.id.button2).performClick();
        // The backend rejects the unknown code.
        AppDriver.waitFor("the coupon message", () -> dialogTexts().contains(strings.discount_code_wrong));
        // No activity was started, so neither error let the form move on.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void flightsWithFewerSeatsThanPassengersShowAsWaitListOrSoldOut() throws Exception {
        // Other customers hold all but two seats of the morning flight and every seat of the afternoon one.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(inDays(4));
        // The search screen must exist first, because hold builds its API client from an activity.
        Activity_3_1_1_ search = openSearch();
        // The counts are Y, K and L seats, in that order.
        hold(search, "7071", date, 47, 14, 7);
        hold(search, "7073", date, 49, 14, 7);
        // Three passengers are more than the two seats left on 7071 and the none left on 7073.
        oneWaySearch(search, "Taitung Fengnian Airport", "3", 4);
        Activity_3_1_2_ flights = AppDriver.next(Activity_3_1_2_.class);
        ViewGroup list = flights.findViewById(R.id.recyclerView);

        // Fewer seats than passengers offers the wait list, while no seats at all shows sold out.
        assertTrue(AppDriver.texts(row(list, "AE 7071")).contains(flights.getString(R.string.add_to_the_wait_list)));
        assertTrue(AppDriver.texts(row(list, "AE 7073")).contains(flights.getString(R.string.sold_out_or_na)));
    }

    // ---- the screens, driven as a person does

    private static Activity_3_1_1_ openSearch() {
        // Launch, the home screen, its booking button and then the menu's first entry lead to the
        // search screen.
        AppDriver.launch();
        MainActivity_ home = AppDriver.next(MainActivity_.class);
        AppDriver.click(home, R.id.button1);
        Activity_3_0_0_ menu = AppDriver.next(Activity_3_0_0_.class);
        AppDriver.click(menu, R.id.button1);
        return AppDriver.next(Activity_3_1_1_.class);
    }

    /** One way from Taipei for the passengers on the day, picked in the calendar. */
    private static void oneWaySearch(Activity_3_1_1_ search, String arrival, String passengers, int days) {
        // The first radio button selects one way, and button3 opens the calendar for a single
        // date.
        AppDriver.click(search, R.id.fragment_3_1_1_radioButton1);
        AppDriver.click(search, R.id.fragment_3_1_1_button2);
        pick(search, arrival);
        AppDriver.click(search, R.id.button5);
        pick(search, passengers);
        AppDriver.click(search, R.id.fragment_3_1_1_button3);
        CalendarActivity_ calendar = AppDriver.next(CalendarActivity_.class);
        ((CalendarView) calendar.findViewById(R.id.calendarView)).getCalendarController().setSelectedDate(inDays(days));
        // textView3 confirms the date and finishes the calendar.
        AppDriver.click(calendar, R.id.textView3);
        returnResult(search, calendar);
        AppDriver.click(search, R.id.button7);
    }

    /** Books the first flight of a one-way search at the full fare and accepts the terms. */
    private static Activity_3_1_3_ oneWayToForm(String arrival, String passengers, int days) {
        Activity_3_1_1_ search = openSearch();
        oneWaySearch(search, arrival, passengers, days);
        Activity_3_1_2_ flights = AppDriver.next(Activity_3_1_2_.class);
        ViewGroup list = flights.findViewById(R.id.recyclerView);
        // "Book" matches the first laid-out row that shows it.
        row(list, "Book").findViewById(R.id.button1).performClick();
        Activity_3_1_2_d_ fares = AppDriver.next(Activity_3_1_2_d_.class);
        // One tap picks the full fare for one passenger, and every caller books a single
        // passenger.
        row(fares.findViewById(R.id.recyclerView), "Full fare").findViewById(R.id.textView6).performClick();
        AppDriver.click(fares, R.id.button2);
        // The result is delivered before Next, so the flights screen knows the chosen fare.
        returnResult(flights, fares);
        tap(flights, "Next");
        // button2 accepts the terms.
        AppDriver.click(AppDriver.next(Activity_3_1_2_3_.class), R.id.button2);
        return AppDriver.next(Activity_3_1_3_.class);
    }

    /** Picks the full fare for both adults (the infant's row counts itself) and confirms. */
    private static void chooseFullFares(Activity_3_1_2_ flights) {
        // Each tap on the Full fare row's textView6 assigns that fare to one adult, so two taps
        // cover both.
        Activity_3_1_2_d_ fares = AppDriver.next(Activity_3_1_2_d_.class);
        ViewGroup list = fares.findViewById(R.id.recyclerView);
        row(list, "Full fare").findViewById(R.id.textView6).performClick();
        row(list, "Full fare").findViewById(R.id.textView6).performClick();
        AppDriver.click(fares, R.id.button2);
        returnResult(flights, fares);
    }

    private static void fillPassenger(View row, String surname, String name, String id) {
        // editText1 to editText3 take the surname, the given name and the ID number.
        type(row.findViewById(R.id.editText1), surname);
        type(row.findViewById(R.id.editText2), name);
        type(row.findViewById(R.id.editText3), id);
    }

    private static void fillContact(Activity_3_1_3_ form) {
        View contact = form.findViewById(R.id.frameLayout2);
        type(contact.findViewById(R.id.editText1), "WANG");
        type(contact.findViewById(R.id.editText2), "DAMING");
        // The mobile number is typed with its leading 0.
        type(contact.findViewById(R.id.editText5), "0912345678");
        type(contact.findViewById(R.id.editText6), "daming@mail.example");
    }

    /** Fills the card form with the number, an expiry two years on and a security code, and pays. */
    private static void fillCard(Activity_3_1_4_c_ card, String number) {
        type(card.findViewById(R.id.editText1), number);
        AppDriver.click(card, R.id.button2);
        // Month 12 and a year two years on keep the card in date whenever the test runs.
        pick(card, "12");
        pick(card, String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 2));
        type(card.findViewById(R.id.editText2), "123");
        // button1 submits the payment.
        AppDriver.click(card, R.id.button1);
    }

    private static Activity_3_1_5_ payByCard(Activity_3_1_4_c_ card, String number) {
        fillCard(card, number);
        // Only for cards that need no bank page, since the result screen is expected next.
        return AppDriver.next(Activity_3_1_5_.class);
    }

    // ---- small helpers

    private static Date inDays(int days) {
        // Relative to now, so every date stays ahead of today.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /** The date as the fare panels show it, e.g. 2026/12/17(Thu). */
    private static String day(int days) {
        // The quoted parentheses are literals around the weekday, and EEE follows the default
        // locale.
        return new SimpleDateFormat("yyyy/MM/dd'('EEE')'").format(inDays(days));
    }

    private static List<BookingResponse> records(Activity activity) {
        // Opens the app's database from the activity and lists every stored booking.
        return AppDatabaseImpl.create(activity, null).getDao(BookingResponse.class).list();
    }

    /** Turns the wheel of the picker dialog on top to the label, as a swipe does, and confirms. */
    private static void pick(Activity activity, String label) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The picker is added as the last child of the content view, so the newest one is on top.
        View dialog = content.getChildAt(content.getChildCount() - 1);
        PickerView picker = dialog.findViewById(R.id.pickerView1);
        // Labels are matched exactly against the wheel's displayed values, and the index found is
        // the value to turn to.
        int index = Arrays.asList(picker.getDisplayedValues()).indexOf(label);
        assertTrue(label + " in " + Arrays.toString(picker.getDisplayedValues()), index >= 0);
        try {
            // setValueInternal with true notifies the value-change listener as a swipe does; the
            // public setValue does not notify it.
            Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            turn.setAccessible(true);
            turn.invoke(picker, index, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // send_button confirms and closes the picker, and idling then runs its callbacks.
        dialog.findViewById(R.id.send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the finished screen's result back to the screen that started it, as the system does. */
    private static void returnResult(Activity caller, Activity finished) {
        // The screen must have called finish, or no result would be due.
        assertTrue(finished.isFinishing());
        // Passes the finished screen's own intent as the request, together with its result code
        // and data.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a field as a person does: the field has the focus while the text changes. */
    private static void type(View field, String text) {
        field.requestFocus();
        ((TextView) field).setText(text);
    }

    /** Taps the view of the screen that shows the text. */
    private static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Hidden views and their children are skipped, so only what is on screen can be tapped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only the whole text counts as a match, and the first match in depth-first order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list that shows the text, once the list shows it. */
    private static View row(ViewGroup list, String text) {
        View[] found = new View[1];
        // Each check looks only at the rows the list has laid out.
        AppDriver.waitFor("a row with " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            // Not found yet: scrolls half the list height so more rows get laid out before waitFor
            // runs the looper and checks again; a row that never appears times out after 30
            // seconds.
            list.scrollBy(0, list.getHeight() / 2);
            return false;
        });
        return found[0];
    }

    private static List<String> dialogTexts() {
        // A dialog already dismissed counts as empty, so an old message cannot satisfy a wait.
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing() ? List.of()
                : AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String fetch(String url) throws Exception {
        // A plain GET whose whole body is read as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Holds Y, K and L seats of a Taipei - Taitung flight for other customers, with the app's own API client. */
    private static void hold(Activity activity, String flight, String date, int... seats) throws Exception {
        ReserveRequest request = new ReserveRequest();
        // seats must give at least three counts, one per class in this order.
        String[] classes = {"Y", "K", "L"};
        for (int i = 0; i < classes.length; i++) {
            // Taipei to Taitung on the given date.
            request.add(new ReserveInfo(flight, "TSA", "TTT", date, classes[i], seats[i]));
        }
        // The hold must succeed before the search runs.
        assertEquals(1000, AppServiceImpl.create(activity, null).reserveSeats(request).getData().getStatus());
    }
}
