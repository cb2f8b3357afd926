/*
 * Drives the app through flight-and-ferry bookings under Robolectric, from a site link opened in
 * the launcher to the result screen, and checks what each screen shows. Each test opens a link
 * with openLink, advances screen by screen with AppDriver.next, and acts through the helpers tap,
 * type, press and pick. Lists are read through row, which returns a list row once it shows a given
 * text. usedBefore must run before a link when a test needs the stored config. The seat test holds
 * seats at a local backend through hold and backend, and sends each held session to /api/Ignore in
 * a finally block.
 */
package com.sylero.app;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melmeza.library.neetcalendarview.CalendarView;
import com.melmeza.library.neetcalendarview.MonthView;
import com.sylero.app.activities.CalendarActivity_;
import com.sylero.app.activities.LauncherActivity;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.activities.a3.Activity_3_1_2_;
import com.sylero.app.activities.a3.Activity_3_2_1_1_;
import com.sylero.app.activities.a3.Activity_3_2_2_;
import com.sylero.app.activities.a3.Activity_3_2_2_6_;
import com.sylero.app.activities.a3.Activity_3_2_3_;
import com.sylero.app.activities.a3.Activity_3_2_3_b_;
import com.sylero.app.activities.a3.Activity_3_2_4_;
import com.sylero.app.activities.a3.Activity_3_2_4_c_;
import com.sylero.app.activities.a3.Activity_3_2_5_;
import com.sylero.app.adapters.NationalityAdapter;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.models.stores.BookingTerm;
import com.sylero.app.utils.I18n;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Flight + ferry booking, from the flight+ferry link of the airline's site to the e-ticket result. */
@RunWith(RobolectricTestRunner.class)
public class FerryBookingTest {

    private I18n strings;

    @Before
    public void setUp() {
        AppDriver.prepare();
        // The language and entry state are set before applyLanguage, and strings is read only
        // afterwards, so the assertions compare against the texts of the language just applied.
        MainApplication_.getInstance().setLanguageType(3);
        MainApplication_.getInstance().setEntryState(1);
        MainApplication_.getInstance().applyLanguage();
        strings = MainApplication_.getInstance().strings;
    }

