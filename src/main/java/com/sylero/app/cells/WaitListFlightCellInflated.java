/*
 * Concrete WaitListFlightCell that injects its dependencies in the constructor and binds its views
 * after inflation. The constructor sets the application, event bus and database helper and
 * registers the cell as a view-change listener. build() inflates the cell_3_2_2_4 layout, whose
 * notice runs onViewChanged to fill every view field and link the wait-list button to openWebsite.
 * bindFlight relies on those fields, so a cell should come from build() before a flight is bound
 * to it.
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

public final class WaitListFlightCellInflated
  extends WaitListFlightCell
  implements HasViews, OnViewChangedListener
{
  /**
   * Keeps the layout from being inflated into this cell more than once; later calls go straight to
   * the superclass.
   */
  private boolean alreadyInflated_ = false;
  /**
   * Notifier held by this cell alone, which carries the inflation callback to onViewChanged.
   */
  private final OnViewChangedNotifier viewHelper_ = new OnViewChangedNotifier();
  
  public WaitListFlightCellInflated(Context context)
  {
    super(context);
    injectDependencies();
  }
  
  public static WaitListFlightCell build(Context context)
  {
    WaitListFlightCellInflated cell = new WaitListFlightCellInflated(context);
    // Runs the inflation and view binding, so the returned cell has its views and click handler in
    // place.
    cell.onFinishInflate();
    return cell;
  }
  
  @Override
  public void onFinishInflate()
  {
    if (!alreadyInflated_)
    {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.cell_3_2_2_4, this);
      // The callback reaches onViewChanged only because injectDependencies registered this cell on
      // viewHelper_ first.
      viewHelper_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  private void injectDependencies()
  {
    // Sets viewHelper_ as the current notifier so the static register call attaches to it, then
    // the earlier notifier is put back after the fields are set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.application = MainApplication_.getInstance();
    this.eventBus = ContextSingleton.getInstance(getContext());
    this.databaseHelper = AppDatabaseImpl.create(getContext(), null);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Null is returned for any id the inflated layout does not contain.
    return findViewById(id);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Each view is cast to its field's type; a view of a different type under an id throws
    // ClassCastException, and a missing id leaves the field null.
    this.flightNumberText = ((TextView)hasViews.internalFindViewById(R.id.textView1));
    this.departureTimeText = ((TextView)hasViews.internalFindViewById(R.id.textView2));
    this.departureAirportText = ((TextView)hasViews.internalFindViewById(R.id.textView3));
    this.arrivalTimeText = ((TextView)hasViews.internalFindViewById(R.id.textView4));
    this.arrivalAirportText = ((TextView)hasViews.internalFindViewById(R.id.textView5));
    this.fareName1Text = ((TextView)hasViews.internalFindViewById(R.id.textView6));
    this.fareCount1Text = ((TextView)hasViews.internalFindViewById(R.id.textView7));
    this.farePrice1Text = ((TextView)hasViews.internalFindViewById(R.id.textView8));
    this.fareName2Text = ((TextView)hasViews.internalFindViewById(R.id.textView9));
    this.fareCount2Text = ((TextView)hasViews.internalFindViewById(R.id.textView10));
    this.farePrice2Text = ((TextView)hasViews.internalFindViewById(R.id.textView11));
    this.fareName3Text = ((TextView)hasViews.internalFindViewById(R.id.textView12));
    this.fareCount3Text = ((TextView)hasViews.internalFindViewById(R.id.textView13));
    this.farePrice3Text = ((TextView)hasViews.internalFindViewById(R.id.textView14));
    this.fareName4Text = ((TextView)hasViews.internalFindViewById(R.id.textView15));
    this.fareCount4Text = ((TextView)hasViews.internalFindViewById(R.id.textView16));
    this.farePrice4Text = ((TextView)hasViews.internalFindViewById(R.id.textView17));
    this.fareIcon1 = ((ImageView)hasViews.internalFindViewById(R.id.imageView3));
    this.fareIcon2 = ((ImageView)hasViews.internalFindViewById(R.id.imageView4));
    this.fareIcon3 = ((ImageView)hasViews.internalFindViewById(R.id.imageView5));
    this.fareIcon4 = ((ImageView)hasViews.internalFindViewById(R.id.imageView6));
    this.panel1 = hasViews.internalFindViewById(R.id.relativeLayout1);
    this.panel2 = hasViews.internalFindViewById(R.id.relativeLayout2);
    this.panel3 = hasViews.internalFindViewById(R.id.relativeLayout3);
    this.panel4 = hasViews.internalFindViewById(R.id.relativeLayout4);
    this.waitListButton = ((Button)hasViews.internalFindViewById(R.id.button1));
    // This listener is what links a tap on button1 to openWebsite; without that button in the
    // layout, waitListButton stays null and nothing is attached.
    if (this.waitListButton != null) {
      this.waitListButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          WaitListFlightCellInflated.this.openWebsite();
        }
      });
    }
  }
}
