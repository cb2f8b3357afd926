/*
 * Provides static date helpers: a shared month-title formatter, weekday symbols, month lengths
 * with Gregorian leap years, and comparisons of two Dates by calendar day that ignore the time of
 * day.
 */
package com.melmeza.library.neetcalendarview;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {

    /**
     * A single formatter shared by all callers, using the default locale at class load;
     * SimpleDateFormat keeps internal state, so it should be used from one thread.
     */
    static final DateFormat monthFormat = new SimpleDateFormat("MMMM yyyy");
    static final DateFormatSymbols dateSymbols = new DateFormatSymbols();

    public static int getDaysInMonth(Calendar calendar) {
        return getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }

    /**
     * The month is zero-based as in Calendar, and any value outside 0 to 11 throws. February has
     * 29 days when the year divides by 4 but not by 100, or divides by 400. So 2000 and 2024 give
     * 29, and 1900 gives 28.
     */
    public static int getDaysInMonth(int year, int month) {
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            case Calendar.FEBRUARY:
                return (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) ? 29 : 28;
            default:
                throw new IllegalArgumentException("Invalid Month");
        }
    }

    public static boolean isBeforeDay(Date d1, Date d2) {
        // A null on either side counts as "not before".
        if (d1 == null) {
            return false;
        }
        if (d2 == null) {
            return false;
        }
        // Packs the year offset from 1900, the zero-based month and the day into one integer that
        // sorts in date order. For example, year offset 124, month 2, day 5 becomes 1240000 + 200
        // + 5 = 1240205. Months and days stay below 100, so the fields never overlap.
        int yearMonthDay1 = d1.getYear() * 10000 + d1.getMonth() * 100 + d1.getDate();
        int yearMonthDay2 = d2.getYear() * 10000 + d2.getMonth() * 100 + d2.getDate();
        return yearMonthDay2 > yearMonthDay1;
    }

    public static boolean isSameDay(Date d1, Date d2) {
        if (d1 == null) {
            return false;
        }
        if (d2 == null) {
            return false;
        }
        // Compares year, month and day only, so two Dates on the same day at different times are
        // equal here; null on either side gives false.
        return d2.getYear() == d1.getYear() && d2.getMonth() == d1.getMonth() && d2.getDate() == d1.getDate();
    }
}
