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

/**
 * Yellow flight-detail screen. Binds the fragment_3_1_2_yellow layout to the inherited view fields
 * and reads the ticket and fares from the arguments. Because it extends ReturnFlightFragment,
 * onComplete also sets the return-flight title on titleView, so textView1 must be bound by then.
 */
public final class FlightDetailYellowFragment extends ReturnFlightFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentCache = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during injection go to this fragment's notifier.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Injection runs before super.onCreate, so app, eventBus, appDatabase, ticket and fares
        // are already assigned when the parent's onCreate runs.
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Put the earlier notifier back so registrations made outside this onCreate do not land in
        // viewHelper.
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so every view field bound through this
        // lookup can be null at those times.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; the yellow layout is inflated only when super
        // returns null. attachToRoot is false because the fragment manager attaches the view
        // itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_3_1_2_yellow, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing rootView and the bound views lets a back-stack fragment release the old
        // hierarchy; onViewChanged rebinds them for the next view.
        rootView = null;
        this.titleView = null;
        this.dateView = null;
        this.timeView = null;
        this.airplaneTypeView = null;
        this.attentionView = null;
        this.departureView = null;
        this.arrivalView = null;
        this.durationView = null;
        this.classView = null;
        this.infoView1 = null;
        this.infoView2 = null;
        this.infoView3 = null;
        this.infoView4 = null;
        this.infoView5 = null;
        this.infoView6 = null;
        this.infoView7 = null;
        this.infoView8 = null;
        this.infoView9 = null;
        this.infoView10 = null;
        this.tiView62 = null;
        this.tiView61 = null;
        this.tiView72 = null;
        this.tiView71 = null;
        this.tiView82 = null;
        this.tiView81 = null;
        this.tiView92 = null;
        this.tiView91 = null;
        this.actionButton = null;
        this.iconView1 = null;
        this.iconView2 = null;
        this.iconView3 = null;
        this.iconView4 = null;
        this.iconView5 = null;
        this.iconView6 = null;
        this.iconView7 = null;
        this.iconView8 = null;
        this.iconView9 = null;
        this.backgroundView1 = null;
        this.backgroundView2 = null;
        this.fareLayout1 = null;
        this.fareLayout2 = null;
        this.fareLayout3 = null;
        this.fareLayout4 = null;
        this.fareLayout5 = null;
        this.fareLayout6 = null;
        this.fareLayout7 = null;
        this.fareLayout8 = null;
        this.fareLayout9 = null;
    }

    private void initInjections(Bundle savedInstanceState) {
        // Goes to the notifier that onCreate has just made current, which is viewHelper.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readArguments();
        app = MainApplication_.getInstance();
        eventBus = ContextSingleton.getInstance(getActivity());
        appDatabase = AppDatabaseImpl.create(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound only after the parent's onViewCreated has returned, so on the first pass
        // the parent cannot read these fields there.
        viewHelper.notifyViewChanged((HasViews) this);
    }

    public static FlightDetailYellowFragmentBuilder builder() {
        return new FlightDetailYellowFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A missing id leaves its field null; an id on a view of another type throws
        // ClassCastException at the cast.
        titleView = ((TextView) finder.internalFindViewById(R.id.textView1));
        dateView = ((TextView) finder.internalFindViewById(R.id.textView2));
        timeView = ((TextView) finder.internalFindViewById(R.id.textView3));
        airplaneTypeView = ((TextView) finder.internalFindViewById(R.id.tvAirplaneType));
        attentionView = ((TextView) finder.internalFindViewById(R.id.attentionText));
        departureView = ((TextView) finder.internalFindViewById(R.id.textView4));
        arrivalView = ((TextView) finder.internalFindViewById(R.id.textView5));
        durationView = ((TextView) finder.internalFindViewById(R.id.textView6));
        classView = ((TextView) finder.internalFindViewById(R.id.textView7));
        infoView1 = ((TextView) finder.internalFindViewById(R.id.include_textView1));
        infoView2 = ((TextView) finder.internalFindViewById(R.id.include_textView2));
        infoView3 = ((TextView) finder.internalFindViewById(R.id.include_textView3));
        infoView4 = ((TextView) finder.internalFindViewById(R.id.include_textView4));
        infoView5 = ((TextView) finder.internalFindViewById(R.id.include_textView5));
        infoView6 = ((TextView) finder.internalFindViewById(R.id.include_textView6));
        infoView7 = ((TextView) finder.internalFindViewById(R.id.include_textView7));
        infoView8 = ((TextView) finder.internalFindViewById(R.id.include_textView8));
        infoView9 = ((TextView) finder.internalFindViewById(R.id.include_textView9));
        infoView10 = ((TextView) finder.internalFindViewById(R.id.include_textView10));
        tiView62 = ((TextView) finder.internalFindViewById(R.id.include_textView_ti_6_2));
        tiView61 = ((TextView) finder.internalFindViewById(R.id.include_textView_ti_6_1));
        tiView72 = ((TextView) finder.internalFindViewById(R.id.include_textView_ti_7_2));
        tiView71 = ((TextView) finder.internalFindViewById(R.id.include_textView_ti_7_1));
        tiView82 = ((TextView) finder.internalFindViewById(R.id.include_textView_ti_8_2));
        tiView81 = ((TextView) finder.internalFindViewById(R.id.include_textView_ti_8_1));
        tiView92 = ((TextView) finder.internalFindViewById(R.id.include_textView_ti_9_2));
        tiView91 = ((TextView) finder.internalFindViewById(R.id.include_textView_ti_9_1));
        actionButton = ((Button) finder.internalFindViewById(R.id.button1));
        iconView1 = ((ImageView) finder.internalFindViewById(R.id.include_imageView1));
        iconView2 = ((ImageView) finder.internalFindViewById(R.id.include_imageView2));
        iconView3 = ((ImageView) finder.internalFindViewById(R.id.include_imageView3));
        iconView4 = ((ImageView) finder.internalFindViewById(R.id.include_imageView4));
        iconView5 = ((ImageView) finder.internalFindViewById(R.id.include_imageView5));
        iconView6 = ((ImageView) finder.internalFindViewById(R.id.include_imageView6));
        iconView7 = ((ImageView) finder.internalFindViewById(R.id.include_imageView7));
        iconView8 = ((ImageView) finder.internalFindViewById(R.id.include_imageView8));
        iconView9 = ((ImageView) finder.internalFindViewById(R.id.include_imageView9));
        backgroundView1 = (finder.internalFindViewById(R.id.backgroundLayout1));
        backgroundView2 = (finder.internalFindViewById(R.id.backgroundLayout2));
        fareLayout1 = (finder.internalFindViewById(R.id.include_fareLayout1));
        fareLayout2 = (finder.internalFindViewById(R.id.include_fareLayout2));
        fareLayout3 = (finder.internalFindViewById(R.id.include_fareLayout3));
        fareLayout4 = (finder.internalFindViewById(R.id.include_fareLayout4));
        fareLayout5 = (finder.internalFindViewById(R.id.include_fareLayout5));
        fareLayout6 = (finder.internalFindViewById(R.id.include_fareLayout6));
        fareLayout7 = (finder.internalFindViewById(R.id.include_fareLayout7));
        fareLayout8 = (finder.internalFindViewById(R.id.include_fareLayout8));
        fareLayout9 = (finder.internalFindViewById(R.id.include_fareLayout9));
        // button1 may be absent from the layout, in which case no click handling is set up.
        if (actionButton != null) {
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlightDetailYellowFragment.this.sendStrokeEvent();
                }
            });
        }
    }

    /**
     * Keys missing from the arguments leave ticket and fares unchanged, and null arguments change
     * nothing. The keys must match the ones the builder writes.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("ticket")) {
                ticket = (SearchFlightResponse) args.getParcelable("ticket");
            }
            if (args.containsKey("fares")) {
                fares = args.getParcelableArrayList("fares");
            }
        }
    }

    /**
     * Builds the fragment with its arguments. build is typed to return ReturnFlightFragment, so
     * callers see that type.
     */
    public static class FlightDetailYellowFragmentBuilder extends FragmentBuilder<FlightDetailYellowFragmentBuilder, ReturnFlightFragment> {

        @Override
        public ReturnFlightFragment build() {
            FlightDetailYellowFragment fragment_ = new FlightDetailYellowFragment();
            // Data travels in the arguments so it survives recreation; onCreate reads it back
            // through readArguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FlightDetailYellowFragmentBuilder withTicket(SearchFlightResponse ticket) {
            args.putParcelable("ticket", ticket);
            return this;
        }

        public FlightDetailYellowFragmentBuilder withFares(ArrayList<Fare> fares) {
            args.putParcelableArrayList("fares", fares);
            return this;
        }

    }

}
