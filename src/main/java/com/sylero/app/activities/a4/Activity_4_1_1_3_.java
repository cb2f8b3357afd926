/*
 * Extends Activity_4_1_1_3 with its wiring. initialize creates the AppPreferences and the error
 * dialog and registers for view callbacks, then pre_checkin_layout is set. Every setContentView
 * fires onViewChanged, which looks up the two labels, the two tip labels, the two inputs and the
 * confirm button, hooks the button to submitCheckIn, and finally calls onInitViews. Swapping
 * OnViewChangedNotifier around super.onCreate makes the registration in initialize land on this
 * instance's notifier. This screen reads no intent extras, and its IntentBuilder offers only plain
 * starts and starts for a result.
 */
package com.sylero.app.activities.a4;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylero.app.AppPreferences;
import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.dialogs.ThreadSafeMessageDialog;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_4_1_1_3_ extends Activity_4_1_1_3 implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentCache = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before initialize and restored right after super.onCreate, so
        // only this activity registers on viewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so onViewChanged binds the views after preferenceStore and
        // errorDialog exist; submitCheckIn relies on both.
        setContentView(R.layout.pre_checkin_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    private void initialize(Bundle savedInstanceState) {
        preferenceStore = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        // The dialog is created with this activity and a null second argument; submitCheckIn shows
        // the empty-name message through it.
        errorDialog = ThreadSafeMessageDialog.create(this, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinds all seven views and reattaches the click handler after any content change.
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

    public static Activity_4_1_1_3_.IntentBuilder intentBuilder(Context context) {
        return new Activity_4_1_1_3_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when its id is missing from the layout.
        lastNameLabel = (TextView) hasViews.internalFindViewById(R.id.textView1);
        bookingNoLabel = (TextView) hasViews.internalFindViewById(R.id.textView2);
        tips1Label = (TextView) hasViews.internalFindViewById(R.id.pre_chk_tips1);
        tips2Label = (TextView) hasViews.internalFindViewById(R.id.pre_chk_tips2);
        editText1 = (EditText) hasViews.internalFindViewById(R.id.editText1);
        editText2 = (EditText) hasViews.internalFindViewById(R.id.editText2);
        confirmButton = (Button) hasViews.internalFindViewById(R.id.button1);
        // The click handler is attached only when button1 exists, so a layout without it simply
        // has no submit path.
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitCheckIn();
                }
            });
        }
        refreshOptionsMenu();
        // Called after every field is bound, so code in onInitViews may use any of them.
        onInitViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_back_menu_call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Back, home, hotline call and menu toggle are consumed here; other ids go to
        // Activity_4_1_1_3, which delegates further up.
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

    public static class IntentBuilder extends ActivityIntentBuilder<Activity_4_1_1_3_.IntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, Activity_4_1_1_3_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is support fragment first, then framework fragment, then the context. A
            // non-Activity context cannot receive results, so requestCode is ignored in that last
            // case.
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
    }

}
