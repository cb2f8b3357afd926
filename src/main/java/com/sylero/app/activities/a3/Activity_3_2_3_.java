/*
 * Sets up a booking step built on Activity_3_2_3 that holds a passenger list, an insurance area,
 * several input validators and a next button. During onCreate it fills the superclass's service,
 * dialog and validator fields and reads booking data from the launching intent, all before
 * super.onCreate runs. Views are bound only later, when setContentView fires the notifier that
 * calls onViewChanged. onViewChanged hooks the next button to onNextClicked and then runs the
 * superclass setup for the menu, the passenger list and the insurance fragment. Some superclass
 * methods are moved to the main thread or a background thread, and the nested IntentBuilder lets
 * other screens start this one with its extras.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.sylero.app.MainApplication_;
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
import com.sylero.app.validation.ContextBoundedAlphanumericValidator;
import com.sylero.app.validation.ContextChineseLettersValidator;
import com.sylero.app.validation.ContextChineseNameValidator;
import com.sylero.app.validation.ContextPhoneValidator;
import com.sylero.app.validation.ContextTaiwanIdValidator;
import com.sylero.app.views.MilestoneOn5;
import com.sylero.app.views.OrderedTicketPurchaseStepsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_3_2_3_ extends com.sylero.app.activities.a3.Activity_3_2_3
    implements HasViews, OnViewChangedListener {


  /**
   * Belongs to this activity alone and is made the static current notifier only while onCreate
   * runs, so listeners registered in init_ attach here and not to another activity's notifier.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> injectedBeans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that held the static slot before, which is put back
    // once super.onCreate finishes so the slot does not keep pointing at this activity.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ must run before super.onCreate so the superclass already sees its services, validators
    // and intent-derived fields when its own onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after super.onCreate, so view fields are still null during the
    // superclass onCreate; this call reaches the override below, which triggers onViewChanged.
    setContentView(com.sylero.app.R.layout.activity_3_1_3);
  }

  @Override
  public <T extends View> T internalFindViewById(int resId) {
    // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
    // where the caller assigns the result, not here.
    return ((T) findViewById(resId));
  }

  private void init_(Bundle savedInstanceState) {
    // Registers with whichever notifier is in the static slot, which at this point is
    // onViewChangedNotifier_ because onCreate swapped it in first.
    OnViewChangedNotifier.registerOnViewChangedListener(
        ((OnViewChangedListener) this));
    app = MainApplication_.getInstance();
    screenTracker = ContextSingleton.getInstance(this);
    passengerAdapter = EditPassengerAdapterFactory.create(this, null);
    insuranceAdapter = EditPassengerAdapterFactory.create(this, null);
    passengerStore = AppDatabaseImpl.create(this, null);
    twnIdValidator = ContextTaiwanIdValidator.create(this, null);
    nameValidator = ContextChineseLettersValidator.create(this, null);
    phoneValidator = ContextPhoneValidator.create(this, null);
    chineseNameValidator = ContextChineseNameValidator.create(this, null);
    ((Activity_3_1_3) this).alphanumericValidator = ContextAlphanumericValidator.create(this, null);
    travelQuoteApi = AppServiceImpl.create(this, null);
    progressDialog = ThreadSafeProgressDialog.create(this, null);
    validationDialog = ThreadSafeMessageDialog.create(this, null);
    messageDialog = ThreadSafeActivityAlertDialog.createWithTag(this, null);
    alphanumericValidator = ContextBoundedAlphanumericValidator.create(this, null);
    // Extras are read inside init_, so the tickets, session and flights are already set when
    // super.onCreate runs.
    readIntentExtras();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies the listener, so views are bound again whichever form
    // is used to set the content.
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
   * Static entry point that other screens use to build the intent that starts this activity.
   */
  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup whose id is missing from the layout leaves its field null; of these views, only
    // button1 is null-checked before use.
    milestoneView = ((MilestoneOn5) hasViews.internalFindViewById(com.sylero.app.R.id.stepBar));
    stepsView = ((OrderedTicketPurchaseStepsView) 
        hasViews.internalFindViewById(com.sylero.app.R.id.ordered_purchase_steps));
    departureAirportText = ((TextView) hasViews.internalFindViewById(com.sylero.app.R.id.textView1));
    arrivalAirportText = ((TextView) hasViews.internalFindViewById(com.sylero.app.R.id.textView2));
    passengerCountText = ((TextView) hasViews.internalFindViewById(com.sylero.app.R.id.textView3));
    returnArrowImage = ((ImageView) hasViews.internalFindViewById(com.sylero.app.R.id.imageView32));
    returnPassengerCountText = ((TextView) hasViews.internalFindViewById(com.sylero.app.R.id.textView32));
    tripArrowImage = ((ImageView) hasViews.internalFindViewById(com.sylero.app.R.id.imageView2));
    scrollView = ((NestedScrollView) hasViews.internalFindViewById(com.sylero.app.R.id.scrollView));
    passengerList = ((RecyclerView) hasViews.internalFindViewById(com.sylero.app.R.id.recyclerView));
    nextButton = ((Button) hasViews.internalFindViewById(com.sylero.app.R.id.button1));
    {
      // button1 is looked up a second time so that the click listener is attached only when the
      // view exists.
      View view = hasViews.internalFindViewById(com.sylero.app.R.id.button1);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            Activity_3_2_3_.this.onNextClicked(view);
          }

        }
        );
      }
    }
    // The three setup calls come after every field is bound because they work on the views found
    // above.
    refreshOptionsMenu();
    setupPassengerList();
    setupInsuranceFragment();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(com.sylero.app.R.menu.menu_back_menu_call, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Four menu ids are handled here and each returns true; any other item goes to the superclass,
    // whose result is returned.
    int itemId = item.getItemId();
    if (itemId == com.sylero.app.R.id.action_back) {
      goBack();
      return true;
    }
    if (itemId == com.sylero.app.R.id.action_home) {
      goHome();
      return true;
    }
    if (itemId == com.sylero.app.R.id.action_cell) {
      callHotline();
      return true;
    }
    if (itemId == com.sylero.app.R.id.action_menu) {
      toggleMenu();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void readIntentExtras() {
    // Each field is set only when its key is present, so a missing key leaves the field as it was;
    // after setIntent, an intent without "goShipFlight" keeps the earlier goShipFlight.
    Bundle extras_ = getIntent().getExtras();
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
    // The superclass stores the new intent first, so getIntent inside readIntentExtras returns it
    // and its extras replace the old values.
    super.setIntent(newIntent);
    readIntentExtras();
  }

  @Override
  public void goToConfirmation(final TravelQuoteRequest travelQuoteRequest, final TravelQuoteResponse travelQuoteResponse, final String insuranceErrMessage) {
    // The superclass method is posted to the main thread with an empty id and zero delay, so
    // callers such as the background tasks below can use it safely for UI work.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        Activity_3_2_3_.super.goToConfirmation(travelQuoteRequest, travelQuoteResponse, insuranceErrMessage);
      }

    }
    , 0);
  }

  @Override
  public void goToPaymentStep() {
    // Also posted to the main thread, so the superclass navigation runs there whichever thread
    // calls it.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        Activity_3_2_3_.super.goToPaymentStep();
      }

    }
    , 0);
  }

  @Override
  void validateAndSubmit() {
    // The superclass validation runs on a background thread, off the main thread.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          Activity_3_2_3_.super.validateAndSubmit();
        } catch (Throwable e) {
          // Any Throwable goes to the default uncaught-exception handler, so a failure in the task
          // is not silently lost inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void requestInsuranceQuote() {
    // Same background pattern as validateAndSubmit: the superclass quote request runs off the main
    // thread and failures go to the default handler.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          Activity_3_2_3_.super.requestInsuranceQuote();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  /**
   * Builds the intent for this activity; each extra method uses the same key that readIntentExtras
   * reads.
   */
  public static class IntentBuilder
      extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment supportFragment_;

    public IntentBuilder(Context context) {
      super(context, Activity_3_2_3_.class);
    }

    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      if (supportFragment_ != null) {
        supportFragment_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // With a context that is not an Activity, no result can come back, so the activity is
            // started plainly and requestCode is not used.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      // The returned starter wraps the same context used to launch.
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }

    /**
     * Stored as a parcelable list under "issueTickets", the key readIntentExtras reads into
     * goTickets.
     */
    public IntentBuilder issueTickets(ArrayList<IssueTicket> issueTickets) {
      return super.parcelableArrayListExtra("issueTickets", issueTickets);
    }

    public IntentBuilder sessionIdResponse(SessionIdResponse sessionIdResponse) {
      return super.extra("sessionIdResponse", sessionIdResponse);
    }

    public IntentBuilder goAirplaneFlight(SearchFlightResponse goAirplaneFlight) {
      return super.extra("goAirplaneFlight", goAirplaneFlight);
    }

    public IntentBuilder returnAirplaneFlight(SearchFlightResponse returnAirplaneFlight) {
      return super.extra("returnAirplaneFlight", returnAirplaneFlight);
    }

    public IntentBuilder goShipFlight(SearchFlightResponse goShipFlight) {
      return super.extra("goShipFlight", goShipFlight);
    }

    public IntentBuilder returnShipFlight(SearchFlightResponse returnShipFlight) {
      return super.extra("returnShipFlight", returnShipFlight);
    }

  }

}
