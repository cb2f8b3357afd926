/*
 * Concrete InsuranceFragment that wires itself up through AndroidAnnotations view injection.
 * TravelQuoteFragmentBuilder stores travelQuoteResponse, isXmn and trip as arguments, and onCreate
 * reads them back and assigns the app, event bus and database before the parent's onCreate runs.
 * After the view exists, onViewChanged binds all fourteen text views, including
 * insuranceAmountView from InsuranceFragment, and attaches the two buttons: notes calls openPlanBd
 * and products calls openPlanA. onDestroyView nulls the root and every bound view field.
 */
package com.sylero.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.models.apis.r3.TravelQuoteResponse;
import com.sylero.app.utils.ContextSingleton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class TravelQuoteFragmentHost
        extends InsuranceFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root that internalFindViewById searches; it is null outside the onCreateView to
     * onDestroyView span.
     */
    private View rootView;

    /**
     * Per-instance notifier that holds this fragment as a listener until onViewCreated fires it.
     */
    private final OnViewChangedNotifier injector
            = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> instanceCache
            = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that initInjections registers here, then restores
        // the previous notifier after super.onCreate.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        // readArguments runs before the parent's onCreate, so trip and isXmn are already set by
        // then.
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (rootView == null) ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=super.onCreateView(inflater, container, savedInstanceState);
        if (rootView==null) {
            // Fallback layout, used only when the parent creates no view.
            rootView = inflater.inflate(com.sylero.app.R.layout.fragment_3_1_4_i, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        valueAddedServiceView = null;
        underwriterView = null;
        noteView = null;
        amountView = null;
        currencyView = null;
        feeNoteView = null;
        validCountView = null;
        bitOneView = null;
        insuranceNoteView = null;
        overAgedCountView = null;
        bitTwoView = null;
        notesButton = null;
        productsButton = null;
        // Belongs to InsuranceFragment but is cleared here as well, because this host binds it.
        insuranceAmountView = null;
    }

    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readArguments();
        app = MainApplication_.getInstance();
        eventBus = ContextSingleton.getInstance(getActivity());
        appDatabase = AppDatabaseImpl.create(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after onCreateView has stored rootView, so the finder searches the
        // live hierarchy.
        injector.notifyViewChanged((HasViews) this);
    }

    public static TravelQuoteFragmentBuilder builder() {
        return new TravelQuoteFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        valueAddedServiceView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_textView1);
        underwriterView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_textView2);
        noteView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_textView3);
        amountView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_textView4);
        currencyView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_textView5);
        feeNoteView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_textView6);
        validCountView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_textView7);
        bitOneView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_textView8);
        insuranceNoteView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_textView9);
        overAgedCountView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_textView10);
        bitTwoView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_textView11);
        notesButton = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_button1);
        productsButton = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_button2);
        insuranceAmountView = (TextView) finder.internalFindViewById(com.sylero.app.R.id.fragment_textView12);
        // A listener is attached only if the button exists in the layout. A missing id leaves the
        // field null and nothing is clickable.
        if (notesButton!=null) {
            notesButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openPlanBd();
                }
            });
        }
        if (productsButton!=null) {
            productsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openPlanA();
                }
            });
        }
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("travelQuoteResponse")) {
                travelQuoteResponse = (TravelQuoteResponse) args.getParcelable("travelQuoteResponse");
            }
            // A missing isXmn stays false and a missing trip stays 0, and with trip 0 both plan
            // buttons do nothing.
            if (args.containsKey("isXmn")) {
                isXmn = args.getBoolean("isXmn");
            }
            if (args.containsKey("trip")) {
                trip = args.getInt("trip");
            }
        }
    }

    /**
     * The declared product is InsuranceFragment, but build always returns this host so that
     * argument reading and injection take place.
     */
    public static class TravelQuoteFragmentBuilder extends FragmentBuilder<TravelQuoteFragmentBuilder, InsuranceFragment> {

        @Override
        public InsuranceFragment build() {
            TravelQuoteFragmentHost fragment_ = new TravelQuoteFragmentHost();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each key written here must match the name that readArguments reads.
         */
        public TravelQuoteFragmentBuilder travelQuoteResponse(TravelQuoteResponse travelQuoteResponse) {
            args.putParcelable("travelQuoteResponse", travelQuoteResponse);
            return this;
        }

        public TravelQuoteFragmentBuilder isXmn(boolean isXmn) {
            args.putBoolean("isXmn", isXmn);
            return this;
        }

        public TravelQuoteFragmentBuilder trip(int trip) {
            args.putInt("trip", trip);
            return this;
        }
    }

}
