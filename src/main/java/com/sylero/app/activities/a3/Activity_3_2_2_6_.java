/*
 * Wires Activity_3_2_2_6 into the Android lifecycle. It creates preferences, app, tracker,
 * database, web view styler, API and progress dialog, and reads the tickets, the four legs and the
 * reserve request from the launching intent. Setting the layout triggers onViewChanged, which
 * binds the web view and the two buttons, hooks disagree to goToMain and agree to agree, and
 * styles the web view. continueBooking is overridden to run the base reservation on a background
 * thread, so the network call made after agreeing stays off the main thread. Builder writes the
 * same extra keys that readIntentExtras reads.
 */
package com.sylero.app.activities.a3;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylero.app.AppPreferences;
import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.dialogs.ThreadSafeProgressDialog;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.r3.ReserveRequest;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.utils.ContextBinder;
import com.sylero.app.utils.ContextSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_3_2_2_6_ extends Activity_3_2_2_6 implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity as a listener from initialize onward and calls onViewChanged whenever a
     * content view is set.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so the registration in initialize goes to viewNotifier,
        // and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound here, after super.onCreate; until this call this class has not assigned
        // the view fields.
        setContentView(R.layout.activity_3_1_2_3);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate; no saved-state restore follows, so after recreation every field
     * is rebuilt from the intent alone.
     */
    private void initialize(Bundle savedInstanceState) {
        preferences = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        database = AppDatabaseImpl.create(this, null);
        styler = ContextBinder.create(this, null);
        api = com.sylero.app.api.AppServiceImpl.create(this, null);
        progressDialog = ThreadSafeProgressDialog.create(this, null);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the base call means the views exist when onViewChanged looks them up.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static Activity_3_2_2_6_.Builder builder(Context context) {
        return new Activity_3_2_2_6_.Builder(context);
    }

    /**
     * A view missing from the layout stays null and gets no listener; styleWebView runs last so
     * the web view is already bound when it is styled.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        webView = ((WebView) finder.internalFindViewById(R.id.webView));
        disagreeButton = ((TextView) finder.internalFindViewById(R.id.button1));
        agreeButton = ((TextView) finder.internalFindViewById(R.id.button2));
        if (disagreeButton != null) {
            disagreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disagree leaves the booking flow by restarting the main screen in a cleared
                    // task.
                    Activity_3_2_2_6_.this.goToMain();
                }
            });
        }
        if (agreeButton != null) {
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // agree calls continueBooking, which dispatches to the override below and so
                    // runs on a background thread.
                    Activity_3_2_2_6_.this.agree();
                }
            });
        }
        styleWebView();
    }

    private void readIntentExtras() {
        // An absent key leaves its field unchanged, which matters when setIntent hands in a second
        // intent.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("issueTickets")) {
                issueTickets = extras_.getParcelableArrayList("issueTickets");
            }
            if (extras_.containsKey("goAirplaneFlight")) {
                goAirplaneFlight = ((SearchFlightResponse) extras_.getParcelable("goAirplaneFlight"));
            }
            if (extras_.containsKey("returnAirplaneFlight")) {
                returnAirplaneFlight = ((SearchFlightResponse) extras_.getParcelable("returnAirplaneFlight"));
            }
            if (extras_.containsKey("goShipFlight")) {
                goShipFlight = ((SearchFlightResponse) extras_.getParcelable("goShipFlight"));
            }
            if (extras_.containsKey("returnShipFlight")) {
                returnShipFlight = ((SearchFlightResponse) extras_.getParcelable("returnShipFlight"));
            }
            if (extras_.containsKey("reserveRequest")) {
                reserveRequest = ((ReserveRequest) extras_.getParcelable("reserveRequest"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow the new intent.
        readIntentExtras();
    }

    @Override
    void continueBooking() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    Activity_3_2_2_6_.super.continueBooking();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Intent builder for this activity; each setter stores one extra under the key that
     * readIntentExtras reads.
     */
    public static class Builder
            extends org.androidannotations.api.builder.ActivityIntentBuilder < Activity_3_2_2_6_.Builder > {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public Builder(Context context) {
            super(context, Activity_3_2_2_6_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Stored as a parcelable list under "issueTickets".
         */
        public Activity_3_2_2_6_.Builder issueTickets(ArrayList <IssueTicket> issueTickets) {
            return super.parcelableArrayListExtra("issueTickets", issueTickets);
        }

        public Activity_3_2_2_6_.Builder goAirplaneFlight(SearchFlightResponse goAirplaneFlight) {
            return super.extra("goAirplaneFlight", goAirplaneFlight);
        }

        public Activity_3_2_2_6_.Builder returnAirplaneFlight(SearchFlightResponse returnAirplaneFlight) {
            return super.extra("returnAirplaneFlight", returnAirplaneFlight);
        }

        public Activity_3_2_2_6_.Builder goShipFlight(SearchFlightResponse goShipFlight) {
            return super.extra("goShipFlight", goShipFlight);
        }

        public Activity_3_2_2_6_.Builder returnShipFlight(SearchFlightResponse returnShipFlight) {
            return super.extra("returnShipFlight", returnShipFlight);
        }

        /**
         * Stored under "reserveRequest"; continueBooking sends this request to the reserve API.
         */
        public Activity_3_2_2_6_.Builder reserveRequest(ReserveRequest reserveRequest) {
            return super.extra("reserveRequest", reserveRequest);
        }

    }

}
