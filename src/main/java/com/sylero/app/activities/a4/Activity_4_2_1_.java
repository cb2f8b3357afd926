/*
 * Wires the Activity_4_2_1 inquiry screen to its layout, services and threads. onCreate puts in
 * this activity's view notifier, injects services, runs the parent onCreate, puts the previous
 * notifier back and only then sets the layout. Setting the layout fires onViewChanged, which binds
 * widgets by id, attaches click handlers, refreshes the menu and calls setupLists.
 * loadTicketsForBooking and searchTickets hand the parent's work to a background executor, while
 * showSearchResults posts the parent's view update to the UI thread. The nested intent builder
 * starts this screen, either for a result or plainly.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.models.apis.r4.InquiryETicketRequest;
import com.sylero.app.models.apis.r4.InquiryETicketResponse;
import com.sylero.app.models.stores.BookingResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_4_2_1_ extends Activity_4_2_1 implements HasViews, OnViewChangedListener {
    /**
     * Holds the listeners registered during initServices and calls them back each time a content
     * view is set.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentCache = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewNotifier the static target while services are injected, so the registration in
        // initServices lands here. The previous notifier is restored after super.onCreate, so
        // later registrations go to whichever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Services are filled before super.onCreate, so they are already available while the
        // parent's onCreate runs.
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs last, after the notifier is restored. It reaches onViewChanged through the
        // overridden setContentView, so the widget fields stay null until this call.
        setContentView(R.layout.activity_4_2_1);
    }

    /**
     * Gives onViewChanged its lookup through HasViews. The result is null when the current layout
     * has no view with that id.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Fills the service fields declared in Activity_4_2_1, passing this activity as context to
     * each factory.
     */
    private void initServices(Bundle savedInstanceState) {
        // Without this registration, viewNotifier would never call onViewChanged and no widget
        // would be bound.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        app = MainApplication_.getInstance();
        screenTracker = com.sylero.app.utils.ContextSingleton.getInstance(this);
        userRecordAdapter = com.sylero.app.adapters.BookingAdapterFactory.create(this, null);
        searchResultAdapter = com.sylero.app.adapters.ResultRecyclerAdapter_.getInstance_(this, null);
        databaseHelper = com.sylero.app.h.AppDatabaseImpl.create(this, null);
        apiService = com.sylero.app.api.AppServiceImpl.create(this, null);
        loadingDialog = com.sylero.app.dialogs.ThreadSafeProgressDialog.create(this, null);
        alertDialog = com.sylero.app.dialogs.ThreadSafeMessageDialog.create(this, null);
        toastDialog = com.sylero.app.dialogs.ThreadSafeActivityAlertDialog.createWithTag(this, null);
        ticketValidator = com.sylero.app.validation.ContextTaiwanIdValidator.create(this, null);
    }

    /**
     * Each setContentView overload notifies only after the layout is attached, so lookups find the
     * new views. Calling any overload again rebinds the fields and attaches fresh listeners.
     */
    @Override
    public void setContentView(int layoutResID) {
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

    /**
     * Callers chain intentBuilder(context) with start() or startForResult(code).
     */
    public static InquiryIntentBuilder_ intentBuilder(Context context) {
        return new InquiryIntentBuilder_(context);
    }

    public static class InquiryIntentBuilder_ extends ActivityIntentBuilder<InquiryIntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public InquiryIntentBuilder_(Context context) {
            super(context, Activity_4_2_1_.class);
        }

        /**
         * Picks a starter in this order: support fragment, then platform fragment, then an
         * Activity context for a result. A non-Activity context starts the screen plainly and
         * drops requestCode. The support-fragment path does not pass lastOptions.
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
    }

    /**
     * Any id missing from activity_4_2_1 leaves its field null, which is why each listener is
     * attached only after a null check.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.userRecordTab = ((TextView) hasViews.internalFindViewById(R.id.radioButton1));
        this.ticketRecordTab = ((TextView) hasViews.internalFindViewById(R.id.radioButton2));
        this.lastNameLabel = ((TextView) hasViews.internalFindViewById(R.id.textView1));
        this.firstNameLabel = ((TextView) hasViews.internalFindViewById(R.id.textView2));
        this.ticketNoLabel = ((TextView) hasViews.internalFindViewById(R.id.textView3));
        this.searchResultLabel = ((TextView) hasViews.internalFindViewById(R.id.textView4));
        this.editText1 = ((EditText) hasViews.internalFindViewById(R.id.editText1));
        this.editText2 = ((EditText) hasViews.internalFindViewById(R.id.editText2));
        this.editText3 = ((EditText) hasViews.internalFindViewById(R.id.editText3));
        this.searchButton = ((Button) hasViews.internalFindViewById(R.id.button1));
        this.userRecordList = ((ListView) hasViews.internalFindViewById(R.id.listView));
        this.searchResultRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        this.ticketSearchPanel = hasViews.internalFindViewById(R.id.linearLayout1);
        if (userRecordTab != null) {
            userRecordTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Activity_4_2_1_.this.userRecordTab();
                }
            });
        }
        if (ticketRecordTab != null) {
            ticketRecordTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Activity_4_2_1_.this.ticketRecordTab();
                }
            });
        }
        if (searchButton != null) {
            searchButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Activity_4_2_1_.this.onSearchClicked(view);
                }
            });
        }
        // The row's adapter item at position i is cast to BookingResponse and handed to
        // loadTicketsForBooking, which returns at once and works in the background.
        if (userRecordList != null) {
            userRecordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Activity_4_2_1_.this.loadTicketsForBooking(((BookingResponse) adapterView.getAdapter().getItem(i)));
                }
            });
        }
        // Runs after binding, so setupLists and the menu see the bound views.
        refreshOptionsMenu();
        setupLists();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_back_menu_call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Maps ids from menu_back_menu_call to navigation. Returning true marks the item handled, and
     * unknown ids fall through to the parent.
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
     * Lets background code call this directly: the parent's showSearchResults is posted to the UI
     * thread with no delay.
     */
    @Override
    void showSearchResults(final ArrayList<InquiryETicketResponse> results) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                Activity_4_2_1_.super.showSearchResults(results);
            }
        }, 0L);
    }

    /**
     * Returns immediately. The parent's loadTicketsForBooking runs on the BackgroundExecutor pool
     * with booking captured as final.
     */
    @Override
    void loadTicketsForBooking(final BookingResponse booking) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    Activity_4_2_1_.super.loadTicketsForBooking(booking);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Uses the same background dispatch and error path as loadTicketsForBooking, here for an
     * inquiry request.
     */
    @Override
    public void searchTickets(final InquiryETicketRequest request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    Activity_4_2_1_.super.searchTickets(request);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
