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

/**
 * Wires view binding and argument injection around the ReturnTicketSummaryFragment logic. The
 * argument keys here must match the strings used in FlightSummaryBuilder.
 */
public final class FlightSummaryFragment extends ReturnTicketSummaryFragment implements HasViews, OnViewChangedListener {
    private View rootView;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedComponents = new HashMap<>();

    /**
     * initInjections runs before super.onCreate, so arguments, app, eventBus and dbHelper are already set
     * when the parent code runs. The value returned by replaceNotifier is handed back to replaceNotifier afterwards.
     */
    @Override
    public void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjections(bundle);
        super.onCreate(bundle);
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
        this.rootView = null;
        fragmentTextView1 = null;
        fragmentTextView2 = null;
        fragmentTextView3 = null;
        fragmentTextView4 = null;
        fragmentTextView5 = null;
        fragmentTextView6 = null;
        fragmentTextView7 = null;
        fragmentTextView8 = null;
        fragmentTextView9 = null;
        fragmentTextView10 = null;
        includeTextView1 = null;
        includeTextView2 = null;
        includeTextView3 = null;
        includeTextView4 = null;
        includeTextView5 = null;
        includeTextView6 = null;
        includeTextView7 = null;
        includeTextView8 = null;
        fragmentTextView19 = null;
        fragmentImageView2 = null;
        fragmentImageView4 = null;
        includeImageView1 = null;
        includeImageView2 = null;
        includeImageView3 = null;
        includeImageView4 = null;
        includeFareLayout1 = null;
        includePassengerInfo1 = null;
        includeFareLayout2 = null;
        includePassengerInfo2 = null;
        includeFareLayout3 = null;
        includePassengerInfo3 = null;
        includeFareLayout4 = null;
        includePassengerInfo4 = null;
        includeFareLayout5 = null;
        includePassengerInfo5 = null;
        fragmentButton1 = null;
    }

    /**
     * Order matters: the argument fields are filled before app, eventBus and dbHelper. dbHelper is
     * created with this fragment as its second argument.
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
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    public static FlightSummaryBuilder builder() {
        return new FlightSummaryBuilder();
    }

    /**
     * Each lookup returns null when the id is not in the inflated layout. A view of a different
     * type fails on the cast. onViewsBound runs last so that it sees every field set.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        fragmentTextView1 = (TextView) finder.internalFindViewById(R.id.fragment_textView1);
        fragmentTextView2 = (TextView) finder.internalFindViewById(R.id.fragment_textView2);
        fragmentTextView3 = (TextView) finder.internalFindViewById(R.id.fragment_textView3);
        fragmentTextView4 = (TextView) finder.internalFindViewById(R.id.fragment_textView4);
        fragmentTextView5 = (TextView) finder.internalFindViewById(R.id.fragment_textView5);
        fragmentTextView6 = (TextView) finder.internalFindViewById(R.id.fragment_textView6);
        fragmentTextView7 = (TextView) finder.internalFindViewById(R.id.fragment_textView7);
        fragmentTextView8 = (TextView) finder.internalFindViewById(R.id.fragment_textView8);
        fragmentTextView9 = (TextView) finder.internalFindViewById(R.id.fragment_textView9);
        fragmentTextView10 = (TextView) finder.internalFindViewById(R.id.fragment_textView10);
        includeTextView1 = (TextView) finder.internalFindViewById(R.id.include_textView1);
        includeTextView2 = (TextView) finder.internalFindViewById(R.id.include_textView2);
        includeTextView3 = (TextView) finder.internalFindViewById(R.id.include_textView3);
        includeTextView4 = (TextView) finder.internalFindViewById(R.id.include_textView4);
        includeTextView5 = (TextView) finder.internalFindViewById(R.id.include_textView5);
        includeTextView6 = (TextView) finder.internalFindViewById(R.id.include_textView6);
        includeTextView7 = (TextView) finder.internalFindViewById(R.id.include_textView7);
        includeTextView8 = (TextView) finder.internalFindViewById(R.id.include_textView8);
        fragmentTextView19 = (TextView) finder.internalFindViewById(R.id.fragment_textView19);
        fragmentImageView2 = (ImageView) finder.internalFindViewById(R.id.fragment_imageView2);
        fragmentImageView4 = (ImageView) finder.internalFindViewById(R.id.fragment_imageView4);
        includeImageView1 = (ImageView) finder.internalFindViewById(R.id.include_imageView1);
        includeImageView2 = (ImageView) finder.internalFindViewById(R.id.include_imageView2);
        includeImageView3 = (ImageView) finder.internalFindViewById(R.id.include_imageView3);
        includeImageView4 = (ImageView) finder.internalFindViewById(R.id.include_imageView4);
        includeFareLayout1 = finder.internalFindViewById(R.id.include_fareLayout1);
        includePassengerInfo1 = finder.internalFindViewById(R.id.include_passenger_info1);
        includeFareLayout2 = finder.internalFindViewById(R.id.include_fareLayout2);
        includePassengerInfo2 = finder.internalFindViewById(R.id.include_passenger_info2);
        includeFareLayout3 = finder.internalFindViewById(R.id.include_fareLayout3);
        includePassengerInfo3 = finder.internalFindViewById(R.id.include_passenger_info3);
        includeFareLayout4 = finder.internalFindViewById(R.id.include_fareLayout4);
        includePassengerInfo4 = finder.internalFindViewById(R.id.include_passenger_info4);
        includeFareLayout5 = finder.internalFindViewById(R.id.include_fareLayout5);
        includePassengerInfo5 = finder.internalFindViewById(R.id.include_passenger_info5);
        fragmentButton1 = (Button) finder.internalFindViewById(R.id.fragment_button1);
        onViewsBound();
    }

    /**
     * A key that is absent leaves its field untouched. A null argument Bundle leaves all three
     * fields untouched.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("airplaneFlight")) {
                airplaneFlight = (SearchFlightResponse) args.getParcelable("airplaneFlight");
            }
            if (args.containsKey("shipFlight")) {
                shipFlight = (SearchFlightResponse) args.getParcelable("shipFlight");
            }
            if (args.containsKey("issueTickets")) {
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
        public ReturnTicketSummaryFragment build() {
            FlightSummaryFragment fragment = new FlightSummaryFragment();
            fragment.setArguments(this.args);
            return fragment;
        }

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
