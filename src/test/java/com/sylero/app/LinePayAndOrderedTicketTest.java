/*
 * Runs two payment flows end to end against a backend reached on the local host. In the first, a
 * domestic booking is paid through LINE Pay: the payment page's links are followed over HTTP, and
 * the redirect is resolved back into the app. In the second, a reservation made through the API is
 * found by names and PNR and paid by card. setUp clears two static flags by reflection and opens
 * the app's database, which the tests read to find the pending LineTemp row and the stored
 * BookingResponse. The helpers fall into screens the app shows and actions the user takes, with
 * type, pick and last acting out taps and typing.
 */
package com.sylero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmeza.library.neetpicker.PickerView;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.activities.a3.Activity_3_0_0_;
import com.sylero.app.activities.a3.Activity_3_1_1_;
import com.sylero.app.activities.a3.Activity_3_1_2_;
import com.sylero.app.activities.a3.Activity_3_1_2_3_;
import com.sylero.app.activities.a3.Activity_3_1_2_d_;
import com.sylero.app.activities.a3.Activity_3_1_3;
import com.sylero.app.activities.a3.Activity_3_1_3_;
import com.sylero.app.activities.a3.Activity_3_1_3_e_;
import com.sylero.app.activities.a3.Activity_3_1_4_;
import com.sylero.app.activities.a3.Activity_3_1_4_c_;
import com.sylero.app.activities.a3.Activity_3_1_5_;
import com.sylero.app.activities.a3.Activity_afterlinepay_;
import com.sylero.app.activities.booking.OrderedTicketPurchaseActivity;
import com.sylero.app.api.AppApi;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r3.BookingRequest;
import com.sylero.app.models.apis.r3.InfantInput;
import com.sylero.app.models.apis.r3.PassengerInput;
import com.sylero.app.models.apis.r3.ReserveInfo;
import com.sylero.app.models.apis.r3.ReserveRequest;
import com.sylero.app.models.apis.r3.SessionIdResponse;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.models.stores.LineTemp;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.utils.I18n;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.neetoffice.com.neetdao.Where;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** LINE Pay from the domestic pay step and its return link; paying for a reservation found by PNR and names. */
@RunWith(RobolectricTestRunner.class)
public class LinePayAndOrderedTicketTest {

    /**
     * Ticket numbers are matched as 695 followed by ten more digits, thirteen in all, and find()
     * looks for them inside the longer booking text.
     */
    private static final Pattern TICKET = Pattern.compile("695\\d{10}");

    /**
     * Opened in setUp on the application context and read to check the LineTemp and
     * BookingResponse rows the app writes.
     */
    private AppDatabaseImpl database;

    @Before
    public void setUp() throws Exception {
        AppDriver.prepare();
        // Each test is a new start of the app: the config is synced once per process (each test has
        // a new, empty database), and the passenger screen keeps its purchase mode until destroyed.
        Field synced = DataService.class.getDeclaredField("configSynced");
        synced.setAccessible(true);
        // configSynced is static, so set(null, false) clears it for the class; without this a
        // later test would skip the sync, and openHome would never see airports in its new
        // database.
        synced.set(null, false);
        Field mode = Activity_3_1_3.OrderedTicketFlag.class.getDeclaredField("instance");
        mode.setAccessible(true);
        // Setting the static instance to null drops the purchase mode the previous test's
        // passenger screen left behind.
        mode.set(null, null);
        database = AppDatabaseImpl.create(RuntimeEnvironment.getApplication(), null);
    }

