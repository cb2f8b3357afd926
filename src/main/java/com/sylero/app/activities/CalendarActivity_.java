/*
 * Adds view binding, Intent parsing and state saving to CalendarActivity. initFields registers
 * this activity with a temporary OnViewChangedNotifier, fills app, screenTracker and
 * calendarAdapter, reads trip, minDate and maxDate from the Intent and restores the saved dates.
 * onCreate then sets the calendar layout, whose notification runs onViewChanged to bind the views,
 * attach the click handlers and call setupCalendar. FragmentIntentBuilder lets a support Fragment
 * start this screen for a result with those extras.
 */
package com.sylero.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.adapters.CalendarAdapterFactory;
import com.sylero.app.utils.ContextSingleton;
import com.melmeza.library.neetcalendarview.CalendarView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarActivity_ extends CalendarActivity implements org.androidannotations.api.view.HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instanceCache = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle bundle) {
        // The previous notifier is put back after super.onCreate; the later setContentView still
        // reaches this activity because the overrides notify viewNotifier directly.
        OnViewChangedNotifier contextNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initFields(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(contextNotifier);
        // The layout is set last, so every field from initFields is ready when onViewChanged and
        // setupCalendar run.
        setContentView(R.layout.activity_calendar);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void initFields(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        // Created before the layout is set, because setupCalendar in onViewChanged() hands it to the calendar
        // view.
        calendarAdapter = CalendarAdapterFactory.create(this, null);
        // Bounds are read first and saved dates second; restoreState changes only goDate and
        // returnDate.
        readIntentExtras();
        restoreState(savedInstanceState);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        viewNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static CalendarActivity_.FragmentIntentBuilder createIntentBuilder(Fragment fragment) {
        return new CalendarActivity_.FragmentIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        titleText = (TextView) hasViews.internalFindViewById(R.id.textView1);
        clearText = (TextView) hasViews.internalFindViewById(R.id.textView2);
        confirmText = (TextView) hasViews.internalFindViewById(R.id.textView3);
        goTripText = (TextView) hasViews.internalFindViewById(R.id.textView4);
        returnTripText = (TextView) hasViews.internalFindViewById(R.id.textView5);
        goDateText = (TextView) hasViews.internalFindViewById(R.id.textView6);
        returnDateText = (TextView) hasViews.internalFindViewById(R.id.textView7);
        calendarView = (CalendarView) hasViews.internalFindViewById(R.id.calendarView);
        // Click handlers are attached only when the layout contains these views.
        if (clearText != null) {
            clearText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalendarActivity_.this.clearSelection();
                }
            });
        }
        if (confirmText != null) {
            confirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalendarActivity_.this.finishWithResult();
                }
            });
        }
        // Must come after the lookups, because setupCalendar uses calendarView.
        setupCalendar();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            if (bundle.containsKey("trip")) {
                tripType = (bundle.getInt("trip"));
            }
            if (bundle.containsKey("minDate")) {
                minDate = ((java.util.Date) bundle.getSerializable("minDate"));
            }
            if (bundle.containsKey("maxDate")) {
                maxDate = ((java.util.Date) bundle.getSerializable("maxDate"));
            }
        }
        // Runs even when there are no extras, so minDate and maxDate are always set after this
        // call.
        initDateRange();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new Intent re-reads tripType and the bounds; the chosen dates and the calendar
        // controller are not updated here.
        readIntentExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read back in restoreState.
        outState.putSerializable("go", goDate);
        outState.putSerializable("back", returnDate);
    }

    private void restoreState(Bundle inState) {
        if (inState == null) {
            return;
        }
        // A bundle without these keys leaves both dates null.
        goDate = ((java.util.Date) inState.getSerializable("go"));
        returnDate = ((java.util.Date) inState.getSerializable("back"));
    }

    public static class FragmentIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<CalendarActivity_.FragmentIntentBuilder> {
        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        public FragmentIntentBuilder(Fragment fragment) {
            // The Fragment's host activity becomes the builder's context for building the Intent.
            super(fragment.getActivity(), CalendarActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The constructor always sets supportFragment, so the fragment starts the activity and
            // receives the result in its onActivityResult.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public CalendarActivity_.FragmentIntentBuilder tripType(int tripType) {
            // The keys trip, minDate and maxDate match those read in readIntentExtras.
            return super.extra("trip", tripType);
        }

        public CalendarActivity_.FragmentIntentBuilder minDate(Date minDate) {
            return super.extra("minDate", minDate);
        }

        public CalendarActivity_.FragmentIntentBuilder maxDate(Date maxDate) {
            return super.extra("maxDate", maxDate);
        }
    }

}
