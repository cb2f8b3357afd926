/*
 * Builds the main menu screen on top of MainActivity: it fills that class's fields, binds its
 * views and click handlers, and decides which thread some of its methods run on. onCreate installs
 * its own view notifier and runs initialize, which fills the fields and registers this activity as
 * listener. It then calls the base onCreate and restores the previous notifier. setContentView
 * inflates the layout and fires onViewChanged, which looks up the labels, wires eight clickable
 * views to navigation methods, finds the banner fragment and refreshes the menu and data.
 * showNotices is queued for the UI thread, while prepareData and saveSessionId run through the
 * background executor.
 */
package com.sylero.app.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.sylero.app.AppPreferences;
import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.fragments.PromotionBannerFragment;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * startForResult launches through the first launcher it finds: the support fragment, then the
     * native fragment, then the context if it is an Activity. Otherwise it falls back to a plain
     * startActivity, which delivers no result for the request code. The support-fragment branch
     * passes no options bundle.
     */
    public static class MainActivityIntentBuilder extends ActivityIntentBuilder<MainActivityIntentBuilder>
    {

        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        @Override
        public PostActivityStarter startForResult(int i)
        {
            if (supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if (nativeFragment != null)
                nativeFragment.startActivityForResult(intent, i, lastOptions);
            else
            if (context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        public MainActivityIntentBuilder(Context context)
        {
            super(context, MainActivity_.class);
        }
    }


    /**
     * Receives the listeners registered while it is the installed notifier and calls each of them
     * from notifyViewChanged.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    public MainActivity_()
    {
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // registerOnViewChangedListener in initialize adds to whichever notifier is installed, so
        // this notifier must be swapped in first. Restoring the previous one afterwards keeps
        // later registrations from landing here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initialize(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored. The setContentView override below notifies
        // viewNotifier directly, so onViewChanged still runs once the layout's views exist.
        setContentView(R.layout.activity_main);
    }

    /**
     * Lookup that onViewChanged uses through HasViews. findViewById returns null for an id missing
     * from the current layout, which is why every view found there is checked for null.
     */
    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    public static MainActivityIntentBuilder builder(Context context)
    {
        return new MainActivityIntentBuilder(context);
    }

    /**
     * Runs before super.onCreate, so all these fields are set by the time the base class's
     * onCreate runs.
     */
    private void initialize(Bundle bundle)
    {
        preferences = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        noticeAnimation = AnimationUtils.loadAnimation(this, R.anim.tran_down);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        apiService = com.sylero.app.api.AppServiceImpl.create(this, null);
        appCache = com.sylero.app.DataService_.create(this, null);
        progressDialog = com.sylero.app.dialogs.ThreadSafeProgressDialog.create(this, null);
        daoManager = com.sylero.app.h.AppDatabaseImpl.create(this, null);
        updateDialog = com.sylero.app.dialogs.ThreadSafeMessageDialog.create(this, null);
        choiceDialog = com.sylero.app.dialogs.ThreadSafeConfirmDialog.create(this, null);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Every setContentView overload notifies, so replacing the content reruns onViewChanged:
        // handlers are rebound and refreshOptionsMenu and refreshData run again.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * Each label field ends up null if the current layout lacks its id. Only views that are
     * present get a listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews)
    {
        bookingLabel = (TextView)hasViews.internalFindViewById(R.id.textView1);
        manageBookingLabel = (TextView)hasViews.internalFindViewById(R.id.textView2);
        specialOfferLabel = (TextView)hasViews.internalFindViewById(R.id.textView3);
        flightStatusLabel = (TextView)hasViews.internalFindViewById(R.id.textView4);
        flightLabel = (TextView)hasViews.internalFindViewById(R.id.textView5);
        chinaAirlinesLabel = (TextView)hasViews.internalFindViewById(R.id.textView6);
        userManagementLabel = (TextView)hasViews.internalFindViewById(R.id.textView7);
        noticeText = (TextView)hasViews.internalFindViewById(R.id.textView8);
        noticeIcon = (ImageView)hasViews.internalFindViewById(R.id.imageView1);
        // The views map in order to handlers: button1 booking, button2 manage booking, button3
        // special offers, button4 flight status, button5 flight schedule, button6
        // openChinaAirlines, button7 user management, and notificationLayout1 personal info.
        View view = hasViews.internalFindViewById(R.id.button1);
        View view1 = hasViews.internalFindViewById(R.id.button2);
        View view2 = hasViews.internalFindViewById(R.id.button3);
        View view3 = hasViews.internalFindViewById(R.id.button4);
        View view4 = hasViews.internalFindViewById(R.id.button5);
        View view5 = hasViews.internalFindViewById(R.id.button6);
        View view6 = hasViews.internalFindViewById(R.id.button7);
        View view7 = hasViews.internalFindViewById(R.id.notificationLayout1);
        if (view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view8)
                {
                    openBookingPage();
                }

            });
        if (view1 != null)
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view8)
                {
                    openManageBookingPage();
                }

            });
        if (view2 != null)
            view2.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view8)
                {
                    openSpecialOffers();
                }

            });
        if (view3 != null)
            view3.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view8)
                {
                    openFlightStatus();
                }

            });
        if (view4 != null)
            view4.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view8)
                {
                    openFlightSchedule();
                }

            });
        if (view5 != null)
            view5.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view8)
                {
                    openChinaAirlines();
                }

            });
        if (view6 != null)
            view6.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view8)
                {
                    openUserManagement();
                }

            });
        if (view7 != null)
            view7.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view8)
                {
                    openPersonalInfo();
                }

            });
        // The cast throws ClassCastException if fragment1 holds another fragment type. refreshOptionsMenu
        // and refreshData run last so every view field is already set.
        contentFragment = (PromotionBannerFragment)findFragment(R.id.fragment1);
        refreshOptionsMenu();
        refreshData();
    }

    /**
     * Returns null when no fragment sits at that id. A null survives the cast, so contentFragment
     * can be null.
     */
    private Fragment findFragment(int i)
    {
        return getSupportFragmentManager().findFragmentById(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates menu_main before the base class gets the menu, so the base sees these items.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles four item ids and returns true for each to consume the event. Any other id goes to
     * the base implementation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        int i = menuitem.getItemId();
        if (i == R.id.action_back)
        {
            goBack();
            return true;
        }
        if (i == R.id.action_home)
        {
            goHome();
            return true;
        }
        if (i == R.id.action_cell)
        {
            callHotline();
            return true;
        }
        if (i == R.id.action_menu)
        {
            toggleMenu();
            return true;
        } else
        {
            return super.onOptionsItemSelected(menuitem);
        }
    }

    /**
     * Callers may be on any thread. The base showNotices is queued to run on the main thread after
     * no delay, so it runs after this call returns.
     */
    @Override
    void showNotices()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                MainActivity_.super.showNotices();
            }

        }, 0L);
    }

    @Override
    void prepareData()
    {
        // The base prepareData runs on a background thread and this call returns at once. A
        // Throwable is passed to the default uncaught-exception handler, so it is handled as on an
        // ordinary thread rather than lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    MainActivity_.super.prepareData();
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    /**
     * Same pattern as prepareData: the session id is saved in the background, so callers cannot
     * assume it is stored when this returns.
     */
    @Override
    void saveSessionId()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    MainActivity_.super.saveSessionId();
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

}