    @Test
    public void flightAndFerryTripFromTheLinkIsBookedPaidByCardAndTicketed() throws Exception {
        // The stored config is needed before the link, so the fares screen opens with known
        // airports and terms.
        usedBefore();
        LocalDate day = LocalDate.now().plusDays(3);
        openLink(R.string.minithreelinks_path, "trip=1&departurecity=TSA&arrivalcity=XMN&departuredate=" + day + "&arrivaldate=" + day);
        Activity_3_2_1_1_ fares = AppDriver.next(Activity_3_2_1_1_.class);
        assertTrue(AppDriver.texts(fares).containsAll(List.of("Taipei Songshan Airport", "Xiamen Wutong Ferry Terminal",
                String.format("%02d/%02d", day.getMonthValue(), day.getDayOfMonth()))));
        // Pressing textView4 once on the Adult row adds one adult. The search button then moves on
        // to the flight and ferry search.
        tap(row(fares, R.id.recyclerView, "Adult"), R.id.textView4);
        AppDriver.click(fares, R.id.button1);

        // The plane to Kinmen first, then the ferries that leave more than 70 minutes after it lands.
        Activity_3_2_2_ search = AppDriver.next(Activity_3_2_2_.class);
        tap(row(search, R.id.recyclerView, "AE 7001"), R.id.button1);
        // Called only for the condition it passes: the list now shows ferry 103, so the following
        // check of 101 runs against the connecting ferries.
        row(search, R.id.recyclerView, "103");
        assertFalse(AppDriver.texts(search.findViewById(R.id.recyclerView)).contains("101"));
        tap(row(search, R.id.recyclerView, "103"), R.id.button1);
        // The total is checked against the translated label followed by the price.
        assertTrue(AppDriver.texts(search).contains(strings.total_colon + "TWD 3,280"));
        AppDriver.click(search, R.id.button1);

        // The terms of the flight+ferry fare chosen, then the seats are held.
        Activity_3_2_2_6_ terms = AppDriver.next(Activity_3_2_2_6_.class);
        // Robolectric's WebView shadow keeps the last HTML passed to loadDataWithBaseURL, so the
        // fare terms can be checked as markup.
        String shownTerms = shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(shownTerms, shownTerms.contains("<b>Adult</b> Domestic flight plus Kinmen-Xiamen ferry."));
        AppDriver.click(terms, R.id.button2);

        // Under the card permit (the default) no permit number is asked; the booklet asks for it.
        Activity_3_2_3_ passengers = AppDriver.next(Activity_3_2_3_.class);
        View adult = row(passengers, R.id.recyclerView, "Adult");
        // The permit number field is hidden until the second permit radio button is chosen.
        assertFalse(adult.findViewById(R.id.view_xmn_twn_edit1).isShown());
        tap(adult, R.id.view_xmn_twn_radio2);
        type(adult, R.id.view_xmn_twn_edit1, "30817264");
        type(adult, R.id.view_xmn_twn_edit2, "2");
        fillInOneAdult(passengers);
        // The travel insurance screen passes straight on to the payment.
        AppDriver.next(Activity_3_2_3_b_.class);
        Activity_3_2_4_ pay = AppDriver.next(Activity_3_2_4_.class);
        String permit = strings.xmn_twn_text1 + ": 30817264";
        // The screen's texts are the assertion message, so a failure shows what the payment screen
        // listed.
        assertTrue(AppDriver.texts(pay).toString(), AppDriver.texts(pay).contains(permit));
        payByCard(pay);

        Activity_3_2_5_ result = AppDriver.next(Activity_3_2_5_.class);
        assertTrue(AppDriver.texts(result).contains(permit));
        // The pattern expects a six-character booking reference line directly followed by a ticket
        // line of 695 and ten more digits. MULTILINE lets the dollar sign match at the end of that
        // line.
        Matcher shown = Pattern.compile("Booking reference: (\\w{6})\nTicket No\\.: 695\\d{10}$", Pattern.MULTILINE)
                .matcher(String.join("\n", AppDriver.texts(result)));
        assertTrue(AppDriver.texts(result).toString(), shown.find());
        // The reference on the screen must equal the one stored in the single BookingResponse row.
        assertEquals(shown.group(1), database().getDao(BookingResponse.class).one().getPnr());
    }

