/*
 * Builds a BookFlightResultCell from a layout resource and wires its flight, fare and button
 * views. The constructor's init() registers the cell as a view-change listener and fills
 * application, eventBus and databaseHelper. create() then calls onFinishInflate(), which inflates
 * the layout once and fires the notifier so onViewChanged() assigns every view field by id. The
 * four fare slots map in order to text views 6 to 17, image views 3 to 6 and relative layouts 1 to
 * 4, so slot n takes its name, count and price from three consecutive text ids: slot 2, for
 * example, uses textView9, textView10 and textView11.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.utils.ContextSingleton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookFlightResultCellLayout extends BookFlightResultCell implements HasViews, OnViewChangedListener
{
    /**
     * Set on the first onFinishInflate() so that repeated calls, from create() and from the
     * framework, inflate the layout only once.
     */
    private boolean _alreadyInflated_=false;
    private final OnViewChangedNotifier onViewChangedNotifier_=new OnViewChangedNotifier();

    public static BookFlightResultCell create(Context context)
    {
        BookFlightResultCellLayout instance=new BookFlightResultCellLayout(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override public void onFinishInflate()
    {
        if(!_alreadyInflated_)
        {
            _alreadyInflated_=true;
            // The notifier fires only after inflation, because onViewChanged() looks its views up
            // in the newly attached hierarchy.
            inflate(getContext(), R.layout.cell_3_2_2_0, this);onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public BookFlightResultCellLayout(Context context)
    {
        super(context);
        init();
    }

    // Registers this cell for view binding and injects its dependencies.
    private void init()
    {
        // Temporarily makes this cell's notifier current so that the static registration attaches
        // to it; the prior notifier is put back once the dependencies are set.
        OnViewChangedNotifier previousNotifier=OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application=MainApplication_.getInstance();
        eventBus=ContextSingleton.getInstance(getContext());
        // databaseHelper has to be set here, before any bind, because bindFlight queries airport
        // and fare names through it.
        databaseHelper=AppDatabaseImpl.create(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override public void onViewChanged(HasViews hasViews)
    {
        this.flightNumberText=(TextView) hasViews.internalFindViewById(R.id.textView1);
        this.departureTimeText=(TextView) hasViews.internalFindViewById(R.id.textView2);
        this.departureAirportText=(TextView) hasViews.internalFindViewById(R.id.textView3);
        this.arrivalTimeText=(TextView) hasViews.internalFindViewById(R.id.textView4);
        this.arrivalAirportText=(TextView) hasViews.internalFindViewById(R.id.textView5);
        this.fareName1Text=(TextView) hasViews.internalFindViewById(R.id.textView6);
        this.fareCount1Text=(TextView) hasViews.internalFindViewById(R.id.textView7);
        this.farePrice1Text=(TextView) hasViews.internalFindViewById(R.id.textView8);
        this.fareName2Text=(TextView) hasViews.internalFindViewById(R.id.textView9);
        this.fareCount2Text=(TextView) hasViews.internalFindViewById(R.id.textView10);
        this.farePrice2Text=(TextView) hasViews.internalFindViewById(R.id.textView11);
        this.fareName3Text=(TextView) hasViews.internalFindViewById(R.id.textView12);
        this.fareCount3Text=(TextView) hasViews.internalFindViewById(R.id.textView13);
        this.farePrice3Text=(TextView) hasViews.internalFindViewById(R.id.textView14);
        this.fareName4Text=(TextView) hasViews.internalFindViewById(R.id.textView15);
        this.fareCount4Text=(TextView) hasViews.internalFindViewById(R.id.textView16);
        this.farePrice4Text=(TextView) hasViews.internalFindViewById(R.id.textView17);
        // Icon order matches the panels: imageView3 belongs to fare slot 1, and so on up to
        // imageView6 for slot 4.
        this.fareIcon1=(ImageView) hasViews.internalFindViewById(R.id.imageView3);
        this.fareIcon2=(ImageView) hasViews.internalFindViewById(R.id.imageView4);
        this.fareIcon3=(ImageView) hasViews.internalFindViewById(R.id.imageView5);
        this.fareIcon4=(ImageView) hasViews.internalFindViewById(R.id.imageView6);
        this.panel1=hasViews.internalFindViewById(R.id.relativeLayout1);
        this.panel2=hasViews.internalFindViewById(R.id.relativeLayout2);
        this.panel3=hasViews.internalFindViewById(R.id.relativeLayout3);
        this.panel4=hasViews.internalFindViewById(R.id.relativeLayout4);
        this.bookButton=(Button) hasViews.internalFindViewById(R.id.button1);

        // Click handling is wired only if the inflated layout contains a view with id button1.
        if(bookButton!=null)
        {
            bookButton.setOnClickListener(new OnClickListener()
            {
                @Override public void onClick(View view)
                {
                    onBookClick();
                }
            });
        }
    }
}
