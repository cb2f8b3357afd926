/*
 * Binds the fragment_6_1_1 views onto FlightSearchFragment. onCreate makes this instance's
 * notifier current while injectDependencies registers the fragment and sets app, eventBus and
 * dbHelper. onViewCreated fires the notifier; onViewChanged then assigns eight text fields, wires
 * the swap, two picker buttons and a single calendar button, and calls updateDateViews.
 * onDestroyView clears those fields, and onActivityResult sends the go date from request code 125
 * to onDateSelected.
 */
package com.sylero.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.utils.ContextSingleton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class Fragment_6_1_1_ extends FlightSearchFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Root view kept while the view exists; internalFindViewById returns null whenever it is null.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> injectedComponents_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must precede injectDependencies, which registers this fragment with the current
        // notifier; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectDependencies(savedInstanceState);
        // app, eventBus and dbHelper are already set when FlightSearchFragment's onCreate runs.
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
        // Only when the superclass returns no view is fragment_6_1_1 inflated, unattached, because
        // the framework adds it to the container.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_6_1_1, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Releases every bound view so the old tree can be freed; onViewChanged rebinds them for a
        // new view.
        super.onDestroyView();
        contentView_ = null;
        tripTypeView = null;
        departureDateLabel = null;
        originCodeView = null;
        originNameView = null;
        destinationCodeView = null;
        destinationNameView = null;
        yearView = null;
        monthDayView = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        // getActivity is non-null here because onCreate only runs on an attached fragment.
        eventBus = ContextSingleton.getInstance(getActivity());
        dbHelper = AppDatabaseImpl.create(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after super.onViewCreated, so the superclass sees unbound fields on a
        // first view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups of ids missing from the root view return null, which is why the listeners below
        // are attached only after null checks.
        tripTypeView = ((TextView) hasViews.internalFindViewById(R.id.fragment_6_1_1_textView1));
        departureDateLabel = ((TextView) hasViews.internalFindViewById(R.id.fragment_6_1_1_textView2));
        originCodeView = ((TextView) hasViews.internalFindViewById(R.id.fragment_6_1_1_textView3));
        originNameView = ((TextView) hasViews.internalFindViewById(R.id.fragment_6_1_1_textView4));
        destinationCodeView = ((TextView) hasViews.internalFindViewById(R.id.fragment_6_1_1_textView5));
        destinationNameView = ((TextView) hasViews.internalFindViewById(R.id.fragment_6_1_1_textView6));
        yearView = ((TextView) hasViews.internalFindViewById(R.id.fragment_6_1_1_textView7));
        monthDayView = ((TextView) hasViews.internalFindViewById(R.id.fragment_6_1_1_textView8));
        // Held only as locals to receive click handlers.
        View ima1 = hasViews.internalFindViewById(R.id.fragment_6_1_1_imageButton1);
        View b1 = hasViews.internalFindViewById(R.id.fragment_6_1_1_button1);
        View b2 = hasViews.internalFindViewById(R.id.fragment_6_1_1_button2);
        View b3 = hasViews.internalFindViewById(R.id.fragment_6_1_1_button3);
        if (ima1!= null) {
            ima1.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Fragment_6_1_1_.this.swapAirports();
                }

            }
            );
        }
        if (b1 != null) {
            b1 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Fragment_6_1_1_.this.showDeparturePicker(view);
                }
            }
            );
        }
        if (b2 != null) {
            b2 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Fragment_6_1_1_.this.showArrivalPicker(view);
                }
            }
            );
        }
        if (b3 != null) {
            b3 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Fragment_6_1_1_.this.openCalendar();
                }
            }
            );
        }
        // Called after all eight fields are assigned, so the date refresh sees bound views.
        updateDateViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees every result; only request code 125 is handled here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 125 : {
                Bundle extras;
                // Missing data becomes an empty Bundle, so onDateSelected gets a null date rather
                // than the lookup throwing.
                if (((data!= null)&&(data.getExtras()!= null))) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                onDateSelected(resultCode, ((Date) extras.getSerializable("go")));
                break;
            }
        }
    }

}
