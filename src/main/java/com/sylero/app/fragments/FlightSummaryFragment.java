/*
 * Wires a ReturnTicketSummaryFragment for display. It reads the two flights and the issued tickets
 * from its arguments, supplies app, eventBus and dataHelper, and inflates a layout when the parent
 * returns no view. It binds every view field by id once the view exists and clears them when the
 * view is destroyed. Control runs from onCreate, which registers this object with its own
 * notifier, to onViewCreated, which fires that notifier so onViewChanged binds the fields and then
 * calls countTickets. FlightSummaryBuilder stores values under the same keys that loadArguments
 * reads, so a fragment made by build() has its fields filled in onCreate.
 */
package com.sylero.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.utils.ContextSingleton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class FlightSummaryFragment extends ReturnTicketSummaryFragment implements HasViews, OnViewChangedListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, and it is the only root that
     * internalFindViewById searches.
     */
    private View rootView;

    /**
     * Holds the listeners registered while it is the current notifier, which here is only this
     * fragment, and is fired once from onViewCreated.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedComponents = new HashMap<>();

    /**
     * initInjections runs before super.onCreate, so arguments, app, eventBus and dataHelper are already set
     * when the parent code runs. The value returned by replaceNotifier is handed back to replaceNotifier afterwards.
     */
    @Override
    public void onCreate(Bundle bundle) {
        // replaceNotifier makes viewNotifier the static current notifier, so the registration
        // inside initInjections lands on it rather than on another fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjections(bundle);
        super.onCreate(bundle);
        // Restoring the previous notifier after super.onCreate stops registrations made elsewhere
        // from being added to this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before a view has been created and after onDestroyView() has cleared rootView. Callers must
     * handle null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    /**
     * Uses the parent's view if it has one, and otherwise inflates the fragment's own layout.
     * rootView is kept so that internalFindViewById() can look up views in it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // attachToRoot is false because the view returned from onCreateView is added to the
            // container by the fragment manager, and attaching it here as well would give it two
            // parents.
            this.rootView = inflater.inflate(R.layout.fragment_3_2_2_yellow, container, false);
        }
        return rootView;
    }

    /**
     * After this, internalFindViewById() returns null, and every bound view field is null until the views are bound
     * again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each of the bound fields below is set again in onViewChanged on the next view creation,
        // so the order of these clears does not matter.
        this.rootView = null;
        departureCityTextView = null;
        departureDateTextView = null;
        departureAirportView = null;
        arrivalAirportView = null;
        flightNumberView = null;
        departureTimeTextView = null;
        arrivalTimeTextView = null;
        arrivalCityView = null;
        arrivalTimeView = null;
        arrivalTimeEndView = null;
        departureCityView = null;
        departureDateView = null;
        departureTimeView = null;
        arrivalTimeLabelView = null;
        flightLabelView = null;
        luggageTextView = null;
        durationView = null;
        fareNameView = null;
        luggageHintView = null;
        departureIconView = null;
        arrivalIconView = null;
        firstIconView = null;
        secondIconView = null;
        thirdIconView = null;
        fourthIconView = null;
        firstRowView = null;
        secondRowView = null;
        thirdRowView = null;
        fourthRowView = null;
        rowFirstView = null;
        rowSecondView = null;
        rowThirdView = null;
        rowFourthView = null;
        layoverDivider = null;
        actionRow = null;
        reselectButton = null;
    }

    /**
     * Order matters: the argument fields are filled before app, eventBus and dataHelper. dataHelper is
     * created with this fragment as its second argument.
     */
    private void initInjections(Bundle savedInstanceState) {
        // Must run while viewNotifier is current, that is, between the two replaceNotifier calls
        // in onCreate. Otherwise onViewCreated would fire a notifier with no listener and no field
        // would be bound.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Only keys present in the arguments overwrite fields, so a missing key leaves that field
        // unchanged.
        loadArguments();
        app = MainApplication_.getInstance();
        eventBus = ContextSingleton.getInstance(getActivity());
        dataHelper = AppDatabaseImpl.create(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // notifyViewChanged calls onViewChanged with this fragment as the finder. Lookups then go
        // through internalFindViewById on the rootView set in onCreateView.
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    /**
     * Each call returns a fresh builder with its own argument Bundle.
     */
    public static FlightSummaryBuilder builder() {
        return new FlightSummaryBuilder();
    }

    /**
     * Each lookup returns null when the id is not in the inflated layout. A view of a different
     * type fails on the cast. countTickets runs last so that it sees every field set.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        departureCityTextView = (TextView) finder.internalFindViewById(R.id.fragment_textView1);
        departureDateTextView = (TextView) finder.internalFindViewById(R.id.fragment_textView2);
        departureAirportView = (TextView) finder.internalFindViewById(R.id.fragment_textView3);
        arrivalAirportView = (TextView) finder.internalFindViewById(R.id.fragment_textView4);
        flightNumberView = (TextView) finder.internalFindViewById(R.id.fragment_textView5);
        departureTimeTextView = (TextView) finder.internalFindViewById(R.id.fragment_textView6);
        arrivalTimeTextView = (TextView) finder.internalFindViewById(R.id.fragment_textView7);
        arrivalCityView = (TextView) finder.internalFindViewById(R.id.fragment_textView8);
        arrivalTimeView = (TextView) finder.internalFindViewById(R.id.fragment_textView9);
        arrivalTimeEndView = (TextView) finder.internalFindViewById(R.id.fragment_textView10);
        departureCityView = (TextView) finder.internalFindViewById(R.id.include_textView1);
        departureDateView = (TextView) finder.internalFindViewById(R.id.include_textView2);
        departureTimeView = (TextView) finder.internalFindViewById(R.id.include_textView3);
        arrivalTimeLabelView = (TextView) finder.internalFindViewById(R.id.include_textView4);
        flightLabelView = (TextView) finder.internalFindViewById(R.id.include_textView5);
        luggageTextView = (TextView) finder.internalFindViewById(R.id.include_textView6);
        durationView = (TextView) finder.internalFindViewById(R.id.include_textView7);
        fareNameView = (TextView) finder.internalFindViewById(R.id.include_textView8);
        luggageHintView = (TextView) finder.internalFindViewById(R.id.fragment_textView19);
        departureIconView = (ImageView) finder.internalFindViewById(R.id.fragment_imageView2);
        arrivalIconView = (ImageView) finder.internalFindViewById(R.id.fragment_imageView4);
        firstIconView = (ImageView) finder.internalFindViewById(R.id.include_imageView1);
        secondIconView = (ImageView) finder.internalFindViewById(R.id.include_imageView2);
        thirdIconView = (ImageView) finder.internalFindViewById(R.id.include_imageView3);
        fourthIconView = (ImageView) finder.internalFindViewById(R.id.include_imageView4);
        // These row views are assigned without a cast, so the generic return type of
        // internalFindViewById takes the declared type of each field.
        firstRowView = finder.internalFindViewById(R.id.include_fareLayout1);
        secondRowView = finder.internalFindViewById(R.id.include_passenger_info1);
        thirdRowView = finder.internalFindViewById(R.id.include_fareLayout2);
        fourthRowView = finder.internalFindViewById(R.id.include_passenger_info2);
        rowFirstView = finder.internalFindViewById(R.id.include_fareLayout3);
        rowSecondView = finder.internalFindViewById(R.id.include_passenger_info3);
        rowThirdView = finder.internalFindViewById(R.id.include_fareLayout4);
        rowFourthView = finder.internalFindViewById(R.id.include_passenger_info4);
        layoverDivider = finder.internalFindViewById(R.id.include_fareLayout5);
        actionRow = finder.internalFindViewById(R.id.include_passenger_info5);
        reselectButton = (Button) finder.internalFindViewById(R.id.fragment_button1);
        countTickets();
    }

    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("airplaneFlight")) {
                // A stored value of another Parcelable class throws ClassCastException here. A key
                // stored with a null value makes the field null, since containsKey is still true.
                firstFlight = (SearchFlightResponse) args.getParcelable("airplaneFlight");
            }
            if (args.containsKey("shipFlight")) {
                secondFlight = (SearchFlightResponse) args.getParcelable("shipFlight");
            }
            if (args.containsKey("issueTickets")) {
                // The list read from the Bundle is assigned directly, and with no "issueTickets"
                // key the field keeps its previous value.
                issueTickets = args.getParcelableArrayList("issueTickets");
            }
        }
    }

    /**
     * Its setters write into this.args under the same keys that loadArguments reads. build() hands that
     * Bundle to a new FlightSummaryFragment.
     */
    public static class FlightSummaryBuilder
            extends org.androidannotations.api.builder.FragmentBuilder<FlightSummaryBuilder, ReturnTicketSummaryFragment> {
        /**
         * The declared return type is the parent class, but the object is a FlightSummaryFragment,
         * so its onCreate, onCreateView and binding code run.
         */
        public ReturnTicketSummaryFragment build() {
            FlightSummaryFragment fragment = new FlightSummaryFragment();
            fragment.setArguments(this.args);
            return fragment;
        }

        /**
         * Stored under "airplaneFlight", which loadArguments reads into firstFlight, and
         * shipFlight's "shipFlight" key fills secondFlight.
         */
        public FlightSummaryBuilder airplaneFlight(SearchFlightResponse value) {
            this.args.putParcelable("airplaneFlight", value);
            return this;
        }

        public FlightSummaryBuilder shipFlight(SearchFlightResponse value) {
            this.args.putParcelable("shipFlight", value);
            return this;
        }

        public FlightSummaryBuilder issueTickets(ArrayList<IssueTicket> value) {
            this.args.putParcelableArrayList("issueTickets", value);
            return this;
        }
    }
}
