/*
 * Wires ItineraryDetailFragment for display. It reads the itinerary from its arguments, supplies
 * app, eventBus and dbHelper, inflates fragment_itineraryinfo when the parent gives no view, and
 * binds the six text views by id. onCreate registers this object with its own notifier, and
 * onViewCreated fires it so onViewChanged binds the fields. ItineraryDetailBuilder writes the
 * itinerary under the key loadArguments reads.
 */
package com.sylero.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.models.apis.r4.ItineraryInfo;
import com.sylero.app.utils.ContextSingleton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class ItineraryDetailScreen extends ItineraryDetailFragment implements HasViews, OnViewChangedListener {
    private View rootView;

    /**
     * Current only during onCreate, so the registration in initInjections lands on it, and it is
     * fired once from onViewCreated.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedComponents = new HashMap<>();

    /**
     * initInjections runs before super.onCreate, so itinerary and dbHelper are set by then. The value
     * returned by replaceNotifier is passed back to replaceNotifier afterwards.
     */
    @Override
    public void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjections(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null while rootView is unset, that is, before the view is created or after onDestroyView().
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    /**
     * Uses the parent's view if there is one, and otherwise inflates its own layout with
     * attachToRoot false, because the fragment manager adds the returned view to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_itineraryinfo, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing rootView makes internalFindViewById return null, and the six view fields stay
        // null until onViewChanged binds them again.
        rootView = null;
        dateView = null;
        flightNumberView = null;
        departureTimeView = null;
        departureAirportView = null;
        arrivalTimeView = null;
        arrivalAirportView = null;
    }

    /**
     * The listener is registered first, while viewNotifier is current, and the arguments load
     * before app, eventBus and dbHelper are set. dbHelper is created with this fragment as its
     * second argument.
     */
    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        loadArguments();
        app = MainApplication_.getInstance();
        eventBus = ContextSingleton.getInstance(getActivity());
        dbHelper = AppDatabaseImpl.create(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the finder, and the lookups search the
        // rootView set in onCreateView.
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    public static ItineraryDetailBuilder builder() {
        return new ItineraryDetailBuilder();
    }

    /**
     * Each lookup returns null if the id is not in the layout, and a view of another type throws
     * ClassCastException.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        dateView = (TextView) finder.internalFindViewById(R.id.fragment_i_textView1);
        flightNumberView = (TextView) finder.internalFindViewById(R.id.fragment_i_textView2);
        departureTimeView = (TextView) finder.internalFindViewById(R.id.fragment_i_textView3);
        departureAirportView = (TextView) finder.internalFindViewById(R.id.fragment_i_textView4);
        arrivalTimeView = (TextView) finder.internalFindViewById(R.id.fragment_i_textView5);
        arrivalAirportView = (TextView) finder.internalFindViewById(R.id.fragment_i_textView6);
    }

    /**
     * With no arguments or no "itineraryInfo" key, itinerary stays unset, and
     * ItineraryDetailFragment.onComplete dereferences it.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("itineraryInfo")) {
            itinerary = (ItineraryInfo) args.getParcelable("itineraryInfo");
        }
    }

    public static class ItineraryDetailBuilder
            extends org.androidannotations.api.builder.FragmentBuilder<ItineraryDetailBuilder, ItineraryDetailFragment> {
        /**
         * Declared to return the parent type, but the object is an ItineraryDetailScreen, so its
         * injection and binding run.
         */
        public ItineraryDetailFragment build() {
            ItineraryDetailScreen fragment = new ItineraryDetailScreen();
            fragment.setArguments(this.args);
            return fragment;
        }

        /**
         * Stored under "itineraryInfo", the only key loadArguments reads.
         */
        public ItineraryDetailBuilder itineraryInfo(ItineraryInfo value) {
            this.args.putParcelable("itineraryInfo", value);
            return this;
        }
    }
}
