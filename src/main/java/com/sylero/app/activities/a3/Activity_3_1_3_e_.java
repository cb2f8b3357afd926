/*
 * Subclass of Activity_3_1_3_e that fills its collaborators, reads its intent extras, binds its
 * views and click handlers, and offers an IntentBuilder for launching it. onCreate makes this
 * instance's notifier the current one, runs the private initialize, calls super.onCreate, restores
 * the previous notifier and sets the layout. Setting the layout triggers onViewChanged, which
 * binds the web views, checkbox, buttons and spinner. It then attaches confirmSkip and
 * submitInsurance to the two buttons and finally calls the superclass's no-argument initialize.
 * That call opens the next step and finishes this activity, so the screen closes as soon as its
 * layout is set. The builder's keys match those read by loadExtras, including the quote objects
 * and an error-message string.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.dialogs.ThreadSafeActivityAlertDialog;
import com.sylero.app.dialogs.ThreadSafeConfirmDialog;
import com.sylero.app.dialogs.ThreadSafeMessageDialog;
import com.sylero.app.dialogs.ThreadSafeProgressDialog;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.apis.r3.SessionIdResponse;
import com.sylero.app.models.apis.r3.TravelQuoteRequest;
import com.sylero.app.models.apis.r3.TravelQuoteResponse;
import com.sylero.app.utils.ContextBinder;
import com.sylero.app.utils.ContextSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_3_1_3_e_
    extends Activity_3_1_3_e
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this activity as a listener during initialize; each setContentView overload
     * notifies it so onViewChanged binds the views.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> instanceCache = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs viewNotifier as the current static notifier only for the span of initialize and
        // super.onCreate, so the listener registered during initialize lands on this instance's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored; the override below still notifies
        // viewNotifier, which starts onViewChanged.
        setContentView(R.layout.activity_3_1_3_e);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Private overload taking a Bundle; it is distinct from the superclass's no-argument
     * initialize, which onViewChanged calls later.
     */
    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        appApi = AppServiceImpl.create(this, null);
        progressDialog = ThreadSafeProgressDialog.create(this, null);
        activityAlertDialog = ThreadSafeActivityAlertDialog.createWithTag(this, null);
        messageDialog = ThreadSafeMessageDialog.create(this, null);
        confirmDialog = ThreadSafeConfirmDialog.create(this, null);
        appDatabase = AppDatabaseImpl.create(this, null);
        // webViewStyler is filled by ContextBinder.create with this activity as context.
        webViewStyler = ContextBinder.create(this, null);
        // Extras are read before super.onCreate, so the booking and quote fields are set before
        // the superclass's onCreate runs.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifies only after the layout is installed, so the lookups in onViewChanged see the new
        // views.
        super.setContentView(layoutResID);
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

    public static Activity_3_1_3_e_.IntentBuilder intentBuilder(Context context) {
        return new Activity_3_1_3_e_.IntentBuilder(context);
    }

    /**
     * Each lookup yields null when the layout lacks that id; only the two buttons that get
     * listeners are null-checked.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        webView1 = ((WebView) hasViews.internalFindViewById(R.id.webView1));
        webView2 = ((WebView) hasViews.internalFindViewById(R.id.webView2));
        agreeCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.checkBox1));
        firstButton = ((Button) hasViews.internalFindViewById(R.id.button1));
        secondButton = ((Button) hasViews.internalFindViewById(R.id.button2));
        noThanksButton = ((Button) hasViews.internalFindViewById(R.id.button3));
        yesButton = ((Button) hasViews.internalFindViewById(R.id.button4));
        policyHolderTitle = ((TextView) hasViews.internalFindViewById(R.id._313e_policy_holder_title));
        policyHolderList = ((Spinner) hasViews.internalFindViewById(R.id._313e_policy_holder_list));
        // button3 opens the skip confirmation; if the layout lacks it, no listener is set.
        if (noThanksButton!= null) {
            noThanksButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Activity_3_1_3_e_ .this.confirmSkip();
                }

            }
            );
        }
        // button4 runs submitInsurance, which needs agreeCheckBox checked to move on.
        if (yesButton!= null) {
            yesButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Activity_3_1_3_e_ .this.submitInsurance();
                }

            }
            );
        }
        // Called last, after the listeners are attached; it starts Activity_3_1_4_ and finishes
        // this activity straight away.
        initialize();
    }

    /**
     * Copies each extra that is present into its field; absent keys leave fields unchanged, and a
     * null bundle changes nothing.
     */
    private void loadExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("issueTickets")) {
                issueTickets = extras_.getParcelableArrayList("issueTickets");
            }
            if (extras_.containsKey("issueInfants")) {
                issueInfants = extras_.getParcelableArrayList("issueInfants");
            }
            if (extras_.containsKey("sessionIdResponse")) {
                sessionIdResponse = ((SessionIdResponse) extras_.getParcelable("sessionIdResponse"));
            }
            if (extras_.containsKey("goAirplaneFlight")) {
                goAirplaneFlight = ((SearchFlightResponse) extras_.getParcelable("goAirplaneFlight"));
            }
            if (extras_.containsKey("returnAirplaneFlight")) {
                returnAirplaneFlight = ((SearchFlightResponse) extras_.getParcelable("returnAirplaneFlight"));
            }
            // travelQuoteRequest is the object whose data extensions onItemSelected later updates;
            // if this extra is absent, the field stays null.
            if (extras_.containsKey("travelQuoteRequest")) {
                travelQuoteRequest = ((TravelQuoteRequest) extras_.getParcelable("travelQuoteRequest"));
            }
            if (extras_.containsKey("travelQuoteResponse")) {
                travelQuoteResponse = ((TravelQuoteResponse) extras_.getParcelable("travelQuoteResponse"));
            }
            // insuranceErrMessage is read as a plain string rather than a parcelable.
            if (extras_.containsKey("insuranceErrMessage")) {
                insuranceErrMessage = extras_.getString("insuranceErrMessage");
            }
        }
    }

    /**
     * Re-reads the extras so the fields follow the replacement intent; keys missing from the new
     * intent keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Fluent builder whose setters write the extras under the exact keys that loadExtras reads.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<Activity_3_1_3_e_.IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, Activity_3_1_3_e_ .class);
        }

        /**
         * Chooses the launcher in this order: support fragment, then platform fragment, then an
         * Activity context with the request code. Any other context uses startActivity, which
         * drops requestCode.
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

        public Activity_3_1_3_e_.IntentBuilder setIssueTickets(ArrayList<IssueTicket> issueTickets) {
            return super.parcelableArrayListExtra("issueTickets", issueTickets);
        }

        public Activity_3_1_3_e_.IntentBuilder setIssueInfants(ArrayList<IssueTicket> issueInfants) {
            return super.parcelableArrayListExtra("issueInfants", issueInfants);
        }

        public Activity_3_1_3_e_.IntentBuilder setSessionIdResponse(SessionIdResponse sessionIdResponse) {
            return super.extra("sessionIdResponse", sessionIdResponse);
        }

        public Activity_3_1_3_e_.IntentBuilder setGoAirplaneFlight(SearchFlightResponse goAirplaneFlight) {
            return super.extra("goAirplaneFlight", goAirplaneFlight);
        }

        public Activity_3_1_3_e_.IntentBuilder setReturnAirplaneFlight(SearchFlightResponse returnAirplaneFlight) {
            return super.extra("returnAirplaneFlight", returnAirplaneFlight);
        }

        /**
         * Stored under "travelQuoteRequest", the key that loadExtras reads back into
         * travelQuoteRequest.
         */
        public Activity_3_1_3_e_.IntentBuilder setTravelQuoteRequest(TravelQuoteRequest travelQuoteRequest) {
            return super.extra("travelQuoteRequest", travelQuoteRequest);
        }

        public Activity_3_1_3_e_.IntentBuilder setTravelQuoteResponse(TravelQuoteResponse travelQuoteResponse) {
            return super.extra("travelQuoteResponse", travelQuoteResponse);
        }

        /**
         * Stored as a string extra and read back with getString under the same key.
         */
        public Activity_3_1_3_e_.IntentBuilder setInsuranceErrMessage(String insuranceErrMessage) {
            return super.extra("insuranceErrMessage", insuranceErrMessage);
        }

    }

}
