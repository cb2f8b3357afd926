/*
 * Drives the app under Robolectric from its home screen to check flight status by flight number
 * and by airport, and the route timetable by day. Each test starts from setUp's AppDriver.prepare.
 * home() launches the app and hands back the home screen once airports are stored. The tests then
 * click through the screens by view id, taking each new screen from AppDriver.next in the order
 * they open. Assertions read a screen's visible texts or its list adapter, and several compare
 * against today's date or the time of day, so the expected values move with the clock.
 */
package com.sylero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.melmeza.library.datepager.DatePager;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.activities.a5.Activity_5_1_1_;
import com.sylero.app.activities.a5.Activity_5_1_2_;
import com.sylero.app.activities.a6.Activity_6_0_;
import com.sylero.app.activities.a6.Activity_6_1_1_;
import com.sylero.app.activities.a6.Activity_6_1_2_;
import com.sylero.app.activities.a6.Activity_6_2_2_;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.models.apis.r5.FlightSchedule;
import com.sylero.app.models.apis.r6.AvailableFlightSchedule;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.utils.I18n;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Flight status and timetable, from the home screen's own entries. */
@RunWith(RobolectricTestRunner.class)
public class FlightStatusTest {

    @Before
    public void setUp() {
        AppDriver.prepare();
    }

    /**
     * Sets entry state 1 before AppDriver.launch so the launch starts with it, then takes the home
     * screen from AppDriver.next and holds it back until at least one AirportInfo row is stored.
     */
    private static MainActivity_ home() {
        MainApplication_.getInstance().setEntryState(1);
        AppDriver.launch();
        MainActivity_ home = AppDriver.next(MainActivity_.class);
        // The home screen keeps its progress dialog up until the config (airports, routes) is stored.
        AppDriver.waitFor("the config", () -> AppDatabaseImpl.create(home, null).getDao(AirportInfo.class).count() > 0);
        return home;
    }

    /**
     * Fills the by-number search: radioButton1 selects that mode before the number goes into
     * editText1, and button1 submits; the caller collects the screen that opens.
     */
    private static void search(Activity_5_1_1_ screen, String flightNumber) {
        AppDriver.click(screen, R.id.radioButton1);
        ((EditText) screen.findViewById(R.id.editText1)).setText(flightNumber);
        AppDriver.click(screen, R.id.button1);
    }

    /**
     * The home screen's button4 opens the status search, and number 7031 should give a result
     * screen for that one flight.
     */
    @Test
    public void flightNumberShowsTodaysStatusOfThatFlight() {
        AppDriver.click(home(), R.id.button4);
        Activity_5_1_1_ search = AppDriver.next(Activity_5_1_1_.class);
        search(search, "7031");
        Activity_5_1_2_ result = AppDriver.next(Activity_5_1_2_.class);

        I18n strings = MainApplication_.getInstance().strings;
        List<String> texts = AppDriver.texts(result);
        // Passing texts.toString() as the message prints every visible text when the check fails,
        // which shows what the screen held instead.
        assertTrue(texts.toString(), texts.containsAll(List.of("AE7031", "臺北", "澎湖", "07:50", "08:40")));
        // Exactly one text starts with AE, so the result screen lists this flight alone.
        assertEquals(1, texts.stream().filter(t -> t.startsWith("AE")).count());
        // Taipei 07:50 to Penghu in 50 minutes: the stand-in reports it by the time of day.
        LocalTime now = LocalTime.now();
        // The status is checked only from 07:50 on, and before that neither text is asserted, so
        // the test passes at any hour; at 09:00, for example, 09:00 is not before 08:40 and
        // arrived is expected, while at 08:00 departed is expected.
        if (!now.isBefore(LocalTime.of(8, 40))) {
            assertTrue(texts.contains(strings.arrived));
        } else if (!now.isBefore(LocalTime.of(7, 50))) {
            assertTrue(texts.contains(strings.departed));
        }
    }

