package com.sylero.app.adapters;

import com.sylero.app.MainApplication;
import com.sylero.app.utils.DateFormatter;
import com.melmeza.library.neetcalendarview.CalendarProvider;

/**
 * Calendar texts in the app's language. application is set by the factory's init; weekday names
 * read its strings.
 */
public class CalendarAdapter extends CalendarProvider {

    MainApplication application;

    /**
     * weekDay runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7); other values give "".
     */
    @Override
    public String getWeekdayName(int weekDay) {
        return DateFormatter.getLocalizedWeekday(application.strings, weekDay);
    }
}
