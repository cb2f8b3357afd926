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

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Wires view binding and argument injection around the ReturnTicketSummaryFragment logic. The
 * argument keys here must match the strings used in FlightSummaryBuilder.
 */
public final class FlightSummaryFragment extends ReturnTicketSummaryFragment implements a_2, b_2 {
    private View rootView;

    private final c_2 viewNotifier = new c_2();
    private final Map<Class<?>, Object> injectedComponents = new HashMap<>();

    /**
     * initInjections runs before super.a, so arguments, app, eventBus and dbHelper are already set
     * when the parent code runs. The value returned by c_2.a is handed back to c_2.a afterwards.
     */
    @Override
    public void a(Bundle bundle) {
        c_2 previousNotifier = c_2.a(viewNotifier);
        initInjections(bundle);
        super.a(bundle);
        c_2.a(previousNotifier);
    }

    /**
     * Returns null before a view has been created and after k() has cleared rootView. Callers must
     * handle null.
     */
    @Override
    public <T extends View> T d(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    /**
     * Uses the parent's view if it has one, and otherwise inflates the fragment's own layout.
     * rootView is kept so that d() can look up views in it.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.a(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_3_2_2_yellow, container, false);
        }
        return rootView;
    }

    /**
     * After this, d() returns null, and every bound view field is null until the views are bound
     * again.
     */
    @Override
    public void k() {
        super.k();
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

    public static FlightSummaryBuilder builder() {
        return new FlightSummaryBuilder();
    }

    /**
     * Each lookup returns null when the id is not in the inflated layout. A view of a different
     * type fails on the cast. onViewsBound runs last so that it sees every field set.
     */
    @Override
    public void a(a_2 finder) {
        fragmentTextView1 = (TextView) finder.d(R.id.fragment_textView1);
        fragmentTextView2 = (TextView) finder.d(R.id.fragment_textView2);
        fragmentTextView3 = (TextView) finder.d(R.id.fragment_textView3);
        fragmentTextView4 = (TextView) finder.d(R.id.fragment_textView4);
        fragmentTextView5 = (TextView) finder.d(R.id.fragment_textView5);
        fragmentTextView6 = (TextView) finder.d(R.id.fragment_textView6);
        fragmentTextView7 = (TextView) finder.d(R.id.fragment_textView7);
        fragmentTextView8 = (TextView) finder.d(R.id.fragment_textView8);
        fragmentTextView9 = (TextView) finder.d(R.id.fragment_textView9);
        fragmentTextView10 = (TextView) finder.d(R.id.fragment_textView10);
        includeTextView1 = (TextView) finder.d(R.id.include_textView1);
        includeTextView2 = (TextView) finder.d(R.id.include_textView2);
        includeTextView3 = (TextView) finder.d(R.id.include_textView3);
        includeTextView4 = (TextView) finder.d(R.id.include_textView4);
        includeTextView5 = (TextView) finder.d(R.id.include_textView5);
        includeTextView6 = (TextView) finder.d(R.id.include_textView6);
        includeTextView7 = (TextView) finder.d(R.id.include_textView7);
        includeTextView8 = (TextView) finder.d(R.id.include_textView8);
        fragmentTextView19 = (TextView) finder.d(R.id.fragment_textView19);
        fragmentImageView2 = (ImageView) finder.d(R.id.fragment_imageView2);
        fragmentImageView4 = (ImageView) finder.d(R.id.fragment_imageView4);
        includeImageView1 = (ImageView) finder.d(R.id.include_imageView1);
        includeImageView2 = (ImageView) finder.d(R.id.include_imageView2);
        includeImageView3 = (ImageView) finder.d(R.id.include_imageView3);
        includeImageView4 = (ImageView) finder.d(R.id.include_imageView4);
        includeFareLayout1 = finder.d(R.id.include_fareLayout1);
        includePassengerInfo1 = finder.d(R.id.include_passenger_info1);
        includeFareLayout2 = finder.d(R.id.include_fareLayout2);
        includePassengerInfo2 = finder.d(R.id.include_passenger_info2);
        includeFareLayout3 = finder.d(R.id.include_fareLayout3);
        includePassengerInfo3 = finder.d(R.id.include_passenger_info3);
        includeFareLayout4 = finder.d(R.id.include_fareLayout4);
        includePassengerInfo4 = finder.d(R.id.include_passenger_info4);
        includeFareLayout5 = finder.d(R.id.include_fareLayout5);
        includePassengerInfo5 = finder.d(R.id.include_passenger_info5);
        fragmentButton1 = (Button) finder.d(R.id.fragment_button1);
        onViewsBound();
    }

    /**
     * A key that is absent leaves its field untouched. A null argument Bundle leaves all three
     * fields untouched.
     */
    private void loadArguments() {
        Bundle args = m();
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
     * Its setters write into this.a under the same keys that loadArguments reads. a() hands that
     * Bundle to a new FlightSummaryFragment.
     */
    public static class FlightSummaryBuilder
            extends org.androidannotations.api.a.c_2<FlightSummaryBuilder, ReturnTicketSummaryFragment> {
        public ReturnTicketSummaryFragment a() {
            FlightSummaryFragment fragment = new FlightSummaryFragment();
            fragment.g(this.a);
            return fragment;
        }

        public FlightSummaryBuilder airplaneFlight(SearchFlightResponse value) {
            this.a.putParcelable("airplaneFlight", value);
            return this;
        }

        public FlightSummaryBuilder shipFlight(SearchFlightResponse value) {
            this.a.putParcelable("shipFlight", value);
            return this;
        }

        public FlightSummaryBuilder issueTickets(ArrayList<IssueTicket> value) {
            this.a.putParcelableArrayList("issueTickets", value);
            return this;
        }
    }
}
