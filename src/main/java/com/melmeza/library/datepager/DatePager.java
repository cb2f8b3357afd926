/*
 * Composite paging widget: inflates a layout with two image buttons and a container, puts a
 * DateCanvas in the container, and turns button clicks into one-day slides of that canvas.
 * Selection, listener and per-direction enabling calls pass through to the canvas, and the
 * enabling calls also show or hide the matching button. Styled attributes are read once in init
 * and shared with the canvas.
 */
package com.melmeza.library.datepager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Date;

public class DatePager extends FrameLayout {

    private ImageView leftButton;
    private ImageView rightButton;
    private DateCanvas canvas;

    public DatePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public DatePager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // Inflation must come first, since the buttons and container below are looked up among the
        // inflated children.
        inflate(getContext(), R.layout.date_pager, this);

        Drawable leftDrawable = null;
        Drawable rightDrawable = null;
        TypedArray a;
        if (attrs != null) {
            a = context.obtainStyledAttributes(attrs, R.styleable.DatePager, defStyle, defStyleRes);
            leftDrawable = a.getDrawable(R.styleable.DatePager_leftIcon);
            rightDrawable = a.getDrawable(R.styleable.DatePager_rightIcon);
        } else {
            a = null;
        }

        // Without a leftIcon attribute the platform rewind icon is used; the version check picks
        // the non-deprecated getDrawable on Lollipop and later.
        if (leftDrawable == null) {
            // Load default images.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                leftDrawable = context.getDrawable(android.R.drawable.ic_media_rew);
            } else {
                //noinspection deprecation
                leftDrawable = context.getResources().getDrawable(android.R.drawable.ic_media_rew);
            }
        }
        if (rightDrawable == null) {
            // Load default images.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rightDrawable = context.getDrawable(android.R.drawable.ic_media_ff);
            } else {
                //noinspection deprecation
                rightDrawable = context.getResources().getDrawable(android.R.drawable.ic_media_ff);
            }
        }

        // The canvas reads its own attributes from this same TypedArray, so it must be built
        // before recycle(); a null array gives the canvas its built-in defaults.
        canvas = new DateCanvas(context, a);
        if (a != null) {
            a.recycle();
        }
        ((FrameLayout) findViewById(R.id.container)).addView(canvas);

        leftButton = (ImageView) findViewById(R.id.leftButton);
        rightButton = (ImageView) findViewById(R.id.rightButton);
        leftButton.setImageDrawable(leftDrawable);
        rightButton.setImageDrawable(rightDrawable);

        // add event listener
        leftButton.setOnClickListener(leftClickListener);
        // Both listener fields are instance initializers, which run before the constructor body
        // calls init, so they are already set here.
        rightButton.setOnClickListener(rightClickListener);
    }

    public Date getSelectedDay() {
        return canvas.getSelectedDate();
    }

    public void setSelectedDay(Date today) {
        canvas.setSelectedDate(today);
    }

    public void setSelectedDateListener(OnDateSelectedListener listener) {
        canvas.setListener(listener);
    }

    /**
     * INVISIBLE keeps the button's space so the layout does not shift; the canvas flag also blocks
     * taps in that direction.
     */
    public void setLeftClickEnabled(boolean enable) {
        leftButton.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        canvas.setLeftEnabled(enable);
    }

    public void setRightClickEnabled(boolean enable) {
        rightButton.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        canvas.setRightEnabled(enable);
    }

    /**
     * Slides one day forward; the canvas drops the request while a slide runs or when right paging
     * is disabled.
     */
    private final View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            canvas.slide(1);
        }
    };

    private final View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            canvas.slide(-1);
        }
    };
}