    @Test
    public void roundTripFromXiamenOffersLegsInTravelOrderOnlyConnectingOnesAndTicketsBothWays() throws Exception {
        usedBefore();
        LocalDate out = LocalDate.now().plusDays(5);
        // With trip=2 the return date is two days after departure.
        openLink(R.string.minithreelinks_path, "trip=2&departurecity=XMN&arrivalcity=TSA&departuredate=" + out + "&arrivaldate=" + out.plusDays(2));
        Activity_3_2_1_1_ fares = AppDriver.next(Activity_3_2_1_1_.class);
        tap(row(fares, R.id.recyclerView, "Adult"), R.id.textView4);
        AppDriver.click(fares, R.id.button1);
        Activity_3_2_2_ search = AppDriver.next(Activity_3_2_2_.class);
        RecyclerView list = search.findViewById(R.id.recyclerView);

        // Out: the ferry to Kinmen, then a plane leaving Kinmen more than an hour after it docks (09:30).
        tap(row(search, R.id.recyclerView, "102"), R.id.button1);
        row(search, R.id.recyclerView, "AE 7004");
        assertTrue(AppDriver.texts(search).contains(strings.select_the_departure_flight));
        // AE 7004 must be listed while AE 7002 is not.
        assertFalse(AppDriver.texts(list).contains("AE 7002"));
        tap(row(search, R.id.recyclerView, "AE 7004"), R.id.button1);
        // Back: the plane to Kinmen, then a ferry leaving more than 70 minutes after it lands (08:30).
        tap(row(search, R.id.recyclerView, "AE 7001"), R.id.button1);
        row(search, R.id.recyclerView, "103");
        assertTrue(AppDriver.texts(search).contains(strings.select_the_return_ship));
        assertFalse(AppDriver.texts(list).contains("101"));
        tap(row(search, R.id.recyclerView, "103"), R.id.button1);
        // Twice the one-way total of TWD 3,280, once for each direction.
        assertTrue(AppDriver.texts(search).contains(strings.total_colon + "TWD 6,560"));

        // Both directions are held, booked and ticketed; from Xiamen the payment follows the passengers at once.
        AppDriver.click(search, R.id.button1);
        AppDriver.click(AppDriver.next(Activity_3_2_2_6_.class), R.id.button2);
        // A Hong Kong resident, with the Home Return Permit typed.
        Activity_3_2_3_ passengers = AppDriver.next(Activity_3_2_3_.class);
        View adult = row(passengers, R.id.recyclerView, "Adult");
        // The second radio layout enables the nationality spinner, which is set through the
        // adapter's position for the code HKG rather than by a touch.
        tap(adult, R.id.radioLayout2);
        Spinner nationality = adult.findViewById(R.id.spinner1);
        nationality.setSelection(((NationalityAdapter) nationality.getAdapter()).getPositionByCode("HKG"));
        type(adult, R.id.view_xmn_hkg_mac_edit1, "H0817264");
        type(adult, R.id.view_xmn_hkg_mac_edit2, "1");
        fillInOneAdult(passengers);
        Activity_3_2_4_ pay = AppDriver.next(Activity_3_2_4_.class);
        assertTrue(AppDriver.texts(pay).toString(), AppDriver.texts(pay).contains(strings.xmn_hkg_mac_text1 + ": H0817264"));
        payByCard(pay);
        Activity_3_2_5_ result = AppDriver.next(Activity_3_2_5_.class);
        // Two ticket numbers separated by a comma, one for each direction.
        assertTrue(AppDriver.texts(result).toString(), Pattern.compile("Ticket No\\.: 695\\d{10},695\\d{10}$", Pattern.MULTILINE)
                .matcher(String.join("\n", AppDriver.texts(result))).find());
    }

