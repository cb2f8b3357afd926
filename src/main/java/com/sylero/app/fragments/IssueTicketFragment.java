/*
 * Binds the issued-ticket summary screen: the fragment_3_1_3 layout supplies the flags container
 * and the title that IssueTicketSummaryFragment fills in. onCreate first installs viewHelper, then
 * injects the two ticket lists from the arguments along with the app, event bus and database, and
 * only then runs the parent's onCreate. onViewCreated notifies the helper, so onViewChanged binds
 * both views before the summary logic needs them, and onDestroyView clears them again.
 */
package com.sylero.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.utils.ContextSingleton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class IssueTicketFragment extends IssueTicketSummaryFragment implements HasViews, OnViewChangedListener {

    /**
     * Root returned from onCreateView, and the only tree searched by internalFindViewById. It is
     * null outside the view's lifetime.
     */
    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentCache = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during injection go to this fragment's notifier.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was active before this fragment's onCreate.
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins. fragment_3_1_3 is inflated only when the parent returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_3_1_3, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // These are the only two view fields this class binds, so they are the only ones to clear.
        this.flagsGroup = null;
        this.titleText = null;
    }

    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readArguments();
        app = MainApplication_.getInstance();
        eventBus = ContextSingleton.getInstance(getActivity());
        // The database is stored as fareProvider, which IssueTicketSummaryFragment passes to
        // IssueTicket to look up fare names.
        fareProvider = AppDatabaseImpl.create(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after the parent's onViewCreated, so flagsGroup and titleText are still
        // null while it runs.
        viewHelper.notifyViewChanged((HasViews) this);
    }

    /**
     * Typical chain: builder().withIssueTickets(goList).withIssueInfants(infantList).build().
     */
    public static IssueTicketFragmentBuilder builder() {
        return new IssueTicketFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A missing id yields null. onComplete adds rows to flagsGroup without a null check, so
        // the layout must contain flags_group.
        flagsGroup = ((LinearLayout) finder.internalFindViewById(R.id.flags_group));
        titleText = ((TextView) finder.internalFindViewById(R.id.textView1));
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // "issueTickets" fills goTickets, and "issueInfants" fills returnTickets. An absent
            // key leaves that list null.
            if (args.containsKey("issueTickets")) {
                goTickets = args.getParcelableArrayList("issueTickets");
            }
            if (args.containsKey("issueInfants")) {
                returnTickets = args.getParcelableArrayList("issueInfants");
            }
        }
    }

    /**
     * Fills the FragmentBuilder's args bundle. build returns the fragment typed as
     * IssueTicketSummaryFragment.
     */
    public static class IssueTicketFragmentBuilder extends FragmentBuilder<IssueTicketFragmentBuilder, IssueTicketSummaryFragment> {

        @Override
        public IssueTicketSummaryFragment build() {
            IssueTicketFragment fragment_ = new IssueTicketFragment();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored under "issueTickets" and read back into goTickets. onComplete iterates that list
         * without a null check, so this call is required.
         */
        public IssueTicketFragmentBuilder withIssueTickets(ArrayList<IssueTicket> goTicketQuantity) {
            args.putParcelableArrayList("issueTickets", goTicketQuantity);
            return this;
        }

        /**
         * Stored under "issueInfants" and read back into returnTickets. It is optional, because
         * onComplete skips that list when it is null.
         */
        public IssueTicketFragmentBuilder withIssueInfants(ArrayList<IssueTicket> returnTicketQuantity2) {
            args.putParcelableArrayList("issueInfants", returnTicketQuantity2);
            return this;
        }

    }

}