    /**
     * With no LINE app installed, the LinePay button opens a web payment page; its approve link
     * leads back into the app and on to the result screen with the PNR, a ticket number and a
     * stored booking.
     */
    @Test
    public void linePayBooksOpensThePaymentPageAndTheReturnLinkIssuesTheTickets() throws Exception {
        Activity_3_1_4_ pay = reachPayStep();
        View linePay = pay.findViewById(R.id.btnLinePay);
        assertEquals(View.VISIBLE, linePay.getVisibility());

        linePay.performClick();
        Intent page = nextIntent();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // matches() must cover the whole address, so a trailing &app=1, as in the next test, would
        // fail here.
        assertTrue(page.getDataString(), page.getDataString().matches("http://127\\.0\\.0\\.1:8790/linepay/payment\\?transactionId=\\d+"));
        // The app keeps one LineTemp row for the pending payment, and its PNR is the booking the
        // page must mention.
        LineTemp pending = database.getDao(LineTemp.class).queryBuilder().one();
        String pnr = pending.getPnr();
        assertTrue(get(page.getDataString()).contains(pnr));

        Intent back = returnLink(page.getDataString(), "approve");
        // The return link must begin with confirm=true and the same PNR.
        assertTrue(back.getDataString(), back.getDataString().startsWith("sampleair://linepay?confirm=true&pnr=" + pnr + "&"));
        // The return intent is started on Activity_afterlinepay_ as Android would deliver it from
        // the browser.
        AppDriver.start(Activity_afterlinepay_.class, back);
        Activity_3_1_5_ result = AppDriver.next(Activity_3_1_5_.class);

        String booking = bookingText(result);
        assertTrue(booking, booking.contains(pnr));
        assertTrue(booking, TICKET.matcher(booking).find());
        assertNotNull(database.getDao(BookingResponse.class).queryBuilder().where(Where.eq(BookingResponse.PNR, pnr)).one());
    }

    /**
     * With a package installed under the LINE app's name, the page address ends with app=1; a
     * cancelled payment goes back to Activity_3_0_0_ and leaves neither a LineTemp row keyed by
     * the PNR nor a booking for it.
     */
    @Test
    public void withTheLineAppItsPageOpensAndACancelledPaymentReturnsToTheBookingMenu() throws Exception {
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(line);
        Activity_3_1_4_ pay = reachPayStep();

        pay.findViewById(R.id.btnLinePay).performClick();
        Intent page = nextIntent();
        assertTrue(page.getDataString(), page.getDataString().endsWith("&app=1"));
        String pnr = database.getDao(LineTemp.class).queryBuilder().one().getPnr();

        Intent back = returnLink(page.getDataString(), "cancel");
        assertTrue(back.getDataString(), back.getDataString().startsWith("sampleair://linepay?confirm=false&pnr=" + pnr + "&"));
        AppDriver.start(Activity_afterlinepay_.class, back);
        AppDriver.next(Activity_3_0_0_.class);
        assertNull(database.getDao(LineTemp.class).queryBuilder().where(Where.eq(LineTemp.ID, pnr)).one());
        assertNull(database.getDao(BookingResponse.class).queryBuilder().where(Where.eq(BookingResponse.PNR, pnr)).one());
    }

    @Test
    public void aReservationFoundByNamesAndPnrIsPaidByCardAndTicketed() throws Exception {
        MainActivity_ home = openHome();
        // Reserves through the API first, so a PNR exists before the app's lookup screen is
        // opened.
        String pnr = reserve(home, "CHEN", "MEI", "B223456782");
        AppDriver.click(home, R.id.button1);
        Activity_3_0_0_ menu = AppDriver.next(Activity_3_0_0_.class);
        AppDriver.click(menu, R.id.buy_ordered_ticket);

        OrderedTicketPurchaseActivity lookup = AppDriver.next(OrderedTicketPurchaseActivity.class);
        type(lookup.findViewById(R.id.editText1), "CHEN");
        type(lookup.findViewById(R.id.editText2), "MEI");
        type(lookup.findViewById(R.id.editText3), pnr);
        AppDriver.click(lookup, R.id.button7);

        Activity_3_1_2_ flights = AppDriver.next(Activity_3_1_2_.class);
        // The found reservation shows the flight as AE 7001, with a space, the same flight that
        // reserve held.
        assertTrue(AppDriver.texts(flights).contains("AE 7001"));
        RecyclerView list = flights.findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.button1).performClick();
        chooseFullFare(flights);
        last(flights.getWindow().getDecorView(), R.id.button1).performClick();
        AppDriver.click(AppDriver.next(Activity_3_1_2_3_.class), R.id.button2);

