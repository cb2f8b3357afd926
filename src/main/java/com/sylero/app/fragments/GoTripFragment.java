/*
 * Shows the outbound trip summary in the blue layout. It reads two flights and a fare list from
 * its arguments and binds the layout's views by ID, then FareSummaryFragment fills the header and
 * fare rows when onResume calls onComplete. onCreate installs a private notifier, registers this
 * fragment on it and loads arguments and services. onCreateView stores the root, and onViewCreated
 * fires the notifier so onViewChanged binds every view field through internalFindViewById.
 * onDestroyView clears those fields, and instances are built through newBuilder() so the argument
 * keys match.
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
import com.sylero.app.models.FareXmn;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.utils.ContextSingleton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GoTripFragment
        extends FareSummaryFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Listener registry for this instance alone: initServices adds this fragment to it while
     * onCreate has it installed, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; internalFindViewById searches only beneath it.
     */
    private View contentView_;
    private final Map<Class<?>, Object> generatedComponents_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the listener registered in initServices attaches to
        // it, then restores the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Runs before super.onCreate, so the arguments, app, eventBus and dataHelper are already set when
        // the parent code runs.
        initServices(savedInstanceState);
        // The parent's onCreate still runs with viewChangedNotifier_ installed, so any listener
        // registered during it also lands on this fragment's notifier.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView(), so lookups then return null
        // views.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null root from the parent class wins; the blue layout is inflated only when the
        // parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_3_2_2_blue, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After super.onDestroyView(), drops the root and every bound view so none is kept and later lookups
        // see null. This list must match the fields bound in onViewChanged.
        super.onDestroyView();
        contentView_ = null;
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
     * Must run while viewChangedNotifier_ is the current notifier, because
     * registerOnViewChangedListener attaches to whichever notifier is installed at that moment.
     */
    private void initServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        loadArguments();
        app = MainApplication_.getInstance();
        // getActivity() is available because onCreate runs after the fragment is attached.
        // eventBus has to be set here, before onResume in BaseFragment registers on it.
        eventBus = ContextSingleton.getInstance(getActivity());
        dataHelper = AppDatabaseImpl.create(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, which binds all view fields. This comes after
        // onCreateView has stored contentView_ and before onResume runs onComplete, which reads
        // those fields.
        viewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    /**
     * Use this to create the fragment: values passed through the builder are exactly the ones
     * loadArguments reads back in onCreate.
     */
    public static GoTripFragmentBuilder newBuilder() {
        return new GoTripFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // IDs missing from the layout bind as null. onComplete writes to departureCityTextView and
        // to the four fare rows with their icons and texts, so those IDs must exist in
        // fragment_3_2_2_blue.
        departureCityTextView = (TextView) hasViews.internalFindViewById(R.id.fragment_textView1);
        departureDateTextView = (TextView) hasViews.internalFindViewById(R.id.fragment_textView2);
        departureAirportView = (TextView) hasViews.internalFindViewById(R.id.fragment_textView3);
        arrivalAirportView = (TextView) hasViews.internalFindViewById(R.id.fragment_textView4);
        flightNumberView = (TextView) hasViews.internalFindViewById(R.id.fragment_textView5);
        departureTimeTextView = (TextView) hasViews.internalFindViewById(R.id.fragment_textView6);
        arrivalTimeTextView = (TextView) hasViews.internalFindViewById(R.id.fragment_textView7);
        arrivalCityView = (TextView) hasViews.internalFindViewById(R.id.fragment_textView8);
        arrivalTimeView = (TextView) hasViews.internalFindViewById(R.id.fragment_textView9);
        arrivalTimeEndView = (TextView) hasViews.internalFindViewById(R.id.fragment_textView10);
        departureCityView = (TextView) hasViews.internalFindViewById(R.id.include_textView1);
        departureDateView = (TextView) hasViews.internalFindViewById(R.id.include_textView2);
        departureTimeView = (TextView) hasViews.internalFindViewById(R.id.include_textView3);
        arrivalTimeLabelView = (TextView) hasViews.internalFindViewById(R.id.include_textView4);
        flightLabelView = (TextView) hasViews.internalFindViewById(R.id.include_textView5);
        luggageTextView = (TextView) hasViews.internalFindViewById(R.id.include_textView6);
        durationView = (TextView) hasViews.internalFindViewById(R.id.include_textView7);
        fareNameView = (TextView) hasViews.internalFindViewById(R.id.include_textView8);
        luggageHintView = (TextView) hasViews.internalFindViewById(R.id.fragment_textView19);
        departureIconView = (ImageView) hasViews.internalFindViewById(R.id.fragment_imageView2);
        arrivalIconView = (ImageView) hasViews.internalFindViewById(R.id.fragment_imageView4);
        firstIconView = (ImageView) hasViews.internalFindViewById(R.id.include_imageView1);
        secondIconView = (ImageView) hasViews.internalFindViewById(R.id.include_imageView2);
        thirdIconView = (ImageView) hasViews.internalFindViewById(R.id.include_imageView3);
        fourthIconView = (ImageView) hasViews.internalFindViewById(R.id.include_imageView4);
        // Fare rows alternate with passenger-info rows. fareXmns index 0 goes to firstRowView
        // (include_fareLayout1), 1 to thirdRowView, 2 to rowFirstView and 3 to rowThirdView.
        firstRowView = hasViews.internalFindViewById(R.id.include_fareLayout1);
        secondRowView = hasViews.internalFindViewById(R.id.include_passenger_info1);
        thirdRowView = hasViews.internalFindViewById(R.id.include_fareLayout2);
        fourthRowView = hasViews.internalFindViewById(R.id.include_passenger_info2);
        rowFirstView = hasViews.internalFindViewById(R.id.include_fareLayout3);
        rowSecondView = hasViews.internalFindViewById(R.id.include_passenger_info3);
        rowThirdView = hasViews.internalFindViewById(R.id.include_fareLayout4);
        rowFourthView = hasViews.internalFindViewById(R.id.include_passenger_info4);
        layoverDivider = hasViews.internalFindViewById(R.id.include_fareLayout5);
        actionRow = hasViews.internalFindViewById(R.id.include_passenger_info5);
        reselectButton = (Button) hasViews.internalFindViewById(R.id.fragment_button1);
        // Only the button is null-checked, so a layout without fragment_button1 simply gets no
        // click handler.
        if (reselectButton != null) {
            reselectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands off to FareSummaryFragment, which posts firstFlight's stroke on
                    // eventBus.
                    postStrokeEvent();
                }
            });
        }
    }

    /**
     * A missing bundle or key leaves the matching field unchanged. Without fareXmns the list stays
     * null and onComplete changes none of the fare rows.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("airplaneFlight")) {
                // These keys must match the builder's with* methods character for character, or
                // the value is silently skipped.
                firstFlight = (SearchFlightResponse) args.getParcelable("airplaneFlight");
            }
            if (args.containsKey("shipFlight")) {
                secondFlight = (SearchFlightResponse) args.getParcelable("shipFlight");
            }
            if (args.containsKey("fareXmns")) {
                fareXmns = args.getParcelableArrayList("fareXmns");
            }
        }
    }

    /**
     * build() is declared to return FareSummaryFragment, yet it always creates a GoTripFragment
     * carrying the collected args.
     */
    public static class GoTripFragmentBuilder
            extends FragmentBuilder<GoTripFragmentBuilder, FareSummaryFragment> {

        @Override
        public FareSummaryFragment build() {
            GoTripFragment fragment = new GoTripFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public GoTripFragmentBuilder withAirplaneFlight(SearchFlightResponse airplaneFlight) {
            args.putParcelable("airplaneFlight", airplaneFlight);
            return this;
        }

        public GoTripFragmentBuilder withShipFlight(SearchFlightResponse shipFlight) {
            args.putParcelable("shipFlight", shipFlight);
            return this;
        }

        /**
         * A null list is still stored under the key, so containsKey passes, fareXmns ends up null
         * and no fare rows are touched.
         */
        public GoTripFragmentBuilder withFareXmns(ArrayList<FareXmn> fareXmns) {
            args.putParcelableArrayList("fareXmns", fareXmns);
            return this;
        }
    }
}
