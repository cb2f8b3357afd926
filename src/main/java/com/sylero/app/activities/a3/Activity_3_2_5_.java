/*
 * Handles the screen that shows a finished booking. Before `super.onCreate`, `init_` creates the
 * helper objects and copies the launching intent's extras into booking fields. Then
 * `setContentView` fires `onViewChanged`, which binds the views, attaches the three button
 * listeners and runs the menu, insurance and fragment setup. `retrieveOrder` is moved onto a
 * `BackgroundExecutor` thread. The nested `IntentBuilder` writes extras under the same keys that
 * `loadExtras` reads, so callers and this screen must agree on those strings.
 */
package com.sylero.app.activities.a3;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.sylero.app.AppPreferences;
import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.dialogs.ThreadSafeActivityAlertDialog;
import com.sylero.app.dialogs.ThreadSafeMessageDialog;
import com.sylero.app.dialogs.ThreadSafeProgressDialog;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.apis.r3.TravelPolicyResponse;
import com.sylero.app.models.apis.r3.TravelQuoteRequest;
import com.sylero.app.utils.ContextSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_3_2_5_
    extends Activity_3_2_5
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered in `init_`; `setContentView` calls `notifyViewChanged` on
     * it, which leads to `onViewChanged`.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes `registerOnViewChangedListener` inside
        // `init_` attach to it. The previous notifier is put back afterwards so an outer one stays
        // in effect.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before `super.onCreate` so every injected field and extra is already set when the
        // base class's `onCreate` runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // View fields stay null until this call, because only the `setContentView` overrides
        // trigger `onViewChanged`.
        setContentView(R.layout.activity_3_2_5);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets `onViewChanged` look views up through the `HasViews` interface.
        return findViewById(id);
    }

    /**
     * Each helper is built per activity instance. `loadExtras` comes last and reads from the
     * intent this activity was started with.
     */
    private void init_(Bundle savedInstanceState) {
        appState = new AppPreferences(this);
        // Registers with whichever notifier is current, which `onCreate` has just made
        // `onViewChangedNotifier_`.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        messageDialog = ThreadSafeMessageDialog.create(this, null);
        appDatabase = AppDatabaseImpl.create(this, null);
        bookingApi = AppServiceImpl.create(this, null);
        progressDialog = ThreadSafeProgressDialog.create(this, null);
        errorDialog = ThreadSafeActivityAlertDialog.createWithTag(this, null);
        // Keys missing from the intent leave their fields untouched.
        loadExtras();
    }

    /**
     * All three overloads notify after the base call, so views are re-bound whenever the content
     * view is replaced.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for callers, such as the after-payment screen, that want to open this activity
     * with booking extras.
     */
    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * A lookup yields null when the layout lacks the id, so each listener is attached only if its
     * button was found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        stepBar = hasViews.internalFindViewById((R.id.stepBar));
        departureAirportText = hasViews.internalFindViewById((R.id.textView1));
        arrivalAirportText = hasViews.internalFindViewById((R.id.textView2));
        passengerCountText = hasViews.internalFindViewById((R.id.textView3));
        infantIcon = hasViews.internalFindViewById((R.id.imageView32));
        infantCountText = hasViews.internalFindViewById((R.id.textView32));
        priceText = hasViews.internalFindViewById((R.id.textView4));
        discountText = hasViews.internalFindViewById((R.id.textViewDiscountAmt));
        infoText = hasViews.internalFindViewById((R.id.textView11));
        totalText = hasViews.internalFindViewById((R.id.textView12));
        bookingText = hasViews.internalFindViewById((R.id.textView13));
        routeIcon = hasViews.internalFindViewById((R.id.imageView2));
        calendarButton = hasViews.internalFindViewById((R.id.button1));
        orderButton = hasViews.internalFindViewById((R.id.button2));
        registerButton = hasViews.internalFindViewById((R.id.button3));
        regulationsView = hasViews.internalFindViewById((R.id.textView14));
        if (calendarButton!= null) {
            calendarButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Activity_3_2_5_.this.addToCalendar();
                }
            }
            );
        }
        if (orderButton!= null) {
            orderButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // `retrieveOrder` is overridden below to run in the background, so the click
                    // handler returns at once.
                    Activity_3_2_5_.this.retrieveOrder();
                }
            }
            );
        }
        if (registerButton!= null) {
            registerButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Activity_3_2_5_.this.openRegistration();
                }
            }
            );
        }
        // These run only after every view field above is assigned, so they can use them.
        refreshOptionsMenu();
        showInsurance();
        showFragments();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated before calling super so the base class sees these items.
        getMenuInflater().inflate(R.menu.menu_menu_call, menu);
        return (super.onCreateOptionsMenu(menu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true. Any other id falls through to the base handler.
        switch (item.getItemId()) {
            case R.id.action_back:
                goBack();
                return true;
            case R.id.action_home:
                goHome();
                return true;
            case R.id.action_cell:
                callHotline();
                return true;
            case R.id.action_menu:
                toggleMenu();
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each key is read only when present. With a new intent from `setIntent`, a missing key keeps
     * the older value. The flight keys map to `goFlight` and `returnFlight`, and the ship keys to
     * `goFlight2` and `returnFlight2`.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("pnr")) {
                pnr = extras_.getString("pnr");
            }
            if (extras_.containsKey("ticketNos")) {
                ticketNos = extras_.getStringArrayList("ticketNos");
            }
            if (extras_.containsKey("issueTickets")) {
                issueTickets = extras_.getParcelableArrayList("issueTickets");
            }
            if (extras_.containsKey("issueInfants")) {
                issueInfants = extras_.getParcelableArrayList("issueInfants");
            }
            if (extras_.containsKey("goAirplaneFlight")) {
                goFlight = extras_.getParcelable("goAirplaneFlight");
            }
            if (extras_.containsKey("returnAirplaneFlight")) {
                returnFlight = extras_.getParcelable("returnAirplaneFlight");
            }
            if (extras_.containsKey("travelQuoteRequest")) {
                quoteRequest = extras_.getParcelable("travelQuoteRequest");
            }
            if (extras_.containsKey("travelPolicyResponse")) {
                policyResponse = extras_.getParcelable("travelPolicyResponse");
            }
            if (extras_.containsKey("goShipFlight")) {
                goFlight2 = extras_.getParcelable("goShipFlight");
            }
            if (extras_.containsKey("returnShipFlight")) {
                returnFlight2 = extras_.getParcelable("returnShipFlight");
            }
        }
    }

    /**
     * Re-reads extras so the fields follow the new intent. Views are not refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Runs the base `retrieveOrder` on a `BackgroundExecutor` thread, off the main thread, so it
     * must not touch views directly. Any `Throwable` goes to the default uncaught handler instead
     * of being dropped.
     */
    @Override
    void retrieveOrder() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    Activity_3_2_5_.super.retrieveOrder();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Fluent builder over `ActivityIntentBuilder`. Each setter stores one extra under the key
     * `loadExtras` expects.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, Activity_3_2_5_.class);
        }

        /**
         * Picks a launcher in this order: support fragment, platform fragment, then an `Activity`
         * context. Any other context falls back to plain `startActivity`, where the request code
         * is not used and no result comes back. The support-fragment path does not pass
         * `lastOptions`.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Callers can chain follow-up actions on the context that started the activity.
            return new PostActivityStarter(context);
        }

        public IntentBuilder pnr(String pnr) {
            return super.extra("pnr", pnr);
        }

        public IntentBuilder ticketNos(ArrayList<String> ticketNos) {
            return super.extra("ticketNos", ticketNos);
        }

        public IntentBuilder issueTickets(ArrayList<IssueTicket> issueTickets) {
            // Uses the parcelable-list form so the list comes back through
            // `getParcelableArrayList`.
            return super.parcelableArrayListExtra("issueTickets", issueTickets);
        }

        /**
         * `SearchFlightResponse` is stored as a single parcelable extra, matching `getParcelable`
         * in `loadExtras`; the next three flight setters work the same way.
         */
        public IntentBuilder goAirplaneFlight(SearchFlightResponse goAirplaneFlight) {
            return super.extra("goAirplaneFlight", goAirplaneFlight);
        }

        public IntentBuilder returnAirplaneFlight(SearchFlightResponse returnAirplaneFlight) {
            return super.extra("returnAirplaneFlight", returnAirplaneFlight);
        }

        public IntentBuilder travelQuoteRequest(TravelQuoteRequest travelQuoteRequest) {
            return super.extra("travelQuoteRequest", travelQuoteRequest);
        }

        public IntentBuilder travelPolicyResponse(TravelPolicyResponse travelPolicyResponse) {
            return super.extra("travelPolicyResponse", travelPolicyResponse);
        }

        public IntentBuilder goShipFlight(SearchFlightResponse goShipFlight) {
            return super.extra("goShipFlight", goShipFlight);
        }

        public IntentBuilder returnShipFlight(SearchFlightResponse returnShipFlight) {
            return super.extra("returnShipFlight", returnShipFlight);
        }

    }

}
