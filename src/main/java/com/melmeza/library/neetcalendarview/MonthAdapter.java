/*
 * Maps each list position to one month between the provider's minimum and maximum years, creating
 * a new MonthView for each holder.
 */
package com.melmeza.library.neetcalendarview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class MonthAdapter extends RecyclerView.Adapter<MonthViewHolder> {

    private final Context context;
    private final CalendarProvider calendarProvider;
    private final CalendarController controller;

    public MonthAdapter(Context context, CalendarProvider calendarProvider, CalendarController controller) {
        this.context = context;
        this.calendarProvider = calendarProvider;
        this.controller = controller;
    }

    public MonthViewHolder createMonthHolder(ViewGroup parent, int viewType) {
        MonthView monthView = new MonthView(context, calendarProvider, controller);
        return new MonthViewHolder(monthView);
    }

    public void bindMonth(MonthViewHolder holder, int position) {
        // Position 0 is January of the minimum year, and position 14 is March of the following
        // year.
        int year = position / 12 + calendarProvider.getMinYear();
        int month = position % 12;
        holder.setMonth(year, month);
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMonthHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MonthViewHolder holder, int position) {
        bindMonth(holder, position);
    }

    @Override
    public int getItemCount() {
        // The year range is inclusive, so a span of five years gives 5 × 12 = 60 months.
        return (calendarProvider.getMaxYear() - calendarProvider.getMinYear() + 1) * 12;
    }
}
