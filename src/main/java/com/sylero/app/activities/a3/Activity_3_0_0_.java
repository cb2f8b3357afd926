/*
 * Binds the booking menu to its layout. onCreate creates the app reference, tracker and
 * confirmation dialog, then inflates the layout. Every setContentView variant calls back
 * onViewChanged, which looks up the four controls, attaches listeners that call the parent's open
 * methods, and refreshes the options menu. The options menu maps back, home, hotline and drawer
 * items to inherited helpers. A nested builder starts this screen and picks a fragment, an
 * activity or a plain context as the launcher.
 */
package com.sylero.app.activities.a3;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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

public final class Activity_3_0_0_ extends Activity_3_0_0
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: only listeners registered while it is the current global notifier
     * receive its view-changed events.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewHelper the current notifier so that the registration in init_ lands on it. The
        // previous notifier is restored right after super.onCreate, so later instances register on
        // their own helpers.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Runs before super.onCreate, so app, screenTracker and confirmDialog are already set when
        // the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // The layout is set only after super.onCreate and after the notifier is restored. This
        // call reaches the overridden setContentView, which fires onViewChanged.
        setContentView(R.layout.activity_3_0_0);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // Unchecked cast whose target type is chosen by the caller. A view of the wrong type fails
        // with ClassCastException at the assignment, and an id missing from the layout yields
        // null.
        return (T) findViewById(viewId);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        confirmDialog = ThreadSafeMessageDialog.create(this, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has installed the view hierarchy, so the lookups in
        // onViewChanged see the new layout; the two overloads below follow the same order.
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

    public static Activity_3_0_0_.IntentBuilder intentBuilder(Context context) {
        return new Activity_3_0_0_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The TextView with id button1 acts as the domestic booking entry. If an id is missing
        // from the layout, its field stays null and the matching null check below skips its
        // listener.
        domesticFlightLabel = ((TextView) hasViews.internalFindViewById(R.id.button1));
        deferredPaymentButton = ((Button) hasViews.internalFindViewById(R.id.buy_deferred_payment));
        orderedTicketButton = ((Button) hasViews.internalFindViewById(R.id.buy_ordered_ticket));
        standAlternateButton = ((Button) hasViews.internalFindViewById(R.id.stand_alternate));
        if (domesticFlightLabel!= null) {
            domesticFlightLabel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Activity_3_0_0_.this.openDomesticBooking();
                }

            }
            );
        }
        if (deferredPaymentButton!= null) {
            deferredPaymentButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Activity_3_0_0_.this.openPayLater();
                }

            }
            );
        }
        if (orderedTicketButton!= null) {
            orderedTicketButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Activity_3_0_0_.this.openTicketPurchase();
                }

            }
            );
        }
        if (standAlternateButton!= null) {
            standAlternateButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Activity_3_0_0_.this.openWaitingPage();
                }

            }
            );
        }
        // refreshOptionsMenu runs only once all fields and click listeners are in place.
        refreshOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Adds the items from menu_menu_call, then lets the parent add its own and decide the
        // return value, which controls whether the menu is shown.
        menuInflater.inflate(R.menu.menu_menu_call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Tests the ids one at a time. Any id not matched here goes to super, so items handled by
        // the parent keep working.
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
        extends ActivityIntentBuilder<Activity_3_0_0_.IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context , Activity_3_0_0_.class);
        }

        /**
         * Chooses the launcher in this order: support fragment, platform fragment, activity, plain
         * context. Only the first three can deliver a result; the plain context path calls
         * startActivity and drops requestCode. The support fragment path also passes no
         * lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
