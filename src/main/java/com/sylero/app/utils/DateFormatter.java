/*
 * Converts between strings and Dates with SimpleDateFormat patterns, and builds date labels with a
 * weekday suffix. That suffix is either a fixed character chosen from the Calendar day or a name
 * read from an I18n object. parseDate and formatDate make a new formatter on each call and hand it
 * to the *With methods, and reformatDate parses with one pattern and then formats with another.
 */
package com.sylero.app.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * The formatter uses the default locale and time zone. DateFormat.parse(String) throws
     * ParseException only when the start of the text can't be parsed, and text after a valid
     * prefix is ignored.
     */
    public static Date parseDate(String source, String format) throws ParseException {
        DateFormat df = new SimpleDateFormat(format);
        return parseDateWith(source, df);
    }

    public static Date parseDateWith(String source, DateFormat df) throws ParseException {
        Date parsedDate = df.parse(source);
        return parsedDate;
    }

    /**
     * A value of 3 uses the "MM/dd EEE" pattern, whose weekday name depends on the default locale.
     * Any other value appends a parenthesized character chosen from DAY_OF_WEEK, from 1
     * (Calendar.SUNDAY) to 6, and every other day falls to the last branch.
     */
    public static String formatWithWeekday(final Date date, final int silenceModeDate) {
        if (silenceModeDate == 3) {
            DateFormat df = new SimpleDateFormat("MM/dd EEE");
            return formatDateWith(date, df);
        } else {
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            cal.setTime(date);
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            String weekString = "";
            if (dayOfWeek == 1) {
                weekString += "(日)";
            } else if (dayOfWeek == 2) {
                weekString += "(一)";
            } else if (dayOfWeek == 3) {
                weekString += "(二)";
            } else if (dayOfWeek == 4) {
                weekString += "(三)";
            } else if (dayOfWeek == 5) {
                weekString += "(四)";
            } else if (dayOfWeek == 6) {
                weekString += "(五)";
            } else {
                weekString += "(六)";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
            String dateStr = sdf.format(date);
            return dateStr + weekString;
        }
    }

    public static String formatDate(Date date, String format) {
        DateFormat df = new SimpleDateFormat(format);
        return formatDateWith(date, df);
    }

    public static String formatDateWith(Date date, DateFormat df) {
        String dateStr = df.format(date);
        return dateStr;
    }

    public static String reformatDate(String src, String oldFormat, String newFormat) throws ParseException {
        Date date = parseDate(src, oldFormat);
        return formatDate(date, newFormat);
    }

    public static String formatDateWithWeekday(I18n i18n, Date date) {
        // The label is wrapped in single quotes so SimpleDateFormat copies it as literal text. For
        // example, if i18n.friday is "Fri", the pattern becomes yyyy/MM/dd'(Fri)'.
        return formatDate(date, String.format("yyyy/MM/dd'(%s)'", getWeekdayLabel(i18n, date)));
    }

    public static String getWeekdayLabel(I18n i18n, Date date) {
        // Date.getDay() returns 0 for Sunday through 6 for Saturday in local time, so adding 1
        // gives Calendar.SUNDAY (1) through Calendar.SATURDAY (7), which getLocalizedWeekday
        // expects.
        int day = date.getDay() + 1;
        String weekDay = getLocalizedWeekday(i18n, day);
        return weekDay;
    }

    /**
     * A value outside 1 to 7 matches no branch and returns the empty string.
     */
    public static String getLocalizedWeekday(I18n i18n, int day) {
        String weekDay = "";

        if (Calendar.MONDAY == day) {
            weekDay = i18n.monday;
        } else if (Calendar.TUESDAY == day) {
            weekDay = i18n.tuesday;
        } else if (Calendar.WEDNESDAY == day) {
            weekDay = i18n.wednesday;
        } else if (Calendar.THURSDAY == day) {
            weekDay = i18n.thursday;
        } else if (Calendar.FRIDAY == day) {
            weekDay = i18n.friday;
        } else if (Calendar.SATURDAY == day) {
            weekDay = i18n.saturday;
        } else if (Calendar.SUNDAY == day) {
            weekDay = i18n.sunday;
        }

        return weekDay;
    }
}
