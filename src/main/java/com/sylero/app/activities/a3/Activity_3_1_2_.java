/*
 * Extends Activity_3_1_2 with the code that fills its fields and moves its work onto the right
 * threads. onCreate installs this activity's notifier and calls init_ to assign services, dialogs,
 * intent extras and saved state. It then runs the parent's onCreate, puts the previous notifier
 * back, and only then sets the layout. Setting the layout triggers onViewChanged, which finds the
 * views, binds the next button and calls setupViews and refreshOptionsMenu. searchFlights,
 * startReservation and cancelSession run the parent's code on BackgroundExecutor, while
 * showFlights is posted back to the UI thread; the search request and both flight lists are kept
 * across recreation through the saved-state bundle.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.dialogs.ThreadSafeActivityAlertDialog;
import com.sylero.app.dialogs.ThreadSafeProgressDialog;
import com.sylero.app.events.IndexHolder;
import com.sylero.app.events.SearchResultHolder;
import com.sylero.app.models.apis.r3.SearchFlightRequest;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.utils.ContextSingleton;
import com.sylero.app.views.MilestoneOn5;
import com.sylero.app.views.OrderedTicketPurchaseStepsView;
import com.melmeza.library.datepager.DatePager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_3_1_2_ extends Activity_3_1_2 implements HasViews, OnViewChangedListener {

    /**
     * Notifier that the setContentView overrides fire. Listeners registered while it is the
     * current notifier, which is during init_, receive the onViewChanged callback.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> instanceCache = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ the current notifier, so the registerOnViewChangedListener
        // call in init_ lands on it. The previous notifier is restored right after super.onCreate,
        // which limits the swap to init_ and the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Services, dialogs, searchRequest, the date limits and restored flight lists are all
        // assigned before super.onCreate, so the parent's onCreate can already use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last is what triggers onViewChanged. Until this line every view field
        // is null, so the parent's onCreate cannot rely on views.
        setContentView(R.layout.activity_3_1_2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        flightService = AppServiceImpl.create(this, null);
        database = AppDatabaseImpl.create(this, null);
        loadingDialog = ThreadSafeProgressDialog.create(this, null);
        errorDialog = ThreadSafeActivityAlertDialog.createWithTag(this, null);
        // Extras are read before saved state. When the activity is recreated, the saved
        // searchRequest therefore replaces the one from the launching intent.
        loadIntentExtras();
        restoreSavedInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after the parent has installed the layout, so
        // lookups succeed. Calling any of them again rebinds every view field and reruns
        // setupViews and refreshOptionsMenu.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    /**
     * Starting point for launching this screen with extras, for example
     * intentBuilder(context).withSearchFlightRequest(request).withMinDate(min).withMaxDate(max).start().
     */
    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id. Here only nextButton is checked for
        // null before use.
        milestoneView = (MilestoneOn5) hasViews.internalFindViewById(R.id.stepBar);
        purchaseStepsView = (OrderedTicketPurchaseStepsView) hasViews.internalFindViewById(R.id.ordered_purchase_steps);
        departureAirportText = (TextView) hasViews.internalFindViewById(R.id.textView1);
        arrivalAirportText = (TextView) hasViews.internalFindViewById(R.id.textView2);
        passengerCountText = (TextView) hasViews.internalFindViewById(R.id.textView3);
        infantCountText = (TextView) hasViews.internalFindViewById(R.id.textView32);
        departureHintText = (TextView) hasViews.internalFindViewById(R.id.textView4);
        returnHintText = (TextView) hasViews.internalFindViewById(R.id.textView5);
        totalPriceText = (TextView) hasViews.internalFindViewById(R.id.textView6);
        tripArrowImage = (ImageView) hasViews.internalFindViewById(R.id.imageView2);
        nextButton = (Button) hasViews.internalFindViewById(R.id.button1);
        datePager = (DatePager) hasViews.internalFindViewById(R.id.datePager);
        dateText = (TextView) hasViews.internalFindViewById(R.id.ordered_departue_date);
        resultList = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        fareContainer = (LinearLayout) hasViews.internalFindViewById(R.id.linearLayout1);
        arrivalDateView = hasViews.internalFindViewById(R.id.frameLayout2);
        scrollView = (NestedScrollView) hasViews.internalFindViewById(R.id.scrollView);
        // The click listener forwards to the parent's onNextClick. It is attached only when the
        // layout contains button1.
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNextClick();
                }
            });
        }
        // setupViews and refreshOptionsMenu run only after every field above has been assigned.
        setupViews();
        refreshOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The back, home, call and menu items handled in onOptionsItemSelected come from this menu
        // resource. The parent's return value still decides whether the menu is shown.
        getMenuInflater().inflate(R.menu.menu_back_menu_call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each recognised id runs its handler and returns true to consume the event. Any other id
        // falls through to the parent.
        int itemId = item.getItemId();
        if (itemId == R.id.action_back) {
            goBack();
            return true;
        }
        if (itemId == R.id.action_home) {
            goHome();
            return true;
        }
        if (itemId == R.id.action_cell) {
            callHotline();
            return true;
        }
        if (itemId == R.id.action_menu) {
            toggleMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies launch extras into fields. An absent key leaves its field unchanged rather than
     * setting it to null, and a null extras bundle changes nothing.
     */
    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("searchFlightRequest")) {
                searchRequest = ((SearchFlightRequest) extras_.getParcelable("searchFlightRequest"));
            }
            if (extras_.containsKey("minDate")) {
                minDate = ((Date) extras_.getSerializable("minDate"));
            }
            if (extras_.containsKey("maxDate")) {
                maxDate = ((Date) extras_.getSerializable("maxDate"));
            }
        }
    }

    /**
     * Re-reads the extras, so a replaced intent updates searchRequest, minDate and maxDate. Flight
     * lists that are already loaded stay as they are.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // minDate and maxDate are not saved here. After recreation they come back from the intent
        // extras instead.
        super.onSaveInstanceState(bundle);
        bundle.putParcelable("searchFlightRequest", searchRequest);
        bundle.putParcelableArrayList("goFlights", outboundFlights);
        bundle.putParcelableArrayList("returnFlights", returnFlights);
    }

    /**
     * Runs only for a recreated activity. All three fields are overwritten, so a missing key
     * yields null rather than keeping a value read from the intent.
     */
    private void restoreSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        searchRequest = ((SearchFlightRequest) savedInstanceState.getParcelable("searchFlightRequest"));
        outboundFlights = savedInstanceState.getParcelableArrayList("goFlights");
        returnFlights = savedInstanceState.getParcelableArrayList("returnFlights");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 hands the result list to onGoFareResult and 102 to onReturnFareResult;
        // other codes are ignored here. A null intent, or one without extras, is replaced by an
        // empty Bundle, so the handler gets a null list instead of the lookup throwing.
        if (requestCode == 101) {
            onGoFareResult(resultCode, (data != null && data.getExtras() != null ? data.getExtras() : new Bundle())
                    .getParcelableArrayList("cnyryw"));
        } else if (requestCode == 102) {
            onReturnFareResult(resultCode, (data != null && data.getExtras() != null ? data.getExtras() : new Bundle())
                    .getParcelableArrayList("cnyryw"));
        }
    }

    @Override
    void showFlights(final ArrayList<SearchFlightResponse> flights) {
        // showFlights can be reached from the background search. The parent's implementation is
        // therefore posted to the UI thread with no delay, so it may touch views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Activity_3_1_2_.super.showFlights(flights);
            }
        }, 0L);
    }

    @Override
    void searchFlights() {
        // The search runs off the UI thread, one search after another. Anything it throws is passed
        // to the default uncaught-exception handler so the executor does not swallow it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "searchFlights") {
            @Override
            public void execute() {
                try {
                    Activity_3_1_2_.super.searchFlights();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    @Override
    void startReservation() {
        // The parent's reservation code runs off the UI thread, so it must not touch views
        // directly. Failures go to the default uncaught-exception handler, the same way as in
        // searchFlights.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    Activity_3_1_2_.super.startReservation();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    @Override
    void cancelSession() {
        // Runs the parent's session cancellation in the background with the same exception
        // forwarding as startReservation.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    Activity_3_1_2_.super.cancelSession();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    @Subscribe
    @Override
    public void onBookingTicketEvent(SearchResultHolder holder) {
        super.onBookingTicketEvent(holder);
    }

    /**
     * Bus entry point for IndexHolder events, also handled entirely by the parent.
     */
    @Subscribe
    @Override
    public void onReSelectTicketEvent(IndexHolder holder) {
        super.onReSelectTicketEvent(holder);
    }

    /**
     * Builds an intent that targets this subclass, so the setup above runs when the screen starts.
     * The with methods store extras under the same keys that loadIntentExtras reads.
     */
    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, Activity_3_1_2_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries a support fragment first, then a platform fragment, then an Activity context.
            // A plain Context cannot receive a result, so it falls back to startActivity and
            // requestCode is dropped.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so the caller can chain follow-up calls on the same context, such as a
            // transition animation.
            return new PostActivityStarter(context);
        }

        public IntentBuilder withSearchFlightRequest(SearchFlightRequest searchFlightRequest) {
            return super.extra("searchFlightRequest", searchFlightRequest);
        }

        public IntentBuilder withMinDate(Date minDate) {
            // Date goes in as a Serializable extra, matching the getSerializable read in
            // loadIntentExtras; maxDate below works the same way.
            return super.extra("minDate", minDate);
        }

        public IntentBuilder withMaxDate(Date maxDate) {
            return super.extra("maxDate", maxDate);
        }

    }
}
