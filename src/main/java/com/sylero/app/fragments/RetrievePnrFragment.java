/*
 * Concrete booking-detail fragment. It restores the PNR, response and booking record from its
 * arguments, creates services, inflates the layout and binds the four views the display code uses.
 * In onCreate, this fragment's view-change notifier is installed while init_ registers and sets
 * up. onViewCreated then fires onViewChanged, which binds the views and adds the itinerary child
 * fragments. The builder writes the same argument keys that restoreArguments reads.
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
import com.sylero.app.models.apis.r4.RetrievePNRResponse;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.utils.ContextSingleton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class RetrievePnrFragment extends PnrInfoFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int i) {
        // Returns null outside the view's lifetime.
        return contentView_ == null ? null : contentView_.findViewById(i);
    }

    private final Map<Class<?>, Object> instanceCache = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are restored in init_ before super.onCreate, so pnr, response and
        // bookingResponse are set before later lifecycle steps.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The own layout is inflated only when the superclass supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_retrievepnr, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the four bound views are cleared; the itinerary child fragment fields keep their
        // values.
        contentView_ = null;
        bookingNoText = null;
        bookingDateText = null;
        firstNameText = null;
        passengerContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // A missing key leaves the matching field untouched, which is null on a fresh instance.
        restoreArguments();
        app = MainApplication_.getInstance();
        eventBus = ContextSingleton.getInstance(getActivity());
        contactPassengerStore = AppDatabaseImpl.create(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static PnrFragmentBuilder newBuilder() {
        return new PnrFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bookingNoText = (TextView) hasViews.internalFindViewById(R.id.textView1);
        bookingDateText = (TextView) hasViews.internalFindViewById(R.id.textView2);
        firstNameText = (TextView) hasViews.internalFindViewById(R.id.textView15);
        passengerContainer = (LinearLayout) hasViews.internalFindViewById(R.id.passengerDataGroup);

        // Runs each time the view is bound, after the container views exist. It needs response to
        // have been restored by init_.
        loadItineraryFragments();
    }

    private void restoreArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // These keys must match the keys the builder's with* methods write.
            if (args.containsKey("pnr")) {
                pnr = args.getString("pnr");
            }
            if (args.containsKey("response")) {
                response = args.getParcelable("response");
            }
            if (args.containsKey("bookingResponse")) {
                bookingResponse = args.getParcelable("bookingResponse");
            }
        }
    }

    public static class PnrFragmentBuilder extends FragmentBuilder<PnrFragmentBuilder, PnrInfoFragment> {

        @Override
        public PnrInfoFragment build() {
            // Returns the concrete subclass, typed as PnrInfoFragment, carrying the arguments
            // collected by the with* methods.
            RetrievePnrFragment fragment_ = new RetrievePnrFragment();
            fragment_.setArguments(args);
            return fragment_;
        }

        public PnrFragmentBuilder  withPnr(String pnr) {
            args.putString("pnr", pnr);
            return this;
        }

        public PnrFragmentBuilder  withResponse(RetrievePNRResponse arg) {
            // Stored as a Parcelable under "response" and read back into the response field by
            // restoreArguments.
            args.putParcelable("response", arg);
            return this;
        }

        public PnrFragmentBuilder withBookingResponse(BookingResponse arg) {
            args.putParcelable("bookingResponse", arg);
            return this;
        }
    }
}
