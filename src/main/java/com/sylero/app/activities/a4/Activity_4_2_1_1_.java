/*
 * Wires Activity_4_2_1_1 to its layout, services and launch intent. onCreate injects app,
 * screenTracker and ticketAdapter and reads the "response" extra into tickets, all before the
 * parent onCreate. It then sets the layout, whose view notification binds the header and list and
 * calls setupList. The nested builder stores a ticket list under that same key, so a caller's list
 * arrives in tickets. setIntent reads the extra again whenever the intent is replaced.
 */
package com.sylero.app.activities.a4;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.models.apis.r4.InquiryETicketResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_4_2_1_1_ extends Activity_4_2_1_1 implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentCache = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Puts in this activity's notifier so the registration in initServices lands on it, then
        // restores the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so setupList runs only after tickets has been
        // read in initServices.
        setContentView(R.layout.activity_4_2_1_1);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void initServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        app = MainApplication_.getInstance();
        screenTracker = com.sylero.app.utils.ContextSingleton.getInstance(this);
        ticketAdapter = com.sylero.app.adapters.ResultRecyclerAdapter_.getInstance_(this, null);
        // Read before the layout is set, so tickets is filled by the time setupList runs. It stays
        // null when the extra or the whole bundle is absent.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifies after the layout is attached so that onViewChanged can find the header and
        // list.
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    public static TicketListIntentBuilder_ intentBuilder(Context context) {
        return new TicketListIntentBuilder_(context);
    }

    public static class TicketListIntentBuilder_ extends ActivityIntentBuilder<TicketListIntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public TicketListIntentBuilder_(Context context) {
            super(context, Activity_4_2_1_1_.class);
        }

        /**
         * Tries the support fragment, then the platform fragment, then an Activity context. A
         * non-Activity context starts the screen plainly and drops requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Writes under "response", the key readExtras reads. A list put under any other key would
         * leave tickets unset.
         */
        public Activity_4_2_1_1_.TicketListIntentBuilder_ putTickets(ArrayList<InquiryETicketResponse> tickets) {
            return super.extra("response", tickets);
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.resultHeader = ((TextView) hasViews.internalFindViewById(R.id.textView1));
        this.ticketList = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // setupList comes after the two lookups, so ticketList is bound when the adapter is
        // attached.
        refreshOptionsMenu();
        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_back_menu_call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles back, hotline, home and menu. Any other id goes to the parent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_back:
                goBack();
                return true;
            case R.id.action_cell:
                callHotline();
                return true;
            case R.id.action_home:
                goHome();
                return true;
            case R.id.action_menu:
                toggleMenu();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns early when there is no bundle. Neither that case nor a bundle without "response"
     * changes the current tickets value.
     */
    private void readExtras() {
        Bundle args = getIntent().getExtras();
        if (args == null) {
            return;
        }
        if (args.containsKey("response")) {
            tickets = args.getParcelableArrayList("response");
        }
    }

    /**
     * Rereads the extras whenever the intent is replaced, so tickets follows the new intent. The
     * adapter's list is not reset here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }
}
