/*
 * Concrete SearchFlightFragment that wires itself up through AndroidAnnotations view injection.
 * SearchFlightFragmentBuilder stores ticket, issueTickets and issueInfants in the argument Bundle,
 * and build attaches that Bundle to a new instance. In onCreate, readArguments copies those
 * arguments into the parent's fields, and the app, event bus and database are assigned before the
 * parent's onCreate runs. onCreateView keeps the root view. onViewCreated then fires the notifier
 * so that onViewChanged binds each view field by id, and onDestroyView clears those references
 * again.
 */
package com.sylero.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.utils.ContextSingleton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SearchFlightFragmentBuilderHost
        extends SearchFlightFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root that internalFindViewById searches. It is null before onCreateView and after
     * onDestroyView, and lookups then return null.
     */
    private View rootView;

    /**
     * Per-instance notifier that collects this fragment as a listener during onCreate and later
     * triggers onViewChanged.
     */
    private final OnViewChangedNotifier injector
            = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> instanceCache
            = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this instance's notifier so that the registration in
        // initInjections lands here. It is restored after the parent's onCreate so that other
        // fragments keep their own.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        // Injection runs before super.onCreate, so app, eventBus and appDatabase are already set
        // if the parent uses them there.
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (rootView == null) ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes priority; this class's own layout is inflated only when the
        // parent returns null.
        rootView=super.onCreateView(inflater, container, savedInstanceState);
        if (rootView==null) {
            rootView = inflater.inflate(com.sylero.app.R.layout.fragment_3_1_4_blue, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Views are released here and bound again by onViewChanged when a new view is created.
        super.onDestroyView();
        rootView = null;
        departureFlightView = null;
        departureDateView = null;
        flightNumberView = null;
        airplaneTypeView = null;
        departureTimeView = null;
        departureAirportNameView = null;
        arrivalTimeView = null;
        arrivalAirportNameView = null;
        passengerContainer = null;
    }

    private void initInjections(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to injector.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readArguments();
        app = MainApplication_.getInstance();
        eventBus = ContextSingleton.getInstance(getActivity());
        appDatabase = AppDatabaseImpl.create(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after rootView has been stored, so each internalFindViewById call in onViewChanged
        // searches the new hierarchy.
        injector.notifyViewChanged((HasViews) this);
    }

    public static SearchFlightFragmentBuilder builder() {
        return new SearchFlightFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // An id missing from the layout yields a null field rather than an exception.
        departureFlightView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_textView1);
        departureDateView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_textView2);
        flightNumberView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_textView3);
        airplaneTypeView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.tvAirplaneType);
        departureTimeView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_textView4);
        departureAirportNameView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_textView5);
        arrivalTimeView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_textView6);
        arrivalAirportNameView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_textView7);
        passengerContainer = (LinearLayout) finder.internalFindViewById(com.sylero.app.R.id.passenger_314_data);
    }

    private void readArguments() {
        Bundle args = getArguments();
        // Absent keys leave the fields at their defaults. For example, flightResponse stays null,
        // and onComplete then renders the card without flight details.
        if (args != null) {
            if (args.containsKey("ticket")) {
                flightResponse = (SearchFlightResponse) args.getParcelable("ticket");
            }
            if (args.containsKey("issueTickets")) {
                issueTickets = args.getParcelableArrayList("issueTickets");
            }
            if (args.containsKey("issueInfants")) {
                issueInfants = args.getParcelableArrayList("issueInfants");
            }
        }
    }

    /**
     * Fluent builder. Each setter writes one argument key that readArguments reads back under the
     * same name, so the two must change together.
     */
    public static class SearchFlightFragmentBuilder extends FragmentBuilder<SearchFlightFragmentBuilder, SearchFlightFragment> {

        @Override
        public SearchFlightFragment build() {
            // The host, not a plain SearchFlightFragment, is built so that argument reading and
            // view injection take place.
            SearchFlightFragmentBuilderHost fragment_ = new SearchFlightFragmentBuilderHost();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SearchFlightFragmentBuilder ticket(SearchFlightResponse ticket) {
            args.putParcelable("ticket", ticket);
            return this;
        }

        public SearchFlightFragmentBuilder issueTickets(ArrayList<IssueTicket> issueTickets) {
            args.putParcelableArrayList("issueTickets", issueTickets);
            return this;
        }

        public SearchFlightFragmentBuilder issueInfants(ArrayList<IssueTicket> issueInfants) {
            args.putParcelableArrayList("issueInfants", issueInfants);
            return this;
        }
    }

}
