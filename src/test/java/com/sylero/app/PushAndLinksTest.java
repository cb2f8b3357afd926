/*
 * Checks the entry points that do not run through the home menu flow: a push message, outside
 * links, booking web links, the booking result screen and screens started directly by intent. Link
 * tests click a view, accept or refuse a confirmation, and then inspect the next intent the shadow
 * application recorded. Two confirm helpers exist because some prompts are platform AlertDialogs
 * with a positive button, while others are the app's own dialog, confirmed through its button1.
 * started() idles the main looper first, so intents sent from click handlers and dialog callbacks
 * have been issued before it reads them. Screens started directly get their input from intent
 * extras or the intent builder, without the steps before them.
 */
package com.sylero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;
import com.sylero.app.activities.AnimActivity_;
import com.sylero.app.activities.LauncherActivity;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.activities.a0.Activity_0_1_1_;
import com.sylero.app.activities.a0.Activity_0_1_4_;
import com.sylero.app.activities.a0.Activity_0_3_;
import com.sylero.app.activities.a11.Activity_11_2_3_;
import com.sylero.app.activities.a3.Activity_3_0_0_;
import com.sylero.app.activities.a3.Activity_3_1_5_;
import com.sylero.app.activities.a5.Activity_5_1_1_;
import com.sylero.app.gcms.MyFirebaseMessagingService_;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.r3.FareInfo;
import com.sylero.app.models.apis.r3.FareInput;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.stores.Passenger;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import library.neetoffice.com.neetdao.Where;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Push notification, outside links, booking web links, the register entry after a booking and the
 * screens only the host starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndLinksTest {

    /**
     * The page expected when the partner app is not installed and the user confirms the offer.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.chinaairlines.mobile30";

    @Before
    public void setUp() {
        AppDriver.prepare();
        MainApplication_.getInstance().setEntryState(1);
        MainApplication_.getInstance().setLanguageType(3);
        // applyLanguage runs after setLanguageType, so the strings the tests compare against match
        // language type 3.
        MainApplication_.getInstance().applyLanguage();
    }

    private static MainActivity_ home() {
        AppDriver.launch();
        return AppDriver.next(MainActivity_.class);
    }

    private static Intent started() {
        // Runs pending main-thread work first; getNextStartedActivity takes each recorded intent
        // off the queue, so repeated calls return the next one, or null when none is left.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Confirms the message box on screen after checking what it says. */
    private static void confirm(String message) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest AlertDialog must still be open and show exactly this message before its
        // positive button is pressed.
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Confirms the app's own confirm dialog after checking what it says. */
    private static void confirmApp(String message) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The app's dialog has no standard message, so the text is searched among every view in
        // its window.
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains(message));
        dialog.findViewById(R.id.button1).performClick();
    }

    private static void assertView(String url, Intent intent) {
        assertNotNull("nothing was started for " + url, intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(url), intent.getData());
    }

    @Test
    public void pushShowsNotificationWhoseTapOpensFlightStatusAndNewTokenIsUploaded() throws Exception {
        home();
        MyFirebaseMessagingService_ service = Robolectric.buildService(MyFirebaseMessagingService_.class).create().get();
        // A data-only message; the content becomes the notification text, and with this page id
        // the tap leads to Activity_5_1_1_.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("pageId", "P00004").addData("content", "AE 7001 is delayed").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be posted for the one message.
        assertEquals(1, shown.size());
        assertEquals("AE 7001 is delayed", shadowOf(shown.get(0)).getContentText().toString());
        // Sending the content intent starts LauncherActivity, which then opens the target screen.
        shown.get(0).contentIntent.send();
        AppDriver.next(LauncherActivity.class);
        AppDriver.next(Activity_5_1_1_.class);

        // The new token is stored at once; the wait then polls until the changed flag turns false,
        // which the test takes as the upload being done.
        service.onNewToken("push-token-1");
        AppPreferences preferences = new AppPreferences(service);
        assertEquals("push-token-1", preferences.fcmToken().get());
        AppDriver.waitFor("the token upload", () -> !preferences.fcmTokenChanged().get());
    }

    @Test
    public void homeAndSideMenuLinksOpenTheirTargetsAfterConfirming() {
        MainActivity_ home = home();
        MainApplication app = MainApplication_.getInstance();

        // Partner app missing: the home tile offers its store page.
        AppDriver.click(home, R.id.button6);
        // Without the partner app installed, the tile shows this message and, once confirmed,
        // opens the store page.
        confirm(app.strings.china_airlines_dont_exist);
        assertView(STORE_PAGE, started());

        // bar_menu2 dials at once with ACTION_DIAL, with no confirmation step.
        AppDriver.click(home, R.id.bar_menu2);
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:025550100"), dial.getData());

        // bar_menu1 opens the side menu whose entries are clicked next; each entry asks through
        // the app's own dialog first.
        AppDriver.click(home, R.id.bar_menu1);
        AppDriver.click(home, R.id.menu08);
        confirmApp(app.strings.open_page_by_other_app);
        assertView("https://www.store.example/", started());

        AppDriver.click(home, R.id.menu15);
        confirmApp(app.strings.open_page_by_other_app);
        assertView("https://www.carrier.example/us/en/about-us/eco-travel", started());

        // Partner app installed: the side menu opens the app itself.
        ComponentName partner = new ComponentName("com.chinaairlines.mobile30", "com.chinaairlines.mobile30.Main");
        // An activity with a MAIN/LAUNCHER filter lets the package manager find a launch intent,
        // so menu02 opens the partner app instead of the store page.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(partner);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(partner, launcher);
        AppDriver.click(home, R.id.menu02);
        confirm(app.strings.will_openchina_airlines);
        assertEquals(partner, started().getComponent());
    }

    @Test
    public void bookingMenuWebLinksOpenTheBrowserOnlyAfterConfirming() {
        AppDriver.click(home(), R.id.button1);
        Activity_3_0_0_ menu = AppDriver.next(Activity_3_0_0_.class);
        // The browser prompt text, checked for each of the three links.
        String prompt = "Will you allow to open this Web Page by Browser?";

        AppDriver.click(menu, R.id.buy_deferred_payment);
        confirm(prompt);
        assertView("https://www.carrier.example/b2c/bookingpaylater", started());

        AppDriver.click(menu, R.id.stand_alternate);
        confirm(prompt);
        assertView("https://www.carrier.example/b2c/Waiting", started());

        AppDriver.click(menu, R.id.buy_ordered_ticket);
        confirm(prompt);
        assertView("https://b2c.flights.example/pnrTicketForm.html?lang=en_US", started());

        // The same link again, refused this time: with the negative button, no intent may be
        // started.
        AppDriver.click(menu, R.id.stand_alternate);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(started());
    }

    @Test
    public void bookingResultLeadsToRegistrationAndBackHome() {
        home();
        AppDatabaseImpl database = AppDatabaseImpl.create(RuntimeEnvironment.getApplication(), null);
        // Waits until the config has stored airport KNH for language type 3, the arrival airport
        // of the flight built below.
        AppDriver.waitFor("the airports", () -> database.airportDao().queryBuilder()
                .where(Where.eq("_airportCode", "KNH").AND(Where.eq("_languageType", 3))).one() != null);

        // What the pay step hands the result screen for one adult on a one-way full fare.
        String day = LocalDate.now().plusDays(7).toString();
        // Only the fields the result screen reads are set: carrier, number, cities and local
        // times.
        SearchFlightResponse flight = new SearchFlightResponse();
        flight.setAirlineCode("AE");
        flight.setFlightNumber("7001");
        flight.setDepartureCity("TSA");
        flight.setArrivalCity("KNH");
        flight.setDepartureDatetime(day + "T07:20:00");
        flight.setArrivalDatetime(day + "T08:30:00");
        FareInfo fare = new FareInfo();
        fare.setFareName("Full fare");
        fare.setFareAmount(2180);
        fare.setFareBasis("Y");
        IssueTicket ticket = new IssueTicket(new FareInput(fare, "TSA", "KNH"));
        Passenger passenger = new Passenger();
        passenger.setSurname("WANG");
        passenger.setName("DAMING");
        passenger.setNationality("TWN");
        passenger.setIdNumber("A123456789");
        ticket.setPassenger(passenger);
        // Started through its intent builder with the PNR, one ticket number, the issue tickets
        // and the outbound flight, as the pay step would pass them.
        Activity_3_1_5_ result = AppDriver.start(Activity_3_1_5_.class, Activity_3_1_5_.intentBuilder(
                RuntimeEnvironment.getApplication()).withPnr("QX7K2P").withTicketNos(new ArrayList<>(Arrays.asList("6951234567890")))
                .withIssueTickets(new ArrayList<>(Arrays.asList(ticket))).withGoFlight(flight).get());
        assertTrue(AppDriver.texts(result).toString(), AppDriver.texts(result).stream().anyMatch(t -> t.contains("QX7K2P")));

        // button3 on the result screen opens registration, which must show the registered-login
        // text.
        AppDriver.click(result, R.id.button3);
        Activity_0_3_ register = AppDriver.next(Activity_0_3_.class);
        assertTrue(AppDriver.texts(register).contains(MainApplication_.getInstance().strings.user_registered_login));
        // Going back from registration lands on home, not on the result screen.
        register.onBackPressed();
        AppDriver.next(MainActivity_.class);
    }

    @Test
    public void screensNothingStartsOpenWhenTheHostStartsThem() {
        Context context = RuntimeEnvironment.getApplication();
        // Gives each raw clip a 4000 ms length in ShadowMediaPlayer so the players can prepare it;
        // a source with no media info is not known to the shadow.
        for (int clip : new int[] {R.raw.login_3, R.raw.birdflash_3}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + clip),
                    new ShadowMediaPlayer.MediaInfo(4000, 0));
        }
        // AnimActivity_ has no layout of its own; the splash screen plays its clip.
        assertTrue(AppDriver.start(AnimActivity_.class, new Intent(context, AnimActivity_.class)).getWindow() != null);

        // The splash screen starts the clip, renews the visitor token and then drops its loading dialog.
        MainApplication_.getInstance().setToken("");
        // The token was emptied just before, so the screen has to fetch a new visitor token before
        // the wait can finish.
        Activity_0_1_1_ splash = AppDriver.start(Activity_0_1_1_.class, new Intent(context, Activity_0_1_1_.class));
        // The animation view stays hidden while the clip plays.
        assertEquals(View.GONE, splash.findViewById(R.id.ivGifAnim).getVisibility());
        AppDriver.waitFor("the visitor token", () -> !MainApplication_.getInstance().getToken().isEmpty()
                && !ShadowDialog.getLatestDialog().isShowing());

        // Entry state -1 is set before start, and the login screen then offers the skip option.
        MainApplication_.getInstance().setEntryState(-1);
        Activity_0_1_4_ login = AppDriver.start(Activity_0_1_4_.class, new Intent(context, Activity_0_1_4_.class));
        assertTrue(AppDriver.texts(login).contains(MainApplication_.getInstance().strings.skip));
        // button3 skips login and goes to home, leaving the use level at 1.
        AppDriver.click(login, R.id.button3);
        AppDriver.next(MainActivity_.class);
        assertEquals(1, MainApplication_.getInstance().getUseLevel());

        Passenger passenger = new Passenger();
        passenger.setSurname("CHEN");
        passenger.setName("MEILING");
        passenger.setNationality("TWN");
        passenger.setIdNumber("A223456789");
        // The passenger travels as the "passenger" extra, and the editor fills its fields from it.
        Activity_11_2_3_ editor = AppDriver.start(Activity_11_2_3_.class,
                new Intent(context, Activity_11_2_3_.class).putExtra("passenger", passenger));
        assertEquals("CHEN", ((EditText) editor.findViewById(R.id.editText1)).getText().toString());
        assertEquals("A223456789", ((EditText) editor.findViewById(R.id.editText3)).getText().toString());
    }
}
