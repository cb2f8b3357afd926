/*
 * Binds views found by fragment_3_1_1 ids onto FlightSearchFragment2 and feeds activity results
 * back into it. onCreate makes this instance's OnViewChangedNotifier current while
 * injectDependencies registers the fragment and sets app, eventBus and database, then restores the
 * previous notifier. onCreateView keeps the root view. onViewCreated fires the notifier, so
 * onViewChanged looks up each view field, attaches listeners that call superclass actions, and
 * refreshes the dates. onDestroyView drops those references, and onActivityResult turns date
 * extras into onDateSelected or onDatesSelected calls.
 */
package com.sylero.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.models.apis.r3.SearchFlightRequest;
import com.sylero.app.utils.ContextSingleton;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class Fragment_3_1_1_ extends FlightSearchFragment2
    implements HasViews, OnViewChangedListener {

    /**
     * Root view held between onCreateView and onDestroyView; while it is null,
     * internalFindViewById returns null for every id.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> injectedComponents_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in injectDependencies attaches to whichever notifier is
        // current, so this swap must come first. Restoring the previous notifier afterwards leaves
        // it as it was for other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectDependencies(savedInstanceState);
        // app, eventBus and database are assigned before super.onCreate, so they are already set
        // while the superclass runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply the view; only when it returns null is fragment_3_1_1
        // inflated, with attachToRoot false because the framework adds the view to the container
        // itself.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_3_1_1, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping every bound view lets the old view tree be freed while the fragment object
        // survives; onViewChanged binds them again for the next view.
        super.onDestroyView();
        contentView_ = null;
        oneWayRadio = null;
        roundTripRadio = null;
        departureCodeView = null;
        departureNameView = null;
        arrivalCodeView = null;
        arrivalNameView = null;
        oneWayYearView = null;
        oneWayMonthDayView = null;
        departureYearView = null;
        departureMonthDayView = null;
        returnYearView = null;
        returnMonthDayView = null;
        departureDateLabel = null;
        goDateLabel = null;
        returnDateLabel = null;
        oneWayDateLayout = null;
        roundTripDateLayout = null;
        oneWayInfoView = null;
        roundTripInfoView = null;
        tripTypeGroup = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        // Relies on getActivity, which is non-null here because onCreate runs only on an attached
        // fragment.
        eventBus = ContextSingleton.getInstance(getActivity());
        database = AppDatabaseImpl.create(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super.onViewCreated runs before the fields are bound, so on the first view the
        // superclass still sees them as null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is missing from the root view, which is why each
        // listener below is attached only after a null check.
        oneWayRadio = ((RadioButton) hasViews.internalFindViewById(R.id.fragment_3_1_1_radioButton1));
        roundTripRadio = ((RadioButton) hasViews.internalFindViewById(R.id.fragment_3_1_1_radioButton2));
        departureCodeView = ((TextView) hasViews.internalFindViewById(R.id.fragment_3_1_1_textView1));
        departureNameView = ((TextView) hasViews.internalFindViewById(R.id.fragment_3_1_1_textView2));
        arrivalCodeView = ((TextView) hasViews.internalFindViewById(R.id.fragment_3_1_1_textView3));
        arrivalNameView = ((TextView) hasViews.internalFindViewById(R.id.fragment_3_1_1_textView4));
        oneWayYearView = ((TextView) hasViews.internalFindViewById(R.id.fragment_3_1_1_textView5));
        oneWayMonthDayView = ((TextView) hasViews.internalFindViewById(R.id.fragment_3_1_1_textView6));
        departureYearView = ((TextView) hasViews.internalFindViewById(R.id.fragment_3_1_1_textView7));
        departureMonthDayView = ((TextView) hasViews.internalFindViewById(R.id.fragment_3_1_1_textView8));
        returnYearView = ((TextView) hasViews.internalFindViewById(R.id.fragment_3_1_1_textView9));
        returnMonthDayView = ((TextView) hasViews.internalFindViewById(R.id.fragment_3_1_1_textView10));
        departureDateLabel = ((TextView) hasViews.internalFindViewById(R.id.fragment_3_1_1_textView11));
        goDateLabel = ((TextView) hasViews.internalFindViewById(R.id.fragment_3_1_1_textView12));
        returnDateLabel = ((TextView) hasViews.internalFindViewById(R.id.fragment_3_1_1_textView13));
        oneWayDateLayout = hasViews.internalFindViewById(R.id.fragment_3_1_1_button3);
        roundTripDateLayout = hasViews.internalFindViewById(R.id.fragment_3_1_1_button4);
        oneWayInfoView = hasViews.internalFindViewById(R.id.fragment_3_1_1_imageView1);
        roundTripInfoView = hasViews.internalFindViewById(R.id.fragment_3_1_1_imageView2);
        tripTypeGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.fragment_3_1_1_radioGroup));
        // These three views are needed only to attach click handlers and are not kept in fields.
        View ima = hasViews.internalFindViewById(R.id.fragment_3_1_1_imageButton1);
        View b1 = hasViews.internalFindViewById(R.id.fragment_3_1_1_button1);
        View b2 = hasViews.internalFindViewById(R.id.fragment_3_1_1_button2);
        if (ima!= null) {
            ima.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Fragment_3_1_1_.this.swapAirports();
                }

            }
            );
        }
        if (b1 != null) {
            b1 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Fragment_3_1_1_.this.showDeparturePicker(view);
                }
            }
            );
        }
        if (b2 != null) {
            b2 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Fragment_3_1_1_.this.showArrivalPicker(view);
                }
            }
            );
        }
        if (oneWayDateLayout != null) {
            oneWayDateLayout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Fragment_3_1_1_.this.openDepartureCalendar();
                }

            }
            );
        }
        if (roundTripDateLayout != null) {
            roundTripDateLayout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Fragment_3_1_1_.this.openReturnCalendar();
                }
            }
            );
        }
        if (oneWayRadio != null) {
            // Each radio forwards its own isChecked value, false as well as true, so unchecking
            // one also reaches its visibility method.
            oneWayRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Fragment_3_1_1_.this.setOneWayVisibility(isChecked);
                }
            }
            );
        }
        if (roundTripRadio != null) {
            roundTripRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Fragment_3_1_1_.this.setRoundTripVisibility(isChecked);
                }
            }
            );
        }
        // Called only after every field above is assigned, so the superclass refresh sees the
        // bound views.
        refreshDateViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles every result first; this switch reacts only to request codes 292
        // and 306 and ignores any other code.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 292 : {
                Bundle extras;
                // A missing Intent or missing extras becomes an empty Bundle, so the date handed
                // on is null instead of the lookup throwing.
                if (((data!= null)&&(data.getExtras()!= null))) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                // Code 292 carries a single date, read from key go.
                onDateSelected(resultCode, ((Date) extras.getSerializable("go")));
                break;
            }
            case 306 : {
                Bundle extras;
                if (((data!= null)&&(data.getExtras()!= null))) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                // Both dates are read independently, so either go or back may be null when the
                // result lacks that key.
                onDatesSelected(resultCode, ((Date) extras.getSerializable("go")), ((Date) extras.getSerializable("back")));
                break;
            }
        }
    }

    // Hands the request to the superclass on the UI thread.
    @Override
    public void applyRequest(final SearchFlightRequest request) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The qualified super call makes the Runnable reach the superclass method instead
                // of re-entering this override and posting again without end.
                Fragment_3_1_1_.super.applyRequest(request);
            }

        }
        , 0);
    }

}
