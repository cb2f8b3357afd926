/*
 * Concrete activity for the card payment step, wiring Activity_3_1_4_c to its services, views and
 * intent extras. onCreate assigns services and reads the extras before the parent's onCreate runs,
 * then setContentView triggers onViewChanged, which binds views and click listeners and finally
 * runs refreshOptionsMenu and initViews. Four booking steps (submitBooking,
 * checkCouponsThenContinue, issueTickets, requestTravelPolicy) rerun the parent's body on a
 * background executor, while openTicketResult and issueOrderedTickets are sent to the UI thread.
 * IntentBuilder writes extras under the same keys that readExtras reads back.
 */
package com.sylero.app.activities.a3;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.adapters.OptionsSourceFactory;
import com.sylero.app.adapters.YearPickerAdapterFactory;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.dialogs.ThreadSafeActivityAlertDialog;
import com.sylero.app.dialogs.ThreadSafeMessageDialog;
import com.sylero.app.dialogs.ThreadSafeProgressDialog;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.apis.r3.SessionIdResponse;
import com.sylero.app.models.apis.r3.TravelPolicyRequest;
import com.sylero.app.models.apis.r3.TravelPolicyResponse;
import com.sylero.app.models.apis.r3.TravelQuoteRequest;
import com.sylero.app.models.apis.r3.TravelQuoteResponse;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.utils.ContextSingleton;
import com.sylero.app.views.MilestoneOn5;
import com.sylero.app.views.OrderedTicketPurchaseStepsView;
import com.uphyca.creditcardedittext.CreditCardNumberEditText;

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

