/*
 * Builds a WaitListAltCell from a layout resource and wires its views. init(), run from the
 * constructor, registers the cell as a view-change listener and fills app, eventBus and dbHelper.
 * create() then calls onFinishInflate() to inflate the layout once and fire the notifier, so
 * onViewChanged() assigns the flight views and the button. A click on the button opens the
 * external website instead of posting on eventBus.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.utils.ContextSingleton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WaitListAltCellLayout extends WaitListAltCell implements HasViews, OnViewChangedListener
{
    /**
     * True after the first inflation, so later onFinishInflate() calls skip adding the layout
     * again.
     */
    private boolean _alreadyInflated_=false;
    private final OnViewChangedNotifier onViewChangedNotifier_=new OnViewChangedNotifier();

    public static WaitListAltCell create(Context context)
    {
        WaitListAltCellLayout instance=new WaitListAltCellLayout(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override public void onFinishInflate()
    {
        if(!_alreadyInflated_)
        {
            _alreadyInflated_=true;
            // Views must exist before notifying, since onViewChanged() reads them by id.
            inflate(getContext(), R.layout.cell_3_1_2_3, this);onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public WaitListAltCellLayout(Context context)
    {
        super(context);
        init();
    }

    // Registers this cell for view binding and injects its dependencies.
    private void init()
    {
        // The static registration targets the current notifier, so this cell's own notifier is
        // swapped in and the previous one is restored after the dependencies are set.
        OnViewChangedNotifier previousNotifier=OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app=MainApplication_.getInstance();
        eventBus=ContextSingleton.getInstance(getContext());
        dbHelper=AppDatabaseImpl.create(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override public void onViewChanged(HasViews hasViews)
    {
        this.flightNumberView=(TextView) hasViews.internalFindViewById(R.id.textView1);
        this.departureTimeView=(TextView) hasViews.internalFindViewById(R.id.textView2);
        this.departureAirportView=(TextView) hasViews.internalFindViewById(R.id.textView3);
        this.arrivalTimeView=(TextView) hasViews.internalFindViewById(R.id.textView4);
        this.arrivalAirportView=(TextView) hasViews.internalFindViewById(R.id.textView5);
        this.airplaneTypeView=(TextView) hasViews.internalFindViewById(R.id.tvAirplaneType);
        this.attentionView=(TextView) hasViews.internalFindViewById(R.id.attentionText);
        this.bookButton=(Button) hasViews.internalFindViewById(R.id.button1);

        // The click is wired only when the layout provides a view with id button1.
        if(bookButton!=null)
        {
            bookButton.setOnClickListener(new OnClickListener()
            {
                @Override public void onClick(View view)
                {
                    openWebsite();
                }
            });
        }
    }
}
