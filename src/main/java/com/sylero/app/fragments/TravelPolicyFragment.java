/*
 * Travel-policy screen built on TravelInsuranceFragment. The builder stores a TravelPolicyResponse
 * under "travelPolicyResponse". Before the parent's onCreate, onCreate restores it into
 * policyResponse, sets app, eventBus and daoProvider, and registers the fragment for view binding.
 * The layout fragment_3_1_5_e is inflated when the parent returns no view, onViewChanged binds six
 * text views and one WebView by id, and onDestroyView drops them.
 */
package com.sylero.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.models.apis.r3.TravelPolicyResponse;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

public final class TravelPolicyFragment extends TravelInsuranceFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Set in onCreateView and cleared in onDestroyView; every view lookup depends on it.
     */
    private View rootView;

    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in injectDependencies targets
        // viewHelper, then restores the previous notifier after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Runs first so that policyResponse and daoProvider are ready when the parent's lifecycle
        // code runs.
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null when no view exists, both before creation and after destruction.
        return (rootView == null? null : rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_3_1_5_e, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields, including the WebView, keeps the fragment from holding the
        // destroyed hierarchy.
        rootView = null;
        serviceTitleView = null;
        underwrittenView = null;
        policyRefView = null;
        issueDateView = null;
        premiumView = null;
        webView = null;
        insuranceView = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        restoreArguments();

        app = MainApplication_.getInstance();
        eventBus = ContextSingleton.getInstance(getActivity());

        // daoProvider is the database that TravelInsuranceFragment uses for its config lookup.
        daoProvider = AppDatabaseImpl.create(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged through the notifier registered during onCreate.
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static TravelPolicyFragmentBuilder builder() {
        return new TravelPolicyFragmentBuilder();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        this.serviceTitleView = (TextView) finder.internalFindViewById(R.id.fragment_textView1);
        this.underwrittenView = (TextView) finder.internalFindViewById(R.id.fragment_textView2);
        this.policyRefView = (TextView) finder.internalFindViewById(R.id.fragment_textView3);
        this.issueDateView = (TextView) finder.internalFindViewById(R.id.fragment_textView4);
        this.premiumView = (TextView) finder.internalFindViewById(R.id.fragment_textView5);
        // The id fragment_textView6 is cast to WebView, so in this layout that id must belong to a
        // WebView.
        this.webView = (WebView) finder.internalFindViewById(R.id.fragment_textView6);
        this.insuranceView = (TextView) finder.internalFindViewById(R.id.fragment_textView7);
    }

    private void restoreArguments() {
        Bundle args = getArguments();
        // A missing bundle or key leaves policyResponse as it was, which is null unless it was set
        // elsewhere.
        if (args!= null) {
            if (args.containsKey("travelPolicyResponse")) {
                policyResponse = args.getParcelable("travelPolicyResponse");
            }
        }
    }

    public static class TravelPolicyFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<TravelPolicyFragmentBuilder, TravelInsuranceFragment> {
        @Override
        public TravelInsuranceFragment build() {
            // The declared return type is the parent class, but the instance is this subclass
            // carrying the builder's arguments.
            TravelPolicyFragment fragment_ = new TravelPolicyFragment();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Writes the policy under the key that restoreArguments reads, and returns the builder for
         * chaining.
         */
        public TravelPolicyFragmentBuilder policyResponse(TravelPolicyResponse travelPolicyResponse) {
            args.putParcelable("travelPolicyResponse", travelPolicyResponse);
            return this;
        }
    }
}
