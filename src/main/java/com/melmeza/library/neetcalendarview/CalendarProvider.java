package com.melmeza.library.neetcalendarview;

import java.util.Calendar;
import java.util.Locale;

/**
 * Supplies the year range and the display strings. MonthAdapter derives its item count and
 * positions from getMinYear and getMaxYear.
 */
public class CalendarProvider {
    /**
     * Override this method if you want to have another year range.
     *
     * @return minimum year
     */
    public int getMinYear() {
        // Evaluated on each call, relative to the current year.
        return Calendar.getInstance().get(Calendar.YEAR) - 2;
    }

    /**
     * Override this method if you want to have another year range.
     *
     * @return maximum year
     */
    public int getMaxYear() {
        return Calendar.getInstance().get(Calendar.YEAR) + 2;
    }

    /**
     * Override this method if you want to display other titles
     *
     * @param month month
     * @return formatted month
     */
    public String getMonthTitle(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        // Fixing the day at 1 keeps the month from rolling over when the current day of month does
        // not exist in the target month.
        calendar.set(year, month, 1);
        return CalendarUtils.monthFormat.format(calendar.getTime());
    }

    /**
     * Override this method if you want to display other titles
     *
     * @param weekDay index week day
     * @return formatted week day
     */
    public String getWeekdayName(int weekDay) {
        // Indexed by Calendar.SUNDAY (1) through Calendar.SATURDAY (7).
        return CalendarUtils.dateSymbols.getShortWeekdays()[weekDay].toUpperCase(Locale.getDefault());
    }

    /**
     * Override this method if you want to display other days names
     *
     * @param day day in month
     * @return formatted day in month
     */
    public String formatDayNumber(int day) {
        return String.format("%d", day);
    }
}
