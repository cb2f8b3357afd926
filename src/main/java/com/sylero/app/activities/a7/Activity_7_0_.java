/*
 * Wires the promotion list screen's lifecycle. It injects the app, screen tracker, adapter and
 * database before the base onCreate, then sets the layout. The view-change callback binds the
 * RecyclerView and the banner fragment and calls setupList. Menu ids map to back, home, hotline
 * and the drawer toggle. loadPromotions is routed through the UI-thread executor, and the nested
 * IntentBuilder launches the screen with no extras of its own.
 */
package com.sylero.app.activities.a7;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.adapters.PromotionAdapterFactory;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.fragments.PromotionBannerFragment;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_7_0_ extends Activity_7_0 implements HasViews, OnViewChangedListener {


    /**
     * Per-activity notifier; it is current during init_ and fired by every setContentView
     * overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedFields_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Listener registration in init_ goes to this activity's notifier, and the previous global
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the base onCreate fires onViewChanged, which is where the list
        // gets filled.
        setContentView(R.layout.activity_7_0);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(android.os.Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        // setupList, which runs from onViewChanged, needs adapter and dbHelper, so both must exist
        // before the layout is set.
        adapter = PromotionAdapterFactory.create(this, null);
        dbHelper = AppDatabaseImpl.create(this, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any content change re-runs onViewChanged, so setupList queries the database and
        // re-attaches the adapter again.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        // The banner fragment is looked up through the support fragment manager; findFragmentById
        // gives null if no fragment with that id is attached.
        promotionsFragment = ((PromotionBannerFragment) findFragment(R.id.fragment1));
        refreshOptionsMenu();
        // setupList runs last so that recyclerView is bound before the layout manager and adapter
        // are set on it.
        setupList();
    }

    private androidx.fragment.app.Fragment findFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // menu_main supplies the items handled below, including action_menu, which toggles the
        // drawer.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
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

    @Override
    void loadPromotions() {
        // The base method's database query and adapter update are handed to the UI-thread
        // executor, so whatever thread calls this, they run on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
				Activity_7_0_.super.loadPromotions();
            }
        }
        , 0);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<Activity_7_0_.IntentBuilder> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder(android.content.Context context) {
            super(context, Activity_7_0_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch target is picked in order: support fragment, then framework fragment,
            // then the context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so it uses a plain
                    // startActivity and ignores requestCode.
                    if (!(context instanceof android.app.Activity)) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        ActivityCompat.startActivityForResult(((android.app.Activity) context), intent, requestCode, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
