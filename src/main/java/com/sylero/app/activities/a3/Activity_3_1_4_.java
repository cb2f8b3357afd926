/*
 * Binds Activity_3_1_4 to its layout, services and intent extras, and moves its booking calls off
 * the main thread. onCreate swaps in this activity's notifier and runs initialize, which creates
 * the app, tracker, service, dialogs and database helper and reads the extras. It then sets the
 * layout, which calls onViewChanged to find each view, attach the two payment click listeners and
 * run initViews. submitBooking and createBooking run on BackgroundExecutor, while
 * showCouponErrorDialog is sent back to the UI thread because it is reached from that background
 * work. IntentBuilder writes the same extra keys that loadExtras reads, so the two must change
 * together.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.dialogs.ThreadSafeActivityAlertDialog;
import com.sylero.app.dialogs.ThreadSafeMessageDialog;
import com.sylero.app.dialogs.ThreadSafeProgressDialog;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.r3.BookingRequest;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.apis.r3.SessionIdResponse;
import com.sylero.app.models.apis.r3.TravelQuoteRequest;
import com.sylero.app.models.apis.r3.TravelQuoteResponse;
import com.sylero.app.utils.ContextSingleton;
import com.sylero.app.views.MilestoneOn5;
import com.sylero.app.views.OrderedTicketPurchaseStepsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_3_1_4_ extends Activity_3_1_4 implements HasViews, OnViewChangedListener {
    /**
     * Holds the onViewChanged listener registered during initialize and calls it on each content
     * change.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> classCache = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap sends the registration inside initialize to this activity's notifier; the
        // previous notifier is restored once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        // Runs before super.onCreate, so the injected fields and extras are already set when it
        // runs.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the views and runs
        // initViews. That is why the extras must already be loaded by initialize.
        setContentView(R.layout.activity_3_1_4);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup that onViewChanged uses to find each bound view.
        return findViewById(id);
    }

    private void initialize(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = MainApplication_.getInstance();
        this.screenTracker = ContextSingleton.getInstance(this);
        this.linePayService = AppServiceImpl.create(this, null);
        this.progressDialog = ThreadSafeProgressDialog.create(this, null);
        this.alertDialog = ThreadSafeMessageDialog.create(this, null);
        this.activityDialog = ThreadSafeActivityAlertDialog.createWithTag(this, null);
        this.dbHelper = AppDatabaseImpl.create(this, null);
        // Extras are read last, before the layout triggers initViews, which needs goFlight,
        // returnFlight and the ticket lists.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the views and reruns initViews, which adds the flight
        // fragments again.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // The other setContentView variants notify in the same way, so any of them reruns the
        // binding.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    public static IntentBuilder intentBuilder(Context context) {
        // Combine with the set methods of IntentBuilder to start this screen with its extras.
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Views are rebound on every notification; an id missing from the layout leaves its field
        // null.
        this.milestoneBar = (MilestoneOn5) finder.internalFindViewById(R.id.stepBar);
        this.routeLabel = (TextView) finder.internalFindViewById(R.id.textView1);
        this.subtitleLabel = (TextView) finder.internalFindViewById(R.id.textView2);
        this.passengerCountLabel = (TextView) finder.internalFindViewById(R.id.textView3);
        this.infantIcon = (ImageView) finder.internalFindViewById(R.id.imageView32);
        this.infantCountLabel = (TextView) finder.internalFindViewById(R.id.textView32);
        this.priceLabel = (TextView) finder.internalFindViewById(R.id.textView4);
        this.discountLabel = (TextView) finder.internalFindViewById(R.id.textViewDiscountAmt);
        this.remarkLabel = (TextView) finder.internalFindViewById(R.id.textView5);
        this.totalLabel = (TextView) finder.internalFindViewById(R.id.textView6);
        this.arrowImage = (ImageView) finder.internalFindViewById(R.id.imageView2);
        this.payCardButton = (ImageButton) finder.internalFindViewById(R.id.btnCCard);
        this.actionButton = (ImageButton) finder.internalFindViewById(R.id.btnLinePay);
        this.orderedPurchaseSteps = (OrderedTicketPurchaseStepsView) finder.internalFindViewById(R.id.ordered_purchase_steps);
        // The null checks let a layout without a payment button still bind. The card button runs
        // payByCreditCard and the LINE Pay button runs payByLinePay.
        if (this.payCardButton != null) {
            this.payCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity_3_1_4_.this.payByCreditCard();
                }
            });
        }
        if (this.actionButton != null) {
            this.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity_3_1_4_.this.payByLinePay();
                }
            });
        }
        refreshOptionsMenu();
        showInsurance();
        // initViews runs last, once the arrow image and both buttons it changes are bound.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the back, home, call and menu items before the base menu handling runs.
        getMenuInflater()
                .inflate(R.menu.menu_back_menu_call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each known item is handled and consumed here; any other id falls through to the base
        // handling.
        if (id == R.id.action_back) {
            goBack();
            return true;
        } else if (id == R.id.action_home) {
            goHome();
            return true;
        } else if (id == R.id.action_cell) {
            callHotline();
            return true;
        } else if (id == R.id.action_menu) {
            toggleMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadExtras() {
        Bundle bundle = getIntent()
                .getExtras();
        // Only keys present in the extras overwrite a field, so an absent key keeps the old value.
        // For example, a new intent without returnAirplaneFlight keeps the previous return flight.
        if (bundle != null) {
            if (bundle.containsKey("issueTickets")) {
                this.tickets = bundle.getParcelableArrayList("issueTickets");
            }
            if (bundle.containsKey("issueInfants")) {
                this.infants = bundle.getParcelableArrayList("issueInfants");
            }
            if (bundle.containsKey("sessionIdResponse")) {
                this.sessionId = (com.sylero.app.models.apis.r3.SessionIdResponse) bundle.getParcelable("sessionIdResponse");
            }
            if (bundle.containsKey("goAirplaneFlight")) {
                this.goFlight = (com.sylero.app.models.apis.r3.SearchFlightResponse) bundle.getParcelable("goAirplaneFlight");
            }
            if (bundle.containsKey("returnAirplaneFlight")) {
                this.returnFlight = (com.sylero.app.models.apis.r3.SearchFlightResponse) bundle.getParcelable("returnAirplaneFlight");
            }
            if (bundle.containsKey("travelQuoteRequest")) {
                this.quoteRequest = (com.sylero.app.models.apis.r3.TravelQuoteRequest) bundle.getParcelable("travelQuoteRequest");
            }
            if (bundle.containsKey("travelQuoteResponse")) {
                this.quoteResponse = (com.sylero.app.models.apis.r3.TravelQuoteResponse) bundle.getParcelable("travelQuoteResponse");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reloads the extras so later calls read the new intent; views and fragments are not
        // rebuilt here.
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    void showCouponErrorDialog(final BookingRequest paramBookingRequest) {
        // Posted to the main thread with no delay, because submitBooking calls it from a
        // background thread and the dialog must be shown on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Activity_3_1_4_.super.showCouponErrorDialog(paramBookingRequest);
            }
        }, 0L);
    }

    @Override
    void submitBooking(final BookingRequest paramBookingRequest) {
        // Runs the coupon checks and the booking start off the main thread, so the call returns at
        // once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    Activity_3_1_4_.super.submitBooking(paramBookingRequest);
                } catch (Throwable e) {
                    // Passes any error to the default uncaught handler so it is not lost inside
                    // the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void createBooking(final BookingRequest paramBookingRequest) {
        // Also reached from the dialog's continue button on the main thread, so this keeps the
        // booking request off that thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    Activity_3_1_4_.super.createBooking(paramBookingRequest);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Fills an intent for this activity. The key strings in the setters must match the ones
     * loadExtras reads.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, Activity_3_1_4_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an activity
            // context. A plain context cannot receive a result, so it only starts the activity.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }
            return new PostActivityStarter(this.context);
        }

        public IntentBuilder setIssueTickets(ArrayList<IssueTicket> tickets) {
            // Tickets go as a parcelable list under issueTickets and are read back into tickets.
            return super.parcelableArrayListExtra("issueTickets", tickets);
        }

        public IntentBuilder setIssueInfants(ArrayList<IssueTicket> infants) {
            return super.parcelableArrayListExtra("issueInfants", infants);
        }

        public IntentBuilder setSessionIdResponse(SessionIdResponse sessionId) {
            return super.extra("sessionIdResponse", sessionId);
        }

        public IntentBuilder setGoAirplaneFlight(SearchFlightResponse goFlight) {
            return super.extra("goAirplaneFlight", goFlight);
        }

        public IntentBuilder setReturnAirplaneFlight(SearchFlightResponse returnFlight) {
            return super.extra("returnAirplaneFlight", returnFlight);
        }

        public IntentBuilder setTravelQuoteRequest(TravelQuoteRequest quoteRequest) {
            return super.extra("travelQuoteRequest", quoteRequest);
        }

        public IntentBuilder setTravelQuoteResponse(TravelQuoteResponse quoteResponse) {
            return super.extra("travelQuoteResponse", quoteResponse);
        }
    }
}
