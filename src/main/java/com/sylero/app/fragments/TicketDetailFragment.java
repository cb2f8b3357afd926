/*
 * Builds and shows one ticket's detail from its arguments. TicketDetailFragmentBuilder stores a
 * SearchFlightResponse under "ticket" and two IssueTicket lists under "issueTickets" and
 * "issueInfants". onCreate reads these back into the inherited fields, sets app, eventBus and
 * appDatabase, and registers the fragment for view binding. Once the view exists, onViewChanged
 * finds eight text views and the passenger container by id, and onDestroyView clears them again.
 */
package com.sylero.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.utils.ContextSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the ticket detail using layout fragment_3_1_4_yellow, unless the superclass supplies its
 * own view. The ReturnSearchFlightFragment fields are filled from the arguments set by
 * TicketDetailFragmentBuilder.
 */
public final class TicketDetailFragment extends ReturnSearchFlightFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Holds the inflated view only between onCreateView and onDestroyView.
     */
    private View rootView;

    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Swapping the static notifier makes the registration inside injectDependencies attach to
        // this instance's viewHelper; the old notifier is restored once super.onCreate has run.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Runs before super.onCreate so that the arguments, app, eventBus and appDatabase are already
        // set when the superclass code runs.
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the view's lifetime, so any lookup at that time returns null.
        return (rootView == null? null : rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching; the fragment manager adds the returned view itself.
        if (rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_3_1_4_yellow, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases all bound views so the fragment does not keep the destroyed hierarchy alive.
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

    private void injectDependencies(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        restoreArguments();

        app = MainApplication_.getInstance();
        eventBus = ContextSingleton.getInstance(getActivity());

        // A database helper is created for each fragment instance, with this fragment passed to
        // the factory.
        appDatabase = AppDatabaseImpl.create(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the notifier registered in onCreate, which calls onViewChanged to bind the views.
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    /**
     * Typical use chains the setters:
     * builder().ticket(flight).issueTickets(tickets).issueInfants(infants).build().
     */
    public static TicketDetailFragmentBuilder builder() {
        return new TicketDetailFragmentBuilder();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Each id must exist in the inflated layout; a missing id leaves its field null.
        this.departureFlightView = (TextView) finder.internalFindViewById(R.id.fragment_textView1);
        this.departureDateView = (TextView) finder.internalFindViewById(R.id.fragment_textView2);
        this.flightNumberView = (TextView) finder.internalFindViewById(R.id.fragment_textView3);
        this.airplaneTypeView = (TextView) finder.internalFindViewById(R.id.tvAirplaneType);
        this.departureTimeView = (TextView) finder.internalFindViewById(R.id.fragment_textView4);
        this.departureAirportNameView = (TextView) finder.internalFindViewById(R.id.fragment_textView5);
        this.arrivalTimeView = (TextView) finder.internalFindViewById(R.id.fragment_textView6);
        this.arrivalAirportNameView = (TextView) finder.internalFindViewById(R.id.fragment_textView7);
        this.passengerContainer = (LinearLayout) finder.internalFindViewById(R.id.passenger_314_data);
    }

    /**
     * Copies only the keys that are present: with null arguments or an absent key, the inherited
     * field keeps whatever value it already had.
     */
    private void restoreArguments() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("ticket")) {
                // The keys here must match those written by the builder setters below.
                flightResponse = args.getParcelable("ticket");
            }
            if (args.containsKey("issueTickets")) {
                issueTickets = args.getParcelableArrayList("issueTickets");
            }
            if (args.containsKey("issueInfants")) {
                issueInfants = args.getParcelableArrayList("issueInfants");
            }
        }
    }

    public static class TicketDetailFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<TicketDetailFragmentBuilder, ReturnSearchFlightFragment> {
        /**
         * The declared return type is ReturnSearchFlightFragment, but the instance is always a
         * TicketDetailFragment carrying the collected arguments.
         */
        @Override
        public ReturnSearchFlightFragment build() {
            TicketDetailFragment fragment_ = new TicketDetailFragment();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the flight under "ticket". Like the other setters it returns the builder for
         * chaining, and a later call with the same key replaces the earlier value.
         */
        public TicketDetailFragmentBuilder ticket(SearchFlightResponse flight) {
            args.putParcelable("ticket", flight);
            return this;
        }

        /**
         * This list is read back into the issueTickets field.
         */
        public TicketDetailFragmentBuilder issueTickets(ArrayList<IssueTicket> issueTickets) {
            args.putParcelableArrayList("issueTickets", issueTickets);
            return this;
        }

        /**
         * A separate list under its own key, read back into issueInfants.
         */
        public TicketDetailFragmentBuilder issueInfants(ArrayList<IssueTicket> issueInfants) {
            args.putParcelableArrayList("issueInfants", issueInfants);
            return this;
        }
    }
}
