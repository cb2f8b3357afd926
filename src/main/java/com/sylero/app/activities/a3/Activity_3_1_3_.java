/*
 * Subclass of Activity_3_1_3 that fills its fields, binds its views, handles its menu and reads
 * its intent extras, and moves some of the superclass's methods onto other threads. onCreate makes
 * this instance's notifier the current one, runs initialize, calls super.onCreate, puts the
 * previous notifier back and then sets the layout. Setting the layout fires onViewChanged. That
 * binds every view, hooks the next button and then calls refreshOptionsMenu, setupPassengerList
 * and setupInsuranceFragment in that order. goToConfirmation and goToPaymentStep run on the UI
 * thread, while validateAndSubmit and requestInsuranceQuote run on BackgroundExecutor. The nested
 * IntentBuilder writes the same extra keys that loadExtras reads.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.adapters.EditPassengerAdapterFactory;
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
import com.sylero.app.validation.ContextAlphanumericValidator;
import com.sylero.app.validation.ContextChineseLettersValidator;
import com.sylero.app.validation.ContextChineseNameValidator;
import com.sylero.app.validation.ContextPhoneValidator;
import com.sylero.app.validation.ContextTaiwanIdValidator;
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

public final class Activity_3_1_3_
    extends Activity_3_1_3
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener that initialize registers; each setContentView overload calls
     * notifyViewChanged on it, so onViewChanged runs after every change of content.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> instanceCache = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes viewNotifier the current static notifier, so the
        // registerOnViewChangedListener call inside initialize adds this activity to it; the old
        // notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Runs before super.onCreate so that app, the validators, the dialogs and the extras
        // fields are already set when the superclass's onCreate runs.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier swap is undone; the override below still notifies
        // viewNotifier, which is what triggers onViewChanged and the view binding.
        setContentView(R.layout.activity_3_1_3);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Fills the injected fields from their factories, each created with this activity as context
     * and null as the second argument, then reads the intent extras.
     */
    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        // passengerAdapter and insuranceAdapter come from two separate create calls with the same
        // arguments.
        passengerAdapter = EditPassengerAdapterFactory.create(this, null);
        insuranceAdapter = EditPassengerAdapterFactory.create(this, null);
        passengerStore = AppDatabaseImpl.create(this, null);
        twnIdValidator = ContextTaiwanIdValidator.create(this, null);
        nameValidator = ContextChineseLettersValidator.create(this, null);
        phoneValidator = ContextPhoneValidator.create(this, null);
        chineseNameValidator = ContextChineseNameValidator.create(this, null);
        alphanumericValidator = ContextAlphanumericValidator.create(this, null);
        travelQuoteApi = AppServiceImpl.create(this, null);
        progressDialog = ThreadSafeProgressDialog.create(this, null);
        validationDialog = ThreadSafeMessageDialog.create(this, null);
        messageDialog = ThreadSafeActivityAlertDialog.createWithTag(this, null);
        // Extras are read last, after every collaborator exists, and before super.onCreate runs.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super.setContentView has installed the layout, so the lookups in
        // onViewChanged can find the new views.
        viewNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(((HasViews) this));
    }

    public static Activity_3_1_3_.IntentBuilder intentBuilder(Context context) {
        return new Activity_3_1_3_.IntentBuilder(context);
    }

    /**
     * Binds each view field by id; a lookup returns null when the layout has no such id, and of
     * these fields only nextButton is checked before use.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        milestoneView = ((MilestoneOn5) hasViews.internalFindViewById(R.id.stepBar));
        stepsView = ((OrderedTicketPurchaseStepsView) hasViews.internalFindViewById(R.id.ordered_purchase_steps));
        departureAirportText = ((TextView) hasViews.internalFindViewById(R.id.textView1));
        arrivalAirportText = ((TextView) hasViews.internalFindViewById(R.id.textView2));
        passengerCountText = ((TextView) hasViews.internalFindViewById(R.id.textView3));
        returnArrowImage = ((ImageView) hasViews.internalFindViewById(R.id.imageView32));
        returnPassengerCountText = ((TextView) hasViews.internalFindViewById(R.id.textView32));
        tripArrowImage = ((ImageView) hasViews.internalFindViewById(R.id.imageView2));
        scrollView = ((NestedScrollView) hasViews.internalFindViewById(R.id.scrollView));
        passengerList = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        nextButton = ((Button) hasViews.internalFindViewById(R.id.button1));
        // The click listener is attached only when the layout contains button1; a click calls
        // onNextClicked with the clicked view.
        if (nextButton!= null) {
            nextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Activity_3_1_3_.this.onNextClicked(view);
                }

            }
            );
        }
        // These three calls run after all the view fields are assigned, so they can use
        // milestoneView, passengerList and the rest.
        refreshOptionsMenu();
        setupPassengerList();
        setupInsuranceFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the back, home, call and menu items before the superclass adds its own; the
        // items are dispatched in onOptionsItemSelected.
        this.getMenuInflater().inflate(R.menu.menu_back_menu_call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each of the four known ids runs its action and returns true; any other id falls through
        // to the superclass result.
        boolean retValue;
        int id = item.getItemId();
        if (id == R.id.action_back) {
            goBack();
            return true;
        } else {
            if (id == R.id.action_home) {
                goHome();
                return true;
            } else {
                if (id == R.id.action_cell) {
                    callHotline();
                    return true;
                } else {
                    if (id == R.id.action_menu) {
                        toggleMenu();
                        return true;
                    } else {
                        retValue = super.onOptionsItemSelected(item);
                    }
                }
            }
        }
        return retValue;
    }

    /**
     * Copies each extra that is present into its field; a missing key leaves that field as it was,
     * and a null bundle changes nothing. The "issueInfants" list is stored in returnTickets.
     */
    private void loadExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("issueTickets")) {
                goTickets = extras_.getParcelableArrayList("issueTickets");
            }
            if (extras_.containsKey("issueInfants")) {
                returnTickets = extras_.getParcelableArrayList("issueInfants");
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
        }
    }

    /**
     * Re-reads the extras so the fields follow the new intent; keys absent from the new intent
     * keep their earlier values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Hands the superclass method to UiThreadExecutor with no delay, so it can be called from the
     * background tasks below and still touch views on the main thread.
     */
    @Override
    public void goToConfirmation(final TravelQuoteRequest request, final TravelQuoteResponse response, final String pnr) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Activity_3_1_3_ .super.goToConfirmation(request, response, pnr);
            }

        }
        , 0L);
    }

    @Override
    public void goToPaymentStep() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Activity_3_1_3_ .super.goToPaymentStep();
            }

        }
        , 0L);
    }

    /**
     * Runs the superclass method on BackgroundExecutor with an empty id and serial and no delay;
     * any Throwable goes to the default uncaught-exception handler, so a failure is not silently
     * dropped inside the executor.
     */
    @Override
    void validateAndSubmit() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    Activity_3_1_3_ .super.validateAndSubmit();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same background pattern as validateAndSubmit: the superclass quote request runs off the main
     * thread and any Throwable is passed to the default handler.
     */
    @Override
    void requestInsuranceQuote() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    Activity_3_1_3_ .super.requestInsuranceQuote();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder for launching this activity; each setter stores one extra under the key that
     * loadExtras expects.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<Activity_3_1_3_.IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, Activity_3_1_3_ .class);
        }

        /**
         * Chooses the launcher in this order: support fragment, then platform fragment, then an
         * Activity context with the request code. Any other context falls back to startActivity,
         * which drops requestCode.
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
            return new PostActivityStarter(context);
        }

        public Activity_3_1_3_.IntentBuilder setIssueTickets(ArrayList<IssueTicket> issueTickets) {
            return super.parcelableArrayListExtra("issueTickets", issueTickets);
        }

        /**
         * Stored under "issueInfants"; on the receiving side loadExtras puts this list into
         * returnTickets.
         */
        public Activity_3_1_3_.IntentBuilder setIssueInfants(ArrayList<IssueTicket> issueInfants) {
            return super.parcelableArrayListExtra("issueInfants", issueInfants);
        }

        public Activity_3_1_3_.IntentBuilder setSessionIdResponse(SessionIdResponse sessionIdResponse) {
            return super.extra("sessionIdResponse", sessionIdResponse);
        }

        public Activity_3_1_3_.IntentBuilder setGoAirplaneFlight(SearchFlightResponse goAirplaneFlight) {
            return super.extra("goAirplaneFlight", goAirplaneFlight);
        }

        public Activity_3_1_3_.IntentBuilder setReturnAirplaneFlight(SearchFlightResponse returnAirplaneFlight) {
            return super.extra("returnAirplaneFlight", returnAirplaneFlight);
        }

    }

}
