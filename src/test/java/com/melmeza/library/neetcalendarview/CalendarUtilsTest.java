/*
 * Checks the calendar library's month lengths under the Gregorian leap rule and its day
 * comparisons, which ignore the hour.
 */
package com.melmeza.library.neetcalendarview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class CalendarUtilsTest {

    @Test
    public void februaryFollowsTheGregorianLeapRule() {
        // 2000 is divisible by 400 and so is leap, 1900 is divisible by 100 but not by 400 and so
        // is not, and 2028 is an ordinary multiple of 4.
        assertEquals(29, CalendarUtils.getDaysInMonth(2000, Calendar.FEBRUARY));
        assertEquals(28, CalendarUtils.getDaysInMonth(1900, Calendar.FEBRUARY));
        assertEquals(29, CalendarUtils.getDaysInMonth(2028, Calendar.FEBRUARY));
        // The Calendar overload takes the month from the date, here November with its 30 days.
        assertEquals(30, CalendarUtils.getDaysInMonth(new GregorianCalendar(2026, Calendar.NOVEMBER, 3)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void monthOutsideTheYearIsRefused() {
        // Calendar months run from 0 to 11, so 12 lies outside the year.
        CalendarUtils.getDaysInMonth(2026, 12);
    }

    @Test
    public void dayOrderIgnoresTheTimeOfDay() {
        Calendar morning = new GregorianCalendar(2026, Calendar.DECEMBER, 31, 8, 0);
        Calendar evening = new GregorianCalendar(2026, Calendar.DECEMBER, 31, 23, 0);
        Calendar nextYear = new GregorianCalendar(2027, Calendar.JANUARY, 1, 0, 5);
        // Two times on the same date are not before each other, though 08:00 is earlier than
        // 23:00.
        assertFalse(CalendarUtils.isBeforeDay(morning.getTime(), evening.getTime()));
        assertTrue(CalendarUtils.isSameDay(morning.getTime(), evening.getTime()));
        assertTrue(CalendarUtils.isBeforeDay(evening.getTime(), nextYear.getTime()));
        assertFalse(CalendarUtils.isBeforeDay(nextYear.getTime(), evening.getTime()));
        // A null first date counts as not before.
        assertFalse(CalendarUtils.isBeforeDay(null, nextYear.getTime()));
    }
}
