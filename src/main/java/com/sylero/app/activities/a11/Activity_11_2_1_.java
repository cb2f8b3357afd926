/*
 * Wires Activity_11_2_1 to its layout and dependencies through the AndroidAnnotations view-change
 * notifier. onCreate assigns app, screenTracker, dbHelper and passengerAdapter in init_, and the
 * content view set afterwards triggers onViewChanged, which finds the list, attaches the
 * add-button and row click handlers, refreshes the options menu and binds the adapter. Each
 * setContentView overload notifies the listeners, so replacing the layout rebinds the views. The
 * options menu adds back, home and hotline actions, and IntentBuilder starts the screen from an
 * activity, fragment or plain context.
 */
package com.sylero.app.activities.a11;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.adapters.PassengerAdapterFactory;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_11_2_1_ extends Activity_11_2_1 implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is current only while init_ and super.onCreate run, so the
        // registration in init_ lands on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after init_ so dbHelper and passengerAdapter already exist when the resulting
        // onViewChanged calls bindAdapter.
        setContentView(R.layout.activity_11_2_1);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        dbHelper = AppDatabaseImpl.create(this, null);
        passengerAdapter = PassengerAdapterFactory.create(this, null);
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

    public static Activity_11_2_1_.IntentBuilder intent(Context context) {
        return new Activity_11_2_1_.IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller expects must match the view's real class, or a
        // ClassCastException shows up where the result is used.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        passengerList = ((ListView) hasViews.internalFindViewById(R.id.listView));
        {
            // Each view is looked up by id and wired only when the current layout contains it.
            View view = hasViews.internalFindViewById(R.id.floatingActionButton1);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Activity_11_2_1_.this.addPassenger();
                    }
                });
            }
        }
        if (passengerList != null) {
            passengerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped Passenger comes from the adapter, which holds the decrypted list
                    // loaded in onResume.
                    Activity_11_2_1_.this.openPassenger(((Passenger) parent.getAdapter().getItem(position)));
                }
            });
        }
        refreshOptionsMenu();
        bindAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_back, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Back, home and hotline are handled here; any other item falls through to the superclass.
        if (id == R.id.action_back) {
            goBack();
            return true;
        }
        if (id == R.id.action_home) {
            goHome();
            return true;
        }
        if (id == R.id.action_cell) {
            callHotline();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, Activity_11_2_1_.class);
        }

        /**
         * Starts through the support fragment first, then the platform fragment, then an Activity
         * context; any other context falls back to startActivity, which takes no request code, so
         * no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return new PostActivityStarter(context);
        }

    }

}
