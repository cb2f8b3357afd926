/*
 * Adds wiring through the AndroidAnnotations API to the fare activity: it injects the application,
 * the screen tracker, the adapter and the dialog, reads the intent extras into the parent's
 * fields, binds the views and click listeners, and starts the fare list. In onCreate the extras
 * are loaded before the layout is set. Setting the layout fires onViewChanged, which ends with
 * populateFares, so the parent has its data before it builds rows. IntentBuilder_ lets a caller
 * put those extras under the keys loadExtras reads and start the screen for a result.
 */
package com.sylero.app.activities.a3;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.adapters.FareAdapterFactory;
import com.sylero.app.dialogs.ThreadSafeMessageDialog;
import com.sylero.app.events.FareHolder;
import com.sylero.app.events.SelectedFareHolder;
import com.sylero.app.models.Fare;
import com.sylero.app.models.apis.r3.CabinInfo;
import com.sylero.app.utils.ContextSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_3_1_2_d_ extends Activity_3_1_2_d implements HasViews, OnViewChangedListener {
    /**
     * The notifier this activity's view changes go through; onCreate makes it the current one
     * while the components are set up.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instanceCache = new HashMap<>();

    @Override
    public void onCreate(Bundle bundle) {
        // The swap makes the registration in initComponents attach this activity to viewNotifier;
        // the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initComponents(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout notifies onViewChanged, which binds the views and calls
        // populateFares; the extras were already read in initComponents.
        setContentView(R.layout.activity_fareinfolist);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Fills the injected fields, then reads the extras; both must happen before setContentView,
     * which builds the rows.
     */
    private void initComponents(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        adapter = FareAdapterFactory.create(this, null);
        dialog = ThreadSafeMessageDialog.create(this, null);
        loadExtras();
    }

    /**
     * Each setContentView overload reports the new views, so onViewChanged runs after any change
     * of layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    public static Activity_3_1_2_d_.IntentBuilder_ intentBuilder(Context context) {
        return new Activity_3_1_2_d_.IntentBuilder_(context);
    }

    /**
     * Looks up the two buttons and the list by id, and attaches the confirm and reselect actions
     * only when the button exists, so a missing button just loses its listener. The rows are built
     * last.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        reselectButton = (Button) finder.internalFindViewById(R.id.button1);
        confirmButton = (Button) finder.internalFindViewById(R.id.button2);
        fareList = (RecyclerView) finder.internalFindViewById(R.id.recyclerView);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity_3_1_2_d_.this.confirmSelection();
                }
            });
        }
        if (reselectButton != null) {
            reselectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity_3_1_2_d_.this.cancelSelection();
                }
            });
        }
        populateFares();
    }

    /**
     * Copies each extra that is present into the matching parent field. An absent key leaves its
     * field unchanged, and with no extras at all nothing changes.
     */
    private void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("cabinInfos")) {
            cabinInfos = bundle.getParcelableArrayList("cabinInfos");
        }
        if (bundle.containsKey("psgCount")) {
            passengerCount = bundle.getInt("psgCount");
        }
        if (bundle.containsKey("infantCount")) {
            infantCount = bundle.getInt("infantCount");
        }
        if (bundle.containsKey("selectedFares")) {
            selectedFares = bundle.getParcelableArrayList("selectedFares");
        }
        if (bundle.containsKey("stroke")) {
            stroke = bundle.getInt("stroke");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads the extras; rows that were already built are not rebuilt here.
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    @Subscribe
    public void onPlusEvent(SelectedFareHolder selectedFareHolder) {
        super.onPlusEvent(selectedFareHolder);
    }

    @Override
    @Subscribe
    public void onMinusEvent(FareHolder fareHolder) {
        super.onMinusEvent(fareHolder);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<Activity_3_1_2_d_.IntentBuilder_> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, Activity_3_1_2_d_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key that loadExtras reads; the earlier fares go
         * in as a parcelable list.
         */
        public Activity_3_1_2_d_.IntentBuilder_ setCabinInfos(ArrayList<CabinInfo> cabinInfos) {
            return super.extra("cabinInfos", cabinInfos);
        }

        public Activity_3_1_2_d_.IntentBuilder_ setPassengerCount(int passengerCount) {
            return super.extra("psgCount", passengerCount);
        }

        public Activity_3_1_2_d_.IntentBuilder_ setInfantCount(int infantCount) {
            return super.extra("infantCount", infantCount);
        }

        public Activity_3_1_2_d_.IntentBuilder_ setSelectedFares(ArrayList<Fare> selectedFares) {
            return super.parcelableArrayListExtra("selectedFares", selectedFares);
        }

        public Activity_3_1_2_d_.IntentBuilder_ setStroke(int stroke) {
            return super.extra("stroke", stroke);
        }
    }
}
