package com.sylero.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.sylero.app.activities.LauncherActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as its host would: starts the booking backend's stand-in, starts activities from
 * the intents the app itself sends, and runs the main looper while background calls finish.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the stand-in backend and grants what the app asks the user for. */
    public static void prepare() {
        stubs.backend.BackendServer.start();
        // Android starts Firebase through its init provider before the app; Robolectric does not.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Each test gets a fresh database but keeps the static state of earlier tests; the app
        // syncs its config once per process, so this process starts over as a new one would.
        try {
            java.lang.reflect.Field synced = DataService.class.getDeclaredField("configSynced");
            synced.setAccessible(true);
            synced.setBoolean(null, false);
            MainApplication.versionChecked = false;
            // The preferences held since an earlier test would keep that test's choices.
            java.lang.reflect.Field preferences2 = AppPreferences2.class.getDeclaredField("instance");
            preferences2.setAccessible(true);
            preferences2.set(null, null);
            AppPreferences2.init(RuntimeEnvironment.getApplication());
            // The startup manager of an earlier test would keep that test's database and its
            // "news ready" flag, so the splash would not wait for this test's news.
            java.lang.reflect.Field startup = com.sylero.app.data.StartupManager.class.getDeclaredField("instance");
            startup.setAccessible(true);
            startup.set(null, null);
            com.sylero.app.data.StartupManager.init(MainApplication_.getInstance());
            // The event bus of an earlier test would still deliver to that test's screens, which
            // stay resumed, and the booking mode flag those screens set would stay too.
            java.lang.reflect.Field bus = com.sylero.app.utils.ContextSingleton.class.getDeclaredField("instance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Method clearMode = com.sylero.app.activities.a3.Activity_3_1_3.OrderedTicketFlag.class.getDeclaredMethod("clear");
            clearMode.setAccessible(true);
            clearMode.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and lets background work go on) until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 30000, condition);
    }

    public static void waitFor(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from its launcher intent, as the home screen of the device does. */
    public static LauncherActivity launch() {
        return start(LauncherActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the next activity the app starts, then starts it as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor("an activity to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but the app started " + started[0]);
        }
        return start(expected, started[0]);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a person sees on the screen. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
