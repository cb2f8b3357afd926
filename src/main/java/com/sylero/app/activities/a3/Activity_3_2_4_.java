/*
 * Supplies the runtime wiring for Activity_3_2_4. onCreate fills in the services, dialogs and
 * database helper and reads the intent extras. Setting the layout then fires onViewChanged, which
 * binds every view field, attaches the two payment click listeners and calls initViews.
 * payByLinePay is moved onto a BackgroundExecutor task so its network call runs off the UI thread.
 * The nested IntentBuilder writes extras under the same keys that readIntentExtras reads, so a
 * screen started with it gets back its tickets, session, flights, ferry legs and quote data.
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
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.apis.r3.SessionIdResponse;
import com.sylero.app.models.apis.r3.TravelQuoteRequest;
import com.sylero.app.models.apis.r3.TravelQuoteResponse;
import com.sylero.app.utils.ContextSingleton;
import com.sylero.app.views.MilestoneOn5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_3_2_4_ extends Activity_3_2_4
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier installed during onCreate. Every setContentView variant notifies it, so
     * onViewChanged runs whenever a layout is set.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instanceCache = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initFields must run before super.onCreate so the base sees app, dbHelper and the
        // extras. Listeners registered in this window attach to viewHelper, and the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
        // Setting the layout after super.onCreate is what triggers onViewChanged and therefore
        // initViews, so the fields and extras from initFields are in place before the fragments
        // are built.
        setContentView(R.layout.activity_3_1_4);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects. An id that is not in the layout
        // gives null, which is why the pay buttons are null-checked before listeners are attached.
        return ((T) findViewById(id));
    }

    private void initFields(Bundle savedInstanceState) {

        // Registers with whichever notifier is current at this moment. onCreate has already
        // swapped in viewHelper, so this activity receives viewHelper's notifications.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        linePayService = AppServiceImpl.create(this, null);
        progressDialog = ThreadSafeProgressDialog.create(this, null);
        alertDialog = ThreadSafeMessageDialog.create(this, null);
        activityDialog = ThreadSafeActivityAlertDialog.createWithTag(this, null);
        dbHelper = AppDatabaseImpl.create(this, null);

        // The extras are read before super.onCreate runs, so the base class and initViews already
        // see the tickets, flights and session.
        readIntentExtras();

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Because every variant notifies, setting another layout rebinds the views and runs
        // initViews again. The fragments are added with replace, so they are swapped rather than
        // stacked.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    public static Activity_3_2_4_.IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every view field is reassigned from the current layout, and any id absent from it leaves
        // its field null.
        milestoneBar = ((MilestoneOn5) hasViews.internalFindViewById(R.id.stepBar));
        routeLabel = ((TextView) hasViews.internalFindViewById(R.id.textView1));
        subtitleLabel = ((TextView) hasViews.internalFindViewById(R.id.textView2));
        passengerCountLabel = ((TextView) hasViews.internalFindViewById(R.id.textView3));
        infantIcon = ((ImageView) hasViews.internalFindViewById(R.id.imageView32));
        infantCountLabel = ((TextView) hasViews.internalFindViewById(R.id.textView32));
        priceLabel = ((TextView) hasViews.internalFindViewById(R.id.textView4));
        discountLabel = ((TextView) hasViews.internalFindViewById(R.id.textViewDiscountAmt));
        remarkLabel = ((TextView) hasViews.internalFindViewById(R.id.textView5));
        totalLabel = ((TextView) hasViews.internalFindViewById(R.id.textView6));
        arrowImage = ((ImageView) hasViews.internalFindViewById(R.id.imageView2));
        payCardButton = ((ImageButton) hasViews.internalFindViewById(R.id.btnCCard));
        actionButton = ((ImageButton) hasViews.internalFindViewById(R.id.btnLinePay));
        if (payCardButton != null) {
            payCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity_3_2_4_.this.payByCreditCard();
                }
            });
        }
        if (actionButton != null) {
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity_3_2_4_.this.payByLinePay();
                }
            });
        }
        // initViews runs last because it may hide pay buttons that were just given
        // listeners, and it attaches the summary fragments.
        refreshOptionsMenu();
        showInsurance();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the back, home, call and menu items, then lets the base class decide the return
        // value.
        getMenuInflater().inflate(R.menu.menu_back_menu_call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The four menu ids are handled here and consumed by returning true; any other item goes
        // to the base class.
        int id = item.getItemId();
        if (id == R.id.action_back) {
            goBack();
            return true;
        }
        if (id == R.id.action_home) {
            goHome();
            return true;
        }
        if (id == R.id.action_cell) {
            callHotline();
            return true;
        }
        if (id == R.id.action_menu) {
            toggleMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void readIntentExtras() {
        // With no extras every field is left untouched. A field is overwritten only when its key
        // is present, so after setIntent a key missing from the new intent keeps its old value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey("issueTickets")) {
            tickets = extras_.getParcelableArrayList("issueTickets");
        }
        if (extras_.containsKey("issueInfants")) {
            infants = extras_.getParcelableArrayList("issueInfants");
        }
        if (extras_.containsKey("sessionIdResponse")) {
            sessionId = ((SessionIdResponse) extras_.getParcelable("sessionIdResponse"));
        }
        if (extras_.containsKey("goAirplaneFlight")) {
            goFlight = ((SearchFlightResponse) extras_.getParcelable("goAirplaneFlight"));
        }
        if (extras_.containsKey("returnAirplaneFlight")) {
            returnFlight = ((SearchFlightResponse) extras_.getParcelable("returnAirplaneFlight"));
        }
        if (extras_.containsKey("travelQuoteRequest")) {
            quoteRequest = ((TravelQuoteRequest) extras_.getParcelable("travelQuoteRequest"));
        }
        if (extras_.containsKey("travelQuoteResponse")) {
            quoteResponse = ((TravelQuoteResponse) extras_.getParcelable("travelQuoteResponse"));
        }
        if (extras_.containsKey("goShipFlight")) {
            goShipFlight = ((SearchFlightResponse) extras_.getParcelable("goShipFlight"));
        }
        if (extras_.containsKey("returnShipFlight")) {
            returnShipFlight = ((SearchFlightResponse) extras_.getParcelable("returnShipFlight"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the new intent's extras into the fields. Views and fragments are not rebuilt here,
        // so summaries already on screen keep the earlier data.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    void payByLinePay() {
        // Wraps the base method in a task with zero delay, so the booking work runs on the
        // executor's thread instead of the click handler's.
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    Activity_3_2_4_.super.payByLinePay();
                } catch (Throwable e) {
                    // Throwables are passed to the default uncaught-exception handler, so a
                    // failure that escapes the base method's own catch still reaches the app's
                    // crash handling instead of staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        ;
        BackgroundExecutor.execute(task_);
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, Activity_3_2_4_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting for a result tries the support fragment first, then the platform fragment,
            // then an Activity context. A plain Context can only call startActivity, so no result
            // comes back for requestCode.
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
            return new PostActivityStarter(context);
        }

        /**
         * Each key written here matches one that readIntentExtras looks for. For example,
         * withGoShipFlight stores under goShipFlight, which fills the goShipFlight field on the
         * new screen.
         */
        public IntentBuilder withIssueTickets(ArrayList<IssueTicket> value) {
            return super.parcelableArrayListExtra("issueTickets", value);
        }

        public IntentBuilder withSessionIdResponse(SessionIdResponse value) {
            return super.extra("sessionIdResponse", value);
        }

        public IntentBuilder withGoAirplaneFlight(SearchFlightResponse value) {
            return super.extra("goAirplaneFlight", value);
        }

        public IntentBuilder withReturnAirplaneFlight(SearchFlightResponse value) {
            return super.extra("returnAirplaneFlight", value);
        }

        public IntentBuilder withTravelQuoteRequest(TravelQuoteRequest value) {
            return super.extra("travelQuoteRequest", value);
        }

        public IntentBuilder withTravelQuoteResponse(TravelQuoteResponse value) {
            return super.extra("travelQuoteResponse", value);
        }

        public IntentBuilder withGoShipFlight(SearchFlightResponse value) {
            return super.extra("goShipFlight", value);
        }

        public IntentBuilder withReturnShipFlight(SearchFlightResponse value) {
            return super.extra("returnShipFlight", value);
        }

    }

}
