/*
 * Binds the settings screen's views and behaviour at runtime with AndroidAnnotations helpers.
 * onCreate sets up the application, screen tracker and database before the base onCreate, then
 * inflates the layout. Each setContentView variant notifies onViewChanged, which looks up the
 * views, attaches click listeners that call the inherited handlers, refreshes the options menu and
 * restores the saved selections. Language and screenshot changes run on a background executor,
 * while onComplete is posted back to the UI thread, so a language switch made in the background
 * still relabels the views on the UI thread.
 */
package com.sylero.app.activities.a11;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabaseImpl;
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

public final class Activity_11_0_ extends Activity_11_0
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier for this instance; the listener registered during init_ is attached here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedBeans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's one so that
        // registerOnViewChangedListener in init_ attaches to it. The previous notifier is put back
        // after super.onCreate so that later registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so app, screenTracker and dbHelper are already set
        // when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation goes through the override below, which fires notifyViewChanged and so ends in
        // onViewChanged.
        setContentView(R.layout.activity_11_0);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        dbHelper = AppDatabaseImpl.create(this, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are notified after the view tree is set, so lookups in onViewChanged see the
        // new layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Activity_11_0_.IntentBuilder_ builder(Context context) {
        return new Activity_11_0_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound by layout ID. findViewById returns null for an ID that is not in the
        // layout, and each click listener below is attached only when its view was found.
        contactInfoText = ((TextView) hasViews.internalFindViewById(R.id.buttonText1));
        frequentPassengerText = ((TextView) hasViews.internalFindViewById(R.id.buttonText2));
        versionText = ((TextView) hasViews.internalFindViewById(R.id.buttonText3));
        identifierText = ((TextView) hasViews.internalFindViewById(R.id.buttonText4));
        languageLabel = ((TextView) hasViews.internalFindViewById(R.id.textView1));
        traditionalChineseRadio = ((RadioButton) hasViews.internalFindViewById(R.id.radioButton1));
        simplifiedChineseRadio = ((RadioButton) hasViews.internalFindViewById(R.id.radioButton2));
        englishRadio = ((RadioButton) hasViews.internalFindViewById(R.id.radioButton3));
        screenShotText = ((TextView) hasViews.internalFindViewById(R.id._110_screenshot_txt));
        screenshotEnableRadio = ((RadioButton) hasViews.internalFindViewById(R.id._110_screenshot_enable));
        screenshotDisableRadio = ((RadioButton) hasViews.internalFindViewById(R.id._110_screenshot_disable));
        View view1 = hasViews.internalFindViewById(R.id.button1);
        View view2 = hasViews.internalFindViewById(R.id.button2);
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openContactEditor();
                }

            });
        }
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openFrequentPassengers();
                }

            });
        }
        if (traditionalChineseRadio!= null) {
            traditionalChineseRadio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectTraditionalChinese();
                }

            });
        }
        if (simplifiedChineseRadio!= null) {
            simplifiedChineseRadio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectSimplifiedChinese();
                }

            });
        }
        if (englishRadio!= null) {
            englishRadio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectEnglish();
                }

            });
        }
        if (screenshotEnableRadio!= null) {
            screenshotEnableRadio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    enableScreenshot();
                }

            });
        }
        if (screenshotDisableRadio!= null) {
            screenshotDisableRadio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    disableScreenshot();
                }

            });
        }
        // Runs after every field is bound, because restoreSelections calls setChecked on these
        // radio buttons.
        refreshOptionsMenu();
        restoreSelections();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_back, action_home, action_cell and action_menu are handled here and consume the
        // event; any other item falls through to the base class.
        int _id = item.getItemId();
        if (_id == R.id.action_back) {
            goBack();
            return true;
        }
        if (_id == R.id.action_home) {
            goHome();
            return true;
        }
        if (_id == R.id.action_cell) {
            callHotline();
            return true;
        }
        if (_id == R.id.action_menu) {
            toggleMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onComplete() {
        // Posts the base onComplete to the UI thread with no delay, so the label updates happen on
        // the UI thread even when setLanguage's background task calls onComplete.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                Activity_11_0_.super.onComplete();
            }

        }, 0L);
    }

    @Override
    void setLanguage(final int mode) {
        // Runs the base setLanguage on a background executor. Any Throwable is passed to the
        // default uncaught-exception handler so the failure is not dropped inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    Activity_11_0_.super.setLanguage(mode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void setScreenshotEnabled(final boolean enabled) {
        // Same background pattern for storing the screenshot preference, with the same exception
        // forwarding.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    Activity_11_0_.super.setScreenshotEnabled(enabled);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<Activity_11_0_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, Activity_11_0_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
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