public final class Activity_3_1_4_c_
    extends Activity_3_1_4_c
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during initComponents; each setContentView override calls
     * notifyViewChanged on it, which reaches onViewChanged.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instanceCache = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so the registration in initComponents
        // lands on it; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        // Runs before super.onCreate, so app, the dialogs, the DAOs and the extras are already
        // assigned when the parent's onCreate runs.
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView comes last. Its override fires onViewChanged, which binds the views and
        // then runs refreshOptionsMenu and initViews.
        setContentView(R.layout.activity_3_1_4_c);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a caller asking for the wrong view type gets a
        // ClassCastException at its own assignment.
        return ((T) findViewById(id));
    }

    private void initComponents(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        apiService = AppServiceImpl.create(this, null);
        progressDialog = ThreadSafeProgressDialog.create(this, null);
        messageDialog = ThreadSafeMessageDialog.create(this, null);
        databaseManager = AppDatabaseImpl.create(this, null);
        optionsAdapter = YearPickerAdapterFactory.create(this, null);
        optionsSource = OptionsSourceFactory.create(this, null);
        toastDialog = ThreadSafeActivityAlertDialog.createWithTag(this, null);
        // Reading extras here means tickets, flights and quote data are set before any view is
        // bound, so initViews can use them.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so replacing the content reruns view binding and
        // initViews.
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    /**
     * Entry point for starting this screen; use the IntentBuilder setters so the extras match the
     * keys readExtras expects.
     */
    public static Activity_3_1_4_c_.IntentBuilder intent(Context context) {
        return new Activity_3_1_4_c_.IntentBuilder(context);
    }

    @Override
    void openTicketResult(final BookingResponse bookingInfo, final TravelPolicyResponse policy, final ArrayList<String> tikNo) {
        // Hands the parent's body to UiThreadExecutor with no delay, so background steps can reach
        // view code safely through this override.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                Activity_3_1_4_c_.super.openTicketResult(bookingInfo, policy, tikNo);
            }

        }, 0L);
    }

    @Override
    void issueOrderedTickets(final BookingResponse bookingInfo, final TravelPolicyRequest request, final TravelPolicyResponse policy) {
        // Same UI-thread handoff as openTicketResult, so the parent's issuing code runs on the
        // main thread whichever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                Activity_3_1_4_c_.super.issueOrderedTickets(bookingInfo, request, policy);
            }

        }, 0L);
    }

    @Override
    void submitBooking() {
        // Returns at once and runs the parent's submitBooking on a background executor, so the
        // caller must not expect the booking to be finished; any Throwable goes to the default
        // uncaught exception handler instead of being swallowed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    Activity_3_1_4_c_.super.submitBooking();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void checkCouponsThenContinue(final Response<BookingResponse> rsp, final TravelQuoteRequest quoteReq, final TravelQuoteResponse travelRsp) {
        // Background like submitBooking; the response, quote request and quote response are
        // captured as final values for the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    Activity_3_1_4_c_.super.checkCouponsThenContinue(rsp, quoteReq, travelRsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void issueTickets(final BookingResponse bookingInfo, final TravelPolicyRequest request, final TravelPolicyResponse policy) {
        // Background; issueOrderedTickets above is the UI-thread counterpart for the
        // ordered-ticket path.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    Activity_3_1_4_c_.super.issueTickets(bookingInfo, request, policy);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void requestTravelPolicy(final BookingResponse bookingInfo) {
        // Background; like every background step here, it finishes after this method returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    Activity_3_1_4_c_.super.requestTravelPolicy(bookingInfo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds every view by id; an id missing from the layout leaves its field null.
        milestoneView = ((MilestoneOn5) hasViews.internalFindViewById(R.id.stepBar));
        stepsView = ((OrderedTicketPurchaseStepsView) hasViews.internalFindViewById(R.id.ordered_purchase_steps));
        instructionText = ((TextView) hasViews.internalFindViewById(R.id.textView1));
        cardNoLabel = ((TextView) hasViews.internalFindViewById(R.id.textView2));
        cardWarningText = ((TextView) hasViews.internalFindViewById(R.id.textView3));
        validThruLabel = ((TextView) hasViews.internalFindViewById(R.id.textView4));
        safetyCodeLabel = ((TextView) hasViews.internalFindViewById(R.id.textView5));
        expiryText = ((TextView) hasViews.internalFindViewById(R.id.textView6));
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView7));
        payButton = ((TextView) hasViews.internalFindViewById(R.id.button1));
        cardNumberEdit = ((CreditCardNumberEditText) hasViews.internalFindViewById(R.id.editText1));
        securityCodeEdit = ((EditText) hasViews.internalFindViewById(R.id.editText2));
        cardTypeIcon = ((ImageView) hasViews.internalFindViewById(R.id.imageView1));
        travelCardCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.checkBox1));
        // The expiry button is kept only as a local, since nothing but its click listener needs
        // it.
        View view_btnShowExpiry = hasViews.internalFindViewById(R.id.button2);
        // Listeners are attached only when the view exists in the layout, so a missing button is
        // skipped rather than failing.
        if (payButton != null) {
            payButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Activity_3_1_4_c_.this.submitPayment();
                }

            });
        }
        if (view_btnShowExpiry != null) {
            view_btnShowExpiry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Activity_3_1_4_c_.this.showMonthPicker(view);
                }

            });
        }
        // Runs after all fields are bound, so refreshOptionsMenu and initViews can use them.
        // refreshOptionsMenu always runs before initViews.
        refreshOptionsMenu();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the back, home, call and menu items before deferring to the parent, which
        // decides the return value.
        inflater.inflate(R.menu.menu_back_menu_call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the four inflated actions and returns true for each; any other item goes to the
        // parent.
        int itemId = item.getItemId();
        if (itemId == R.id.action_back) {
            goBack();
            return true;
        } else if (itemId == R.id.action_home) {
            goHome();
            return true;
        } else if (itemId == R.id.action_cell) {
            callHotline();
            return true;
        } else if (itemId == R.id.action_menu) {
            toggleMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each field is set only when its key is present, so a missing extra keeps the field's current
     * value, which is null on first creation. The "issueInfants" extra goes into infantTickets.
     */
    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("issueTickets")) {
                this.tickets = extras_.getParcelableArrayList("issueTickets");
            }
            if (extras_.containsKey("issueInfants")) {
                this.infantTickets = extras_.getParcelableArrayList("issueInfants");
            }
            if (extras_.containsKey("sessionIdResponse")) {
                this.sessionResponse = ((SessionIdResponse) extras_.getParcelable("sessionIdResponse"));
            }
            if (extras_.containsKey("goAirplaneFlight")) {
                this.goFlight = ((SearchFlightResponse) extras_.getParcelable("goAirplaneFlight"));
            }
            if (extras_.containsKey("returnAirplaneFlight")) {
                this.returnFlight = ((SearchFlightResponse) extras_.getParcelable("returnAirplaneFlight"));
            }
            if (extras_.containsKey("travelQuoteRequest")) {
                this.quoteRequest = ((TravelQuoteRequest) extras_.getParcelable("travelQuoteRequest"));
            }
            if (extras_.containsKey("travelQuoteResponse")) {
                this.quoteResponse = ((TravelQuoteResponse) extras_.getParcelable("travelQuoteResponse"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereads the extras so the new intent's values replace the old ones; keys absent from the
        // new intent leave their fields unchanged.
        readExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, Activity_3_1_4_c_.class);
        }

        /**
         * Dispatches in order: support fragment, framework fragment, activity context, and finally
         * plain startActivity, which delivers no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context instanceof Activity)) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter writes one of the keys read in readExtras; changing a key here requires the
         * same change there.
         */
        public Activity_3_1_4_c_.IntentBuilder setIssueTickets(ArrayList<IssueTicket> issueTickets) {
            return super.parcelableArrayListExtra("issueTickets", issueTickets);
        }

        public Activity_3_1_4_c_.IntentBuilder setIssueInfants(ArrayList<IssueTicket> issueInfants) {
            return super.parcelableArrayListExtra("issueInfants", issueInfants);
        }

        public Activity_3_1_4_c_.IntentBuilder setSessionIdResponse(SessionIdResponse sessionIdResponse) {
            return super.extra("sessionIdResponse", sessionIdResponse);
        }

        public Activity_3_1_4_c_.IntentBuilder setGoAirplaneFlight(SearchFlightResponse goAirplaneFlight) {
            return super.extra("goAirplaneFlight", goAirplaneFlight);
        }

        public Activity_3_1_4_c_.IntentBuilder setReturnAirplaneFlight(SearchFlightResponse returnAirplaneFlight) {
            return super.extra("returnAirplaneFlight", returnAirplaneFlight);
        }

        public Activity_3_1_4_c_.IntentBuilder setTravelQuoteRequest(TravelQuoteRequest travelQuoteRequest) {
            return super.extra("travelQuoteRequest", travelQuoteRequest);
        }

        public Activity_3_1_4_c_.IntentBuilder setTravelQuoteResponse(TravelQuoteResponse travelQuoteResponse) {
            return super.extra("travelQuoteResponse", travelQuoteResponse);
        }

    }

}
