/*
 * Draws a calendar month heading: the localized month name, then the year in half-size text. Both
 * are left-aligned on the same baseline, starting at the view's left padding.
 */
package com.sylero.app.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.sylero.app.MainApplication;
import com.melmeza.library.neetcalendarview.MonthDrawer;

public class MonthTitle extends MonthDrawer {
    @Override
    public void drawMonthTitle(View view, Canvas canvas,
                               float x, float y, Paint paint, int year, int month) {
        // The cast requires the application context to be a MainApplication; any other type throws
        // ClassCastException.
        MainApplication application = (MainApplication)(view.getContext().getApplicationContext());
        String monthstr = "";
        String yearstr = "";
        // This changes the caller's paint alignment. paintYear copies the paint afterwards, so the
        // year is also drawn left-aligned.
        paint.setTextAlign(Paint.Align.LEFT);
        Paint paintYear = new Paint(paint);
        paintYear.setTextSize(paint.getTextSize() / 2);
        // month is zero-based, with 0 for January through 11 for December. A value outside 0 to 11
        // leaves the name empty, so only the year is drawn.
        if (month == 0)
            monthstr = application.strings.JAN;
        else if (month == 1)
            monthstr = application.strings.FEB;
        else if (month == 2)
            monthstr = application.strings.MAR;
        else if (month == 3)
            monthstr = application.strings.APR;
        else if (month == 4)
            monthstr = application.strings.MAY;
        else if (month == 5)
            monthstr = application.strings.JUN;
        else if (month == 6)
            monthstr = application.strings.JUL;
        else if (month == 7)
            monthstr = application.strings.AUG;
        else if (month == 8)
            monthstr = application.strings.SEP;
        else if (month == 9)
            monthstr = application.strings.OCT;
        else if (month == 10)
            monthstr = application.strings.NOV;
        else if (month == 11)
            monthstr = application.strings.DEC;

        yearstr = String.valueOf(year);

        // The year starts 10 px after the measured name width. For example, padding 16 and a name
        // width of 40 put the year at x = 66.
        float nameWidth =  countStringWidth(monthstr, paint);
        canvas.drawText(monthstr, view.getPaddingLeft(),  y, paint);
        canvas.drawText(yearstr, view.getPaddingLeft() + nameWidth + 10f, y, paintYear);
    }
}
