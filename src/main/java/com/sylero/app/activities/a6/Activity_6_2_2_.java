/*
 * Adds the lifecycle wiring to the flight-schedule screen: it injects dependencies, looks up
 * views, handles the menu, keeps extras and saved state, and picks the thread each call runs on.
 * onCreate creates the service, the dialogs and the two schedule adapters, reads the route and
 * date extras, and restores any saved state, all before the base onCreate runs. Setting the layout
 * afterwards fires onViewChanged, which binds the six views and builds the pager. fetchFlights
 * runs its base body on a background thread, and showFlights always runs its base body on the UI
 * thread. The nested IntentBuilder writes the same five extra keys that loadExtras reads and
 * onSaveInstanceState writes.
 */
package com.sylero.app.activities.a6;

import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.adapters.AvailableFlightScheduleAdapterFactory;
import com.sylero.app.adapters.AvailableFlightScheduleItemAdapterFactory;
import com.sylero.app.dialogs.ThreadSafeActivityAlertDialog;
import com.sylero.app.dialogs.ThreadSafeMessageDialog;
import com.sylero.app.dialogs.ThreadSafeProgressDialog;
import com.sylero.app.models.apis.r6.AvailableFlightResponse;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.utils.ContextSingleton;
import com.melmeza.library.datepager.DatePager;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_6_2_2_ extends com.sylero.app.activities.a6.Activity_6_2_2 implements HasViews, OnViewChangedListener {


    /**
     * Per-activity notifier. It is made the global one during init_, so this activity's listener
     * registration lands here, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedFields_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Swapping this activity's notifier in around init_ makes registerOnViewChangedListener
        // attach to it. The previous global notifier is put back afterwards, so the global state
        // is left as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are injected before the base onCreate runs, so base lifecycle code already sees
        // the service, dialogs, adapters and intent values.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set only after super.onCreate, so onViewChanged (view lookup, refreshOptionsMenu,
        // setupPager) runs against a fully created base activity.
        setContentView(R.layout.activity_6_2_2);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(android.os.Bundle savedInstanceState) {
        // Registers with whichever notifier is current. onCreate has made that
        // onViewChangedNotifier_, so onViewChanged fires when the layout is set.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        flightService = AppServiceImpl.create(this, null);
        loadingDialog = ThreadSafeProgressDialog.create(this, null);
        errorDialog = ThreadSafeActivityAlertDialog.createWithTag(this, null);
        noDataDialog = ThreadSafeMessageDialog.create(this, null);
        airplaneRecyclerAdapter = AvailableFlightScheduleAdapterFactory.create(this, null);
        shipRecyclerAdapter = AvailableFlightScheduleItemAdapterFactory.create(this, null);
        // Order matters: extras are read first and saved state second, so on recreation a saved
        // value replaces the one from the launching intent.
        loadExtras();
        restoreState(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs onViewChanged, so the view fields are re-bound and
        // refreshOptionsMenu and setupPager run again each time any overload is called.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder createBuilder(android.content.Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Lookups come first so refreshOptionsMenu and setupPager can use the fields. A field is null if the
     * layout has no view with that id.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        titleText = (TextView) hasViews.internalFindViewById(R.id.textView1);
        scheduleText = (TextView) hasViews.internalFindViewById(R.id.textView2);
        ferryText = (TextView) hasViews.internalFindViewById(R.id.textView3);
        datePager = (DatePager) hasViews.internalFindViewById(R.id.datePager);
        airplaneList = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView1);
        shipList = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView2);
        refreshOptionsMenu();
        setupPager();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Adds the back, home and hotline items to the menu, then returns whatever the base class
        // returns.
        getMenuInflater().inflate(R.menu.menu_back, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id_ = item.getItemId();
        // Each handled id consumes the event by returning true; any other id falls through to the
        // base class.
        if (id_ == R.id.action_back) {
            goBack();
            return true;
        }
        if (id_ == R.id.action_home) {
            goHome();
            return true;
        }
        if (id_ == R.id.action_cell) {
            callHotline();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only keys present in the extras overwrite fields. A missing key leaves the field at its
     * current value, and a null Bundle changes nothing.
     */
    private void loadExtras() {
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("fromAirport")) {
                fromAirport = ((AirportInfo) extras_.getParcelable("fromAirport"));
            }
            if (extras_.containsKey("toAirport")) {
                toAirport = ((AirportInfo) extras_.getParcelable("toAirport"));
            }
            if (extras_.containsKey("selectedDate")) {
                selectedDate = ((java.util.Date) extras_.getSerializable("selectedDate"));
            }
            if (extras_.containsKey("minDate")) {
                minDate = ((java.util.Date) extras_.getSerializable("minDate"));
            }
            if (extras_.containsKey("maxDate")) {
                maxDate = ((java.util.Date) extras_.getSerializable("maxDate"));
            }
        }
    }

    @Override
    public void setIntent(android.content.Intent newIntent) {
        // Replacing the intent re-reads its extras, so the new intent's route and dates override
        // the current ones key by key. Saved state is not consulted here.
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same five keys that loadExtras reads. A null field is stored as null, and because
        // restoreState does not check containsKey, that null is written back into the field on
        // recreation.
        outState.putParcelable("fromAirport", fromAirport);
        outState.putParcelable("toAirport", toAirport);
        outState.putSerializable("selectedDate", selectedDate);
        outState.putSerializable("minDate", minDate);
        outState.putSerializable("maxDate", maxDate);
    }

    private void restoreState(android.os.Bundle savedInstanceState) {
        // A fresh launch has no Bundle, so the values from loadExtras stay untouched.
        if (savedInstanceState == null) {
            return ;
        }
        fromAirport = ((AirportInfo) savedInstanceState.getParcelable("fromAirport"));
        toAirport = ((AirportInfo) savedInstanceState.getParcelable("toAirport"));
        selectedDate = ((java.util.Date) savedInstanceState.getSerializable("selectedDate"));
        minDate = ((java.util.Date) savedInstanceState.getSerializable("minDate"));
        maxDate = ((java.util.Date) savedInstanceState.getSerializable("maxDate"));
    }

    @Override
    public void showFlights(final AvailableFlightResponse response) {
        // The base showFlights is handed to the UI-thread executor with no delay, so whatever
        // thread calls this override, the view updates happen on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
				Activity_6_2_2_.super.showFlights(response);
            }
        }
        , 0);
    }

    @Override
    void fetchFlights() {
        // The base fetchFlights body runs on a BackgroundExecutor thread, off the main thread;
        // this call returns at once with no result.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    Activity_6_2_2_.super.fetchFlights();
                } catch (Throwable e) {
                    // Any Throwable, including an Error, is passed to the process-wide default
                    // handler instead of being swallowed on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Builds the launch intent for this screen. The setters put the keys loadExtras expects, and
     * each one returns the builder so calls can be chained.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<Activity_6_2_2_.IntentBuilder> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder(android.content.Context context) {
            super(context, Activity_6_2_2_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch target is picked in order: support fragment, then framework fragment,
            // then the context.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so it gets a plain
                    // startActivity and the request code is dropped.
                    if (!(context instanceof android.app.Activity)) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        // An Activity context starts the screen for a result, which is delivered
                        // back to that Activity under requestCode.
                        ActivityCompat.startActivityForResult(((android.app.Activity) context), intent, requestCode, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public Activity_6_2_2_.IntentBuilder setFromAirport(AirportInfo fromAirport) {
            return super.extra("fromAirport", fromAirport);
        }

        public Activity_6_2_2_.IntentBuilder setToAirport(AirportInfo toAirport) {
            return super.extra("toAirport", toAirport);
        }

        public Activity_6_2_2_.IntentBuilder setSelectedDate(java.util.Date selectedDate) {
            return super.extra("selectedDate", selectedDate);
        }

        public Activity_6_2_2_.IntentBuilder setMinDate(java.util.Date minDate) {
            return super.extra("minDate", minDate);
        }

        public Activity_6_2_2_.IntentBuilder setMaxDate(java.util.Date maxDate) {
            return super.extra("maxDate", maxDate);
        }

    }

}
