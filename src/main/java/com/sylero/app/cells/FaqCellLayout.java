/*
 * Inflates the FAQ layout into FaqCell and binds its number, question and answer views. No beans
 * are needed, so injectBeans only registers this cell with its own notifier. create then calls
 * onFinishInflate, which inflates once and fires that notifier so that onViewChanged runs.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sylero.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FaqCellLayout extends FaqCell
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public FaqCellLayout(Context context) {
        super(context);
        alreadyInflated = false;
        injectBeans();
    }

    public static FaqCell create(Context context) {
        FaqCellLayout faqcelllayout = new FaqCellLayout(context);
        faqcelllayout.onFinishInflate();
        return faqcelllayout;
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps inflation and binding to one pass; later calls go straight to the base
        // class.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.cell_faq, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void injectBeans() {
        // The previous notifier is put back right after registering, leaving this cell tied only
        // to its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null for an id the inflated layout lacks, so onViewChanged wires the checkbox only
        // if it was found.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        super.numberText = (TextView) hasViews.internalFindViewById(R.id.textView1);
        super.questionCheckBox = (CheckBox) hasViews.internalFindViewById(R.id.checkBox1);
        super.answerView = (WebView) hasViews.internalFindViewById(R.id.webView);
        if (super.questionCheckBox != null) {
            // The answer follows the question checkbox: checking it shows the answer, and
            // unchecking hides it.
            super.questionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
                    FaqCellLayout.this.setAnswerVisible(flag);
                }
            });
        }
    }

}