    @Test
    public void unknownNumberShowsNoDataAndAnAirportListsItsArrivals() {
        AppDriver.click(home(), R.id.button4);
        Activity_5_1_1_ search = AppDriver.next(Activity_5_1_1_.class);
        search(search, "9999");
        // The search answers with an alert instead of a new screen, so the test waits for
        // ShadowAlertDialog to report one.
        AppDriver.waitFor("the no-data message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(MainApplication_.getInstance().strings.no_data_error_message, shadowOf(dialog).getMessage().toString());
        // getNextStartedActivity returns null when nothing was started after the failed search, so
        // the user stays on the search form.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // By airport: the first airport (Taipei) as the arrival airport.
        dialog.dismiss();
        // radioButton2 switches to the by-airport search and radioButton4 picks the arrival role;
        // button1 then submits.
        AppDriver.click(search, R.id.radioButton2);
        AppDriver.click(search, R.id.radioButton4);
        AppDriver.click(search, R.id.button1);
        Activity_5_1_2_ result = AppDriver.next(Activity_5_1_2_.class);
        ListView list = result.findViewById(R.id.listView);
        // Every return flight into Taipei, none out of it.
        assertEquals(13, list.getAdapter().getCount());
        // Each of the 13 items is cast to FlightSchedule, so the adapter must hold that type, and
        // getArrivalCity is compared with the code TSA, not a city name.
        for (int i = 0; i < 13; i++) {
            assertEquals("TSA", ((FlightSchedule) list.getAdapter().getItem(i)).getArrivalCity());
        }
    }

    /**
     * The timetable is reached through home's button5 and then the menu's button1; after the swap
     * the result should list today's two flights for the reversed route.
     */
    @Test
    public void timetableShowsTheRoutesFlightsDayByDay() {
        AppDriver.click(home(), R.id.button5);
        Activity_6_0_ menu = AppDriver.next(Activity_6_0_.class);
        AppDriver.click(menu, R.id.button1);
        Activity_6_1_1_ search = AppDriver.next(Activity_6_1_1_.class);
        // Taipei - Hualien by default; the swap button turns the route round.
        AppDriver.click(search, R.id.fragment_6_1_1_imageButton1);
        AppDriver.click(search, R.id.button1);
        Activity_6_1_2_ result = AppDriver.next(Activity_6_1_2_.class);

        ListView list = result.findViewById(R.id.listView);
        // Texts are read only once AE7062 shows; the title must then read the swapped route and
        // AE7064 must be present too.
        AppDriver.waitFor("the day's flights", () -> AppDriver.texts(result).contains("AE7062"));
        List<String> texts = AppDriver.texts(result);
        assertTrue(texts.toString(), texts.containsAll(List.of("[花蓮 - 臺北]" + MainApplication_.getInstance().strings.flight_schedule_search_result,
                "AE7064", "09:15", "10:00", "花蓮", "臺北")));
        assertEquals(2, list.getAdapter().getCount());
        // getDepartureDateTime must begin with the yyyy-MM-dd form that LocalDate.toString gives
        // for today.
        assertTrue(((AvailableFlightSchedule) list.getAdapter().getItem(0)).getDepartureDateTime().startsWith(LocalDate.now().toString()));

        String tomorrow = LocalDate.now().plusDays(1).toString();
        DatePager pager = result.findViewById(R.id.datePager);
        // Today is the first day that can be shown: only the forward arrow is offered.
        assertEquals(View.INVISIBLE, result.findViewById(R.id.leftButton).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.rightButton).getVisibility());
        // The forward arrow starts the pager's one-day slide, and endSlide finishes it so the
        // pager settles on tomorrow.
        AppDriver.click(result, R.id.rightButton);
        endSlide(pager);
        // Both the count and the date are checked, since the count is already 2 from today's list
        // before the new day loads.
        AppDriver.waitFor("the next day's flights", () -> list.getAdapter().getCount() == 2
                && ((AvailableFlightSchedule) list.getAdapter().getItem(0)).getDepartureDateTime().startsWith(tomorrow));
        // The pager's selected day is formatted with the same yyyy-MM-dd pattern, so the two
        // compare as strings.
        assertEquals(tomorrow, new SimpleDateFormat("yyyy-MM-dd").format(pager.getSelectedDay()));
        // Once the pager is off today, the back arrow is shown as well.
        assertEquals(View.VISIBLE, result.findViewById(R.id.leftButton).getVisibility());
    }

    /**
     * Ends the pager's one-day slide as its animator does on a device. Android finds the canvas's
     * private setRun through JNI; Robolectric's animator only looks for public setters, so it
     * never reaches it.
     */
    private static void endSlide(DatePager pager) {
        // The canvas is taken as the first child of the pager's container view.
        View canvas = ((ViewGroup) pager.findViewById(R.id.container)).getChildAt(0);
        try {
            Method setRun = canvas.getClass().getDeclaredMethod("setRun", float.class);
            setRun.setAccessible(true);
            // The value 1f is what the test passes to setRun to stand for the completed slide.
            setRun.invoke(canvas, 1f);
        } catch (ReflectiveOperationException e) {
            // A reflection failure, such as setRun being absent or taking another type, fails the
            // test as an AssertionError instead of a checked exception the test would have to
            // declare.
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the route search directly with a type-2 intent, and expects Activity_6_2_2_ rather
     * than the plain timetable result, listing flight AE7001 and sailing 101 across the route's
     * stops.
     */
    @Test
    public void flightAndFerryTimetableShowsPlaneAndShipLegs() {
        MainActivity_ home = home();
        // Nothing in the app asks for type 2; this is the intent its builder makes for it.
        Activity_6_1_1_ search = AppDriver.start(Activity_6_1_1_.class, Activity_6_1_1_.createBuilder(home).setType(2).get());
        AppDriver.click(search, R.id.button1);
        Activity_6_2_2_ result = AppDriver.next(Activity_6_2_2_.class);

        // Texts are read only once 101 is showing; the title and every leg's stops are then
        // expected together.
        AppDriver.waitFor("the flights and sailings", () -> AppDriver.texts(result).contains("101"));
        List<String> texts = AppDriver.texts(result);
        assertTrue(texts.toString(), texts.containsAll(List.of("[臺北 - 廈門]" + MainApplication_.getInstance().strings.flight_schedule_search_result, "AE7001", "臺北", "金門", "101", "廈門")));
    }
}
