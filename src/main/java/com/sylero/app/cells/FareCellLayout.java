/*
 * Inflates the fare layout into FareCell, injects its application, bus, database and fare-basis
 * dialog, and wires the fare-basis, decrement and increment views to FareCell's handlers. The
 * constructor registers this cell with its own notifier while that notifier is current. create
 * calls onFinishInflate, which inflates once and fires that notifier so that onViewChanged binds
 * the seven text views.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.dialogs.ThreadSafeFareBasisDialog;
import com.sylero.app.utils.ContextSingleton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FareCellLayout extends FareCell
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated;
    /**
     * Private to this cell, so notifyViewChanged reaches only this cell's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public FareCellLayout(Context context) {
        super(context);
        alreadyInflated = false;
        injectBeans();
    }

    /**
     * Construction alone leaves the view fields null, so bind must wait until onFinishInflate has
     * run, which create does here.
     */
    public static FareCell create(Context context) {
        FareCellLayout farecelllayout = new FareCellLayout(context);
        farecelllayout.onFinishInflate();
        return farecelllayout;
    }

    @Override
    public void onFinishInflate() {
        // Without this guard a second call would inflate the layout again and attach duplicate
        // listeners.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.cell_fare, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void injectBeans() {
        // Installs this cell's notifier so that registerOnViewChangedListener attaches to it, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.application = MainApplication_.getInstance();
        super.bus = ContextSingleton.getInstance(getContext());
        super.dataHelper = AppDatabaseImpl.create(getContext(), null);
        super.dialogHelper = ThreadSafeFareBasisDialog.create(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The stepper and fare-basis buttons are plain TextViews; when bind calls
        // setEnabled(false) on them, their clicks are blocked.
        super.nameText = (TextView) hasViews.internalFindViewById(R.id.textView1);
        super.fareBasisButton = (TextView) hasViews.internalFindViewById(R.id.textView2);
        super.amountText = (TextView) hasViews.internalFindViewById(R.id.textView3);
        super.decrementButton = (TextView) hasViews.internalFindViewById(R.id.textView4);
        super.countText = (TextView) hasViews.internalFindViewById(R.id.textView5);
        super.incrementButton = (TextView) hasViews.internalFindViewById(R.id.textView6);
        super.ticketText = (TextView) hasViews.internalFindViewById(R.id.textView7);
        // Each listener is attached only when its view exists in the layout.
        if (super.fareBasisButton != null) {
            super.fareBasisButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FareCellLayout.this.onFareBasisClick();
                }
            });
        }
        if (super.decrementButton != null) {
            super.decrementButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FareCellLayout.this.onDecrement();
                }
            });
        }
        if (super.incrementButton != null) {
            super.incrementButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FareCellLayout.this.onIncrement();
                }
            });
        }
    }

}
