/*
 * Wires the ticket summary fragment into the Android lifecycle in the AndroidAnnotations style.
 * onCreate reads the argument Bundle and sets up the app, event bus and data helper, and
 * onCreateView keeps the root view. onViewCreated then triggers onViewChanged, which binds every
 * inherited view field by id and counts the tickets, and onDestroyView drops those references
 * again. The nested builder writes the same argument keys that readArguments reads back.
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

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class TicketSummaryFragmentImpl
        extends TicketSummaryFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root of the inflated layout; it is null before onCreateView and after onDestroyView, and
     * internalFindViewById relies on that.
     */
    private View rootView;
    /**
     * Notifier owned by this fragment: it collects this fragment as a listener during onCreate and
     * later fires onViewChanged.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> injectorCache = new HashMap<>();

    /**
     * Installs this fragment's notifier only while init runs, so the listener registration inside
     * init lands on viewBinder, then restores the previous notifier. init runs before
     * super.onCreate, so arguments and helper fields are already set when the parent's onCreate
     * executes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewBinder);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A lookup made before the view exists, or after it is destroyed, yields null instead of
        // throwing.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefers the parent's view and inflates the fixed layout only when the parent returns
        // none; with attachToRoot false, attaching is left to the fragment framework.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_3_2_2_blue, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clears every view field bound in onViewChanged so no references to the destroyed
        // hierarchy remain; the next onViewCreated binds them again.
        super.onDestroyView();
        rootView = null;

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

    private void init(Bundle savedInstanceState) {
        // Registers with whichever notifier is installed at this moment, which onCreate has set to
        // viewBinder.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Arguments are read first so that issueTickets is already set when the views are bound
        // and countTickets runs.
        readArguments();
        app = MainApplication_.getInstance();
        eventBus = ContextSingleton.getInstance(getActivity());
        // dataHelper receives this fragment as its second argument, and onComplete later uses it
        // to resolve fare names.
        dataHelper = AppDatabaseImpl.create(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the finder, so every id is resolved against
        // rootView.
        viewBinder.notifyViewChanged((HasViews) this);
    }

    public static TicketSummaryFragmentBuilder builder() {
        return new TicketSummaryFragmentBuilder();
    }

    /**
     * Binds each inherited view field by id, and an id absent from the layout leaves its field
     * null. countTickets runs last because it iterates issueTickets and hides reselectButton,
     * which must be bound by then.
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
        // Fare and passenger containers alternate: include_fareLayoutN feeds fare slot N and
        // include_passenger_infoN feeds passenger row N in onComplete and bindPassenger.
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

    /**
     * Each key is copied only when present, so a missing key leaves its field at its earlier
     * value. airplaneFlight fills firstFlight, shipFlight fills secondFlight, and issueTickets
     * fills the ticket list.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("airplaneFlight")) {
                firstFlight = (SearchFlightResponse) args.getParcelable("airplaneFlight");
            }
            if (args.containsKey("shipFlight")) {
                secondFlight = (SearchFlightResponse) args.getParcelable("shipFlight");
            }
            if (args.containsKey("issueTickets")) {
                issueTickets = args.getParcelableArrayList("issueTickets");
            }
        }
    }

    /**
     * Collects arguments in the Bundle supplied by FragmentBuilder under the keys readArguments
     * expects; build hands them to a new TicketSummaryFragmentImpl, returned as the base fragment
     * type.
     */
    public static class TicketSummaryFragmentBuilder
            extends FragmentBuilder<TicketSummaryFragmentBuilder, TicketSummaryFragment> {

        public TicketSummaryFragment build() {
            TicketSummaryFragmentImpl fragment_ = new TicketSummaryFragmentImpl();
            fragment_.setArguments(args);
            return fragment_;
        }

        public TicketSummaryFragmentBuilder withAirplaneFlight(SearchFlightResponse airplaneFlight) {
            args.putParcelable("airplaneFlight", airplaneFlight);
            return this;
        }

        public TicketSummaryFragmentBuilder withShipFlight(SearchFlightResponse shipFlight) {
            args.putParcelable("shipFlight", shipFlight);
            return this;
        }

        public TicketSummaryFragmentBuilder withIssueTickets(ArrayList<IssueTicket> issueTickets) {
            args.putParcelableArrayList("issueTickets", issueTickets);
            return this;
        }
    }
}
