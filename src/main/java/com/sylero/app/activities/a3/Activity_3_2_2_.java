/*
 * Wires Activity_3_2_2 into the Android lifecycle. It creates the app, tracker, database, adapter,
 * API and dialog collaborators, then reads the search request, fares, date bounds and trip types
 * from the launching intent, and restores the request and fares after recreation. Views are bound
 * by onViewChanged, which the view notifier calls each time a content view is set, and the reserve
 * button then leads to onReserveClick. searchFlights and reserveTickets run the base
 * implementations on background threads, while refreshList posts the base refresh to the main
 * thread. Builder fills the same extra keys that readIntentExtras reads.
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

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.dialogs.ThreadSafeActivityAlertDialog;
import com.sylero.app.dialogs.ThreadSafeProgressDialog;
import com.sylero.app.events.IndexHolder;
import com.sylero.app.events.SearchResultHolder;
import com.sylero.app.models.FareXmn;
import com.sylero.app.models.apis.r3.SearchFlightRequest;
import com.sylero.app.utils.ContextSingleton;
import com.sylero.app.views.MilestoneOn5;
import com.melmeza.library.datepager.DatePager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_3_2_2_ extends Activity_3_2_2 implements HasViews, OnViewChangedListener {

    /**
     * Receives this activity as a listener during initialize and, from setContentView on, calls
     * onViewChanged to bind the view fields.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for viewNotifier so that the listener registered in
        // initialize lands on this activity's own notifier; the previous notifier is put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires notifyViewChanged and so onViewChanged, which binds the
        // view fields; this class has not assigned them before this call.
        setContentView(R.layout.activity_3_1_2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged through HasViews; findViewById returns null for an id that is not
        // in the current layout.
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so every collaborator and intent field set below is in place by
     * the time the base onCreate runs.
     */
    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        databaseManager = AppDatabaseImpl.create(this, null);
        flightAdapter = com.sylero.app.adapters.ContextAdapterFactory.create(this, null);
        flightSearchApi = com.sylero.app.api.AppServiceImpl.create(this, null);
        progressDialog = ThreadSafeProgressDialog.create(this, null);
        statusDialog = ThreadSafeActivityAlertDialog.createWithTag(this, null);
        // Extras are read first and saved state second, so after recreation searchRequest and
        // fares take the saved values, while minDate, maxDate and tripTypes, which are not saved,
        // come from the intent again.
        readIntentExtras();
        restoreState(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the base call, so the views exist when onViewChanged looks
        // them up.
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * Returns a Builder bound to the given context that targets this activity.
     */
    public static Activity_3_2_2_.Builder builder(Context context) {
        return new Activity_3_2_2_.Builder(context);
    }

    /**
     * Runs after each setContentView call. Views missing from the layout stay null, and only
     * nextButton is checked for null. initViews, which also sets up the date pager, runs only after
     * every view field is bound.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        milestoneView = ((MilestoneOn5) finder.internalFindViewById(R.id.stepBar));
        departureAirportText = ((TextView) finder.internalFindViewById(R.id.textView1));
        arrivalAirportText = ((TextView) finder.internalFindViewById(R.id.textView2));
        passengerText = ((TextView) finder.internalFindViewById(R.id.textView3));
        leftArrow = ((ImageView) finder.internalFindViewById(R.id.imageView32));
        rightLabel = ((TextView) finder.internalFindViewById(R.id.textView32));
        departureHintText = ((TextView) finder.internalFindViewById(R.id.textView4));
        returnHintText = ((TextView) finder.internalFindViewById(R.id.textView5));
        totalText = ((TextView) finder.internalFindViewById(R.id.textView6));
        tripArrow = ((ImageView) finder.internalFindViewById(R.id.imageView2));
        nextButton = ((Button) finder.internalFindViewById(R.id.button1));
        datePager = ((DatePager) finder.internalFindViewById(R.id.datePager));
        recyclerView = ((RecyclerView) finder.internalFindViewById(R.id.recyclerView));
        totalLayout = ((LinearLayout) finder.internalFindViewById(R.id.linearLayout1));
        returnLayout = finder.internalFindViewById(R.id.frameLayout2);
        scrollView = ((NestedScrollView) finder.internalFindViewById(R.id.scrollView));
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity_3_2_2_.this.onReserveClick();
                }
            });
        }
        refreshOptionsMenu();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_back_menu_call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Four menu ids are handled and consume the event by returning true; any other id falls
        // through to super.
        int id_ = item.getItemId();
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
        if (id_ == R.id.action_menu) {
            toggleMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A key that is absent leaves its field at its current value rather than clearing it, which
     * matters when setIntent delivers a second intent.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("searchFlightRequest")) {
                searchRequest = ((SearchFlightRequest) extras_.getParcelable("searchFlightRequest"));
            }
            if (extras_.containsKey("fareXmns")) {
                fares = extras_.getParcelableArrayList("fareXmns");
            }
            if (extras_.containsKey("minDate")) {
                minDate = ((Date) extras_.getSerializable("minDate"));
            }
            if (extras_.containsKey("maxDate")) {
                maxDate = ((Date) extras_.getSerializable("maxDate"));
            }
            if (extras_.containsKey("flightRequestSort")) {
                tripTypes = extras_.getIntegerArrayList("flightRequestSort");
            }
        }
        // buildIssueTickets runs on every read, including from setIntent; during initialize it
        // runs before restoreState, so it sees the intent's request and fares rather than the
        // saved ones.
        buildIssueTickets();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow the new intent.
        readIntentExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the request and the fares go into the bundle, under the same keys readIntentExtras
        // uses, so restoreState can read them back.
        outState.putParcelable("searchFlightRequest", searchRequest);
        outState.putParcelableArrayList("fareXmns", fares);
    }

    private void restoreState(Bundle savedInstanceState) {
        // On first launch there is no bundle and the values from the intent stand.
        if (savedInstanceState == null) {
            return;
        }
        searchRequest = ((SearchFlightRequest) savedInstanceState.getParcelable("searchFlightRequest"));
        fares = savedInstanceState.getParcelableArrayList("fareXmns");
    }

    @Override
    void refreshList() {
        // Posts the base refresh to the main thread with no delay, so it may be called from a
        // background thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                Activity_3_2_2_.super.refreshList();
            }

        }, 0);
    }

    @Override
    void searchFlights() {
        // The search runs off the main thread, one search after another, since each one replaces
        // and fills the shared lists. Any Throwable goes to the default uncaught handler, which on
        // Android normally ends the process.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "searchFlights") {

            @Override
            public void execute() {
                try {
                    Activity_3_2_2_.super.searchFlights();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void reserveTickets() {
        // The base reservation runs on a background thread; unlike searchFlights it is given no
        // serial name.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    Activity_3_2_2_.super.reserveTickets();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    @Subscribe
    public void onBookingTicketEvent(SearchResultHolder holder) {
        super.onBookingTicketEvent(holder);
    }

    /**
     * Otto routes by parameter type, so IndexHolder events arrive here and go straight to the base
     * handler.
     */
    @Override
    @Subscribe
    public void onReSelectTicketEvent(IndexHolder holder) {
        super.onReSelectTicketEvent(holder);
    }

    /**
     * Intent builder for this activity; each setter stores one extra under the key that
     * readIntentExtras looks for.
     */
    public static class Builder
            extends org.androidannotations.api.builder.ActivityIntentBuilder < Activity_3_2_2_.Builder > {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public Builder(Context context) {
            super(context, Activity_3_2_2_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public Activity_3_2_2_.Builder searchFlightRequest(SearchFlightRequest searchFlightRequest) {
            return super.extra("searchFlightRequest", searchFlightRequest);
        }

        /**
         * Stored as a parcelable list under "fareXmns" and read back into fares.
         */
        public Activity_3_2_2_.Builder fareXmns(ArrayList <FareXmn> fareXmns) {
            return super.parcelableArrayListExtra("fareXmns", fareXmns);
        }

        public Activity_3_2_2_.Builder minDate(Date minDate) {
            return super.extra("minDate", minDate);
        }

        public Activity_3_2_2_.Builder maxDate(Date maxDate) {
            return super.extra("maxDate", maxDate);
        }

        /**
         * Stored under "flightRequestSort", which readIntentExtras copies into tripTypes.
         */
        public Activity_3_2_2_.Builder flightRequestSort(ArrayList <Integer> flightRequestSort) {
            return super.extra("flightRequestSort", flightRequestSort);
        }

    }

}
