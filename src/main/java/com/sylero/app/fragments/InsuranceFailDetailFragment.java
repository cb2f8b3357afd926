/*
 * Insurance-failure screen built on InsuranceFailFragment. It supplies the app and event bus
 * before the parent's onCreate, and it inflates fragment_3_1_5_f when the parent gives no view.
 * View lookup goes through OnViewChangedNotifier: onCreate registers this fragment with its own
 * notifier, and onViewCreated fires that notifier so onViewChanged can find the three text views
 * in rootView. onDestroyView drops every view reference, and instances are made through builder().
 */
package com.sylero.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

public final class InsuranceFailDetailFragment extends InsuranceFailFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private View rootView;

    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's viewHelper so that the
        // registration in injectDependencies lands on it; the previous notifier is put back after
        // super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups at those times
        // yield null views.
        return (rootView == null? null : rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflated without attaching, since the fragment manager adds the returned view to the
            // container.
            this.rootView = inflater.inflate(R.layout.fragment_3_1_5_f, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the references so the fragment does not hold on to the destroyed view hierarchy.
        rootView = null;
        serviceTitleView = null;
        underwrittenView = null;
        failMessageView = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);

        app = MainApplication_.getInstance();
        eventBus = ContextSingleton.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the text views that InsuranceFailFragment writes to.
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static InsuranceFailDetailFragmentBuilder builder() {
        return new InsuranceFailDetailFragmentBuilder();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        this.serviceTitleView = (TextView) finder.internalFindViewById(R.id.fragment_textView1);
        this.underwrittenView = (TextView) finder.internalFindViewById(R.id.fragment_textView2);
        this.failMessageView = (TextView) finder.internalFindViewById(R.id.fragment_textView3);
    }

    public static class InsuranceFailDetailFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<InsuranceFailDetailFragmentBuilder, InsuranceFailFragment> {
        @Override
        public InsuranceFailFragment build() {
            // Returns the subclass instance, typed as its parent, carrying the builder's collected
            // arguments.
            InsuranceFailDetailFragment fragment_ = new InsuranceFailDetailFragment();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
