/*
 * Extends Activity_4_1_1_2 with its setup: app references, the "pnr", "response" and "booking"
 * extras read into inherited fields, the activity_4_1_1_2 layout, and the result label bound once
 * that layout is set. During onCreate its own OnViewChangedNotifier is swapped in so initialize
 * can register this activity as the listener, and the previous notifier is restored afterwards.
 * Every later setContentView fires onViewChanged, which binds the label and calls
 * showResultFragment. The nested IntentBuilder is how callers attach those three extras and start
 * this screen, optionally for a result.
 */
package com.sylero.app.activities.a4;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.models.apis.r4.RetrievePNRResponse;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_4_1_1_2_ extends Activity_4_1_1_2 implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentCache = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initialize runs before super.onCreate and while viewChangedNotifier_ is installed, so
        // the listener registration inside it lands on this instance's notifier; the previous one
        // is put back before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so onViewChanged, reached through the overridden setContentView,
        // binds resultLabel and runs showResultFragment only after the fields have been filled
        // from the intent.
        setContentView(R.layout.activity_4_1_1_2);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        // Extras are read here, before super.onCreate, so pnr, pnrResponse and booking already
        // hold their values when the parent's onCreate runs.
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change re-runs onViewChanged, so views are looked up again against the new
        // content.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static Activity_4_1_1_2_.IntentBuilder intentBuilder(Context context) {
        return new Activity_4_1_1_2_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If R.id.textView1 is absent from the current layout, the lookup returns null and
        // resultLabel becomes null.
        resultLabel = (TextView) hasViews.internalFindViewById(R.id.textView1);
        refreshOptionsMenu();
        showResultFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_back_menu_call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Four menu ids are handled here and consume the event by returning true; any other item
        // falls through to the parent's handling.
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

    public static class IntentBuilder extends ActivityIntentBuilder<Activity_4_1_1_2_.IntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, Activity_4_1_1_2_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority over a framework fragment, which takes priority
            // over the context. Only an Activity context can receive a result, so any other
            // context just starts the screen and requestCode is dropped.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * The keys "pnr", "response" and "booking" must match the ones readIntentExtras looks up,
         * or the values never reach the activity's fields.
         */
        public Activity_4_1_1_2_.IntentBuilder withPnr(String pnr) {
            return super.extra("pnr", pnr);
        }

        public Activity_4_1_1_2_.IntentBuilder withResponse(RetrievePNRResponse response) {
            return super.extra("response", response);
        }

        public Activity_4_1_1_2_.IntentBuilder withBooking(BookingResponse booking) {
            return super.extra("booking", booking);
        }

    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras bundle, the fields keep whatever values they already had.
        if (extras_ == null) {
            return;
        }

        // Each field is written only when its key is present, so an intent carrying only "pnr"
        // leaves pnrResponse and booking unchanged.
        if (extras_.containsKey("pnr")) {
            pnr = ((String) extras_.getString("pnr"));
        }
        if (extras_.containsKey("response")) {
            pnrResponse = ((RetrievePNRResponse) extras_.getParcelable("response"));
        }
        if (extras_.containsKey("booking")) {
            booking = ((BookingResponse) extras_.getParcelable("booking"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading here means a replacement intent updates the fields at once; keys missing from
        // the new intent keep the values from the old one.
        readIntentExtras();
    }

}
