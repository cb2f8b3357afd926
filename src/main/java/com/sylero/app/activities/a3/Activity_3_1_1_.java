/*
 * Binds the passenger selection screen. onCreate prepares the app reference, the tracker and both
 * picker item sources, then inflates the layout. onViewChanged fills the view fields, attaches
 * listeners to the two count views and the next button, fetches the search fragment and refreshes
 * the options menu. The options menu routes back, home, hotline and drawer items to inherited
 * helpers. A nested builder starts this screen, as Activity_3_0_0 does from its domestic booking
 * entry.
 */
package com.sylero.app.activities.a3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.adapters.InfantItemsCreator;
import com.sylero.app.adapters.PassengerItemsCreator;
import com.sylero.app.fragments.FlightSearchFragment2;
import com.sylero.app.utils.ContextSingleton;
import com.sylero.app.views.MilestoneOn5;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_3_1_1_ extends Activity_3_1_1
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity. It receives the listener registered in init_ and fires
     * onViewChanged from each setContentView override.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier only around init_ and super.onCreate, then restores
        // the previous one so other instances are not affected.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        init_(savedInstanceState);
        // The parent's onCreate runs with the pickers already created but before any view of this
        // layout exists.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // Inflating here triggers onViewChanged, so the view fields and searchFragment are null
        // until this line completes.
        setContentView(R.layout.activity_3_1_1);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return (T) findViewById(viewId);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        // Both item sources are created once per activity and reused by every picker dialog, so
        // the passenger count set in openInfantPicker persists between openings.
        passengerPicker = PassengerItemsCreator.create(this, null);
        infantPicker = InfantItemsCreator.create(this, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after super installs the hierarchy, so onViewChanged can find the views.
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    public static Activity_3_1_1_.IntentBuilder intentBuilder(Context context) {
        return new Activity_3_1_1_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        stepBar = ((MilestoneOn5) hasViews.internalFindViewById(R.id.stepBar));
        passengerCountLabel = ((TextView) hasViews.internalFindViewById(R.id.textView1));
        // The count views with ids button5 and button6 are tappable; each opens its matching
        // picker.
        passengerCountView = ((TextView) hasViews.internalFindViewById(R.id.button5));
        infantCountLabel = ((TextView) hasViews.internalFindViewById(R.id.textView2));
        infantCountView = ((TextView) hasViews.internalFindViewById(R.id.button6));
        // Typed as a TextView even though it serves as the next button; tapping it runs
        // searchFlights.
        nextButton = ((TextView) hasViews.internalFindViewById(R.id.button7));
        if (passengerCountView!= null) {
            passengerCountView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Activity_3_1_1_.this.openPassengerPicker();
                }

            }
            );
        }
        if (infantCountView!= null) {
            infantCountView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Activity_3_1_1_.this.openInfantPicker();
                }

            }
            );
        }
        if (nextButton!= null) {
            nextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Activity_3_1_1_.this.searchFlights();
                }

            }
            );
        }
        // This is looked up through the support fragment manager, so fragment1 must be an androidx
        // fragment. It is assigned before refreshOptionsMenu runs.
        searchFragment = ((FlightSearchFragment2) findFragmentById(R.id.fragment1));
        refreshOptionsMenu();
    }

    private Fragment findFragmentById(int id) {
        // Searches only the fragments held by the support manager and returns null when none sits
        // at the given id.
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Adds the menu_back_menu_call items; super decides the return value that controls whether
        // the menu is shown.
        menuInflater.inflate(R.menu.menu_back_menu_call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any id other than the four below goes to super.
        int itemId_ = item.getItemId();
        if (itemId_ == R.id.action_back) {
            goBack();
            return true;
        } else {
            if (itemId_ == R.id.action_home) {
                goHome();
                return true;
            } else {
                if (itemId_ == R.id.action_cell) {
                    callHotline();
                    return true;
                } else {
                    if (itemId_ == R.id.action_menu) {
                        toggleMenu();
                        return true;
                    } else {
                        return super.onOptionsItemSelected(item);
                    }
                }
            }
        }
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<Activity_3_1_1_.IntentBuilder>
    {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context , Activity_3_1_1_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launcher order: support fragment, platform fragment, activity, plain context. Only
            // the plain context path ignores requestCode, so no result comes back from it.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        androidx.core.app.ActivityCompat
                            .startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
