/*
 * Shows one flight's details in the blue layout by wiring the view fields inherited from
 * FlightDetailFragment to fragment_3_1_2_blue. A fragment made through builder() carries the
 * ticket and fare list in its arguments. onCreate copies them, along with the shared app, event
 * bus and database, into inherited fields before the parent's onCreate. After the view exists,
 * onViewCreated fires the notifier, which calls onViewChanged to look up each widget through
 * internalFindViewById and hook up the reselect button. onDestroyView drops those references
 * again, so the binding list and the clearing list must stay in step.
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
import com.sylero.app.models.Fare;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.utils.ContextSingleton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class FlightDetailBlueFragment extends FlightDetailFragment implements HasViews, OnViewChangedListener {

    /**
     * Root of the inflated layout. It is null before onCreateView and after onDestroyView, and in
     * those periods internalFindViewById returns null.
     */
    private View rootView;
    /**
     * Per-instance notifier. notifyViewChanged in onViewCreated reaches only the listeners
     * registered while this notifier was installed during onCreate.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentCache = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during injection go to this fragment's notifier.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Injection runs before super.onCreate, so app, eventBus, database, flightResponse and fares
        // are already assigned when FlightDetailFragment.onCreate runs.
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back whatever notifier was installed before, so later registrations by other
        // components are not routed to this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no tree to search, so every lookup
        // yields null.
        if (rootView == null) {
            return null;
        }
        // The cast is unchecked, so asking for the wrong T only fails with a ClassCastException
        // where the caller uses the result as that type.
        return (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence. The blue layout is inflated only when the parent
        // returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_3_1_2_blue, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Nulls every field bound in onViewChanged so the fragment, which can outlive its view on
        // the back stack, holds no widgets of a destroyed hierarchy. Any view field added to
        // onViewChanged needs a matching line here.
        super.onDestroyView();
        rootView = null;
        this.headerText = null;
        this.departureDateText = null;
        this.flightNumberText = null;
        this.airplaneTypeText = null;
        this.attentionText = null;
        this.departureTimeText = null;
        this.departureAirportText = null;
        this.arrivalTimeText = null;
        this.arrivalAirportText = null;
        this.fareName1 = null;
        this.fareCount1 = null;
        this.fareName2 = null;
        this.fareCount2 = null;
        this.fareName3 = null;
        this.fareCount3 = null;
        this.fareName4 = null;
        this.fareCount4 = null;
        this.fareName5 = null;
        this.fareCount5 = null;
        this.fareCount6 = null;
        this.fareName6 = null;
        this.fareCount7 = null;
        this.fareName7 = null;
        this.fareCount8 = null;
        this.fareName8 = null;
        this.fareCount9 = null;
        this.fareName9 = null;
        this.reselectButton = null;
        this.fareIcon1 = null;
        this.fareIcon2 = null;
        this.fareIcon3 = null;
        this.fareIcon4 = null;
        this.fareIcon5 = null;
        this.fareIcon6 = null;
        this.fareIcon7 = null;
        this.fareIcon8 = null;
        this.fareIcon9 = null;
        this.summaryRow = null;
        this.detailRow = null;
        this.fareRow1 = null;
        this.fareRow2 = null;
        this.fareRow3 = null;
        this.fareRow4 = null;
        this.fareRow5 = null;
        this.fareRow6 = null;
        this.fareRow7 = null;
        this.fareRow8 = null;
        this.fareRow9 = null;
    }

    private void initInjections(Bundle savedInstanceState) {
        // Registers on whichever notifier onCreate installed, which is viewHelper, so the later
        // notifyViewChanged call reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readArguments();
        app = MainApplication_.getInstance();
        // getActivity() is available here because onCreate runs only after the fragment is
        // attached to its activity.
        eventBus = ContextSingleton.getInstance(getActivity());
        database = AppDatabaseImpl.create(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent runs before binding, so any code in the parent's onViewCreated still sees the
        // view fields as null, either never set or cleared by onDestroyView.
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as the finder, so the lookups search rootView.
        viewHelper.notifyViewChanged((HasViews) this);
    }

    /**
     * Typical chain: builder().withTicket(response).withFares(fareList).build().
     */
    public static FlightDetailBlueFragmentBuilder builder() {
        return new FlightDetailBlueFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A lookup returns null when the id is missing from the inflated layout, and a null passes
        // the cast unchanged, so code using these fields must allow for null.
        headerText = ((TextView) finder.internalFindViewById(R.id.textView1));
        departureDateText = ((TextView) finder.internalFindViewById(R.id.textView2));
        flightNumberText = ((TextView) finder.internalFindViewById(R.id.textView3));
        airplaneTypeText = ((TextView) finder.internalFindViewById(R.id.tvAirplaneType));
        attentionText = ((TextView) finder.internalFindViewById(R.id.attentionText));
        departureTimeText = ((TextView) finder.internalFindViewById(R.id.textView4));
        departureAirportText = ((TextView) finder.internalFindViewById(R.id.textView5));
        arrivalTimeText = ((TextView) finder.internalFindViewById(R.id.textView6));
        arrivalAirportText = ((TextView) finder.internalFindViewById(R.id.textView7));
        fareName1 = ((TextView) finder.internalFindViewById(R.id.include_textView1));
        fareCount1 = ((TextView) finder.internalFindViewById(R.id.include_textView2));
        fareName2 = ((TextView) finder.internalFindViewById(R.id.include_textView3));
        fareCount2 = ((TextView) finder.internalFindViewById(R.id.include_textView4));
        fareName3 = ((TextView) finder.internalFindViewById(R.id.include_textView5));
        fareCount3 = ((TextView) finder.internalFindViewById(R.id.include_textView6));
        fareName4 = ((TextView) finder.internalFindViewById(R.id.include_textView7));
        fareCount4 = ((TextView) finder.internalFindViewById(R.id.include_textView8));
        fareName5 = ((TextView) finder.internalFindViewById(R.id.include_textView9));
        fareCount5 = ((TextView) finder.internalFindViewById(R.id.include_textView10));
        // In rows 6 to 9 the _2 id holds the count and the _1 id holds the name. The swapped
        // assignment order is harmless because each lookup is independent.
        fareCount6 = ((TextView) finder.internalFindViewById(R.id.include_textView_ti_6_2));
        fareName6 = ((TextView) finder.internalFindViewById(R.id.include_textView_ti_6_1));
        fareCount7 = ((TextView) finder.internalFindViewById(R.id.include_textView_ti_7_2));
        fareName7 = ((TextView) finder.internalFindViewById(R.id.include_textView_ti_7_1));
        fareCount8 = ((TextView) finder.internalFindViewById(R.id.include_textView_ti_8_2));
        fareName8 = ((TextView) finder.internalFindViewById(R.id.include_textView_ti_8_1));
        fareCount9 = ((TextView) finder.internalFindViewById(R.id.include_textView_ti_9_2));
        fareName9 = ((TextView) finder.internalFindViewById(R.id.include_textView_ti_9_1));
        reselectButton = ((Button) finder.internalFindViewById(R.id.button1));
        fareIcon1 = ((ImageView) finder.internalFindViewById(R.id.include_imageView1));
        fareIcon2 = ((ImageView) finder.internalFindViewById(R.id.include_imageView2));
        fareIcon3 = ((ImageView) finder.internalFindViewById(R.id.include_imageView3));
        fareIcon4 = ((ImageView) finder.internalFindViewById(R.id.include_imageView4));
        fareIcon5 = ((ImageView) finder.internalFindViewById(R.id.include_imageView5));
        fareIcon6 = ((ImageView) finder.internalFindViewById(R.id.include_imageView6));
        fareIcon7 = ((ImageView) finder.internalFindViewById(R.id.include_imageView7));
        fareIcon8 = ((ImageView) finder.internalFindViewById(R.id.include_imageView8));
        fareIcon9 = ((ImageView) finder.internalFindViewById(R.id.include_imageView9));
        // These row containers are not cast, so they accept whatever View subclass the layout
        // uses.
        summaryRow = (finder.internalFindViewById(R.id.backgroundLayout1));
        detailRow = (finder.internalFindViewById(R.id.backgroundLayout2));
        fareRow1 = (finder.internalFindViewById(R.id.include_fareLayout1));
        fareRow2 = (finder.internalFindViewById(R.id.include_fareLayout2));
        fareRow3 = (finder.internalFindViewById(R.id.include_fareLayout3));
        fareRow4 = (finder.internalFindViewById(R.id.include_fareLayout4));
        fareRow5 = (finder.internalFindViewById(R.id.include_fareLayout5));
        fareRow6 = (finder.internalFindViewById(R.id.include_fareLayout6));
        fareRow7 = (finder.internalFindViewById(R.id.include_fareLayout7));
        fareRow8 = (finder.internalFindViewById(R.id.include_fareLayout8));
        fareRow9 = (finder.internalFindViewById(R.id.include_fareLayout9));
        // The guard lets a layout without button1 still bind. Clicks forward to the inherited
        // sendStrokeEvent.
        if (reselectButton != null) {
            reselectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlightDetailBlueFragment.this.sendStrokeEvent();
                }
            });
        }
    }

    private void readArguments() {
        Bundle args = getArguments();
        // With no arguments bundle, or with a key absent, the field keeps its current value. For
        // example, a fragment built without withFares leaves fares unchanged.
        if (args != null) {
            if (args.containsKey("ticket")) {
                // These key strings must match the ones the builder writes in withTicket and
                // withFares.
                flightResponse = (SearchFlightResponse) args.getParcelable("ticket");
            }
            if (args.containsKey("fares")) {
                fares = args.getParcelableArrayList("fares");
            }
        }
    }

    /**
     * Fills the FragmentBuilder's args bundle. build returns the fragment typed as
     * FlightDetailFragment, so a caller that needs the blue subclass must cast.
     */
    public static class FlightDetailBlueFragmentBuilder extends FragmentBuilder<FlightDetailBlueFragmentBuilder, FlightDetailFragment> {

        @Override
        public FlightDetailFragment build() {
            FlightDetailBlueFragment fragment_ = new FlightDetailBlueFragment();
            // Arguments are attached before the fragment is added, which is why readArguments can
            // find them in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FlightDetailBlueFragmentBuilder withTicket(SearchFlightResponse ticket) {
            args.putParcelable("ticket", ticket);
            return this;
        }

        public FlightDetailBlueFragmentBuilder withFares(ArrayList<Fare> fares) {
            args.putParcelableArrayList("fares", fares);
            return this;
        }

    }

}