        Activity_3_1_3_ form = AppDriver.next(Activity_3_1_3_.class);
        RecyclerView passengers = form.findViewById(R.id.recyclerView);
        // purc_btn_name opens a name picker, and CHENMEI is picked from it: the surname and name
        // reserve joined as its contact name. The ID is still typed by hand.
        passengers.getChildAt(0).findViewById(R.id.purc_btn_name).performClick();
        pick(form, "CHENMEI");
        type(passengers.getChildAt(0).findViewById(R.id.editText3), "B223456782");
        fillContact(form);
        last(form.getWindow().getDecorView(), R.id.button1).performClick();
        AppDriver.next(Activity_3_1_3_e_.class);

        Activity_3_1_4_ pay = AppDriver.next(Activity_3_1_4_.class);
        // LinePay is GONE in this flow, while the flow reached through reachPayStep shows it.
        assertEquals(View.GONE, pay.findViewById(R.id.btnLinePay).getVisibility());
        AppDriver.click(pay, R.id.btnCCard);
        Activity_3_1_4_c_ card = AppDriver.next(Activity_3_1_4_c_.class);
        type(card.findViewById(R.id.editText1), "4111111111111111");
        AppDriver.click(card, R.id.button2);
        // Each pick works on the dialog then on top, so the month must be confirmed before the
        // year dialog is read; the year is the current year plus two, so the expiry is never in
        // the past.
        pick(card, "12");
        pick(card, String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 2));
        type(card.findViewById(R.id.editText2), "123");
        AppDriver.click(card, R.id.button1);

        Activity_3_1_5_ result = AppDriver.next(Activity_3_1_5_.class);
        String booking = bookingText(result);
        assertTrue(booking, booking.contains(pnr));
        assertTrue(booking, TICKET.matcher(booking).find());
        assertNotNull(database.getDao(BookingResponse.class).queryBuilder().where(Where.eq(BookingResponse.PNR, pnr)).one());
    }

    /**
     * Runs the checks in order: an empty form gives the last-name error, names alone give the
     * booking-number error, and an unknown PNR gives the backend's not-found message with no
     * screen opened.
     */
    @Test
    public void theLookupAsksForEachFieldAndShowsWhyAReservationIsNotFound() {
        MainActivity_ home = openHome();
        AppDriver.click(home, R.id.button1);
        AppDriver.click(AppDriver.next(Activity_3_0_0_.class), R.id.buy_ordered_ticket);
        OrderedTicketPurchaseActivity lookup = AppDriver.next(OrderedTicketPurchaseActivity.class);
        I18n strings = MainApplication_.getInstance().strings;

        AppDriver.click(lookup, R.id.button7);
        assertTrue(dialogTexts().contains(strings.last_name_error));
        closeDialog();
        type(lookup.findViewById(R.id.editText1), "CHEN");
        type(lookup.findViewById(R.id.editText2), "MEI");
        // A digit typed inside a name goes again, and the letters around it stay.
        ((TextView) lookup.findViewById(R.id.editText1)).getEditableText().insert(2, "7");
        assertEquals("CHEN", ((TextView) lookup.findViewById(R.id.editText1)).getText().toString());
        AppDriver.click(lookup, R.id.button7);
        // With both names present, the next field checked is the booking number.
        assertTrue(dialogTexts().contains(strings.booking_no_error));
        closeDialog();

        type(lookup.findViewById(R.id.editText3), "ZZZZZZ");
        AppDriver.click(lookup, R.id.button7);
        // Only this message is waited for, since it comes after a request, while the two earlier
        // errors come from checks the screen makes itself.
        AppDriver.waitFor("the backend's answer", () -> dialogTexts().contains("查無訂位"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- the app's screens

    private MainActivity_ openHome() {
        MainApplication_.getInstance().setEntryState(1);
        AppDriver.launch();
        MainActivity_ home = AppDriver.next(MainActivity_.class);
        // Also waits for MainApplication.linePayEnabled, so the pay step's LinePay button is not
        // read before that flag is set.
        AppDriver.waitFor("the config", () -> database.getDao(AirportInfo.class).count() > 0 && MainApplication.linePayEnabled);
        return home;
    }

    /** Domestic booking through the app's own screens up to the pay step: one way, tomorrow, one full-fare passenger. */
    private Activity_3_1_4_ reachPayStep() {
        AppDriver.click(openHome(), R.id.button1);
        AppDriver.click(AppDriver.next(Activity_3_0_0_.class), R.id.button1);
        Activity_3_1_1_ search = AppDriver.next(Activity_3_1_1_.class);
        AppDriver.click(search, R.id.fragment_3_1_1_radioButton1);
        AppDriver.click(search, R.id.button7);

        Activity_3_1_2_ flights = AppDriver.next(Activity_3_1_2_.class);
        // The results open on today; rightButton moves one day forward before a flight is chosen.
        AppDriver.click(flights, R.id.rightButton);
        RecyclerView list = flights.findViewById(R.id.recyclerView);
        // The click below needs a first row with button1, and would throw a NullPointerException
        // on a row without it.
        AppDriver.waitFor("a bookable flight", () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.button1) != null);
        list.getChildAt(0).findViewById(R.id.button1).performClick();
        chooseFullFare(flights);
        // last() is used because list rows also carry button1; findViewById would return a row's
        // button instead of the screen's.
        last(flights.getWindow().getDecorView(), R.id.button1).performClick();
        AppDriver.click(AppDriver.next(Activity_3_1_2_3_.class), R.id.button2);

        Activity_3_1_3_ form = AppDriver.next(Activity_3_1_3_.class);
        // Only the first passenger row is filled, since one passenger was booked.
        View passenger = ((RecyclerView) form.findViewById(R.id.recyclerView)).getChildAt(0);
        type(passenger.findViewById(R.id.editText1), "WANG");
        type(passenger.findViewById(R.id.editText2), "DAMING");
        type(passenger.findViewById(R.id.editText3), "A123456789");
        fillContact(form);
        last(form.getWindow().getDecorView(), R.id.button1).performClick();
        // Activity_3_1_3_e_ is taken from AppDriver.next first, in the order the screens open,
        // before the pay screen.
        AppDriver.next(Activity_3_1_3_e_.class);
        return AppDriver.next(Activity_3_1_4_.class);
    }

    /** One full fare in the fare picker, handed back to the flight list. */
    private static void chooseFullFare(Activity_3_1_2_ flights) {
        Activity_3_1_2_d_ fares = AppDriver.next(Activity_3_1_2_d_.class);
        RecyclerView list = fares.findViewById(R.id.recyclerView);
        AppDriver.waitFor("the fares", () -> list.getChildCount() > 0);
        // The first fare row's textView6 selects that fare, and button2 confirms it.
        list.getChildAt(0).findViewById(R.id.textView6).performClick();
        AppDriver.click(fares, R.id.button2);
        // The fare screen must be finishing, or it has no result to hand back.
        assertTrue(fares.isFinishing());
        // Robolectric does not carry a result between activities by itself, so it is handed to the
        // flight list, with the fare screen's intent as the request and its result code and data.
        shadowOf(flights).receiveResult(fares.getIntent(), shadowOf(fares).getResultCode(), shadowOf(fares).getResultIntent());
        // Idling the main looper runs the work the result queued, so the flight list is updated
        // before the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fillContact(Activity_3_1_3_ form) {
        // The contact fields reuse the editText ids of the passenger rows, so each lookup starts
        // from frameLayout2.
        View contact = form.findViewById(R.id.frameLayout2);
        type(contact.findViewById(R.id.editText1), "WANG");
        type(contact.findViewById(R.id.editText2), "DAMING");
        type(contact.findViewById(R.id.editText4), "886");
        type(contact.findViewById(R.id.editText5), "0912345678");
        type(contact.findViewById(R.id.editText6), "wang@example.com");
    }

    /** Holds a seat on tomorrow's first Taipei - Kinmen flight and books it unpaid, with the app's own API client. */
    private static String reserve(Activity activity, String surname, String name, String id) throws Exception {
        AppApi api = AppServiceImpl.create(activity, null);
        ReserveRequest seats = new ReserveRequest();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Asks for one seat on flight 7001 from TSA to KNH on tomorrow's date, with Y and 1 passed
        // as given.
        seats.add(new ReserveInfo("7001", "TSA", "KNH", new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()), "Y", 1));
        Response<SessionIdResponse> session = api.reserveSeats(seats);
        // Both calls must return status 1000 before the booking is used.
        assertEquals(1000, session.getData().getStatus());
        Passenger passenger = new Passenger();
        passenger.setSurname(surname);
        passenger.setName(name);
        passenger.setIdNumber(id);
        // List.of is immutable, and the request takes an ArrayList, so the single passenger is
        // copied into one.
        ArrayList<PassengerInput> passengers = new ArrayList<>(List.of(PassengerInput.createByDomestic(passenger, 1)));
        Response<BookingResponse> booking = api.createBooking(new BookingRequest(passengers, new ArrayList<InfantInput>(),
                surname + name, "886", "912345678", null, null, null, "chen@example.com", session.getData().getResult().getSessionId()));
        assertEquals(1000, booking.getData().getStatus());
        return booking.getData().getResult().getPnr();
    }

    // ---- what the user does

    private static void type(View field, String text) {
        // Focus comes first, as a tap would give it, then the text; a view that is not a TextView
        // fails with ClassCastException.
        field.requestFocus();
        ((TextView) field).setText(text);
    }

    /** The last view with this id: the screen's own button, below the lists and fragments that reuse the id. */
    private static View last(View view, int id) {
        View found = view.getId() == id ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = last(((ViewGroup) view).getChildAt(i), id);
                // The search is depth-first, and a later match replaces an earlier one, so the
                // result is the last match in layout order: a row's button1 inside a list is
                // replaced by the screen's own button1 laid out after it.
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    /** Turns the wheel of the picker dialog on top to the label, as a swipe does, and confirms. */
    private static void pick(Activity activity, String label) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The dialog is taken as the last child of the activity's content view.
        View dialog = content.getChildAt(content.getChildCount() - 1);
        PickerView picker = dialog.findViewById(R.id.pickerView1);
        int index = Arrays.asList(picker.getDisplayedValues()).indexOf(label);
        // indexOf gives -1 for a missing label, and the message then lists the choices that were
        // offered.
        assertTrue(label + " in " + Arrays.toString(picker.getDisplayedValues()), index >= 0);
        try {
            Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            turn.setAccessible(true);
            // NumberPicker keeps setValueInternal private, and passing true makes it notify the
            // value-change listener as a swipe does; the index is passed as the value, so this
            // relies on the wheel's values starting at zero.
            turn.invoke(picker, index, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        dialog.findViewById(R.id.send_button).performClick();
        // Idling runs the work the confirm click posted before the caller moves on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> dialogTexts() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives an empty list when no dialog has been shown or the latest one is closed, so it can
        // be polled before any dialog exists.
        return dialog == null || !dialog.isShowing() ? List.of() : AppDriver.texts(dialog.getWindow().getDecorView());
    }

    private static void closeDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextIntent() {
        Intent[] started = new Intent[1];
        // The one-element array carries the intent out of the lambda, which may only capture
        // effectively final locals; getNextStartedActivity removes what it returns, so the first
        // non-null result is kept.
        AppDriver.waitFor("an intent", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole body as UTF-8, and try-with-resources closes the stream.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Follows the payment page's pay or cancel link as the browser does, and returns the intent
     * Android resolves for the address the page sends it back to (the app's return link).
     */
    private static Intent returnLink(String pageUrl, String action) throws Exception {
        // Captures the first single-quoted href that starts with /linepay/ followed by the action,
        // /linepay/approve... for approve.
        Matcher link = Pattern.compile("href='(/linepay/" + action + "[^']*)'").matcher(get(pageUrl));
        assertTrue(link.find());
        HttpURLConnection c = (HttpURLConnection) new URL(new URL(pageUrl), link.group(1)).openConnection();
        // The relative link is resolved against the page address, and redirects are not followed,
        // so the 302 and its Location header, the app's return address, can be read.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(c.getHeaderField("Location"))).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
        // BROWSABLE is added as a browser adds it, and exactly one activity must resolve; the
        // intent is then pointed at that activity so it can be started directly.
        assertEquals(1, handlers.size());
        return view.setClassName(handlers.get(0).activityInfo.packageName, handlers.get(0).activityInfo.name);
    }

    /** The result screen's booking line (PNR and ticket numbers). */
    private static String bookingText(Activity result) {
        for (String text : AppDriver.texts(result)) {
            // The booking line is taken as the first text containing a line break; if there is
            // none, every text is joined with | so the failing assertion still shows the whole
            // screen.
            if (text.contains("\n")) {
                return text;
            }
        }
        return String.join("|", AppDriver.texts(result));
    }
}
