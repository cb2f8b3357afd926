/*
 * Builds the date pager's label as month/day followed by a weekday label from the application
 * strings in parentheses. If the application context is not MainApplication, the label is an empty
 * string.
 */
package com.sylero.app.views;

import android.content.Context;

import com.sylero.app.MainApplication;
import com.sylero.app.utils.DateFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DatePagerInsert extends com.melmeza.library.datepager.DateFormatter {
    public DatePagerInsert() { }

    @Override
    public String getFormat(Context context, Date date) {
        Context globalContext = context.getApplicationContext();
        if (globalContext instanceof MainApplication)
        {
            MainApplication application = ((MainApplication) globalContext);
            String format = DateFormatter.formatDateWith(date, FORMAT);
            String week = DateFormatter.getWeekdayLabel(application.strings, date);
            // The quotes in FORMAT keep "(%s)" as literal text through date formatting, so
            // String.format then fills it with the weekday. For example, "03/14(%s)" with weekday
            // label W becomes "03/14(W)".
            String insert = String.format(format, week);
            return insert;
        }
        else
        {
            return "";
        }
    }

    private static final DateFormat FORMAT = new SimpleDateFormat("MM/dd'(%s)'");
}
