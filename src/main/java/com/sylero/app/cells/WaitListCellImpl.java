/*
 * Concrete WaitListCell that inflates R.layout.cell_3_2_2_5 into itself, binds the inherited view
 * fields and points the wait-list button at openWebsite. The constructor injects the application,
 * event bus and database helper. create() then calls onFinishInflate, which inflates once and
 * fires this cell's own notifier, so onViewChanged finds each view by id. Until onFinishInflate
 * runs, every view field is null, so build instances with create().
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

public final class WaitListCellImpl extends WaitListCell implements HasViews, OnViewChangedListener {

    /**
     * Becomes true on the first onFinishInflate, so later calls skip inflating and setting another
     * listener.
     */
    private boolean alreadyInflated_ = false;

    /**
     * init_ registers this cell on this notifier, so notifyViewChanged reaches only this cell's
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WaitListCellImpl(Context context) {
        super(context);
        init_();
    }

    /**
     * Hands back a cell already inflated, with fields bound and the button listener in place.
     */
    public static WaitListCell create(Context context) {
        WaitListCellImpl instance = new WaitListCellImpl(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this cell as the parent so its children are reachable by findViewById.
            inflate(getContext(), R.layout.cell_3_2_2_5, this);
            // Comes after inflate because onViewChanged needs the views to exist.
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this cell's notifier in as the static current one for the registration. The final
        // line puts the previous notifier back so an enclosing view still being built keeps its
        // own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        application = MainApplication_.getInstance();
        eventBus = ContextSingleton.getInstance(getContext());
        databaseHelper = AppDatabaseImpl.create(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller assigns.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // textView1 to textView5 take the number, times and airports; textView6 to textView17 the
        // name, count and price of four fare slots; imageView3 to imageView6 the fare icons;
        // relativeLayout1 to relativeLayout4 the slot panels.
        flightNumberText = (TextView) hasViews.internalFindViewById(R.id.textView1);
        departureTimeText = (TextView) hasViews.internalFindViewById(R.id.textView2);
        departureAirportText = (TextView) hasViews.internalFindViewById(R.id.textView3);
        arrivalTimeText = (TextView) hasViews.internalFindViewById(R.id.textView4);
        arrivalAirportText = (TextView) hasViews.internalFindViewById(R.id.textView5);
        fareName1Text = (TextView) hasViews.internalFindViewById(R.id.textView6);
        fareCount1Text = (TextView) hasViews.internalFindViewById(R.id.textView7);
        farePrice1Text = (TextView) hasViews.internalFindViewById(R.id.textView8);
        fareName2Text = (TextView) hasViews.internalFindViewById(R.id.textView9);
        fareCount2Text = (TextView) hasViews.internalFindViewById(R.id.textView10);
        farePrice2Text = (TextView) hasViews.internalFindViewById(R.id.textView11);
        fareName3Text = (TextView) hasViews.internalFindViewById(R.id.textView12);
        fareCount3Text = (TextView) hasViews.internalFindViewById(R.id.textView13);
        farePrice3Text = (TextView) hasViews.internalFindViewById(R.id.textView14);
        fareName4Text = (TextView) hasViews.internalFindViewById(R.id.textView15);
        fareCount4Text = (TextView) hasViews.internalFindViewById(R.id.textView16);
        farePrice4Text = (TextView) hasViews.internalFindViewById(R.id.textView17);
        fareIcon1 = (ImageView) hasViews.internalFindViewById(R.id.imageView3);
        fareIcon2 = (ImageView) hasViews.internalFindViewById(R.id.imageView4);
        fareIcon3 = (ImageView) hasViews.internalFindViewById(R.id.imageView5);
        fareIcon4 = (ImageView) hasViews.internalFindViewById(R.id.imageView6);
        panel1 = hasViews.internalFindViewById(R.id.relativeLayout1);
        panel2 = hasViews.internalFindViewById(R.id.relativeLayout2);
        panel3 = hasViews.internalFindViewById(R.id.relativeLayout3);
        panel4 = hasViews.internalFindViewById(R.id.relativeLayout4);
        // textView18 goes to extraText, which the parent's bindFlight does not set.
        extraText = (TextView) hasViews.internalFindViewById(R.id.textView18);
        waitListButton = (Button) hasViews.internalFindViewById(R.id.button1);
        // A layout without button1 gets no listener. The parent's bindFlight still sets the button
        // label.
        if (waitListButton != null) {
            waitListButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Invokes the parent's package-private openWebsite, starting the browser
                    // intent from this cell's context.
                    WaitListCellImpl.this.openWebsite();
                }
            });
        }
    }
}
