/*
 * Wires up the results screen. onCreate installs this activity's view-change notifier and runs
 * init_, which registers the listener, sets app, screenTracker and scheduleAdapter and reads the
 * schedules extra. It then calls the base onCreate, restores the notifier and sets the layout. The
 * setContentView overloads notify onViewChanged, which binds the two text views and the list and
 * refreshes the menu. Because init_ reads the extras first, schedules is already set when
 * showResults runs.
 */
package com.sylero.app.activities.a5;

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
import com.sylero.app.adapters.FlightScheduleTagAdapterFactory;
import com.sylero.app.models.apis.r5.FlightSchedule;
import com.sylero.app.utils.ContextSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_5_1_2_ extends Activity_5_1_2
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while onViewChangedNotifier_ is current, because the static register call
        // attaches this activity to whichever notifier is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_5_1_2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Each overload notifies after super returns, so onViewChanged sees the views just
        // installed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        // Created before the layout exists, so the adapter is ready when onViewChanged calls
        // showResults.
        scheduleAdapter = FlightScheduleTagAdapterFactory.create(this, null);
        // Reads the extras before super.onCreate and before the layout is set, which lets
        // showResults find schedules.
        readIntentExtras();
    }

    public static Activity_5_1_2_.IntentBuilder_ newIntentBuilder(Context context) {
        return new Activity_5_1_2_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textView1 = ((TextView) hasViews.internalFindViewById(R.id.textView1));
        textView2 = ((TextView) hasViews.internalFindViewById(R.id.textView2));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        refreshOptionsMenu();
        // Called only after refreshOptionsMenu(), once listView is bound. This is the only place the list
        // is filled.
        showResults();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_back rather than menu_main. The handler below still covers the same four
        // ids as in Activity_5_1_1_.
        getMenuInflater().inflate(R.menu.menu_back, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
     * Leaves schedules unchanged when the intent has no extras or no flightSchedules key, so a
     * start without the extra keeps it null.
     */
    private void readIntentExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("flightSchedules")) {
                schedules = extras_.getParcelableArrayList("flightSchedules");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Stores the new intent first, so readIntentExtras reads from it and updates the schedules
        // field.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<Activity_5_1_2_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, Activity_5_1_2_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same order as in Activity_5_1_1_.IntentBuilder_: support fragment, platform
            // fragment, Activity context, and otherwise a plain startActivity that ignores
            // requestCode.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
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

        /**
         * Stores the list under "flightSchedules", the key readIntentExtras checks.
         * Activity_5_1_1.loadSchedules calls this only with a non-empty result list.
         */
        public Activity_5_1_2_.IntentBuilder_ setFlightSchedules(ArrayList<FlightSchedule> schedules) {
            return super.extra("flightSchedules", schedules);
        }

    }

}
