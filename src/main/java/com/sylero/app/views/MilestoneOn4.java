/*
 * Three-step progress bar for the cancellation flow. The constructors inflate its layout, set the
 * header image from the styled attribute when XML attributes are given, and bind the three step
 * labels. onComplete later fills the labels from application strings. When the application context
 * is not MainApplication, application stays null, onComplete does nothing, and the labels keep
 * their layout text.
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

public class MilestoneOn4 extends FrameLayout implements CompletionListener {
    /**
     * Set only when the application context is a MainApplication; null otherwise.
     */
    MainApplication application;
    TextView enterInfoTextView;
    TextView infoConfirmTextView;
    TextView cancellationTextView;

    public MilestoneOn4(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two-argument form passes 0 for both style arguments, so only the XML attributes and
        // the theme supply values.
        initView(context, attrs, 0, 0);
    }

    public MilestoneOn4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context globalContext = context.getApplicationContext();
        if (globalContext instanceof MainApplication) {
            application = (MainApplication) globalContext;
        }

        inflate(context, R.layout.view_milestone_4, this);
        // attrs is null when the view is built from code; then no image is set. Index 0 is the
        // first attribute of the milestoneView styleable.
        if (attrs != null)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.milestoneView, defStyleAttr, defStyleRes);
            Drawable drawable = typedArray.getDrawable(0);

            ImageView imageView1 = (ImageView) findViewById(R.id.view_milestone_imageView1);
            imageView1.setImageDrawable(drawable);
            // The TypedArray is recycled only after its drawable has been applied. It must not be
            // read after this call.
            typedArray.recycle();
        }

        enterInfoTextView = (TextView) findViewById(R.id.view_milestone_textView1);
        infoConfirmTextView = (TextView) findViewById(R.id.view_milestone_textView2);
        cancellationTextView = (TextView) findViewById(R.id.view_milestone_textView3);
    }

    @Override
    public void onComplete() {
        if (application != null)
        {
            // Language type 3 gets two lines per label and any other type gets one. For example,
            // type 1 gives setLines(1).
            enterInfoTextView.setLines(application.getLanguageType() == 3 ? 2 : 1);
            enterInfoTextView.setText(application.strings.enter_info_for_cancellation);
            infoConfirmTextView.setLines(application.getLanguageType() == 3 ? 2 : 1);
            infoConfirmTextView.setText(application.strings.info_confirm);
            cancellationTextView.setLines(application.getLanguageType() == 3 ? 2 : 1);
            cancellationTextView.setText(application.strings.cancellation_complete);
        }
    }
}
