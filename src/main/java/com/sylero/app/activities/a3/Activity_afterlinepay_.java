/*
 * Sets up the after-payment activity and moves its network steps off the main thread. `init_`
 * creates the API, dialog and database helpers and then calls `loadExtras`. `loadExtras` calls
 * `loadLineTemp`, so the whole resume flow starts before `super.onCreate`. `confirmThenIssue`,
 * `issueTicketsNow`, `reissueTicketsNow` and `onTicketsIssued` each submit their base method as a
 * new `BackgroundExecutor` task, so every step queues the next one. No layout is set here, so
 * `onViewChanged` only runs if the base class sets a content view.
 */
package com.sylero.app.activities.a3;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.dialogs.ThreadSafeProgressDialog;
import com.sylero.app.models.apis.r3.IssueTicketResponse;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_afterlinepay_
    extends Activity_afterlinepay
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the listener registration inside `init_` attach to this activity's notifier, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * `appApi`, `progressDialog` and `appDatabase` must be assigned before `loadExtras`, because
     * `loadLineTemp` queries the database and the confirm step uses the API and the dialog.
     */
    private void init_(Bundle savedInstanceState) {
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        appApi = AppServiceImpl.create(this, null);
        progressDialog = ThreadSafeProgressDialog.create(this, null);
        appDatabase = AppDatabaseImpl.create(this, null);
        loadExtras();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_back:
                goBack();
                return true;
            case R.id.action_home:
                goHome();
                return true;
            case R.id.action_cell:
                callHotline();
                return true;
            default:
        }
        // Ids not matched above go to the base handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * `issueInfants` from the extras is read first. The confirmed non-`xmn` path of `loadLineTemp`
     * replaces it; the `xmn` path keeps this value.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if ((extras_!= null)) {
            if (extras_.containsKey("issueInfants")) {
                issueInfants = extras_.getParcelableArrayList("issueInfants");
            }
        }
        // Runs on every `loadExtras` call, so each new intent passed to `setIntent` restarts the
        // resume flow.
        loadLineTemp();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the options menu depends on views here.
        refreshOptionsMenu();
    }

    @Override
    void confirmThenIssue() {
        // Runs the base `confirmThenIssue` in the background. Any `Throwable` is passed to the
        // default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    Activity_afterlinepay_.super.confirmThenIssue();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void issueTicketsNow() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    Activity_afterlinepay_.super.issueTicketsNow();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void reissueTicketsNow() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    Activity_afterlinepay_.super.reissueTicketsNow();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void onTicketsIssued(final IssueTicketResponse issueTicketResponse) {
        // The parameter is final so the background task can capture it and pass it on to the base
        // method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    Activity_afterlinepay_.super.onTicketsIssued(issueTicketResponse);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
