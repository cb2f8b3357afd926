package com.melmeza.library.neetcalendarview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the title band of each MonthView in place of the default centred title. A subclass is named
 * by the monthDrawer attribute and created through its public no-argument constructor.
 */
public abstract class MonthDrawer {

    /**
     * x is the content width and y the height of the title band; paint is the title paint.
     * month is 0-based, as in Calendar.
     */
    public abstract void drawMonthTitle(View view, Canvas canvas, float x, float y, Paint paint, int year, int month);

    /**
     * Advance width of the text in this paint.
     */
    protected float countStringWidth(String text, Paint paint) {
        return paint.measureText(text);
    }
}
