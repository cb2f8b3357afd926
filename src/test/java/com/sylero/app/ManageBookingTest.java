/*
 * Drives the manage-booking branch of the app end to end under Robolectric. Each test launches the
 * app, waits for home to finish loading, opens the manage-booking menu and then clicks through one
 * branch, checking the text each screen shows. The lookup and refund tests first create a real
 * booking and ticket through the app's API client and save it to the app database with
 * bookAndStore, so the screens have a PNR and a ticket number to find. setUp fixes the language
 * type and entry state before every launch. The strings field is filled only by manageBooking, so
 * that must run before any string lookup.
 */
package com.sylero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylero.app.activities.MainActivity_;
import com.sylero.app.activities.WebActivity_;
import com.sylero.app.activities.a4.Activity_4_0_0_;
import com.sylero.app.activities.a4.Activity_4_1_1_1_;
import com.sylero.app.activities.a4.Activity_4_1_1_2_;
import com.sylero.app.activities.a4.Activity_4_1_1_3_;
import com.sylero.app.activities.a4.Activity_4_2_1_;
import com.sylero.app.activities.a4.Activity_4_2_1_1_;
import com.sylero.app.activities.a4.Activity_4_2_1_2_;
import com.sylero.app.activities.a4.Activity_4_2_1_3_;
import com.sylero.app.activities.a4.Activity_4_2_1_4_;
import com.sylero.app.activities.a4.Activity_4_2a_;
import com.sylero.app.api.AppApi;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.r3.BookingRequest;
import com.sylero.app.models.apis.r3.CabinInfo;
import com.sylero.app.models.apis.r3.FareInfo;
import com.sylero.app.models.apis.r3.FareInput;
import com.sylero.app.models.apis.r3.InfantInput;
import com.sylero.app.models.apis.r3.IssueTicketInput;
import com.sylero.app.models.apis.r3.IssueTicketRequest;
import com.sylero.app.models.apis.r3.PassengerInput;
import com.sylero.app.models.apis.r3.ReserveInfo;
import com.sylero.app.models.apis.r3.ReserveRequest;
import com.sylero.app.models.apis.r3.SearchFlightRequest;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.utils.I18n;
import com.sylero.app.utils.PassengerCipher;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Manage booking: look up a booking, refund a ticket, pre-check-in; from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ManageBookingTest {

    /**
     * Set in manageBooking once home has stored its config; it is null until then, so every test
     * calls manageBooking before reading it.
     */
    private I18n strings;

    @Before
    public void setUp() {
        AppDriver.prepare();
        // Fixed before every launch, so each test sees the same language-dependent texts it
        // asserts, such as the no-record message and the string-resource labels.
        MainApplication_.getInstance().setLanguageType(3);
        MainApplication_.getInstance().setEntryState(1);
    }

    /** Home after the app's own start (visitor token, config), then the manage-booking menu. */
    private Activity_4_0_0_ manageBooking() {
        AppDriver.launch();
        // next returns the MainActivity_ that the launch started, which the wait below needs in
        // order to match dialogs against their base context.
        MainActivity_ home = AppDriver.next(MainActivity_.class);
        // home keeps its progress dialog up until the config (airports, pages) is stored
        AppDriver.waitFor("the home screen to load", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> ((ContextWrapper) d.getContext()).getBaseContext() == home) && ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> ((ContextWrapper) d.getContext()).getBaseContext() == home && d.isShowing()));
        // Read only after the wait, when the application holds the strings for the language type
        // set in setUp.
        strings = MainApplication_.getInstance().strings;
        // On the home screen, button2 opens the manage-booking menu that the tests then branch
        // from.
        AppDriver.click(home, R.id.button2);
        return AppDriver.next(Activity_4_0_0_.class);
    }

    /**
     * Books and tickets one full-fare seat Taipei-Penghu for tomorrow at the stand-in through the
     * app's API client, as the booking screens call it, and stores the row the result step stores.
     * Returns the PNR, the ticket number and the flight.
     */
    private static String[] bookAndStore(Activity activity) throws Exception {
        // The same client the booking screens use, so search, reserve, booking and issue run
        // against the same service as the app.
        AppApi api = AppServiceImpl.create(activity, null);
        // Tomorrow in LocalDate's ISO form, which the flight search takes as its date argument.
        String day = LocalDate.now().plusDays(1).toString();
        // Takes the first flight found; a search with no results throws here and fails the test.
        SearchFlightResponse flight = api.searchFlights(new SearchFlightRequest("1", "TSA", "MZG", day, "", 1)).getData().getResult().get(0);
        FareInfo fare = null;
        // Scans every cabin for fare basis "Y"; when several fares match, the last one seen is
        // kept.
        for (CabinInfo cabin : flight.getCabinInfos()) {
            for (FareInfo f : cabin.getFareInfos()) {
                if ("Y".equals(f.getFareBasis())) {
                    fare = f;
                }
            }
        }
        // One seat in class "Y" on that flight; the session id it returns is passed on to
        // createBooking, so the reservation must come first.
        ReserveRequest reserve = new ReserveRequest();
        reserve.add(new ReserveInfo(flight.getFlightNumber(), "TSA", "MZG", day, "Y", 1));
        String session = api.reserveSeats(reserve).getData().getResult().getSessionId();

        // The name, nationality and ID here are what the lookup, refund and record screens later
        // search for and display.
        Passenger passenger = new Passenger();
        passenger.setSurname("WANG");
        passenger.setName("XIAOMING");
        passenger.setNationality("TWN");
        passenger.setIdNumber("A123456789");
        passenger.setBirthday("1990/05/07");
        IssueTicket ticket = new IssueTicket(new FareInput(fare, "TSA", "MZG"));
        ticket.setPassenger(passenger);
        // One domestic passenger whose type comes from the ticket built from the chosen fare.
        ArrayList<PassengerInput> passengers = new ArrayList<>(List.of(PassengerInput.createByDomestic(passenger, ticket.getPassengerType())));
        // No infants; the lookup test expects a shown line starting with WANGXIAOMING along with
        // the ticket number.
        BookingResponse booking = api.createBooking(new BookingRequest(passengers, new ArrayList<InfantInput>(), "WANGXIAOMING", "886",
                "912345678", null, null, null, "wang@example.com", session)).getData().getResult();

        // The key joins the new PNR with the key3 resource, so the card can only be encrypted
        // after the booking has returned its PNR.
        String card = PassengerCipher.encrypt("4111111111111111", booking.getPnr() + activity.getString(R.string.key3), activity.getString(R.string.key4));
        // Month 12 plus the last two digits of next year, zero-padded: a current year ending in 08
        // gives "1209", so the card never reads as expired.
        String expiry = String.format("12%02d", (LocalDate.now().getYear() + 1) % 100);
        ArrayList<IssueTicketInput> inputs = new ArrayList<>(List.of(new IssueTicketInput(ticket, "VI", card, expiry, "123", null, null, "US")));
        // The ticket number of the first e-ticket of the first and only passenger.
        String ticketNo = api.issueTickets(new IssueTicketRequest(booking.getPnr(), "N", inputs)).getData().getResult()
                .getPassengerTicketInfos().get(0).getETicketInfos().get(0).getTicketNo();

        // Stamped with the current time so the details screen shows today as the booking date,
        // which the lookup test asserts in yyyy/MM/dd form.
        booking.setTime(new Date());
        // Saved in the app database, where the "my records" lists on the lookup and refund screens
        // read it.
        AppDatabaseImpl.create(activity, null).getDao(BookingResponse.class).insert(booking);
        // The order callers index: [0] PNR, [1] ticket number, [2] airline code plus flight
        // number.
        return new String[]{booking.getPnr(), ticketNo, flight.getAirlineCode() + flight.getFlightNumber()};
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the visible view with this id (the ticket card on the last steps has a hidden one). */
    private static void clickShown(Activity activity, int id) {
        // Walks the whole window tree from the decor view, so views in any nested layout are
        // found.
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        // Exactly one shown match is required; two visible views with the id fail the test instead
        // of clicking the wrong one.
        assertEquals(1, found.size());
        found.get(0).performClick();
        AppDriver.waitFor("the click", () -> true);
    }

    private static void collect(View view, int id, List<View> found) {
        // isShown also needs every ancestor visible, so a view inside a hidden card is skipped
        // even when it is visible itself.
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        // Children are searched even below a matching view, so nested views with the same id are
        // counted too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert exists yet or the latest one was dismissed, which lets waitFor poll
        // until a message appears.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    /** The only row of a ticket list, once it shows this ticket (an empty list shows a no-data row). */
    private static View onlyRow(RecyclerView list, String ticketNo) {
        // Waiting for the ticket number, not just any row, keeps the no-data row of an empty list
        // from passing.
        AppDriver.waitFor("the ticket row", () -> list.getChildCount() > 0 && AppDriver.texts(list.getChildAt(0)).contains(ticketNo));
        // Once the row has shown, the adapter must hold exactly one item.
        assertEquals(1, list.getAdapter().getItemCount());
        return list.getChildAt(0);
    }

    @Test
    public void bookingIsFoundByNamesAndPnrOrFromMyRecordsAndAWrongPnrFindsNothing() throws Exception {
        Activity_4_0_0_ menu = manageBooking();
        String[] booked = bookAndStore(menu);
        AppDriver.click(menu, R.id.button1);
        Activity_4_1_1_1_ search = AppDriver.next(Activity_4_1_1_1_.class);

        // radioButton2 selects lookup by surname, given name and PNR.
        AppDriver.click(search, R.id.radioButton2);
        type(search, R.id.editText1, "Wang");
        type(search, R.id.editText2, "Xiaoming");
        // A PNR that matches no booking, for which the app shows the 1004 no-record message.
        type(search, R.id.editText3, "ZZZZZZ");
        AppDriver.click(search, R.id.button1);
        AppDriver.waitFor("the no-record message", () -> dialogMessage() != null);
        assertEquals("查無訂位(1004)", dialogMessage());
        // Dismissed so later calls to dialogMessage return null again; the result frame must stay
        // empty after the failed search.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        View frame = search.findViewById(R.id.frameLayout1);
        assertEquals(List.of(), AppDriver.texts(frame));

        type(search, R.id.editText3, booked[0]);
        AppDriver.click(search, R.id.button1);
        // The booking number line appears only once the lookup has filled the frame, so it marks
        // the load as complete.
        AppDriver.waitFor("the booking", () -> AppDriver.texts(frame).contains(String.format(strings.booking_no_, booked[0])));
        List<String> shown = AppDriver.texts(frame);
        assertTrue(shown.toString(), shown.contains(booked[2]));
        assertTrue(shown.toString(), shown.contains("Taipei") && shown.contains("Penghu"));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("WANGXIAOMING") && t.contains(strings.ticket_no + booked[1])));

        // radioButton1 switches to the records stored by bookAndStore; the wait needs both the
        // adapter count and the drawn rows to be one.
        AppDriver.click(search, R.id.radioButton1);
        ListView records = search.findViewById(R.id.listView);
        AppDriver.waitFor("my records", () -> records.getAdapter().getCount() == 1 && records.getChildCount() == 1);
        records.performItemClick(records.getChildAt(0), 0, 0);
        Activity_4_1_1_2_ details = AppDriver.next(Activity_4_1_1_2_.class);
        AppDriver.waitFor("the booking details", () -> AppDriver.texts(details).stream()
                .anyMatch(t -> t.contains(strings.ticket_no + booked[1])));
        assertTrue(AppDriver.texts(details).contains(String.format(strings.booking_no_, booked[0])));
        // Today's date, because bookAndStore stamped the stored row with the current time.
        assertTrue(AppDriver.texts(details).contains(String.format(strings.booking_date_,
                LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")))));
    }

    @Test
    public void ticketIsRefundedInFourStepsAndIsThenNoLongerRefundable() throws Exception {
        Activity_4_0_0_ menu = manageBooking();
        String[] booked = bookAndStore(menu);
        // On the menu, button2 leads to the refund terms, and button2 there proceeds to the refund
        // list.
        AppDriver.click(menu, R.id.button2);
        Activity_4_2a_ terms = AppDriver.next(Activity_4_2a_.class);
        AppDriver.click(terms, R.id.button2);
        Activity_4_2_1_ refund = AppDriver.next(Activity_4_2_1_.class);

        ListView records = refund.findViewById(R.id.listView);
        // The single record saved by bookAndStore.
        AppDriver.waitFor("my records", () -> records.getChildCount() == 1);
        records.performItemClick(records.getChildAt(0), 0, 0);
        Activity_4_2_1_1_ tickets = AppDriver.next(Activity_4_2_1_1_.class);
        View row = onlyRow(tickets.findViewById(R.id.recyclerView), booked[1]);
        // The refund button is shown only while the ticket can still be refunded; the end of the
        // test checks it is hidden.
        assertTrue(row.findViewById(R.id.button1).isShown());
        row.findViewById(R.id.button1).performClick();

        Activity_4_2_1_2_ form = AppDriver.next(Activity_4_2_1_2_.class);
        // Applicant name, phone and email; the confirm step must echo the phone number back.
        type(form, R.id.editText1, "WANG XIAOMING");
        type(form, R.id.editText2, "0912345678");
        type(form, R.id.editText3, "wang@example.com");
        AppDriver.click(form, R.id.button1);
        Activity_4_2_1_3_ confirm = AppDriver.next(Activity_4_2_1_3_.class);
        assertTrue(AppDriver.texts(confirm).contains("0912345678"));
        // clickShown is used because a hidden button1 also exists on these last steps.
        clickShown(confirm, R.id.button1);
        Activity_4_2_1_4_ done = AppDriver.next(Activity_4_2_1_4_.class);
        String applied = ((TextView) done.findViewById(R.id.textView12)).getText().toString();
        // The application number follows its label as "RF" and then ten digits, checked as 6 plus
        // 4.
        assertTrue(applied, applied.matches(Pattern.quote(strings.application_form_no) + "RF\\d{6}\\d{4}"));

        // The done screen returns home, so the refund list is reached again through the same menu
        // path.
        clickShown(done, R.id.button1);
        AppDriver.click(AppDriver.next(MainActivity_.class), R.id.button2);
        AppDriver.click(AppDriver.next(Activity_4_0_0_.class), R.id.button2);
        AppDriver.click(AppDriver.next(Activity_4_2a_.class), R.id.button2);
        Activity_4_2_1_ again = AppDriver.next(Activity_4_2_1_.class);
        // radioButton2 looks up by names and ticket number, which reloads the ticket from the
        // service rather than from stored records.
        AppDriver.click(again, R.id.radioButton2);
        type(again, R.id.editText1, "WANG");
        type(again, R.id.editText2, "XIAOMING");
        type(again, R.id.editText3, booked[1]);
        AppDriver.click(again, R.id.button1);
        View refunded = onlyRow(again.findViewById(R.id.recyclerView), booked[1]);
        // After the refund the same ticket row still shows, but its refund button is hidden.
        assertFalse(refunded.findViewById(R.id.button1).isShown());
    }

    @Test
    public void preCheckInKeepsSurnameAndPnrAndOpensTheCheckInPage() {
        Activity_4_0_0_ menu = manageBooking();
        AppDriver.click(menu, R.id.button3);
        Activity_4_1_1_3_ form = AppDriver.next(Activity_4_1_1_3_.class);
        type(form, R.id.editText1, "WANG");
        // The PNR is typed in lower case; the asserts expect it saved and sent in upper case,
        // while the surname is kept as typed.
        type(form, R.id.editText2, "abc234");
        AppDriver.click(form, R.id.button1);
        WebActivity_ page = AppDriver.next(WebActivity_.class);

        AppPreferences store = new AppPreferences(page);
        assertEquals("WANG", store.checkInLastName().get());
        assertEquals("ABC234", store.checkInPnr().get());
        // The saved check-in time must fall within the last 60 seconds.
        assertTrue(System.currentTimeMillis() - store.checkInTime().get() < 60000);
        // The surname and the upper-cased PNR become query parameters of the check-in page loaded
        // in the web view.
        assertEquals("https://checkin.si.amadeus.net/static/PRD/CI/#/checkindirect?ISurname=WANG&IFormOfIdentification=PNR&IIdentification=ABC234&lang=en",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The form finishes itself once it has opened the web page.
        assertTrue(form.isFinishing());
    }
}