    @Test
    public void theFormOffersOnlyAirportsOnAFerryRouteAndTheCalendarSetsTheDay() throws Exception {
        usedBefore();
        LocalDate day = LocalDate.now().plusDays(3);
        openLink(R.string.minithreelinks_path, "trip=1&departurecity=TSA&arrivalcity=XMN&departuredate=" + day + "&arrivaldate=" + day);
        Activity_3_2_1_1_ fares = AppDriver.next(Activity_3_2_1_1_.class);

        // Departures are the airports on a route with the ferry; from one of them the only arrival is Xiamen.
        AppDriver.click(fares, R.id.fragment_3_1_1_button1);
        // The first NumberPicker in the window is the departure wheel opened by the button, and
        // its displayed values are the offered departures in order.
        NumberPicker airports = first(fares.getWindow().getDecorView(), NumberPicker.class);
        assertEquals(List.of("Taipei Songshan Airport", "Kaohsiung International Airport", "Taichung International Airport",
                "Kinmen Shang-Yi Airport", "Xiamen Wutong Ferry Terminal"), Arrays.asList(airports.getDisplayedValues()));
        // pick turns the wheel and confirms. The header then shows the picked airport's code with
        // the arrival XMN.
        pick(fares, "Kaohsiung International Airport");
        assertTrue(AppDriver.texts(fares).containsAll(List.of("KHH", "XMN")));

        AppDriver.click(fares, R.id.fragment_3_1_1_button3);
        CalendarActivity_ calendar = AppDriver.next(CalendarActivity_.class);
        LocalDate chosen = tapTheFifteenthOfTheNextMonth(calendar.findViewById(R.id.calendarView));
        // textView3 confirms the day and finishes the calendar with a result.
        AppDriver.click(calendar, R.id.textView3);
        assertTrue(calendar.isFinishing());
        // Robolectric does not hand a finished activity's result back on its own. receiveResult
        // delivers the calendar's result code and intent to the fares screen as onActivityResult
        // would.
        shadowOf(fares).receiveResult(calendar.getIntent(), shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        // The condition is true at once, so the only waiting is what AppDriver.waitFor does itself
        // before checking.
        AppDriver.waitFor("the chosen day", () -> true);
        tap(row(fares, R.id.recyclerView, "Adult"), R.id.textView4);
        AppDriver.click(fares, R.id.button1);

        Activity_3_2_2_ search = AppDriver.next(Activity_3_2_2_.class);
        tap(row(search, R.id.recyclerView, "AE 7011"), R.id.button1);
        // The ferry leaving 90 minutes after the landing (09:00) tells how to carry the luggage; later ones do not.
        String luggage = resource(R.string.the_luggage_can_be_hung_up_vertically);
        assertTrue(AppDriver.texts(row(search, R.id.recyclerView, "103")).contains(luggage));
        assertFalse(AppDriver.texts(row(search, R.id.recyclerView, "105")).contains(luggage));
        tap(row(search, R.id.recyclerView, "103"), R.id.button1);
        // LocalDate.toString gives year-month-day joined by dashes; with slashes it matches the
        // start of the shown day text.
        String shownDay = chosen.toString().replace('-', '/');
        assertTrue(AppDriver.texts(search).toString(), AppDriver.texts(search).stream().anyMatch(t -> t.startsWith(shownDay)));
    }

    @Test
    public void legsShortOfSeatsOfferTheWaitListAndFullOnesSaySo() throws Exception {
        LocalDate day = LocalDate.now().plusDays(20);
        // Other customers hold seats: one Y seat left on AE 7003 and ferry 103, none at all on AE 7005 and ferry 105.
        List<String> holds = List.of(
                hold(day, "7003", "TSA", "KNH", "Y", 48),
                hold(day, "7005", "TSA", "KNH", "Y", 126, "K", 36, "L", 18),
                hold(day, "103", "KNH", "XMN", "Y", 199),
                hold(day, "105", "KNH", "XMN", "Y", 200));
        try {
            usedBefore();
            openLink(R.string.minithreelinks_path, "trip=1&departurecity=TSA&arrivalcity=XMN&departuredate=" + day + "&arrivaldate=" + day);
            Activity_3_2_1_1_ fares = AppDriver.next(Activity_3_2_1_1_.class);
            tap(row(fares, R.id.recyclerView, "Adult"), R.id.textView4);
            // The second press makes two adults, more than the single seat left on AE 7003 and
            // ferry 103.
            tap(row(fares, R.id.recyclerView, "Adult"), R.id.textView4);
            AppDriver.click(fares, R.id.button1);
            Activity_3_2_2_ search = AppDriver.next(Activity_3_2_2_.class);
            // The plane cells take their labels from the resources, the ferry cells from the app's texts.
            assertTrue(AppDriver.texts(row(search, R.id.recyclerView, "AE 7003")).contains(resource(R.string.add_to_the_wait_list)));
            assertTrue(AppDriver.texts(row(search, R.id.recyclerView, "AE 7005")).contains(strings.flight_is_full));
            tap(row(search, R.id.recyclerView, "AE 7001"), R.id.button1);
            assertTrue(AppDriver.texts(row(search, R.id.recyclerView, "103")).contains(strings.add_to_the_wait_list));
            assertTrue(AppDriver.texts(row(search, R.id.recyclerView, "105")).contains(strings.ship_is_full));
            // Ferry 107 carries no hold, so it offers plain booking.
            assertTrue(AppDriver.texts(row(search, R.id.recyclerView, "107")).contains(resource(R.string.book)));
        } finally {
            for (String session : holds) {
                // Sent for every session collected in holds, whatever the outcome of the test.
                backend("/api/Ignore", Map.of("sessionid", session));
            }
        }
    }

    @Test
    public void linkOnAFreshInstallShowsItsAirportsAndPassengerCountsAreCheckedBeforeTheSearch() {
        // Nothing stored yet: the app has not reached home before.
        LocalDate day = LocalDate.now().plusDays(3);
        // No usedBefore call: the launcher receives the link before the app has stored any config.
        openLink(R.string.minithreelinks_path, "trip=1&departurecity=KHH&arrivalcity=XMN&departuredate=" + day + "&arrivaldate=" + day);
        Activity_3_2_1_1_ fares = AppDriver.next(Activity_3_2_1_1_.class);
        assertTrue(AppDriver.texts(fares).containsAll(List.of("KHH", "Kaohsiung International Airport", "XMN")));

        // At most four passengers in all.
        for (int i = 0; i < 5; i++) {
            tap(row(fares, R.id.recyclerView, "Adult"), R.id.textView4);
        }
        // Five presses of the add control leave the count at four.
        assertEquals("4", ((TextView) row(fares, R.id.recyclerView, "Adult").findViewById(R.id.textView3)).getText().toString());
        for (int i = 0; i < 4; i++) {
            // Four presses of textView2 take the adults back to zero, so the next checks start
            // from no passengers.
            tap(row(fares, R.id.recyclerView, "Adult"), R.id.textView2);
        }
        // A child travels with an adult; a companion goes with a senior.
        tap(row(fares, R.id.recyclerView, "Child"), R.id.textView4);
        AppDriver.click(fares, R.id.button1);
        // A child without an adult is stopped at the search with ch25_error. message also closes
        // the dialog before the next step.
        assertEquals(strings.ch25_error, message());
        tap(row(fares, R.id.recyclerView, "Child"), R.id.textView2);
        tap(row(fares, R.id.recyclerView, "Companion"), R.id.textView4);
        AppDriver.click(fares, R.id.button1);
        // A companion without a senior is stopped with sb_error. Adding a senior lets the search
        // go ahead.
        assertEquals(strings.sb_error, message());
        tap(row(fares, R.id.recyclerView, "Senior"), R.id.textView4);
        AppDriver.click(fares, R.id.button1);
        // The search is from the link's airport.
        row(AppDriver.next(Activity_3_2_2_.class), R.id.recyclerView, "AE 7011");
    }

    @Test
    public void domesticLinkOnAFreshInstallOpensTheDomesticResultsOfItsSearch() {
        LocalDate day = LocalDate.now().plusDays(4);
        openLink(R.string.domestic_path, "trip=1&departurecity=KHH&arrivalcity=MZG&departuredate=" + day + "&arrivaldate=" + day);
        Activity_3_1_2_ results = AppDriver.next(Activity_3_1_2_.class);
        // The results are read within the waitFor condition, since they appear only after the
        // search has run.
        AppDriver.waitFor("the results", () -> AppDriver.texts(results).containsAll(List.of("Kaohsiung", "Penghu", "AE 7041")));
    }

    /** One adult with a Taiwan ID card and the contact, as a person fills in the form, then Next. */
    private void fillInOneAdult(Activity_3_2_3_ passengers) {
        // Surname, given name and ID number go into the adult's row. The contact fields are in a
        // separate frame, so editText1 and editText2 there are other views than in the row.
        View adult = row(passengers, R.id.recyclerView, "Adult");
        type(adult, R.id.editText1, "王");
        type(adult, R.id.editText2, "小明");
        type(adult, R.id.editText3, "A123456789");
        View contact = passengers.findViewById(R.id.frameLayout2);
        type(contact, R.id.editText1, "Wang");
        type(contact, R.id.editText2, "Hsiao Ming");
        type(contact, R.id.editText5, "0912345678");
        type(contact, R.id.editText6, "wang@example.com");
        // Next is found by its visible label, not by an id.
        press(passengers, strings.next);
    }

    /** Chooses the card, enters a card that needs no 3-D Secure, valid until December two years on, and pays. */
    private static void payByCard(Activity_3_2_4_ pay) throws ReflectiveOperationException {
        AppDriver.click(pay, R.id.btnCCard);
        Activity_3_2_4_c_ card = AppDriver.next(Activity_3_2_4_c_.class);
        // The card fields are searched from the window's decor view.
        type(card.getWindow().getDecorView(), R.id.editText1, "4111111111111111");
        type(card.getWindow().getDecorView(), R.id.editText2, "123");
        // button2 opens the expiry wheels: the month wheel is set to 12 and confirmed, then the
        // year wheel to the current year plus two.
        AppDriver.click(card, R.id.button2);
        pick(card, "12");
        pick(card, String.valueOf(LocalDate.now().getYear() + 2));
        AppDriver.click(card, R.id.button1);
    }

    private static String resource(int id) {
        // Reads a string from the app's resources, which can differ from the I18n texts held in
        // strings.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A returning user: an earlier start reached home, which stored the config (airports, routes, fares, terms). */
    private static void usedBefore() {
        AppDriver.launch();
        AppDriver.next(MainActivity_.class);
        AppDatabase database = database();
        // Waits until the config includes at least one BookingTerm. A count that throws a
        // RuntimeException counts as not yet stored, so the wait goes on.
        AppDriver.waitFor("the stored config", () -> {
            try {
                return database.getDao(BookingTerm.class).count() > 0;
            } catch (RuntimeException e) {
                return false;
            }
        });
    }

    private static AppDatabase database() {
        return MainApplication_.getInstance().getDatabase();
    }

    /** Opens a link of the airline's site, which the system hands to the launcher. */
    private static void openLink(int path, String query) {
        // The link is built from the loopback host, the path held in the given string resource, a
        // question mark and the query as given.
        Uri uri = Uri.parse("http://127.0.0.1" + RuntimeEnvironment.getApplication().getString(path) + "?" + query);
        // ACTION_VIEW with the BROWSABLE category is how a browser hands a link over. setClass
        // makes the intent explicit, so it reaches LauncherActivity without intent resolution.
        AppDriver.start(LauncherActivity.class, new Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE)
                .setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class));
    }

