/*
 * Draws one month as a seven-column grid, with optional title and weekday rows, and turns taps
 * into selections on the shared controller. setMonth points the internal calendar at day 1, and
 * onMeasure derives the height from the number of week rows. onDraw walks every day of the month:
 * it places the day number, paints start, end, range and today markers, and moves down a row after
 * each Saturday. getDayAt reverses the same layout to find the tapped day, which is passed to the
 * controller; its change listener then triggers a redraw.
 */
package com.melmeza.library.neetcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Date;

public class MonthView extends View {

    private static final String TAG = "g";
    private int year;
    private int month;
    private final CalendarProvider calendarProvider;
    private final CalendarController controller;
    /**
     * Shared by measuring and drawing. drawDays leaves it on the last day of the month, so
     * computeHeight resets it to day 1 first.
     */
    private final Calendar calendar;
    private final Paint titlePaint;
    private final Paint weekdayPaint;
    private final Paint dayPaint;
    private final Paint todayPaint;
    private final Paint todayBackgroundPaint;
    private final Paint startRingPaint;
    private final Paint endRingPaint;
    private final Paint rangeRingPaint;
    /**
     * Copied from the controller at construction, so a later change on the controller does not
     * reach a view that already exists.
     */
    private final int titleTextSize;
    private final int weekdayTextSize;
    private final int dayTextSize;
    private final int fillMode;
    private final boolean connectedRange;
    private final int startTextColor;
    private final int endTextColor;
    private final int dayColor;
    private final int rangeTextColor;
    private boolean selectable;

