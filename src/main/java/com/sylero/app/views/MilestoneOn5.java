/*
 * Five-step progress bar for booking, running from search to booking complete. It has the same
 * structure as MilestoneOn4: the constructor inflates the layout, optionally sets the header image
 * and binds the five labels, and onComplete fills them from application strings. The label fields
 * are package-visible so that subclasses can relabel the steps in their own onComplete.
 */
package com.sylero.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylero.app.MainApplication;
import com.sylero.app.R;
import com.sylero.app.listeners.CompletionListener;

public class MilestoneOn5 extends FrameLayout implements CompletionListener {
    /**
     * Set only when the application context is a MainApplication. onComplete here skips
     * relabelling when it is null.
     */
    MainApplication application;
    TextView searchTextView;
    TextView flightInfoTextView;
    TextView passengerInfoTextView;
    TextView paymentTextView;
    TextView bookingCompleteTextView;

    public MilestoneOn5(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two-argument form passes 0 for both style arguments.
        initView(context, attrs, 0, 0);
    }

    public MilestoneOn5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context globalContext = context.getApplicationContext();
        if (globalContext instanceof MainApplication) {
            application = (MainApplication) globalContext;
        }

        inflate(context, R.layout.view_milestone, this);
        // When attrs is null (view built from code), the header image is left as in the layout.
        if (attrs != null)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.milestoneView, defStyleAttr, defStyleRes);
            Drawable drawable = typedArray.getDrawable(0);
            // Recycling before setImageDrawable is fine here because the drawable was already
            // fetched, and the array is not read again.
            typedArray.recycle();

            ImageView imageView1 = (ImageView) findViewById(R.id.view_milestone_imageView1);
            imageView1.setImageDrawable(drawable);
        }

        // The labels map to textView1 through textView5 in step order. Subclasses rely on the
        // constructor having set all five.
        searchTextView = (TextView) findViewById(R.id.view_milestone_textView1);
        flightInfoTextView = (TextView) findViewById(R.id.view_milestone_textView2);
        passengerInfoTextView = (TextView) findViewById(R.id.view_milestone_textView3);
        paymentTextView = (TextView) findViewById(R.id.view_milestone_textView4);
        bookingCompleteTextView = (TextView) findViewById(R.id.view_milestone_textView5);
    }

    @Override
    public void onComplete() {
        if (application != null)
        {
            // Each label gets two lines for language type 3 and one for any other type.
            searchTextView.setLines(application.getLanguageType() == 3 ? 2 : 1);
            searchTextView.setText(application.strings.search);
            flightInfoTextView.setLines(application.getLanguageType() == 3 ? 2 : 1);
            flightInfoTextView.setText(application.strings.flight_info);
            passengerInfoTextView.setLines(application.getLanguageType() == 3 ? 2 : 1);
            passengerInfoTextView.setText(application.strings.passenger_info);
            paymentTextView.setLines(application.getLanguageType() == 3 ? 2 : 1);
            paymentTextView.setText(application.strings.payment);
            bookingCompleteTextView.setLines(application.getLanguageType() == 3 ? 2 : 1);
            bookingCompleteTextView.setText(application.strings.booking_complete);
        }
    }
}
