/*
 * Typed access to one SharedPreferences file. Each reader method builds a field object for one
 * key, using a fixed default, and resolves the key's name from a string resource. edit() returns a
 * chained editor for five of those keys. Reader and editor resolve the same resource for a key, so
 * a value written through the editor is read back through the matching reader method.
 */
package com.sylero.app;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class AppPreferences extends SharedPreferencesHelper {
    /**
     * Kept so key names can be resolved from string resources on every field call and handed on to
     * the editor.
     */
    private Context context;

    public AppPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
        super(context.getSharedPreferences("MainPreference", 0));
        this.context = context;
    }

    public AppPreferencesEditor edit() {
        // Each call makes a new editor over the same preferences object, and nothing is stored
        // until that editor is applied.
        return new AppPreferencesEditor(getSharedPreferences(), context);
    }

    public StringPrefField deviceId() {
        return stringField(context.getString(R.string.device_id), "");
    }

    public StringPrefField token() {
        return stringField(context.getString(R.string.token), "");
    }

    public StringPrefField visitorToken() {
        return stringField(context.getString(R.string.visitor_token), "");
    }

    public IntPrefField identity() {
        // Reads back -1 while the key has never been stored, so callers can tell an unstored
        // identity from a stored one other than -1.
        return intField(context.getString(R.string.identity), -1);
    }

    public IntPrefField language() {
        // Defaults to 1, not 0, when the key is absent.
        return intField(context.getString(R.string.language), 1);
    }

    public StringPrefField sessionId() {
        return stringField(context.getString(R.string.sessionId), "");
    }

    public StringPrefField fcmToken() {
        return stringField(context.getString(R.string.fcm_token), "");
    }

    public BooleanPrefField fcmTokenChanged() {
        return booleanField(context.getString(R.string.fcm_token_changed), false);
    }

    public StringPrefField checkInLastName() {
        return stringField(context.getString(R.string.check_in_last_name), "");
    }

    public StringPrefField checkInPnr() {
        return stringField(context.getString(R.string.check_in_pnr), "");
    }

    public LongPrefField checkInTime() {
        // Returns 0L when absent, so a stored time of 0 reads the same as no check-in time.
        return longField(context.getString(R.string.check_in_time), 0L);
    }

    public static final class AppPreferencesEditor extends EditorHelper<AppPreferencesEditor> {
        private Context context;

        /**
         * Package-private, so the editor is obtained only through edit(), which passes the
         * helper's preferences and context.
         */
        AppPreferencesEditor(SharedPreferences preferences, Context context) {
            super(preferences);
            this.context = context;
        }

        public StringPrefEditorField<AppPreferencesEditor> fcmToken() {
            return stringField(context.getString(R.string.fcm_token));
        }

        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<AppPreferencesEditor> fcmTokenChanged() {
            return booleanField(context.getString(R.string.fcm_token_changed));
        }

        public StringPrefEditorField<AppPreferencesEditor> checkInLastName() {
            return stringField(context.getString(R.string.check_in_last_name));
        }

        public StringPrefEditorField<AppPreferencesEditor> checkInPnr() {
            return stringField(context.getString(R.string.check_in_pnr));
        }

        public LongPrefEditorField<AppPreferencesEditor> checkInTime() {
            return longField(context.getString(R.string.check_in_time));
        }
    }
}