    public MonthView(Context context, CalendarProvider calendarProvider, CalendarController controller) {
        super(context);
        this.calendarProvider = calendarProvider;
        this.controller = controller;
        this.calendar = Calendar.getInstance();
        titleTextSize = controller.titleTextSize;
        weekdayTextSize = controller.weekdayTextSize;
        dayTextSize = controller.dayTextSize;
        fillMode = controller.fillMode;
        endTextColor = controller.endTextColor;
        connectedRange = controller.connectedRange;
        startTextColor = controller.startTextColor;
        dayColor = controller.dayColor;
        rangeTextColor = controller.rangeTextColor;
        selectable = controller.selectable;
        // In a vertical list the padding goes above and below each month; in a horizontal list it
        // goes on the left and right.
        if (controller.orientation == RecyclerView.VERTICAL) {
            setPadding(0, controller.horizontalPadding, 0, controller.horizontalPadding);
        } else {
            setPadding(controller.horizontalPadding, 0, controller.horizontalPadding, 0);
        }
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(controller.titleTextSize);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setFakeBoldText(false);
        titlePaint.setColor(controller.titleColor);

        weekdayPaint = new Paint();
        weekdayPaint.setAntiAlias(true);
        weekdayPaint.setTextSize(controller.weekdayTextSize);
        weekdayPaint.setStyle(Paint.Style.FILL);
        weekdayPaint.setTextAlign(Paint.Align.CENTER);
        weekdayPaint.setFakeBoldText(false);
        weekdayPaint.setColor(controller.weekdayColor);

        dayPaint = new Paint();
        dayPaint.setAntiAlias(true);
        dayPaint.setTextSize(controller.dayTextSize);
        dayPaint.setStyle(Paint.Style.FILL);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setFakeBoldText(false);

        todayPaint = new Paint();
        todayPaint.setAntiAlias(true);
        todayPaint.setTextSize(controller.dayTextSize);
        todayPaint.setColor(controller.todayColor);
        todayPaint.setStyle(Paint.Style.FILL);
        todayPaint.setTextAlign(Paint.Align.CENTER);
        todayPaint.setFakeBoldText(controller.boldToday);

        todayBackgroundPaint = new Paint();
        todayBackgroundPaint.setAntiAlias(true);
        todayBackgroundPaint.setStyle(Paint.Style.FILL);
        todayBackgroundPaint.setColor(controller.todayBackgroundColor);
        todayBackgroundPaint.setTextAlign(Paint.Align.CENTER);
        todayBackgroundPaint.setFakeBoldText(false);

        // The three ring paints fill the start, end and range shapes; only their colors come from
        // the controller.
        startRingPaint = new Paint();
        startRingPaint.setFakeBoldText(true);
        startRingPaint.setAntiAlias(true);
        startRingPaint.setColor(controller.startRingColor);
        startRingPaint.setTextAlign(Paint.Align.CENTER);
        startRingPaint.setStyle(Paint.Style.FILL);

        endRingPaint = new Paint();
        endRingPaint.setFakeBoldText(true);
        endRingPaint.setAntiAlias(true);
        endRingPaint.setColor(controller.endRingColor);
        endRingPaint.setTextAlign(Paint.Align.CENTER);
        startRingPaint.setStyle(Paint.Style.FILL);

        rangeRingPaint = new Paint();
        rangeRingPaint.setFakeBoldText(true);
        rangeRingPaint.setAntiAlias(true);
        rangeRingPaint.setColor(controller.rangeRingColor);
        rangeRingPaint.setTextAlign(Paint.Align.CENTER);
        rangeRingPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on ACTION_UP, and returns true for every event. Taps that resolve outside day
        // 1 to the month's length are ignored.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int day = getDayAt(event.getX(), event.getY());
            if (day > 0 && day <= CalendarUtils.getDaysInMonth(year, month)) {
                // Only year, month and day are set, so the date keeps the current time of day; all
                // later comparisons are by day only.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                // While the view is selectable and no range end exists, the tap goes to
                // selectRange, which either starts a selection or completes a range. Otherwise the
                // range is cleared and the tap becomes a new start day, so a tap after a finished
                // range begins a new selection.
                if (selectable && controller.rangeEnd == null) {
                    controller.selectRange(calendar.getTime());
                } else {
                    controller.rangeEnd = null;
                    controller.setSelectedDate(calendar.getTime());
                }
            }
        }
        return true;
    }

    /**
     * Must run before measuring and drawing, because both read year, month and the calendar;
     * MonthViewHolder calls it on bind.
     */
    void setMonth(int year, int month) {
        this.year = year;
        this.month = month;
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is taken from the spec whatever its mode, while the height comes from the
        // month's rows.
        int height = computeHeight();
        setMeasuredDimension(width, height);
    }

    private int computeHeight() {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Adds the leading empty cells to the month's length, then divides by 7. One more row is
        // added below. For a 31-day month starting on a Wednesday (DAY_OF_WEEK 4), (31 + 3) / 7 =
        // 4, so 5 rows are reserved. Each row is dayTextSize × 2 tall, and the header heights and
        // vertical padding are added on top.
        int rows = (CalendarUtils.getDaysInMonth(calendar) + dayOfWeek - 1) / 7;
        int height = 0;
        if (controller.showTitle) {
            height += getTitleHeight();
        }
        if (controller.showWeekdays) {
            height += getWeekdayHeight();
        }
        height += (rows + 1) * getRowHeight() + getPaddingTop() + getPaddingBottom();
        return height;
    }

    /**
     * The title, weekday and day rows are each twice their text size tall.
     */
    private int getTitleHeight() {
        return titleTextSize * 2;
    }

    private int getWeekdayHeight() {
        return weekdayTextSize * 2;
    }

    private int getRowHeight() {
        return dayTextSize * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (controller.showTitle) {
            drawTitle(canvas);
        }
        if (controller.showWeekdays) {
            drawWeekdays(canvas);
        }
        drawDays(canvas);
    }

    private void drawTitle(Canvas canvas) {
        // x here is the content width, not a position. A custom drawer receives it along with the
        // title height. The default path centers the provider's title at half that width, with its
        // baseline at the title height plus top padding.
        float x = getWidth() - getPaddingRight() - getPaddingLeft();
        float y = getTitleHeight();
        if (controller.monthDrawer != null) {
            controller.monthDrawer.drawMonthTitle(this, canvas, x, y, titlePaint, year, month);
        } else {
            float yPos = y + getPaddingTop();
            canvas.drawText(calendarProvider.getMonthTitle(year, month), x / 2, yPos, titlePaint);
        }
    }

    private void drawWeekdays(Canvas canvas) {
        // Each column is one seventh of the content width. Name i is centered at space × i + right
        // padding − half a column, so index 1 (Calendar.SUNDAY) lands in the middle of the first
        // column.
        int space = (getWidth() - getPaddingRight() - getPaddingLeft()) / 7;
        int y = 0;
        if (controller.showTitle) {
            y += getTitleHeight();
        }
        // The weekday text baseline sits halfway down the weekday row.
        y += getWeekdayHeight() / 2 + getPaddingTop();
        for (int i = 0; i <= 7; ++i) {
            int x = space * i + getPaddingRight() - space / 2;
            canvas.drawText(calendarProvider.getWeekdayName(i), x, y, weekdayPaint);
        }
    }

    private void drawDays(Canvas canvas) {
        // The division by 7 is done on integers before the result is widened to float, so columns
        // are whole pixels wide.
        float space = (getWidth() - getPaddingRight() - getPaddingLeft()) / 7;
        int y = 0;
        if (controller.showTitle) {
            y += getTitleHeight();
        }
        if (controller.showWeekdays) {
            y += getWeekdayHeight();
        }
        // y tracks the vertical center of the current week row, and the text baseline sits half a
        // text size below it.
        y += getRowHeight() / 2 + getPaddingTop();
        int daysInMonth = CalendarUtils.getDaysInMonth(calendar);
        float dayTextYOffset = y + dayTextSize / 2;
        // The radius is half the smaller of column width and row height, so each circle fits
        // inside its cell.
        float radius = (space > getRowHeight() ? getRowHeight() / 2 : space / 2);
        for (int i = 1; i <= daysInMonth; ++i) {
            calendar.set(Calendar.DAY_OF_MONTH, i);
            // DAY_OF_WEEK puts Sunday in column 0; x is the center of that column.
            float x = (calendar.get(Calendar.DAY_OF_WEEK) - 1) * space + getPaddingRight();
            x += space / 2;
            Date selectedDate = controller.selectedDate;
            Date rangeEnd = controller.rangeEnd;
            boolean isStartDay = CalendarUtils.isSameDay(selectedDate, calendar.getTime());
            boolean isEndDay = CalendarUtils.isSameDay(rangeEnd, calendar.getTime());
            // Range days are those strictly between start and end; the start and end days get
            // their own markers. All three tests compare by calendar day only.
            boolean isRangeDay = CalendarUtils.isBeforeDay(selectedDate, calendar.getTime()) && CalendarUtils.isBeforeDay(calendar.getTime(), rangeEnd);
            if (isStartDay) {
                RectF rectF = new RectF(x - radius, y - radius, x + radius, y + radius);
                // Connected style: a left half disc (from 90 through 180 to 270 degrees), plus a
                // rectangle out to the cell's right edge, joins the start day to the range band.
                if (connectedRange && rangeEnd != null) {
                    canvas.drawRect(x, y - getRowHeight() / 2, x + space / 2, y + getRowHeight() / 2, startRingPaint);
                    canvas.drawArc(rectF, 90, 180, fillMode == 0, startRingPaint);
                } else {
                    // Unconnected style: the range-colored half-cell rectangle appears only once
                    // an end exists, and the full circle is drawn over it.
                    if (rangeEnd != null) {
                        canvas.drawRect(x, y - getRowHeight() / 2, x + space / 2, y + getRowHeight() / 2, rangeRingPaint);
                    }
                    canvas.drawArc(rectF, 0, 360, fillMode == 0, startRingPaint);
                }
            }
            if (isEndDay) {
                RectF rectF = new RectF(x - radius, y - radius, x + radius, y + radius);
                // The end day mirrors the start: a right half disc from 270 through 0 to 90
                // degrees, plus a rectangle back to the cell's left edge.
                if (connectedRange && selectedDate != null) {
                    canvas.drawArc(rectF, 270, 180, fillMode == 0, endRingPaint);
                    canvas.drawRect(x - space / 2, y - getRowHeight() / 2, x, y + getRowHeight() / 2, endRingPaint);
                } else {
                    if (selectedDate != null) {
                        canvas.drawRect(x - space / 2, y - getRowHeight() / 2, x, y + getRowHeight() / 2, rangeRingPaint);
                    }
                    canvas.drawArc(rectF, 0, 360, fillMode == 0, endRingPaint);
                }
            }
            // For days inside the range, a band covering the full cell in the range ring paint.
            if (isRangeDay) {
                canvas.drawRect(x - space / 2, y - getRowHeight() / 2, x + space / 2, y + getRowHeight() / 2, rangeRingPaint);
            }
            // Today's background circle is drawn after any selection marker, so it covers them;
            // its default color is transparent.
            if (CalendarUtils.isSameDay(calendar.getTime(), controller.today)) {
                RectF rectF = new RectF(x - radius, y - radius, x + radius, y + radius);
                canvas.drawArc(rectF, 0, 360, fillMode == 0, todayBackgroundPaint);
            }
            // For the text color, start wins over end, and end wins over range.
            if (isStartDay) {
                dayPaint.setColor(startTextColor);
            } else if (isEndDay) {
                dayPaint.setColor(endTextColor);
            } else if (isRangeDay) {
                dayPaint.setColor(rangeTextColor);
            } else {
                dayPaint.setColor(dayColor);
            }
            String text = calendarProvider.formatDayNumber(i);
            // Today keeps its own paint, with its color and optional bold, unless it is the start
            // or end day; inside a range it still uses the today paint.
            if (CalendarUtils.isSameDay(calendar.getTime(), controller.today) && !isStartDay && !isEndDay) {
                canvas.drawText(text, x, dayTextYOffset, todayPaint);
            } else {
                canvas.drawText(text, x, dayTextYOffset, dayPaint);
            }
            // The day after the Saturday column starts a new row, one row height lower.
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                y += getRowHeight();
            }
            dayTextYOffset = y + dayTextSize / 2;
        }
    }

    /**
     * Reverses the drawing layout. The row comes from y measured below the headers and top
     * padding, and the column from x measured after the left padding. The weekday of day 1 is then
     * subtracted. With a month starting on a Tuesday (offset 2), a tap in row 1, column 3 gives 7
     * + 3 − 2 + 1 = 9. The result can fall outside the month; onTouchEvent filters those values.
     */
    private int getDayAt(float x, float y) {
        int yOffset = 0;
        if (controller.showTitle) {
            yOffset += getTitleHeight();
        }
        if (controller.showWeekdays) {
            yOffset += getWeekdayHeight();
        }
        yOffset += getPaddingTop();
        int row = (int) (y - yOffset) / getRowHeight();
        int space = (getWidth() - getPaddingRight() - getPaddingLeft()) / 7;
        int offset = getDayOffset();
        int position = row * 7;
        position += (x - getPaddingLeft()) / space - offset;
        return position + 1;
    }

    /**
     * Returns the weekday of day 1, from 0 for Sunday to 6 for Saturday. It uses a separate
     * Calendar so the view's own calendar is left untouched.
     */
    private int getDayOffset() {
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
        tempCalendar.set(Calendar.MONTH, month);
        tempCalendar.set(Calendar.YEAR, year);
        return tempCalendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