    /** Holds seats at the backend as another customer's booking does; returns the session that holds them. */
    private static String hold(LocalDate day, String number, String from, String to, Object... seatsByClass) throws Exception {
        List<Object> lines = new ArrayList<>();
        // seatsByClass holds pairs of class code and seat count. For "Y", 126, "K", 36, "L", 18
        // the loop builds three lines. An odd length makes seatsByClass[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < seatsByClass.length; i += 2) {
            lines.add(Map.of("flightnumber", number, "departurecity", from, "arrivalcity", to, "departuredate", day.toString(),
                    "rbd", seatsByClass[i], "psgcount", seatsByClass[i + 1]));
        }
        // Jackson's path never returns null, so a reply without data.result.sessionid gives no
        // exception here.
        return backend("/api/Reserve", Map.of("reserveinfo", lines)).path("data").path("result").path("sessionid").asText();
    }

    private static com.fasterxml.jackson.databind.JsonNode backend(String path, Object body) throws Exception {
        // setDoOutput(true) makes HttpURLConnection send a POST with the JSON body. getInputStream
        // throws an IOException for an HTTP error status, which fails the calling test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8790" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(new ObjectMapper().writeValueAsString(body).getBytes(UTF_8));
        }
        return new ObjectMapper().readTree(c.getInputStream());
    }

    /** The row of a list that shows the given text, once the list shows it. */
    private static View row(Activity activity, int list, String text) {
        RecyclerView rows = activity.findViewById(list);
        // A one-element array carries the match out of the lambda, which cannot assign a local
        // variable.
        View[] found = new View[1];
        AppDriver.waitFor("a row showing " + text, () -> {
            // Only rows the RecyclerView has currently laid out are its children, so a row
            // scrolled out of view is not found.
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (AppDriver.texts(rows.getChildAt(i)).contains(text)) {
                    found[0] = rows.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps a day in the upper part of its cell, as a finger may land, and returns that day. */
    private static LocalDate tapTheFifteenthOfTheNextMonth(CalendarView calendarView) throws ReflectiveOperationException {
        // The month list is the calendar view's first child. The item after the first visible one
        // is the next month, and it is scrolled into view before use.
        RecyclerView months = (RecyclerView) calendarView.getChildAt(0);
        LinearLayoutManager layout = (LinearLayoutManager) months.getLayoutManager();
        int position = layout.findFirstVisibleItemPosition() + 1;
        months.scrollToPosition(position);
        AppDriver.waitFor("the next month", () -> layout.findViewByPosition(position) != null);
        View month = layout.findViewByPosition(position);
        // The view's month field is read as zero-based, so one is added for LocalDate.of, which
        // counts months from one.
        LocalDate date = LocalDate.of(field(month, "year"), field(month, "month") + 1, 15);
        // getRowHeight is private in MonthView and is called by reflection.
        Method rowHeight = MonthView.class.getDeclaredMethod("getRowHeight");
        rowHeight.setAccessible(true);
        int row = (int) rowHeight.invoke(month);
        // Sunday is the first column; the rows of days end the view, below the title and weekdays.
        int cell = date.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + date.getDayOfMonth() - 1;
        // For a 30-day month starting on a Friday, rows = (30 + 5) / 7 = 5.
        int rows = (date.lengthOfMonth() + date.withDayOfMonth(1).getDayOfWeek().getValue() % 7) / 7;
        // The top is measured rows + 1 row heights up from the bottom padding. For the five-row
        // case that is six row heights.
        int top = month.getHeight() - month.getPaddingBottom() - (rows + 1) * row;
        // Width inside the left and right padding, split into seven columns.
        float column = (month.getWidth() - month.getPaddingLeft() - month.getPaddingRight()) / 7;
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                month.getPaddingLeft() + (cell % 7 + 0.5f) * column, top + cell / 7 * row + row / 4f, 0));
        return date;
    }

    private static int field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // getInt reads an int field, so the field looked up by name must be declared directly on
        // the view's own class.
        return field.getInt(owner);
    }

    private static void tap(View row, int id) {
        // performClick runs the view's click listener with no touch events.
        row.findViewById(id).performClick();
        AppDriver.waitFor("the tap", () -> true);
    }

    /** Types into a field as a person does: the field has the focus while the text changes. */
    private static void type(View form, int id, String text) {
        EditText field = form.findViewById(id);
        // Focus comes first, so listeners that look at focus see the field as edited by hand.
        field.requestFocus();
        field.setText(text);
    }

    /** Presses the visible button (or text) that shows the given label. */
    private static void press(Activity activity, String label) {
        View button = find(activity.getWindow().getDecorView(), label);
        assertNotNull("nothing shows " + label, button);
        button.performClick();
        AppDriver.waitFor("the press", () -> true);
    }

    private static View find(View view, String label) {
        // A view that is not VISIBLE is skipped along with all its children, so hidden buttons
        // with the same label are never pressed.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The label must equal the whole text. The search is depth first, and the first match in
        // child order wins.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Turns the wheel the screen shows to the given label, as a person's swipe does, and confirms. */
    private static void pick(Activity activity, String label) throws ReflectiveOperationException {
        // The wheel is the first NumberPicker in the window, so screens with several wheels are
        // handled one at a time, each confirmed before the next appears.
        NumberPicker wheel = first(activity.getWindow().getDecorView(), NumberPicker.class);
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        // setValueInternal is private. The true argument makes the picker notify its value-change
        // listener, as a user's scroll does, which setValue alone would not.
        turn.invoke(wheel, Arrays.asList(wheel.getDisplayedValues()).indexOf(label), true);
        press(activity, MainApplication_.getInstance().strings.confirm);
    }

    private static <T extends View> T first(View view, Class<T> type) {
        // Unlike find, this search ignores visibility and returns the root itself when it matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The message of the dialog on the screen, which is then closed. */
    private static String message() {
        // getLatestDialog still returns a dialog after it is dismissed. Checking isShowing and
        // dismissing after each read keeps an old message from passing for a new one.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a message is shown", dialog != null && dialog.isShowing());
        // The first text in the dialog's view tree is taken as the message.
        String shown = AppDriver.texts(dialog.getWindow().getDecorView()).get(0);
        dialog.dismiss();
        return shown;
    }
}
