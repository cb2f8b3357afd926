/*
 * Adds view binding, setup of the service, dialog and database fields, menu handling and threading
 * to the flight search screen. onCreate installs this activity's view-change notifier, runs init_,
 * calls the base onCreate, restores the previous notifier and then sets the layout. Each
 * setContentView overload then notifies onViewChanged, which binds the view fields, attaches the
 * click and checked-change listeners and refreshes the options menu. loadSchedules is rerouted
 * through BackgroundExecutor, and IntentBuilder_ builds the intent that starts this screen.
 */
package com.sylero.app.activities.a5;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.dialogs.ThreadSafeActivityAlertDialog;
import com.sylero.app.dialogs.ThreadSafeMessageDialog;
import com.sylero.app.dialogs.ThreadSafeProgressDialog;
import com.sylero.app.models.apis.r5.FlightScheduleRequest;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_5_1_1_ extends Activity_5_1_1
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. init_ registers this activity on
        // whichever notifier is current, so it must run between the two replace calls to land on
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so every injected field is already set when the base
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must come after super.onCreate. The notification it triggers binds every view field and
        // then calls refreshOptionsMenu().
        setContentView(R.layout.activity_5_1_1);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged through HasViews. It searches the activity's current content view.
        return findViewById(id);
    }

    @Override
    public void setContentView(View view) {
        // Each overload notifies only after super has installed the content, so onViewChanged
        // finds the new views.
        super.setContentView(view);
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
        // The keyboard service, app, tracker, schedule service, three dialogs and database helper
        // are created once per instance here, before any view exists.
        inputMethodManager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        scheduleService = AppServiceImpl.create(this, null);
        progressDialog = ThreadSafeProgressDialog.create(this, null);
        errorDialog = ThreadSafeActivityAlertDialog.createWithTag(this, null);
        noDataDialog = ThreadSafeMessageDialog.create(this, null);
        dbHelper = AppDatabaseImpl.create(this, null);
    }

    public static Activity_5_1_1_.IntentBuilder_ newIntentBuilder(Context context) {
        return new Activity_5_1_1_.IntentBuilder_(context);
    }

    /**
     * A field becomes null when its id is missing from the layout. The null checks below then skip
     * attaching that field's listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        textView1 = ((TextView) hasViews.internalFindViewById(R.id.textView1));
        textView2 = ((TextView) hasViews.internalFindViewById(R.id.textView2));
        textView3 = ((TextView) hasViews.internalFindViewById(R.id.textView3));
        textView4 = ((TextView) hasViews.internalFindViewById(R.id.textView4));
        textView5 = ((TextView) hasViews.internalFindViewById(R.id.textView5));
        radioButton1 = ((RadioButton) hasViews.internalFindViewById(R.id.radioButton1));
        radioButton2 = ((RadioButton) hasViews.internalFindViewById(R.id.radioButton2));
        radioButton3 = ((RadioButton) hasViews.internalFindViewById(R.id.radioButton3));
        radioButton4 = ((RadioButton) hasViews.internalFindViewById(R.id.radioButton4));
        editText1 = ((EditText) hasViews.internalFindViewById(R.id.editText1));
        button1 = ((Button) hasViews.internalFindViewById(R.id.button1));
        linearLayout1 = hasViews.internalFindViewById(R.id.linearLayout1);
        linearLayout2 = hasViews.internalFindViewById(R.id.linearLayout2);
        // Kept local because it is only needed for its click listener. The clicked view is passed
        // to button2 for its window token.
        View view_button2 = hasViews.internalFindViewById(R.id.button2);
        if (button1!= null) {
            button1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Activity_5_1_1_.this.button1();
                }

            }
            );
        }
        if (view_button2 != null) {
            view_button2 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Activity_5_1_1_.this.button2(view);
                }

            }
            );
        }
        // Only radioButton1 and radioButton2 get checked-change listeners. radioButton3 and
        // radioButton4 are read directly when button1 is clicked.
        if (radioButton1 != null) {
            radioButton1 .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    Activity_5_1_1_.this.radioButton1(checked);
                }

            }
            );
        }
        if (radioButton2 != null) {
            radioButton2 .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    Activity_5_1_1_.this.radioButton2(checked);
                }

            }
            );
        }
        refreshOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_main. Activity_5_1_2_ uses menu_back instead.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Maps the four toolbar ids to the inherited navigation actions and reports them as
        // handled. Any other id goes to the base implementation.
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

    @Override
    void loadSchedules(final FlightScheduleRequest data) {
        // Runs the base loadSchedules on a BackgroundExecutor thread, so the blocking service call
        // does not tie up the caller, and button1 returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    Activity_5_1_1_.super.loadSchedules(data);
                } catch (Throwable e) {
                    // The base method already catches Exception, so only other Throwables reach
                    // here. They are handed to the default uncaught-exception handler with the
                    // current thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<Activity_5_1_1_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, Activity_5_1_1_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses who starts the activity in this order: support fragment, platform fragment,
            // then an Activity context. Any other context uses startActivity, so requestCode is
            // ignored and no result returns. The support-fragment path does not pass lastOptions.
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

    }

}
