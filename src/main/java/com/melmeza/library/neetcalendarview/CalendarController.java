/*
 * Holds the look settings and the selection state that every month view of one calendar shares.
 * The constructor reads colors, text sizes, flags and an optional drawer class from styled
 * attributes. When either the context or the attributes are null, it uses fixed values instead.
 * Taps in a month view call setSelectedDate or selectRange, which update selectedDate and rangeEnd
 * and then ask the change listener to redraw. They then pass either the chosen day or the full
 * list of days to the optional selection listener. Month views read these fields directly while
 * they measure and draw.
 */
package com.melmeza.library.neetcalendarview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarController {

    /**
     * Called after each change to the selection or to selectable; the implementation in
     * CalendarView refreshes the whole month adapter.
     */
    final DataChangeListener changeListener;
    final int titleColor;
    final int titleTextSize;
    final boolean showTitle;
    final int weekdayColor;
    final int weekdayTextSize;
    final boolean showWeekdays;
    final int dayColor;
    final int dayTextSize;
    final int todayColor;
    final int todayBackgroundColor;
    final boolean boldToday;
    final int startTextColor;
    final int startRingColor;
    final int endTextColor;
    final int endRingColor;
    /**
     * MonthView compares this with 0 to pick the useCenter argument for every arc it draws.
     */
    final int fillMode;
    final int rangeTextColor;
    final int rangeRingColor;
    /**
     * When true, the start and end days are drawn as half discs in their own ring paint, each
     * joined by a rectangle toward the range band. When false, they are full circles over a
     * range-colored half-cell rectangle.
     */
    final boolean connectedRange;
    final int horizontalPadding;
    /**
     * This is a RecyclerView orientation constant. CalendarView uses it to choose the layout
     * manager, and MonthView uses it to decide which sides get horizontalPadding.
     */
    final int orientation;
    SelectionListener selectionListener;
    MonthDrawer monthDrawer;
    /**
     * Holds the start of a range, or the single selected day; it stays null until the first tap.
     */
    Date selectedDate = null;
    /**
     * Holds the last day of a range, and is null while only one day is selected. selectRange swaps
     * values so that this is never earlier than selectedDate.
     */
    Date rangeEnd = null;
    /**
     * Set once when the controller is created; MonthView compares it with each day by calendar day
     * only.
     */
    Date today = Calendar.getInstance().getTime();
    /**
     * When false, selectRange returns at once. MonthView copies this value when each view is
     * built.
     */
    boolean selectable;

    /**
     * When both context and attributes are present, every setting comes from the CalendarView
     * styleable with its own default. Otherwise fixed values are used, and the text sizes and
     * padding are raw pixel counts of 16.
     */
    CalendarController(Context context, DataChangeListener changeListener, TypedArray attrs) {
        this.changeListener = changeListener;
        if (context != null && attrs != null) {
            Resources resources = context.getResources();
            Resources.Theme theme = context.getTheme();
            // From API 23 the default colors are resolved against the theme; older levels use the
            // getColor overload that takes no theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.titleColor = attrs.getColor(R.styleable.CalendarView_titleColor, resources.getColor(R.color.calendar_default_text, theme));
                this.weekdayColor = attrs.getColor(R.styleable.CalendarView_weekdayColor, resources.getColor(R.color.calendar_default_text, theme));
                this.dayColor = attrs.getColor(R.styleable.CalendarView_dayColor, resources.getColor(R.color.calendar_default_text, theme));
                this.todayColor = attrs.getColor(R.styleable.CalendarView_todayColor, resources.getColor(R.color.calendar_default_today, theme));
                this.todayBackgroundColor = attrs.getColor(R.styleable.CalendarView_todayBackgroundColor, resources.getColor(android.R.color.transparent, theme));
                this.startRingColor = attrs.getColor(R.styleable.CalendarView_startRingColor, resources.getColor(R.color.calendar_default_ring, theme));
                this.startTextColor = attrs.getColor(R.styleable.CalendarView_startTextColor, resources.getColor(R.color.calendar_default_selected_text, theme));
                // The end colors default to the start colors just resolved, so setting only the
                // start colors styles both ends.
                this.endTextColor = attrs.getColor(R.styleable.CalendarView_endTextColor, startTextColor);
                this.endRingColor = attrs.getColor(R.styleable.CalendarView_endRingColor, startRingColor);
                this.rangeTextColor = attrs.getColor(R.styleable.CalendarView_rangeTextColor, resources.getColor(R.color.calendar_default_selected_text, theme));
                this.rangeRingColor = attrs.getColor(R.styleable.CalendarView_rangeRingColor, resources.getColor(R.color.calendar_default_ring, theme));
            } else {
                this.titleColor = attrs.getColor(R.styleable.CalendarView_titleColor, resources.getColor(R.color.calendar_default_text));
                this.weekdayColor = attrs.getColor(R.styleable.CalendarView_weekdayColor, resources.getColor(R.color.calendar_default_text));
                this.dayColor = attrs.getColor(R.styleable.CalendarView_dayColor, resources.getColor(R.color.calendar_default_text));
                this.todayColor = attrs.getColor(R.styleable.CalendarView_todayColor, resources.getColor(R.color.calendar_default_today));
                this.todayBackgroundColor = attrs.getColor(R.styleable.CalendarView_todayBackgroundColor, resources.getColor(android.R.color.transparent));
                this.startRingColor = attrs.getColor(R.styleable.CalendarView_startRingColor, resources.getColor(R.color.calendar_default_ring));
                this.startTextColor = attrs.getColor(R.styleable.CalendarView_startTextColor, resources.getColor(R.color.calendar_default_selected_text));
                this.endTextColor = attrs.getColor(R.styleable.CalendarView_endTextColor, startTextColor);
                this.endRingColor = attrs.getColor(R.styleable.CalendarView_endRingColor, startRingColor);
                this.rangeTextColor = attrs.getColor(R.styleable.CalendarView_rangeTextColor, resources.getColor(R.color.calendar_default_selected_text));
                this.rangeRingColor = attrs.getColor(R.styleable.CalendarView_rangeRingColor, resources.getColor(R.color.calendar_default_ring));
            }
            this.titleTextSize = attrs.getDimensionPixelSize(R.styleable.CalendarView_titleTextSize, resources.getDimensionPixelOffset(R.dimen.calendar_default_size));
            this.showTitle = attrs.getBoolean(R.styleable.CalendarView_showTitle, true);
            this.weekdayTextSize = attrs.getDimensionPixelSize(R.styleable.CalendarView_weekdayTextSize, resources.getDimensionPixelOffset(R.dimen.calendar_default_size));
            this.showWeekdays = attrs.getBoolean(R.styleable.CalendarView_showWeekdays, true);
            this.dayTextSize = attrs.getDimensionPixelSize(R.styleable.CalendarView_dayTextSize, resources.getDimensionPixelOffset(R.dimen.calendar_default_size));
            this.boldToday = attrs.getBoolean(R.styleable.CalendarView_boldToday, true);
            // Defaults to 0 when unset, which makes MonthView draw its arcs with useCenter set to
            // true.
            this.fillMode = attrs.getInt(R.styleable.CalendarView_fillMode, 0);
            this.connectedRange = attrs.getBoolean(R.styleable.CalendarView_connectedRange, true);
            this.orientation = attrs.getInt(R.styleable.CalendarView_orientation, RecyclerView.VERTICAL);
            this.horizontalPadding = attrs.getDimensionPixelSize(R.styleable.CalendarView_horizontalPadding, resources.getDimensionPixelOffset(R.dimen.calendar_default_size));
            this.selectable = attrs.getBoolean(R.styleable.CalendarView_selectable, true);
            // The attribute holds a fully qualified class name, and the drawer is built through
            // its no-argument constructor. If any of the caught exceptions is thrown, monthDrawer
            // stays null and titles fall back to the provider's text.
            try {
                String name = attrs.getString(R.styleable.CalendarView_monthDrawer);
                if (name != null) {
                    this.monthDrawer = (MonthDrawer) Class.forName(name).newInstance();
                }
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
            }
        } else {
            this.titleColor = Color.BLACK;
            this.weekdayColor = Color.BLACK;
            this.dayColor = Color.BLACK;
            this.todayColor = Color.RED;
            this.todayBackgroundColor = Color.TRANSPARENT;
            // In this branch one ring color serves the start, end and range markers alike.
            int ringColor = Color.parseColor("#FFAAAA");
            this.selectable = true;
            this.endRingColor = this.startRingColor = ringColor;
            this.startTextColor = this.rangeTextColor = Color.WHITE;
            this.endTextColor = Color.WHITE;
            this.rangeRingColor = ringColor;
            this.titleTextSize = 16;
            this.showTitle = true;
            this.weekdayTextSize = 16;
            this.showWeekdays = true;
            this.dayTextSize = 16;
            this.boldToday = true;
            this.fillMode = 0;
            this.connectedRange = true;
            this.orientation = RecyclerView.VERTICAL;
            this.horizontalPadding = 16;
        }
    }

    /**
     * Replaces the start date and leaves rangeEnd as it is, so callers wanting a single day clear
     * rangeEnd first, as MonthView does. The redraw request comes before the listener call, and a
     * null date causes a redraw but no listener call.
     */
    public void setSelectedDate(Date date) {
        selectedDate = date;
        changeListener.onDataChanged();
        if (selectionListener != null && selectedDate != null) {
            selectionListener.onDateSelected(date);
        }
    }

    /**
     * The first call sets the start date, and a later call sets the end. When the new date is
     * earlier, the two are swapped. For example, with the 10th selected, tapping the 4th makes the
     * 4th the start and the 10th the end.
     */
    public void selectRange(Date date) {
        if (!selectable) {
            return;
        }
        if (selectedDate == null) {
            setSelectedDate(date);
        } else {
            // A null date keeps the start and clears rangeEnd, which also skips the listener call
            // below.
            if (date != null && selectedDate.after(date)) {
                rangeEnd = selectedDate;
                selectedDate = date;
            } else {
                rangeEnd = date;
            }
            changeListener.onDataChanged();
            if (selectionListener != null && rangeEnd != null) {
                ArrayList<Date> dates = new ArrayList<>();
                Calendar c = Calendar.getInstance();
                c.setTime(selectedDate);
                // Adds each day from the start up to the day before rangeEnd, then appends
                // rangeEnd itself. A range from the 10th to the 12th yields three dates, and a
                // start and end on the same day yields one.
                while (CalendarUtils.isBeforeDay(c.getTime(), rangeEnd)) {
                    dates.add(c.getTime());
                    c.add(Calendar.DATE, 1);
                }
                c.setTime(rangeEnd);
                dates.add(c.getTime());
                selectionListener.onDatesSelected(dates);
            }
        }
    }

    /**
     * This changes only the controller flag and triggers a redraw. Month views copy the flag once,
     * in their constructor.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        changeListener.onDataChanged();
    }

    /**
     * Passing null stops notifications; both selection paths check for null before calling the
     * listener.
     */
    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }
}
