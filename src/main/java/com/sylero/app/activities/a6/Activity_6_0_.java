/*
 * Subclass that wires the 6.0 screen at runtime. onCreate injects the application and tracker,
 * runs the parent onCreate, then inflates the layout. Every setContentView variant notifies
 * onViewChanged, which binds the view fields and attaches the label's click handler. The options
 * menu maps four item ids to navigation actions of the base activity. The nested IntentBuilder
 * starts this screen from a fragment or from a context.
 */
package com.sylero.app.activities.a6;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_6_0_ extends Activity_6_0 implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> components_ = new HashMap<Class<?>, Object >();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier while dependencies are injected, so the listener
        // registered there lands on it; the previous notifier is restored right after the parent
        // onCreate, which keeps the swap limited to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here goes through the overridden setContentView below, which binds the view
        // fields; any of the four ids read in onViewChanged that layout activity_3_0_0 lacks
        // leaves its field null.
        setContentView(R.layout.activity_3_0_0);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so app and screenTracker are already set while the parent's
     * onCreate executes.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
    }
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is in place lets onViewChanged find the views; without it the
        // fields would stay null.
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

    public static IntentBuilder createBuilder(Context context) {
        return new IntentBuilder(context);
    }
    @Override
    public void onViewChanged(HasViews hasViews) {
        domesticFlightText = ((TextView) hasViews.internalFindViewById(R.id.button1));
        standAlternateButton = ((Button) hasViews.internalFindViewById(R.id.stand_alternate));
        buyDeferredButton = ((Button) hasViews.internalFindViewById(R.id.buy_deferred_payment));
        buyOrderedButton = ((Button) hasViews.internalFindViewById(R.id.buy_ordered_ticket));
        // The click listener is attached only when the view exists in the layout, so a missing id
        // leaves the label inert instead of throwing.
        if (domesticFlightText!= null) {
            domesticFlightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDomesticSchedule();
                }
            });
        }
        refreshOptionsMenu();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true to consume the event; any other id falls through to the
        // parent's handling.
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
        }else if (item_id == R.id.action_menu) {
            toggleMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<Activity_6_0_.IntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, Activity_6_0_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch source order is support fragment, then platform fragment, then the context
            // itself; only an Activity context can receive a result, and any other context gets a
            // plain startActivity that ignores requestCode.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode,
                            lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
