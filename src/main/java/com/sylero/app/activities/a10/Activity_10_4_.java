/*
 * Subclass of the FAQ screen that fills its dependencies, binds its list and moves work onto the
 * right threads. onCreate installs a private notifier and runs init_, which registers the listener
 * and creates faqApi, the two dialogs and the adapter, then sets the layout. That fires
 * onViewChanged, which binds the RecyclerView and calls setupList, which ends by calling loadFaqs.
 * Here loadFaqs runs the parent's fetch on a background thread, and showCategories posts the
 * adapter update back to the UI thread.
 */
package com.sylero.app.activities.a10;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.adapters.FagCategoryAdapterFactory;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.dialogs.ThreadSafeActivityAlertDialog;
import com.sylero.app.dialogs.ThreadSafeProgressDialog;
import com.sylero.app.models.FagCategory;
import com.sylero.app.utils.ContextSingleton;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_10_4_ extends Activity_10_4
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers the listener with whichever notifier is current, so ours is swapped in
        // first and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the layout is set, so faqApi, the dialogs and adapter exist when setupList
        // starts loading.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, and through it the first FAQ load.
        setContentView(com.sylero.app.R.layout.activity_10_4);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);

        faqApi = AppServiceImpl.create(this, null);
        // loadFaqs calls show and dismiss on these dialogs from the worker thread, not from the UI
        // thread.
        progressDialog = ThreadSafeProgressDialog.create(this, null);
        errorDialog = ThreadSafeActivityAlertDialog.createWithTag(this, null);
        adapter = FagCategoryAdapterFactory.create(this, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies the listener, so the list is bound again after any
        // layout change.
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

    public static Activity_10_4_.IntentBuilder builder(Context context) {
        return new Activity_10_4_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        faqList = (RecyclerView) hasViews.internalFindViewById(com.sylero.app.R.id.recyclerView);
        refreshOptionsMenu();
        // setupList ends by calling the overridden loadFaqs, so the fetch is queued as soon as the
        // views are bound.
        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_back, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int item_id = item.getItemId();
        // Each handled menu id returns true to consume the click, and any other id falls through
        // to the superclass.
        if (item_id == R.id.action_back) {
            goBack();
            return true;
        }
        if (item_id == R.id.action_home) {
            goHome();
            return true;
        }
        if (item_id == R.id.action_cell) {
            callHotline();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Posts the list update to the UI thread
    @Override
    void showCategories(final Collection<FagCategory> categories) {
        // loadFaqs calls this from the worker thread, while the adapter must change on the UI
        // thread. The delay of 0 runs the task as soon as the UI thread picks it up.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super reaches the parent's body, not this override, so the task
                // does not post itself again.
                Activity_10_4_.super.showCategories(categories);
            }

        }
        , 0);
    }

    // Loads the FAQs on a background thread
    @Override
    void loadFaqs() {
        // Moves the permission check, network fetch and grouping off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // The qualified super runs the parent's body directly, avoiding a loop back
                    // into this override.
                    Activity_10_4_.super.loadFaqs();
                } catch (Throwable e) {
                    // Anything that escapes the parent's body, including Errors its own catch lets
                    // through, goes to the default uncaught handler instead of being dropped by
                    // the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<Activity_10_4_.IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, Activity_10_4_.class);
        }

        /**
         * Chooses how to launch, in this order: support fragment, framework fragment, an Activity
         * context, and last a plain context. In that last branch requestCode is not passed on, so
         * no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (this.fragment!= null) {
                    this.fragment .startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context .startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
