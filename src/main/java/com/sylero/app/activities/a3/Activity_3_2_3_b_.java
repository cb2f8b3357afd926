/*
 * Sets up the Activity_3_2_3_b insurance-offer screen. It fills its service, dialog, database and
 * web-view styling fields and reads the booking extras, the travel quote and an insurance error
 * message from the intent, all before super.onCreate. Setting the layout afterwards fires
 * onViewChanged, which binds the web views, agreement checkbox, buttons and policy-holder spinner.
 * It then routes button3 to confirmSkip and button4 to submitInsurance and finally calls
 * initialize. The nested IntentBuilder starts this screen with the same extra keys that
 * readIntentExtras reads.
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_3_2_3_b_ extends com.sylero.app.activities.a3.Activity_3_2_3_b
    implements HasViews, OnViewChangedListener
{


    /**
     * Owned by this activity and swapped into the static notifier slot only during onCreate, so
     * the registration in init_ lands on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedBeans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and put back once super.onCreate returns, so the static
        // slot is not left on this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs first so that the superclass onCreate already has its dependencies and intent data
        // in place.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so the view fields stay null until this
        // call's override triggers onViewChanged.
        setContentView(R.layout.activity_3_1_3_e);
    }

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        // Unchecked cast: asking for the wrong view type fails with a ClassCastException where the
        // caller assigns the result.
        return ((T) findViewById(resId));
    }

    private void init_(Bundle savedInstanceState) {
        // At this point the static notifier is onViewChangedNotifier_, so this activity is
        // notified by its own setContentView calls.
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        appApi = AppServiceImpl.create(this, null);
        progressDialog = ThreadSafeProgressDialog.create(this, null);
        activityAlertDialog = ThreadSafeActivityAlertDialog.createWithTag(this, null);
        messageDialog = ThreadSafeMessageDialog.create(this, null);
        confirmDialog = ThreadSafeConfirmDialog.create(this, null);
        appDatabase = AppDatabaseImpl.create(this, null);
        webViewStyler = ContextBinder.create(this, null);
        // Reading extras here, before super.onCreate, makes the flights, tickets and quote
        // available to superclass startup code.
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies the listener, so view fields are rebound
        // whichever form is used.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }


    /**
     * Static entry point other screens use to build an intent that starts this activity.
     */
    public static Activity_3_2_3_b_.IntentBuilder intentBuilder(Context context) {
        return new Activity_3_2_3_b_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null; the lookups are not checked.
        webView1 = ((WebView) hasViews.internalFindViewById(R.id.webView1));
        webView2 = ((WebView) hasViews.internalFindViewById(R.id.webView2));
        agreeCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.checkBox1));
        firstButton = ((Button) hasViews.internalFindViewById(R.id.button1));
        secondButton = ((Button) hasViews.internalFindViewById(R.id.button2));
        noThanksButton = ((Button) hasViews.internalFindViewById(R.id.button3));
        yesButton = ((Button) hasViews.internalFindViewById(R.id.button4));
        policyHolderTitle = ((TextView) hasViews.internalFindViewById(R.id._313e_policy_holder_title));
        policyHolderList = ((Spinner) hasViews.internalFindViewById(R.id._313e_policy_holder_list));
        {
            // button3 asks to skip the insurance and button4 proceeds with it. A listener is
            // attached only when its view exists, so a layout without one does not crash.
            View view = hasViews.internalFindViewById(R.id.button3);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        Activity_3_2_3_b_.this.confirmSkip();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button4);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        Activity_3_2_3_b_.this.submitInsurance();
                    }

                }
                );
            }
        }
        // initialize runs last, after every view field and both click listeners are in place.
        initialize();
    }

    private void readIntentExtras() {
        // Each field is set only when its key is present, so a missing key keeps the previous
        // value; after setIntent with no "travelQuoteResponse" extra, the old quote response
        // stays.
        Bundle extras_ = getIntent().getExtras();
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
            if (extras_.containsKey("travelQuoteRequest")) {
                travelQuoteRequest = ((TravelQuoteRequest) extras_.getParcelable("travelQuoteRequest"));
            }
            if (extras_.containsKey("travelQuoteResponse")) {
                travelQuoteResponse = ((TravelQuoteResponse) extras_.getParcelable("travelQuoteResponse"));
            }
            if (extras_.containsKey("insuranceErrMessage")) {
                // The error message is read as a plain string and stays null when the extra is
                // absent.
                insuranceErrMessage = extras_.getString("insuranceErrMessage");
            }
            if (extras_.containsKey("goShipFlight")) {
                goShipFlight = ((SearchFlightResponse) extras_.getParcelable("goShipFlight"));
            }
            if (extras_.containsKey("returnShipFlight")) {
                returnShipFlight = ((SearchFlightResponse) extras_.getParcelable("returnShipFlight"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The superclass stores the new intent first, so the re-read below takes its extras from
        // it.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Builds the intent for this activity; each extra method below writes the key that
     * readIntentExtras reads.
     */
    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<Activity_3_2_3_b_.IntentBuilder> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder(Context context) {
            super(context, Activity_3_2_3_b_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // activity is started plainly and requestCode is ignored.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public Activity_3_2_3_b_.IntentBuilder issueTickets(ArrayList<IssueTicket> issueTickets) {
            // Written as a parcelable list under "issueTickets", the key read back into
            // issueTickets.
            return super.parcelableArrayListExtra("issueTickets", issueTickets);
        }

        public Activity_3_2_3_b_ .IntentBuilder sessionIdResponse(SessionIdResponse sessionIdResponse) {
            return super.extra("sessionIdResponse", sessionIdResponse);
        }

        public Activity_3_2_3_b_ .IntentBuilder goAirplaneFlight(SearchFlightResponse goAirplaneFlight) {
            return super.extra("goAirplaneFlight", goAirplaneFlight);
        }

        public Activity_3_2_3_b_ .IntentBuilder returnAirplaneFlight(SearchFlightResponse returnAirplaneFlight) {
            return super.extra("returnAirplaneFlight", returnAirplaneFlight);
        }

        public Activity_3_2_3_b_ .IntentBuilder travelQuoteRequest(TravelQuoteRequest travelQuoteRequest) {
            // The quote request and response travel as parcelables under their own names and fill
            // travelQuoteRequest and travelQuoteResponse.
            return super.extra("travelQuoteRequest", travelQuoteRequest);
        }

        public Activity_3_2_3_b_ .IntentBuilder travelQuoteResponse(TravelQuoteResponse travelQuoteResponse) {
            return super.extra("travelQuoteResponse", travelQuoteResponse);
        }

        public Activity_3_2_3_b_ .IntentBuilder insuranceErrMessage(String insuranceErrMessage) {
            // Stored as a string extra and read back with getString under the same key.
            return super.extra("insuranceErrMessage", insuranceErrMessage);
        }

        public Activity_3_2_3_b_ .IntentBuilder goShipFlight(SearchFlightResponse goShipFlight) {
            // The two extra flight results use the keys "goShipFlight" and "returnShipFlight",
            // which readIntentExtras maps to the fields of the same names.
            return super.extra("goShipFlight", goShipFlight);
        }

        public Activity_3_2_3_b_ .IntentBuilder returnShipFlight(SearchFlightResponse returnShipFlight) {
            return super.extra("returnShipFlight", returnShipFlight);
        }

    }

}
