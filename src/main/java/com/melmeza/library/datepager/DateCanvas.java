/*
 * Draws a horizontal strip of dates in four equal slots, with the selected date in the second
 * slot, underlined and highlighted, and slides it to a new date when tapped or when the host asks.
 * slide() animates a property named "run", and setRun() shifts the strip on each frame and commits
 * the new date when the animation ends. The dayOffset/progress pair is shared by drawing and by
 * the guards: while the two differ, new slides and date changes are ignored.
 */
package com.melmeza.library.datepager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class DateCanvas extends View {

    /**
     * Fallback month/day pattern, used by draw() when no formatter class was given or it could not
     * be created.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("MM/dd");

    private int lineWidth;
    private int textSize;
    private int textColor;
    private int highlightColor;
    private int lineColor;
    private int animationDuration;

    private DateFormatter formatter;

    /**
     * Target shift in days of the running slide, and how far the animation has moved toward it;
     * both are 0 when idle and differ only mid-slide (see isAnimating).
     */
    private int dayOffset = 0;
    private float progress = 0;

    private Date selectedDate;
    private OnDateSelectedListener listener;
    /**
     * Both start false, so slide() refuses every nonzero move in that direction until the host
     * enables it.
     */
    private boolean leftEnabled;
    private boolean rightEnabled;

    private Paint textPaint;
    private Paint linePaint;

    public DateCanvas(Context context, TypedArray a) {
        super(context);
        applyAttributes(a);

    }

    /**
     * Compares only year, month and day-of-month through the Date getters, so different times on
     * one day match; a null on either side counts as different.
     */
    static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null) return false;
        if (date2 == null) return false;
        return (date2.getYear() == date1.getYear() &&
                date2.getMonth() == date1.getMonth() &&
                date2.getDate() == date1.getDate());
    }

    private void applyAttributes(TypedArray a) {
        if (a != null) {
            lineWidth = a.getDimensionPixelSize(R.styleable.DateCanvas_lineWidth, 3);
            textSize = a.getDimensionPixelSize(R.styleable.DateCanvas_textSize, 23);
            textColor = a.getColor(R.styleable.DateCanvas_textColor, 0xff000000);
            highlightColor = a.getColor(R.styleable.DateCanvas_highlightColor, 0xffffff00);
            // The underline color falls back to the already resolved highlight color when not set.
            lineColor = a.getColor(R.styleable.DateCanvas_lineColor, highlightColor);
            animationDuration = a.getInteger(R.styleable.DateCanvas_animationDuration, 500);

            // A fully qualified class name, instantiated reflectively through its no-argument
            // constructor; any lookup or instantiation failure leaves formatter null, so draw()
            // uses dateFormat instead.
            String formatterClassPath = a.getString(R.styleable.DateCanvas_formatter);
            if (formatterClassPath != null) {
                try {
                    formatter = (DateFormatter) Class.forName(formatterClassPath).newInstance();
                } catch (ClassNotFoundException e) {
                } catch (InstantiationException e) {
                } catch (IllegalAccessException e) {
                }
            }

        } else {
            lineWidth = 3;
            textSize = 23;
            textColor = 0xff000000;
            highlightColor = 0xffffff00;
            lineColor = 0xffffff00;
            animationDuration = 500;
        }

        // Starts on the current moment, so the strip opens on today.
        selectedDate = Calendar.getInstance().getTime();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height fits three text sizes plus the underline, e.g. textSize 23 and lineWidth 3 give
        // 72 pixels; width takes whatever size the spec carries.
        setMeasuredDimension(width, textSize*3+lineWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float width = getMeasuredWidth();
            // Maps the tap to a slot relative to the selected one: with width 400, x=250 gives
            // (int)2.5 - 1 = 1 (next day), the leftmost slot gives -1, and the selected slot gives
            // 0, which still runs a zero-length slide that reports the same date again.
            int offset = (int)(event.getX()*4/width) - 1;
            slide(offset);
        }
        // Consumes every touch so that the ACTION_UP reaches this method.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // w and h come from the last measure pass; the underline drawn after the loop always spans
        // w/4 to w/2, under the selected slot.
        float w = getMeasuredWidth();
        float h = getMeasuredHeight();

        // draw text
        for (int i=Math.min(0, dayOffset); i<4+Math.max(0, dayOffset); i++) {
            // Slot i shows selectedDate plus i-1 days; the loop bounds add the slots that slide
            // in, so dayOffset -1 draws i = -1..3 and dayOffset 2 draws i = 0..5.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectedDate);
            calendar.add(Calendar.DATE, i-1);

            String text;
            if (formatter != null) {
                text = formatter.getFormat(getContext(), calendar.getTime());
            } else {
                text = dateFormat.format(calendar.getTime());
            }

            // Centers the text in its w/4-wide slot, then shifts it left by progress slots; at
            // progress 1 the next day sits where the selected one was.
            float x = w/4*i + w/8 - measureTextWidth(text, textPaint)/2 - (w/4 * progress);
            // Places the text one text-height above the underline.
            float y = h - lineWidth - measureTextHeight(text, textPaint);
            // Only the selected day, and only while idle, gets the highlight; the color is set on
            // every pass because one paint serves all slots.
            if (isAnimating() || !isSameDay(selectedDate, calendar.getTime())) {
                textPaint.setColor(textColor);
            } else {
                textPaint.setColor(highlightColor);
            }

            canvas.drawText(text, x, y, textPaint);
        }

        // draw under line.
        canvas.drawLine(w/4, h-lineWidth, w*2/4, h-lineWidth, linePaint);
    }

    @SuppressWarnings("ConstantConditions")
    public final float measureTextWidth(String text, Paint paint) {
        // Uses the tight pixel bounds of the glyphs reported by getTextBounds.
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r.width();
    }

    @SuppressWarnings("ConstantConditions")
    public final float measureTextHeight(String text, Paint paint) {
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    /**
     * True while the animated progress has not reached the integer target; after setRun commits,
     * both are 0 again.
     */
    boolean isAnimating() {
        return dayOffset != progress;
    }

    @SuppressWarnings("UnusedDeclaration")
    private void setRun(float progress) {
        this.progress = progress;
        if (dayOffset == progress) {
            Calendar c = Calendar.getInstance();
            c.setTime(selectedDate);
            c.add(Calendar.DATE, dayOffset);
            Date date = c.getTime();
            selectedDate = date;
            dayOffset = 0;
            this.progress = 0;
            if (listener != null) listener.onDateSelected(date);
        }
        invalidate();
    }

    /**
     * Ignored while a slide runs or when its direction is disabled; an offset of 0 always passes.
     * Animates run from 0 to dayOffset over animationDuration milliseconds.
     */
    void slide(int dayOffset) {
        if (isAnimating()) return;
        if (!leftEnabled  && dayOffset < 0) return;
        if (!rightEnabled && dayOffset > 0) return;

        this.dayOffset = dayOffset;

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "run", 0f, dayOffset).setDuration(animationDuration);
        set.play(animator);
        set.start();
    }

    Date getSelectedDate() {
        return selectedDate;
    }

    void setSelectedDate(Date date) {
        // Ignored mid-slide, because setRun computes the committed date from selectedDate when the
        // animation ends.
        if (isAnimating()) return;
        selectedDate = date;
        invalidate();
    }

    void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    void setLeftEnabled(boolean leftEnabled) {
        this.leftEnabled = leftEnabled;
    }

    void setRightEnabled(boolean rightEnabled) {
        this.rightEnabled = rightEnabled;
    }
}
