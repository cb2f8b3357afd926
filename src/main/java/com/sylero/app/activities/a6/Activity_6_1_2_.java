/*
 * Subclass that wires the domestic result screen. It injects the API service, three dialogs and
 * the list adapter, and loads the route and dates from intent extras and then from saved state. It
 * binds the views when the layout is set, which starts the first fetch through setupPager.
 * fetchFlights is moved onto a background executor and showFlights back onto the UI thread, so the
 * network call leaves the main thread while the adapter is still updated on it. The nested
 * IntentBuilder writes five extras under the keys readExtras expects.
 */
package com.sylero.app.activities.a6;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.adapters.AvailableFlightScheduleTagAdapterFactory;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.dialogs.ThreadSafeActivityAlertDialog;
import com.sylero.app.dialogs.ThreadSafeMessageDialog;
import com.sylero.app.dialogs.ThreadSafeProgressDialog;
import com.sylero.app.models.apis.r6.AvailableFlightSchedule;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.utils.ContextSingleton;
import com.melmeza.library.datepager.DatePager;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_6_1_2_ extends Activity_6_1_2 implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> components_ = new HashMap<Class<?>, Object >();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier around injection keeps the listener registered there on this
        // activity's notifier; the previous one is restored after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Extras and saved state are already loaded here, which matters because inflating triggers
        // onViewChanged, and setupPager uses selectedDate and the range.
        setContentView(R.layout.activity_6_1_2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        // These objects must exist before the layout is set, since the first fetch starts from
        // onViewChanged and uses the service, the dialogs and the adapter.
        flightService = AppServiceImpl.create(this, null);
        loadingDialog = ThreadSafeProgressDialog.create(this, null);
        errorDialog = ThreadSafeActivityAlertDialog.createWithTag(this, null);
        noDataDialog = ThreadSafeMessageDialog.create(this, null);
        airplaneAdapter = AvailableFlightScheduleTagAdapterFactory.create(this, null);
        // Extras are read first and saved state second, so after recreation the saved route and
        // dates win over the launch values.
        readExtras();
        restoreState(savedInstanceState);
    }
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Activity_6_1_2_.IntentBuilder createBuilder(Context context) {
        return new Activity_6_1_2_.IntentBuilder(context);
    }
    @Override
    public void onViewChanged(HasViews hasViews) {
        titleText = ((TextView) hasViews.internalFindViewById(R.id.textView1));
        datePager = ((DatePager) hasViews.internalFindViewById(R.id.datePager));
        scheduleList = ((ListView) hasViews.internalFindViewById(R.id.listView));
        refreshOptionsMenu();
        // Binding must finish before setupPager, which touches the pager and list and launches the
        // first fetch.
        setupPager();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_back, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int item_id = item.getItemId();
        if (item_id == R.id.action_back) {
            goBack();
            return true;
        }else if (item_id == R.id.action_home) {
            goHome();
            return true;
        }else if (item_id == R.id.action_cell) {
            callHotline();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void readExtras() {
        Bundle bundle_ = getIntent().getExtras();
        if (bundle_ != null) {
            if (bundle_.containsKey("fromAirport")) {
                // Each key is read only if present, so a field whose extra is absent keeps its
                // previous value.
                fromAirport = ((com.sylero.app.models.stores.AirportInfo) bundle_.getParcelable("fromAirport"));
            }
            if (bundle_.containsKey("toAirport")) {
                toAirport = ((com.sylero.app.models.stores.AirportInfo) bundle_.getParcelable("toAirport"));
            }
            if (bundle_.containsKey("selectedDate")) {
                selectedDate = ((java.util.Date) bundle_.getSerializable("selectedDate"));
            }
            if (bundle_.containsKey("minDate")) {
                minDate = ((java.util.Date) bundle_.getSerializable("minDate"));
            }
            if (bundle_.containsKey("maxDate")) {
                maxDate = ((java.util.Date) bundle_.getSerializable("maxDate"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras when the intent is replaced; no new fetch is started here.
        readExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those in readExtras and restoreState; a null date or airport is stored as
        // null.
        outState.putParcelable("fromAirport", fromAirport);
        outState.putParcelable("toAirport", toAirport);
        outState.putSerializable("selectedDate", selectedDate);
        outState.putSerializable("minDate", minDate);
        outState.putSerializable("maxDate", maxDate);
    }

    private void restoreState(Bundle savedInstanceState) {
        // Nothing to restore on first creation.
        if (savedInstanceState == null) {
            return;
        }
        // Unlike readExtras, every key is read unconditionally, so a key missing from the bundle
        // yields null.
        fromAirport = ((AirportInfo) savedInstanceState.getParcelable("fromAirport"));
        toAirport = ((AirportInfo) savedInstanceState.getParcelable("toAirport"));
        selectedDate = ((Date) savedInstanceState.getSerializable("selectedDate"));
        minDate = ((Date) savedInstanceState.getSerializable("minDate"));
        maxDate = ((Date) savedInstanceState.getSerializable("maxDate"));
    }

    @Override
    void showFlights(final List<AvailableFlightSchedule>  flights) {
        // The base fetchFlights calls showFlights from the worker thread; this hop runs the
        // adapter update and the no-data dialog on the UI thread with no delay and an empty task
        // id.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Calling the super implementation avoids re-entering this override.
                Activity_6_1_2_.super.showFlights(flights);
            }
        }, 0L);
    }

    @Override
    void fetchFlights() {
        // Each call queues a background task with an empty id and serial and no delay, so the
        // permission check, request and parsing run off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    Activity_6_1_2_.super.fetchFlights();
                } catch (Throwable e) {
                    // Throwables escaping the base method are handed to the default uncaught
                    // exception handler rather than lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<Activity_6_1_2_.IntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, Activity_6_1_2_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch source order is support fragment, platform fragment, then the context; a
            // non-Activity context starts the screen without result delivery.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Airports travel as Parcelable under fromAirport and toAirport, and dates as Serializable
         * under selectedDate, minDate and maxDate, matching readExtras.
         */
        public Activity_6_1_2_.IntentBuilder setFromAirport(AirportInfo fromAirport) {
            return super.extra("fromAirport", ((android.os.Parcelable) fromAirport));
        }

        public Activity_6_1_2_.IntentBuilder setToAirport(AirportInfo toAirport) {
            return super.extra("toAirport", ((android.os.Parcelable) toAirport));
        }

        public Activity_6_1_2_.IntentBuilder setSelectedDate(Date selectedDate) {
            return super.extra("selectedDate", ((Serializable) selectedDate));
        }

        public Activity_6_1_2_.IntentBuilder setMinDate(Date minDate) {
            return super.extra("minDate", ((Serializable) minDate));
        }

        public Activity_6_1_2_.IntentBuilder setMaxDate(Date maxDate) {
            return super.extra("maxDate", ((Serializable) maxDate));
        }

    }

}
