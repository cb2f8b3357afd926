/*
 * Robolectric tests that drive the app from its home screen through settings, frequent passengers,
 * contact info and the side menu's language dialog, checking visible texts, window flags, stored
 * preferences and database rows. setUp launches straight to home and waits for its loading dialog
 * to close, so each test starts on a settled home screen. The helpers wrap lookups the tests
 * repeat. backTo replays the pause and resume a screen gets when the one above it finishes, and
 * the list checks depend on it.
 */
package com.sylero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sylero.app.activities.MainActivity_;
import com.sylero.app.activities.a11.Activity_11_0_;
import com.sylero.app.activities.a11.Activity_11_1_;
import com.sylero.app.activities.a11.Activity_11_2_1_;
import com.sylero.app.activities.a11.Activity_11_2_2_;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.models.stores.ContactPassenger;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.utils.I18n;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings and the side menu's language switch, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The home screen reached in setUp; each test starts from it.
     */
    private MainActivity_ home;

    @Before
    public void setUp() {
        AppDriver.prepare();
        // Entry state 1 sends the launch straight to home without the first-run language and
        // policy screens, as StartTest's later-start test also expects; without it the launch
        // lands on the language screen.
        MainApplication_.getInstance().setEntryState(1);
        AppDriver.launch();
        home = AppDriver.next(MainActivity_.class);
        // Home shows its loading dialog until the config (with the nationalities the forms list)
        // is stored.
        AppDriver.waitFor("home to store the config", () -> !ShadowDialog.getShownDialogs().isEmpty()
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private static I18n strings() {
        // Fetched on each call, so a test compares with the strings the application holds at that
        // moment, including after a language switch.
        return MainApplication_.getInstance().strings;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test if the latest dialog has already closed, so the texts returned are those
        // of a dialog still on screen.
        assertTrue(dialog.isShowing());
        return AppDriver.texts(dialog.getWindow().getDecorView());
    }

    /** The screen below comes back to the front once the one started over it has finished. */
    private static void backTo(Activity activity) {
        // Pause then resume runs the list's resume path as when the screen above it finishes; the
        // tests read the list only after this to see an added, edited or deleted passenger.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppDriver.waitFor("the screen to come back", () -> true);
    }

    private static void openFirstPassenger(Activity_11_2_1_ list) {
        ListView view = list.findViewById(R.id.listView);
        // Clicks the first row with its position and adapter item id, as a tap would; the tests
        // call it only while one passenger is stored.
        view.performItemClick(view.getChildAt(0), 0, view.getItemIdAtPosition(0));
    }

    @Test
    public void settingsKeepScreenshotsAndFrequentPassengers() {
        AppDriver.click(home, R.id.menu10);
        Activity_11_0_ settings = AppDriver.next(Activity_11_0_.class);
        assertTrue(AppDriver.texts(settings).contains(strings().frequent_passenger_list));
        // Settings opens with FLAG_SECURE set, which blocks screenshots of its window, before the
        // screenshot choice is turned on.
        assertTrue((settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        AppDriver.click(settings, R.id._110_screenshot_enable);
        // Waits until the click has reached the preferences rather than asserting right after it.
        AppDriver.waitFor("the screenshot choice", () -> AppPreferences2.getInstance().isScreenshotEnabled());
        AppDriver.click(settings, R.id.radioButton3);
        AppDriver.waitFor("the settings in English", () -> AppDriver.texts(settings).contains("Frequent Passengers"));
        // Choosing radioButton3 stores language 3 and relabels the open settings screen without
        // reopening it.
        assertEquals(3, (int) new AppPreferences(settings).language().get());

        AppDriver.click(settings, R.id.button2);
        Activity_11_2_1_ list = AppDriver.next(Activity_11_2_1_.class);
        // With screenshots now enabled, the list opened afterwards lacks the FLAG_SECURE bit, so
        // its flags masked with it give 0.
        assertEquals(0, list.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        // With no passenger stored, the list shows the no-data message row.
        assertTrue(AppDriver.texts(list).contains(strings().no_data_error_message));

        AppDriver.click(list, R.id.floatingActionButton1);
        Activity_11_2_2_ editor = AppDriver.next(Activity_11_2_2_.class);
        type(editor, R.id.editText1, "王");
        type(editor, R.id.editText2, "小明");
        type(editor, R.id.editText3, "A123456788");
        AppDriver.click(editor, R.id.button1);
        // The first id number is refused: the dialog shows the id-number error and the editor
        // stays open. Only the last digit changes before the accepted retry.
        assertTrue(dialogTexts().contains(strings().idnumber_error));
        assertFalse(editor.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        type(editor, R.id.editText3, "A123456789");
        AppDriver.click(editor, R.id.button1);
        // A valid entry saves and finishes the editor.
        assertTrue(editor.isFinishing());
        backTo(list);
        assertTrue(AppDriver.texts(list).contains("王小明"));
        Passenger stored = AppDatabaseImpl.create(list, null).getDao(Passenger.class).list().get(0);
        // The stored row does not hold the id number or surname as typed, while the list shows the
        // full name as typed.
        assertNotEquals("A123456789", stored.getIdNumber());
        assertNotEquals("王", stored.getSurname());

        openFirstPassenger(list);
        editor = AppDriver.next(Activity_11_2_2_.class);
        // Opening the row fills the editor with the id number as typed, not as stored.
        assertEquals("A123456789", ((EditText) editor.findViewById(R.id.editText3)).getText().toString());
        type(editor, R.id.editText2, "小華");
        type(editor, R.id.editText3, "A123456707");
        AppDriver.click(editor, R.id.button1);
        backTo(list);
        List<String> texts = AppDriver.texts(list);
        assertTrue(texts.contains("王小華"));
        // The edit replaced the passenger rather than adding one, so the old full name is gone.
        assertFalse(texts.contains("王小明"));

        openFirstPassenger(list);
        editor = AppDriver.next(Activity_11_2_2_.class);
        // bar_menu1 on an opened passenger deletes it and closes the editor; the list falls back
        // to the no-data row.
        AppDriver.click(editor, R.id.bar_menu1);
        assertTrue(editor.isFinishing());
        backTo(list);
        texts = AppDriver.texts(list);
        assertFalse(texts.contains("王小華"));
        assertTrue(texts.contains(strings().no_data_error_message));
    }

    @Test
    public void myContactInfoIsStoredAndShownAgain() {
        AppDriver.click(home, R.id.menu10);
        AppDriver.click(AppDriver.next(Activity_11_0_.class), R.id.button1);
        Activity_11_1_ contact = AppDriver.next(Activity_11_1_.class);
        type(contact, R.id.editText1, "陳");
        type(contact, R.id.editText2, "大文");
        type(contact, R.id.editText5, "912345678");
        type(contact, R.id.editText6, "chen@example.com");
        AppDriver.click(contact, R.id.button1);
        assertTrue(contact.isFinishing());

        ContactPassenger stored = AppDatabaseImpl.create(contact, null).getDao(ContactPassenger.class).list().get(0);
        // As with passengers, the stored mobile number differs from what was typed.
        assertNotEquals("912345678", stored.getMobileNumber());
        // Home's button7 opens the contact screen again, which must show the typed surname and
        // number.
        AppDriver.click(home, R.id.button7);
        contact = AppDriver.next(Activity_11_1_.class);
        assertEquals("陳", ((EditText) contact.findViewById(R.id.editText1)).getText().toString());
        assertEquals("912345678", ((EditText) contact.findViewById(R.id.editText5)).getText().toString());
    }

    @Test
    public void sideMenuLanguageSwitchRelabelsTheScreenAndIsKept() {
        assertTrue(AppDriver.texts(home).contains("訂位購票"));

        AppDriver.click(home, R.id.menu11);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picking radioButton3 in the side menu's dialog switches the language and closes the
        // dialog.
        dialog.findViewById(R.id.radioButton3).performClick();
        AppDriver.waitFor("the switch", () -> !dialog.isShowing());

        // The open home screen is relabelled in English without restarting it.
        List<String> texts = AppDriver.texts(home);
        assertTrue(texts.contains("Booking & Purchase"));
        assertTrue(texts.contains("User Settings"));
        assertFalse(texts.contains("訂位購票"));
        // After a restart the application loads the strings of the language it kept.
        strings().load(home, 1);
        MainApplication_.getInstance().applyLanguage();
        assertEquals("Booking & Purchase", strings().booking_and_purchase);
    }
}
