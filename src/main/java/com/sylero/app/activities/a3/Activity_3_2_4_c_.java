/*
 * Wraps the payment screen of Activity_3_2_4_c with dependency setup, view binding, menu handling,
 * intent extras and thread dispatch. onCreate makes its own OnViewChangedNotifier current while
 * injectFields and the parent's onCreate run, then restores the previous one and sets the layout.
 * The setContentView overrides then fire onViewChanged, which binds the views, attaches click
 * listeners and calls initViews. Overrides of the parent's booking steps only move the parent's
 * method onto the UI thread or a background executor. The nested IntentBuilder writes extras under
 * the same keys that isFormValid reads back.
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

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_3_2_4_c_ extends Activity_3_2_4_c
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

  /**
   * Holds the listeners told about layout changes; this activity lands in it because injectFields
   * registers while it is the current notifier.
   */
  private final OnViewChangedNotifier viewProcessor = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> instanceCache = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current, so the registration in injectFields
    // goes to viewProcessor and the old notifier can be put back afterwards.
    OnViewChangedNotifier previousViewProcessor = OnViewChangedNotifier.replaceNotifier(viewProcessor);
    // Injection runs before super.onCreate, so the parent's onCreate already sees the services and
    // the intent extras.
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewProcessor);
    // The layout is set after the notifier is restored; the setContentView override below then
    // triggers onViewChanged.
    setContentView(R.layout.activity_3_2_4_c);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Lets onViewChanged look views up through the HasViews interface it receives.
    return findViewById(id);
  }

  private void injectFields(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    inputMethodManager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
    this.app = MainApplication_.getInstance();
    screenTracker = ContextSingleton.getInstance(this);
    // Each factory receives this activity as context and null as its second argument.
    this.apiService = AppServiceImpl.create(this, null);
    progressDialog = ThreadSafeProgressDialog.create(this, null);
    messageDialog = ThreadSafeMessageDialog.create(this, null);
    databaseManager = AppDatabaseImpl.create(this, null);
    optionsAdapter = YearPickerAdapterFactory.create(this, null);
    optionsSource = OptionsSourceFactory.create(this, null);
    toastDialog = ThreadSafeActivityAlertDialog.createWithTag(this, null);
    // Despite its name, this copies the launch intent's extras into fields before the parent's
    // onCreate runs.
    isFormValid();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying after super means the views exist when onViewChanged looks them up; all three
    // overloads do this, so any way of setting content binds the views.
    viewProcessor.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewProcessor.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewProcessor.notifyViewChanged(this);
  }

  /**
   * Callers chain the setters below on the returned builder and then launch this activity through
   * it.
   */
  public static IntentBuilder newIntentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews view) {
    // A lookup returns null when the current layout lacks that id, so these fields can stay null.
    milestoneView = ((MilestoneOn5) view.internalFindViewById(R.id.stepBar));
    stepsView = ((OrderedTicketPurchaseStepsView) view.internalFindViewById(R.id.ordered_purchase_steps));
    instructionText = ((TextView) view.internalFindViewById(R.id.textView1));
    cardNoLabel = ((TextView) view.internalFindViewById(R.id.textView2));
    cardWarningText = ((TextView) view.internalFindViewById(R.id.textView3));
    validThruLabel = ((TextView) view.internalFindViewById(R.id.textView4));
    safetyCodeLabel = ((TextView) view.internalFindViewById(R.id.textView5));
    expiryText = ((TextView) view.internalFindViewById(R.id.textView6));
    webView = ((WebView) view.internalFindViewById(R.id.webView7));
    payButton = ((TextView) view.internalFindViewById(R.id.button1));
    cardNumberEdit = ((CreditCardNumberEditText) view.internalFindViewById(R.id.editText1));
    securityCodeEdit = ((EditText) view.internalFindViewById(R.id.editText2));
    cardTypeIcon = ((ImageView) view.internalFindViewById(R.id.imageView1));
    travelCardCheckBox = ((CheckBox) view.internalFindViewById(R.id.checkBox1));
    regulationsText = ((TextView) view.internalFindViewById(R.id.textView8));
    // button2 is kept only locally because its sole use is to receive a click listener.
    View view_button_details = view.internalFindViewById(R.id.button2);

    // The null checks keep a layout without these buttons from crashing; clicks forward to the
    // parent's submitPayment and showMonthPicker.
    if (payButton != null) {
      payButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Activity_3_2_4_c_.this.submitPayment();
        }
      });
    }
    if (view_button_details != null) {
      view_button_details.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Activity_3_2_4_c_.this.showMonthPicker(view);
        }
      });
    }
    // These run only after every field above is assigned, so initViews can rely on the bound
    // views.
    refreshOptionsMenu();
    initViews();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu_back_menu_call, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Four menu ids map to parent navigation actions and return true to mark the event handled;
    // any other id falls through to super.
    switch (item.getItemId()) {
      case R.id.action_back: {
        goBack();
        return true;
      }
      case R.id.action_home: {
        goHome();
        return true;
      }
      case R.id.action_cell: {
        callHotline();
        return true;
      }
      case R.id.action_menu: {
        toggleMenu();
        return true;
      }
      default: {
        return super.onOptionsItemSelected(item);
      }
    }
  }

  /**
   * Each extra that is present overwrites its field, and a missing key leaves the field unchanged.
   * A later setIntent with fewer extras therefore keeps the earlier values, and a null bundle
   * changes nothing.
   */
  private void isFormValid() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("issueTickets")) {
        tickets = extras_.getParcelableArrayList("issueTickets");
      }
      if (extras_.containsKey("issueInfants")) {
        infantTickets = extras_.getParcelableArrayList("issueInfants");
      }
      if (extras_.containsKey("sessionIdResponse")) {
        sessionResponse = extras_.getParcelable("sessionIdResponse");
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
      if (extras_.containsKey("travelQuoteResponse")) {
        quoteResponse = extras_.getParcelable("travelQuoteResponse");
      }
      if (extras_.containsKey("goShipFlight")) {
        goShipFlight = extras_.getParcelable("goShipFlight");
      }
      if (extras_.containsKey("returnShipFlight")) {
        returnShipFlight = extras_.getParcelable("returnShipFlight");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reading the extras keeps the fields in step with the replacement intent.
    isFormValid();
  }

  @Override
  void openTicketResult(final BookingResponse bookingResponse,
      final TravelPolicyResponse policyResponse, final ArrayList<String> refundPenalties) {
    // Posts the parent's method to the main thread with no delay, so it can touch views even when
    // called from one of the background steps below.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        Activity_3_2_4_c_.super.openTicketResult(bookingResponse, policyResponse, refundPenalties);
      }
    }, 0);
  }

  @Override
  void issueOrderedTickets(final BookingResponse bookingResponse,
      final TravelPolicyRequest policyRequest, final TravelPolicyResponse policyResponse) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        Activity_3_2_4_c_.super.issueOrderedTickets(bookingResponse, policyRequest, policyResponse);
      }
    }, 0);
  }

  @Override
  void submitBooking() {
    // The outer task, once it runs on the background executor, queues a second task that calls the
    // parent. The parent's submitBooking therefore runs on a background thread after two queue
    // hops.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
              try {
                Activity_3_2_4_c_.super.submitBooking();
              } catch (Throwable e_) {
                // The Throwable goes to the default uncaught handler, so a failure surfaces
                // instead of vanishing inside the executor.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e_);
              }
            }
          });
        } catch (Throwable e_) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e_);
        }
      }
    });
  }

  @Override
  void checkCouponsThenContinue(final Response<BookingResponse> response,
      final TravelQuoteRequest request, final TravelQuoteResponse quoteResponse) {
    // The parent's body runs off the main thread; any screen updates it makes must go through the
    // UI-thread wrappers above, such as openTicketResult.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          Activity_3_2_4_c_.super.checkCouponsThenContinue(response, request, quoteResponse);
        } catch (Throwable e_) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e_);
        }
      }
    });
  }

  @Override
  void issueTickets(final BookingResponse bookingResponse,
      final TravelPolicyRequest policyRequest, final TravelPolicyResponse policyResponse) {
    // Same background dispatch as above, with failures sent to the default uncaught handler.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          Activity_3_2_4_c_.super.issueTickets(bookingResponse, policyRequest, policyResponse);
        } catch (Throwable e_) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e_);
        }
      }
    });
  }

  @Override
  void requestTravelPolicy(final BookingResponse bookingResponse) {
    // The travel policy request also runs on a background thread, so the caller returns at once.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          Activity_3_2_4_c_.super.requestTravelPolicy(bookingResponse);
        } catch (Throwable e_) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e_);
        }
      }
    });
  }

  /**
   * Builds the launch intent for this activity; each setter stores its value under the key that
   * isFormValid checks.
   */
  public static class IntentBuilder
      extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder> {

    /**
     * When one of these fragments is set, startForResult launches from it so that it receives the
     * result.
     */
    private Fragment fragment_;

    private androidx.fragment.app.Fragment supportFragment_;

    public IntentBuilder(Context context) {
      super(context, Activity_3_2_4_c_.class);
    }

    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      // Order of preference: support fragment, then platform fragment, then an Activity context.
      // Otherwise it falls back to startActivity, which ignores requestCode, so no result comes
      // back.
      if (supportFragment_!= null) {
        supportFragment_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      // The returned starter is built on the same context the builder was created with.
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }

    public IntentBuilder setIssueTickets(ArrayList<IssueTicket> issueTickets) {
      // The list is stored as a parcelable array list, matching the getParcelableArrayList call in
      // isFormValid.
      return super.parcelableArrayListExtra("issueTickets", issueTickets);
    }

    public IntentBuilder setSessionIdResponse(SessionIdResponse sessionIdResponse) {
      return super.extra("sessionIdResponse", sessionIdResponse);
    }

    public IntentBuilder setGoAirplaneFlight(SearchFlightResponse goAirplaneFlight) {
      return super.extra("goAirplaneFlight", goAirplaneFlight);
    }

    public IntentBuilder setReturnAirplaneFlight(SearchFlightResponse returnAirplaneFlight) {
      return super.extra("returnAirplaneFlight", returnAirplaneFlight);
    }

    public IntentBuilder setTravelQuoteRequest(TravelQuoteRequest travelQuoteRequest) {
      return super.extra("travelQuoteRequest", travelQuoteRequest);
    }

    public IntentBuilder setTravelQuoteResponse(TravelQuoteResponse travelQuoteResponse) {
      return super.extra("travelQuoteResponse", travelQuoteResponse);
    }

    public IntentBuilder setGoShipFlight(SearchFlightResponse goShipFlight) {
      return super.extra("goShipFlight", goShipFlight);
    }

    public IntentBuilder setReturnShipFlight(SearchFlightResponse returnShipFlight) {
      return super.extra("returnShipFlight", returnShipFlight);
    }

  }

}
