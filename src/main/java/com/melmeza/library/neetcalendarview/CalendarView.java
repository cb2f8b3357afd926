/*
 * A FrameLayout that wraps a RecyclerView listing one MonthView per month. init builds the
 * controller from the XML attributes, applies its orientation, and then installs a default
 * CalendarProvider. That provider call creates the adapter and scrolls to the current month.
 * Because the controller's change listener refreshes the whole adapter, every selection change
 * redraws all bound months.
 */
package com.melmeza.library.neetcalendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

public class CalendarView extends FrameLayout {

    private RecyclerView recyclerView;
    private CalendarController controller;
    private CalendarProvider calendarProvider;
    MonthAdapter monthAdapter;
    /**
     * Reads monthAdapter when it is called, so it always notifies the adapter currently installed;
     * setCalendarAdapter runs in init before any tap can reach the controller.
     */
    private final DataChangeListener changeListener = new DataChangeListener() {
        @Override
        public void onDataChanged() {
            monthAdapter.notifyDataSetChanged();
        }
    };
    private int orientation = LinearLayoutManager.HORIZONTAL;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        recyclerView = new RecyclerView(context);
        addView(recyclerView);
        // Without XML attributes the controller receives null and uses its fixed defaults. The
        // typed array is recycled only after the constructor has copied every value it needs.
        TypedArray attributes = attrs != null ? context.obtainStyledAttributes(attrs, R.styleable.CalendarView, defStyleAttr, defStyleRes) : null;
        controller = new CalendarController(context, changeListener, attributes);
        if (attributes != null) {
            attributes.recycle();
        }
        setOrientation(controller.orientation);
        setCalendarAdapter(new CalendarProvider());
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // Any value other than HORIZONTAL produces a vertical list. Each call replaces the layout
        // manager.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
    }

    public CalendarController getCalendarController() {
        return controller;
    }

    /**
     * Replaces the adapter with one built from the new provider and the same controller, then
     * scrolls to the current month.
     */
    public void setCalendarAdapter(CalendarProvider calendarProvider) {
        this.calendarProvider = calendarProvider;
        monthAdapter = new MonthAdapter(getContext(), calendarProvider, controller);
        recyclerView.setAdapter(monthAdapter);
        Calendar today = Calendar.getInstance();
        // Uses the same position mapping as MonthAdapter. If the minimum year is two years before
        // the current one and the month is April (3), the index is 12 × 2 + 3 = 27.
        int currentMonthIndex = 12 * (today.get(Calendar.YEAR) - calendarProvider.getMinYear()) + today.get(Calendar.MONTH);
        recyclerView.scrollToPosition(currentMonthIndex + 1);
        recyclerView.scrollToPosition(currentMonthIndex);
    }
}
