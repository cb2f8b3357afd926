/*
 * Builds a schedule cell from the cell_availableairplaneschedule layout and connects five text
 * views to fields inherited from AvailableFlightView. The constructor runs initComponents. It
 * installs this instance's notifier while registering as a listener, sets the application and
 * database fields, and then restores the previous notifier. build then calls onFinishInflate,
 * which inflates the layout and fires the notifier. That makes onViewChanged assign the flight
 * number, time and airport views before any binding reads them.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabaseImpl;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AvailablePlaneScheduleCellView extends
		AvailableFlightView implements HasViews, OnViewChangedListener {

	private boolean inflated = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public AvailablePlaneScheduleCellView(Context context) {
		super(context);
		initComponents();
	}

	public static AvailableFlightView build(Context context) {
		AvailablePlaneScheduleCellView instance_ = new AvailablePlaneScheduleCellView(
				context);
		instance_.onFinishInflate();
		return instance_;
	}

	@Override
	public void onFinishInflate() {
		// The flag limits inflation and view lookup to the first call, so a repeat call cannot add
		// a second copy of the layout. The parent's onFinishInflate still runs every time.
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.cell_availableairplaneschedule, this);
			onViewChangedNotifier_.notifyViewChanged((HasViews) this);
		}
		super.onFinishInflate();
	}

	private void initComponents() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		app = MainApplication_.getInstance();
		databaseManager = AppDatabaseImpl.create(getContext(), null);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		flightNumber = (TextView) hasViews.internalFindViewById(R.id.textView1);
		departureTime = (TextView) hasViews.internalFindViewById(R.id.textView2);
		departureAirport = (TextView) hasViews.internalFindViewById(R.id.textView3);
		arrivalTime = (TextView) hasViews.internalFindViewById(R.id.textView4);
		arrivalAirport = (TextView) hasViews.internalFindViewById(R.id.textView5);
	}

}
