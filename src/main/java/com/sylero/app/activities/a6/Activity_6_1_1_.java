/*
 * Subclass that wires the 6.1.1 search screen. It injects the app, tracker and a data object,
 * reads the type extra, then inflates the layout. The layout's change notification binds the
 * search button, looks up the search fragment and hands it the mode. A back-style menu with three
 * actions is offered, and the nested IntentBuilder carries the type extra when starting the
 * screen.
 */
package com.sylero.app.activities.a6;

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
import androidx.fragment.app.Fragment;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.fragments.FlightSearchFragment;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_6_1_1_ extends Activity_6_1_1 implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> components_ = new HashMap<Class<?>, Object >();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The temporary notifier swap makes the listener registered during injection attach to
        // this activity's notifier; the old one is restored after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView triggers onViewChanged, so the type must already be read, which
        // injectDependencies has done.
        setContentView(R.layout.activity_6_1_1);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        presenter = AppDatabaseImpl.create(this, null);
        // Reading the type here, before the parent onCreate and the layout, makes scheduleType
        // available by the time onViewChanged calls applyType.
        readTypeExtra();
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

    public static Activity_6_1_1_.IntentBuilder createBuilder(Context context) {
        return new Activity_6_1_1_.IntentBuilder(context);
    }
    @Override
    public void onViewChanged(HasViews hasViews) {
        searchButton = ((Button) hasViews.internalFindViewById(R.id.button1));
        // A missing button id skips the click listener instead of throwing.
        if (searchButton!= null) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openResults();
                }
            });
        }
        // The fragment comes from the support fragment manager by container id, so it must be
        // declared in this layout; applyType below depends on this assignment.
        searchFragment = ((FlightSearchFragment) findFragment(R.id.fragment1));
        refreshOptionsMenu();
        // Runs last, after searchFragment is set, since it calls into the fragment.
        applyType();
    }

    private Fragment findFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the back-style menu; unlike the 6.0 screen, no menu toggle item is handled here.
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

    /**
     * Leaves scheduleType unchanged when there are no extras or no type key, so a bare launch
     * keeps the default 0.
     */
    private void readTypeExtra() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null && extras_.containsKey("type")) {
            scheduleType = extras_.getInt("type");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps scheduleType in step when the activity's intent is replaced; this call does not
        // refresh the title or the fragment.
        super.setIntent(newIntent);
        readTypeExtra();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<Activity_6_1_1_.IntentBuilder> {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, Activity_6_1_1_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority is support fragment, then platform fragment, then the context; a
            // non-Activity context gets a plain start with no result delivered.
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
         * Stores the mode under key type, the same key readTypeExtra looks up; 1 selects domestic
         * mode and 2 flight and ferry.
         */
        public Activity_6_1_1_.IntentBuilder setType(int type) {
            return super.extra("type", type);
        }

    }

}
