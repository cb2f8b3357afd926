/*
 * Wires dependencies and views into Activity_3_2_1_1 and builds the intents that open it. onCreate
 * calls init_ before super.onCreate. init_ registers this activity with the view notifier, creates
 * the app, tracker, adapter, database helper and dialog, reads the search request and loads the
 * fares. setContentView then triggers onViewChanged, which finds the views and the fragment, binds
 * the next button to submitSearch and sets up the list. IntentBuilder stores the request under the
 * same extra key that readSearchRequest reads.
 */
package com.sylero.app.activities.a3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.adapters.FareXmnAdapterFactory;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.dialogs.ThreadSafeMessageDialog;
import com.sylero.app.events.XmnFareHolder;
import com.sylero.app.events.XmnSelectedFareHolder;
import com.sylero.app.fragments.AirportListFragment;
import com.sylero.app.models.apis.r3.SearchFlightRequest;
import com.sylero.app.utils.ContextSingleton;
import com.sylero.app.views.MilestoneOn5;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_3_2_1_1_ extends Activity_3_2_1_1 implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedDependencies = new HashMap<>();

    public static Activity_3_2_1_1_.IntentBuilder intentBuilder(Context context) {
        return new Activity_3_2_1_1_.IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in only around init_ and super.onCreate, so the
        // listener registered in init_ attaches to it; the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below, which fires onViewChanged, so the
        // views are bound only after init_ has created the adapter that setupRecyclerView needs.
        setContentView(R.layout.activity_3_2_1_1);
    }


    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_back_menu_call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Each of the four menu items is handled here and consumes the event; any other id
            // falls through to the base class.
            case R.id.action_back:
                goBack();
                return true;
            case R.id.action_home:
                goHome();
                return true;
            case R.id.action_cell:
                callHotline();
                return true;
            case R.id.action_menu:
                toggleMenu();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @Subscribe
    public void onXmnMinusEvent(XmnFareHolder minusEvent) {
        super.onXmnMinusEvent(minusEvent);
    }

    @Override
    @Subscribe
    public void onXmnPlusEvent(XmnSelectedFareHolder selectedFareHolder) {
        super.onXmnPlusEvent(selectedFareHolder);
    }

    private Fragment findFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id);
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

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent replaces the stored search request only when it carries the key; otherwise
        // the old request stays.
        readSearchRequest();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        // The adapter and database helper must exist before loadFares at the end of this method,
        // which queries the database and fills the adapter.
        adapter = FareXmnAdapterFactory.create(this, null);
        databaseHelper = AppDatabaseImpl.create(this, null);
        dialog = ThreadSafeMessageDialog.create(this, null);
        readSearchRequest();
        loadFares();
    }

    private void readSearchRequest() {
        // Inject extras
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("searchFlightRequest")) {
                // If the extras or the key are missing, searchRequest keeps its previous value,
                // which may be null.
                searchRequest = ((SearchFlightRequest)(extras_.getParcelable("searchFlightRequest")));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        scrollView = ((NestedScrollView)(finder.internalFindViewById(R.id.scrollView)));
        stepBar = ((MilestoneOn5)(finder.internalFindViewById(R.id.stepBar)));
        nextButton = ((Button)(finder.internalFindViewById(R.id.button1)));
        recyclerView = ((RecyclerView)(finder.internalFindViewById(R.id.recyclerView)));
        if (nextButton!= null) {
            nextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Activity_3_2_1_1_.this.submitSearch();
                }

            }
            );
        }
        // The fragment is looked up before setupRecyclerView, which applies the search request to
        // it.
        searchFragment = ((AirportListFragment) findFragment(R.id.fragment1));
        refreshOptionsMenu();
        setupRecyclerView();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<Activity_3_2_1_1_.IntentBuilder> {

        private android.app.Fragment legacyFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, Activity_3_2_1_1_.class);
        }

        public Activity_3_2_1_1_.IntentBuilder withSearchRequest(SearchFlightRequest searchRequest) {
            // Uses the key that readSearchRequest looks for.
            return super.extra("searchFlightRequest", searchRequest);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts for a result from the support fragment if one is set, then from the legacy
            // fragment, then from the context if it is an activity; any other context gets a plain
            // startActivity, so no result comes back.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (legacyFragment!= null) {
                    legacyFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
