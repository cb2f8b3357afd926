package com.sylero.app;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.b.d;
import org.androidannotations.api.b.e;
import org.androidannotations.api.b.f;
import org.androidannotations.api.b.g;
import org.androidannotations.api.b.h;
import org.androidannotations.api.b.j;
import org.androidannotations.api.b.k;
import org.androidannotations.api.b.l;

/**
 * Values live in the "MainPreference" file opened with mode 0, MODE_PRIVATE. Keys come from string
 * resources, so changing a resource string orphans values stored under the old key.
 */
public final class AppPreferences extends j {
    private Context context;

    public AppPreferences(Context context) {
        super(context.getSharedPreferences("MainPreference", 0));
        this.context = context;
    }

    public AppPreferencesEditor edit() {
        // Each call creates a new editor over the same preferences, sharing this context for key
        // lookup.
        return new AppPreferencesEditor(m(), context);
    }

    public l deviceId() {
        return a(context.getString(R.string.device_id), "");
    }

    public l token() {
        return a(context.getString(R.string.token), "");
    }

    public l visitorToken() {
        return a(context.getString(R.string.visitor_token), "");
    }

    public f identity() {
        // Defaults when nothing is stored: identity -1, language 1, strings empty, the changed
        // flag false, check-in time 0.
        return a(context.getString(R.string.identity), -1);
    }

    public f language() {
        return a(context.getString(R.string.language), 1);
    }

    public l sessionId() {
        return a(context.getString(R.string.sessionId), "");
    }

    public l fcmToken() {
        return a(context.getString(R.string.fcm_token), "");
    }

    public d fcmTokenChanged() {
        return a(context.getString(R.string.fcm_token_changed), false);
    }

    public l checkInLastName() {
        return a(context.getString(R.string.check_in_last_name), "");
    }

    public l checkInPnr() {
        return a(context.getString(R.string.check_in_pnr), "");
    }

    public h checkInTime() {
        return a(context.getString(R.string.check_in_time), 0L);
    }

    /**
     * Only five fields can be written here. deviceId, token, visitorToken, identity, language and
     * sessionId have no editor method.
     */
    public static final class AppPreferencesEditor extends e<AppPreferencesEditor> {
        private Context context;

        AppPreferencesEditor(SharedPreferences preferences, Context context) {
            super(preferences);
            this.context = context;
        }

        public k<AppPreferencesEditor> fcmToken() {
            return a(context.getString(R.string.fcm_token));
        }

        public org.androidannotations.api.b.c_2<AppPreferencesEditor> fcmTokenChanged() {
            return b(context.getString(R.string.fcm_token_changed));
        }

        public k<AppPreferencesEditor> checkInLastName() {
            return a(context.getString(R.string.check_in_last_name));
        }

        public k<AppPreferencesEditor> checkInPnr() {
            return a(context.getString(R.string.check_in_pnr));
        }

        public g<AppPreferencesEditor> checkInTime() {
            return c(context.getString(R.string.check_in_time));
        }
    }
}
