/*
 * Wires up the booking-complete screen before and after its layout exists. onCreate installs this
 * activity's own OnViewChangedNotifier and then calls injectComponents. That method assigns the
 * preferences, application, screen tracker, dialogs, database and API client, and copies the
 * launching intent's extras into fields. Only then does the parent's onCreate run. Setting the
 * content view fires onViewChanged, which binds views and buttons, refreshes the options menu, and
 * adds the insurance and other fragments. retrieveOrder is rerouted to a background thread, and
 * IntentBuilder writes extras under the same keys that loadExtras reads back.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.sylero.app.views.MilestoneOn5;
import com.sylero.app.views.OrderedTicketPurchaseStepsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_3_1_5_ extends Activity_3_1_5 implements HasViews, OnViewChangedListener {
    /**
     * Collects the listeners registered during injectComponents and notifies them each time a
     * content view is set, which is how onViewChanged gets called.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so it can be put back
        // afterwards. The swap must come before injectComponents, because
        // registerOnViewChangedListener adds to whichever notifier is current.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        this.injectComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored only after the parent's onCreate. Any listener
        // registered during injection or inside the parent's onCreate therefore lands on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // This runs last, so onViewChanged sees every injected component and the intent extras
        // already in place.
        this.setContentView(R.layout.activity_3_1_5);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is absent from the current layout. The cast to T is unchecked,
        // so a wrong type only fails where the caller uses the result.
        return (T) this.findViewById(id);
    }

    /**
     * Must run before the parent's onCreate, so that the parent already sees the dialogs,
     * database, API client and extras.
     */
    private void injectComponents(Bundle savedInstanceState) {
        this.appState = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = MainApplication_.getInstance();
        this.screenTracker = ContextSingleton.getInstance(this);
        this.messageDialog = ThreadSafeMessageDialog.create(this, null);
        this.appDatabase = AppDatabaseImpl.create(this, null);
        this.bookingApi = AppServiceImpl.create(this, null);
        this.progressDialog = ThreadSafeProgressDialog.create(this, null);
        this.errorDialog = ThreadSafeActivityAlertDialog.createWithTag(this, null);
        // Extras are read last in the injection order, after every component field has been
        // assigned.
        this.loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so views and click listeners are rebound whenever
        // the layout is replaced.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each lookup may yield null if the layout lacks the id. Only the three buttons are
        // null-checked before use.
        this.stepBar = (MilestoneOn5) finder.internalFindViewById(R.id.stepBar);
        this.departureAirportText = (TextView) finder.internalFindViewById(R.id.textView1);
        this.arrivalAirportText = (TextView) finder.internalFindViewById(R.id.textView2);
        this.passengerCountText = (TextView) finder.internalFindViewById(R.id.textView3);
        this.infantIcon = (ImageView) finder.internalFindViewById(R.id.imageView32);
        this.infantCountText = (TextView) finder.internalFindViewById(R.id.textView32);
        this.priceText = (TextView) finder.internalFindViewById(R.id.textView4);
        this.discountText = (TextView) finder.internalFindViewById(R.id.textViewDiscountAmt);
        this.infoText = (TextView) finder.internalFindViewById(R.id.textView11);
        this.totalText = (TextView) finder.internalFindViewById(R.id.textView12);
        this.bookingText = (TextView) finder.internalFindViewById(R.id.textView13);
        this.routeIcon = (ImageView) finder.internalFindViewById(R.id.imageView2);
        this.calendarButton = (Button) finder.internalFindViewById(R.id.button1);
        this.orderButton = (Button) finder.internalFindViewById(R.id.button2);
        this.registerButton = (Button) finder.internalFindViewById(R.id.button3);
        this.purchaseSteps = (OrderedTicketPurchaseStepsView) finder.internalFindViewById(R.id.ordered_purchase_steps);
        // A layout without this button leaves the field null and no click listener is attached.
        if (this.calendarButton != null) {
            this.calendarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity_3_1_5_.this.addToCalendar();
                }
            });
        }
        if (this.orderButton != null) {
            this.orderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity_3_1_5_.this.retrieveOrder();
                }
            });
        }
        if (this.registerButton != null) {
            this.registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity_3_1_5_.this.openRegistration();
                }
            });
        }
        // Runs after every view field is bound. showInsurance and showFragments add fragments into
        // containers of the layout that has just been set.
        this.refreshOptionsMenu();
        this.showInsurance();
        this.showFragments();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_back_menu_call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each of the four known item ids triggers its action and returns true to consume the
        // event. Any other id is passed to the parent unchanged.
        int itemId = item.getItemId();
        if (itemId == R.id.action_back) {
            this.goBack();
            return true;
        } else if (itemId == R.id.action_home) {
            this.goHome();
            return true;
        } else if (itemId == R.id.action_cell) {
            this.callHotline();
            return true;
        } else if (itemId == R.id.action_menu) {
            this.toggleMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadExtras() {
        // With no extras at all, every field keeps its previous value. Each key is also checked on
        // its own: an intent carrying only "pnr" changes pnr and leaves the other seven fields as
        // they were.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("pnr")) {
                pnr = extras_.getString("pnr");
            }
            if (extras_.containsKey("ticketNos")) {
                ticketNos = extras_.getStringArrayList("ticketNos");
            }
            if (extras_.containsKey("issueTickets")) {
                // The parcelable list is taken as stored. A list of another element type is not
                // rejected here.
                issueTickets = extras_.getParcelableArrayList("issueTickets");
            }
            if (extras_.containsKey("issueInfants")) {
                issueInfants = extras_.getParcelableArrayList("issueInfants");
            }
            if (extras_.containsKey("goAirplaneFlight")) {
                // The extras key differs from the field name: "goAirplaneFlight" fills goFlight,
                // and "returnAirplaneFlight" below fills returnFlight.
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
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so the fields follow a replacing intent. Views are not rebound or
        // refilled here.
        super.setIntent(newIntent);
        this.loadExtras();
    }

    @Override
    void retrieveOrder() {
        // Queues the order lookup on the background executor with zero delay, so the click handler
        // returns immediately on the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Runs the parent's retrieveOrder body on the background thread, which covers
                    // its database query, its network call and its dialog calls.
                    Activity_3_1_5_.super.retrieveOrder();
                } catch (Throwable e) {
                    // Any Throwable is handed to the thread's default uncaught-exception handler
                    // instead of staying inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds the intent that opens this screen. Each with method stores its value under the exact
     * key that loadExtras checks, so a key renamed on one side only would leave that field unset.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, Activity_3_1_5_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (fragment!= null) {
                fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(this.context);
        }

        public IntentBuilder withPnr(String pnr_) {
            return ((IntentBuilder) super.extra("pnr", pnr_));
        }

        public IntentBuilder withTicketNos(ArrayList<String> ticketNos_) {
            return ((IntentBuilder) super.extra("ticketNos", ticketNos_));
        }

        public IntentBuilder withIssueTickets(ArrayList<IssueTicket> issueTickets_) {
            // Issue tickets go in as a parcelable list, matching the getParcelableArrayList read
            // in loadExtras.
            return ((IntentBuilder) super.parcelableArrayListExtra("issueTickets", issueTickets_));
        }

        public IntentBuilder withIssueInfants(ArrayList<IssueTicket> issueInfants_) {
            return ((IntentBuilder) super.parcelableArrayListExtra("issueInfants", issueInfants_));
        }

        public IntentBuilder withGoFlight(SearchFlightResponse goFlight_) {
            // Stored under "goAirplaneFlight", the key loadExtras reads into goFlight.
            return ((IntentBuilder) super.extra("goAirplaneFlight", goFlight_));
        }

        public IntentBuilder withReturnFlight(SearchFlightResponse returnFlight_) {
            return ((IntentBuilder) super.extra("returnAirplaneFlight", returnFlight_));
        }

        public IntentBuilder withQuoteRequest(TravelQuoteRequest quoteRequest_) {
            return ((IntentBuilder) super.extra("travelQuoteRequest", quoteRequest_));
        }

        public IntentBuilder withPolicy(TravelPolicyResponse policy_) {
            return ((IntentBuilder) super.extra("travelPolicyResponse", policy_));
        }
    }
}
