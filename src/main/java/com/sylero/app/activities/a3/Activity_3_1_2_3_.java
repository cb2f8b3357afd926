/*
 * Completes Activity_3_1_2_3 by assigning its services and extras, binding its views and running
 * submitReservation in the background. onCreate swaps in this activity's notifier while init_ and
 * the parent's onCreate run, then sets the layout, which calls onViewChanged. That finds the
 * WebView and the two buttons, wires disagree to goBackToBooking and agree to proceed, and finally
 * calls setupWebView. init_ fills the preferences, database, styler, API client and progress
 * dialog before loadIntentExtras copies the tickets, flights and reserve request. The nested
 * IntentBuilder writes extras under the same keys.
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

import androidx.core.app.ActivityCompat;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.dialogs.ThreadSafeProgressDialog;
import com.sylero.app.AppPreferences;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.r3.ReserveRequest;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.utils.ContextSingleton;
import com.sylero.app.utils.ContextBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_3_1_2_3_ extends Activity_3_1_2_3 implements HasViews, OnViewChangedListener {

    /**
     * Fired by the setContentView overrides. Only listeners registered during init_, while this is
     * the current notifier, receive onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> instanceCache = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Limits the notifier swap to init_ and the parent's onCreate; the previous notifier is
        // restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // All fields, including the extras, are set before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged. View fields stay null until then.
        setContentView(R.layout.activity_3_1_2_3);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Preferences object that submitReservation uses to store the session id from a successful
        // reservation.
        session = new AppPreferences(this);

        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        databaseHelper = AppDatabaseImpl.create(this, null);
        // webHelper comes from ContextBinder.create and is the styler that setupWebView applies to
        // webView.
        webHelper = ContextBinder.create(this, null);
        apiService = AppServiceImpl.create(this, null);
        progressDialog = ThreadSafeProgressDialog.create(this, null);
        // No saved state is restored, so after recreation every field comes again from the intent
        // extras.
        loadIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is installed, so view lookups in onViewChanged succeed; the
        // other two variants below behave the same.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // webView must be present in the layout, because setupWebView styles it without a null
        // check.
        webView = (WebView) hasViews.internalFindViewById(R.id.webView);
        disagreeButton = (TextView) hasViews.internalFindViewById(R.id.button1);
        agreeButton = (TextView) hasViews.internalFindViewById(R.id.button2);
        // Disagree leads to goBackToBooking, which clears the cache and restarts MainActivity.
        if (disagreeButton != null) {
            disagreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBackToBooking();
                }
            });
        }
        // Agree leads to proceed, which either skips or performs the reservation depending on the
        // ordered-purchase flag.
        if (agreeButton != null) {
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    proceed();
                }
            });
        }
        // Runs last, after the buttons are bound, and reads the ordered_ticket_purchase flag from
        // the intent.
        setupWebView();
    }

    /**
     * An absent key leaves its field unchanged and a null bundle changes nothing. Missing ticket
     * lists stay null, and onComplete iterates over both lists.
     */
    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("issueTickets")) {
                issueTickets = extras_.getParcelableArrayList("issueTickets");
            }
            if (extras_.containsKey("issueInfants")) {
                issueInfants = extras_.getParcelableArrayList("issueInfants");
            }
            if (extras_.containsKey("goAirplaneFlight")) {
                goFlight = ((SearchFlightResponse) extras_.getParcelable("goAirplaneFlight"));
            }
            if (extras_.containsKey("returnAirplaneFlight")) {
                returnFlight = ((SearchFlightResponse) extras_.getParcelable("returnAirplaneFlight"));
            }
            if (extras_.containsKey("reserveRequest")) {
                reserveRequest = ((ReserveRequest) extras_.getParcelable("reserveRequest"));
            }
        }
    }

    /**
     * A replaced intent updates the tickets, flights and reserve request. The ordered-purchase
     * flag is read only in setupWebView, so it is not refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    @Override
    void submitReservation() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    Activity_3_1_2_3_.super.submitReservation();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    /**
     * Builds an intent that targets this subclass, so the setup above runs when the terms screen
     * starts.
     */
    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, Activity_3_1_2_3_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries a support fragment first, then a platform fragment, then an Activity context.
            // A plain Context falls back to startActivity, so no result comes back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * The lists are written as parcelable array-list extras, matching the
         * getParcelableArrayList reads in loadIntentExtras.
         */
        public IntentBuilder withIssueTickets(ArrayList<IssueTicket> issueTickets) {
            return super.parcelableArrayListExtra("issueTickets", issueTickets);
        }

        public IntentBuilder withIssueInfants(ArrayList<IssueTicket> issueInfants) {
            return super.parcelableArrayListExtra("issueInfants", issueInfants);
        }

        /**
         * Stored under goAirplaneFlight, the key that loadIntentExtras reads into goFlight; the
         * return flight uses returnAirplaneFlight.
         */
        public IntentBuilder withGoFlight(SearchFlightResponse goFlight) {
            return super.extra("goAirplaneFlight", goFlight);
        }

        public IntentBuilder withReturnFlight(SearchFlightResponse returnFlight) {
            return super.extra("returnAirplaneFlight", returnFlight);
        }

        /**
         * The reserve request travels as a Parcelable and is later sent unchanged by
         * submitReservation.
         */
        public Activity_3_1_2_3_.IntentBuilder withReserveRequest(ReserveRequest reserveRequest) {
            return super.extra("reserveRequest", reserveRequest);
        }

    }

}
