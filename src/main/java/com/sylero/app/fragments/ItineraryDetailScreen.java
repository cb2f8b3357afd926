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

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the six itinerary text views and reads "itineraryInfo" from the arguments before the
 * ItineraryDetailFragment logic runs.
 */
public final class ItineraryDetailScreen extends ItineraryDetailFragment implements a_2, b_2 {
    private View rootView;

    private final c_2 viewNotifier = new c_2();
    private final Map<Class<?>, Object> injectedComponents = new HashMap<>();

    /**
     * initInjections runs before super.a, so itinerary and dbHelper are set by then. The value
     * returned by c_2.a is passed back to c_2.a afterwards.
     */
    @Override
    public void a(Bundle bundle) {
        c_2 previousNotifier = c_2.a(viewNotifier);
        initInjections(bundle);
        super.a(bundle);
        c_2.a(previousNotifier);
    }

    /**
     * Returns null while rootView is unset, that is, before the view is created or after k().
     */
    @Override
    public <T extends View> T d(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    /**
     * Falls back to fragment_itineraryinfo when the parent supplies no view.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.a(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_itineraryinfo, container, false);
        }
        return rootView;
    }

    /**
     * Clears rootView and every bound view so that none outlive the view.
     */
    @Override
    public void k() {
        super.k();
        rootView = null;
        dateView = null;
        flightNumberView = null;
        departureTimeView = null;
        departureAirportView = null;
        arrivalTimeView = null;
        arrivalAirportView = null;
    }

    private void initInjections(Bundle savedInstanceState) {
        c_2.a((b_2) this);
        loadArguments();
        app = MainApplication_.getInstance();
        eventBus = ContextSingleton.getInstance(r());
        dbHelper = AppDatabaseImpl.create(r(), this);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        viewNotifier.a((a_2) this);
    }

    public static ItineraryDetailBuilder builder() {
        return new ItineraryDetailBuilder();
    }

    /**
     * Ids fragment_i_textView1 to fragment_i_textView6 map in order to date, flight number,
     * departure time, departure airport, arrival time and arrival airport.
     */
    @Override
    public void a(a_2 finder) {
        dateView = (TextView) finder.d(R.id.fragment_i_textView1);
        flightNumberView = (TextView) finder.d(R.id.fragment_i_textView2);
        departureTimeView = (TextView) finder.d(R.id.fragment_i_textView3);
        departureAirportView = (TextView) finder.d(R.id.fragment_i_textView4);
        arrivalTimeView = (TextView) finder.d(R.id.fragment_i_textView5);
        arrivalAirportView = (TextView) finder.d(R.id.fragment_i_textView6);
    }

    /**
     * A missing Bundle or a missing key leaves itinerary unchanged.
     */
    private void loadArguments() {
        Bundle args = m();
        if (args != null && args.containsKey("itineraryInfo")) {
            itinerary = (ItineraryInfo) args.getParcelable("itineraryInfo");
        }
    }

    /**
     * itineraryInfo() must use the same key that loadArguments reads.
     */
    public static class ItineraryDetailBuilder
            extends org.androidannotations.api.a.c_2<ItineraryDetailBuilder, ItineraryDetailFragment> {
        public ItineraryDetailFragment a() {
            ItineraryDetailScreen fragment = new ItineraryDetailScreen();
            fragment.g(this.a);
            return fragment;
        }

        public ItineraryDetailBuilder itineraryInfo(ItineraryInfo value) {
            this.a.putParcelable("itineraryInfo", value);
            return this;
        }
    }
}
