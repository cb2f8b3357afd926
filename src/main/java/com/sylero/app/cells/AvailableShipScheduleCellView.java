/*
 * Builds a FlightScheduleCell from the cell_availableshipschedule layout and connects its five
 * text views. The constructor runs initComponents, which installs this instance's notifier only
 * while registering as a listener. It then sets the application and database fields and restores
 * the previous notifier. build calls onFinishInflate, which inflates once and fires the notifier.
 * onViewChanged then assigns the views that bindSchedule writes to.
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

public final class AvailableShipScheduleCellView extends FlightScheduleCell
		implements HasViews, OnViewChangedListener {

	private boolean inflated = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public AvailableShipScheduleCellView(Context context) {
		super(context);
		initComponents();
	}

	/**
	 * The return type is FlightScheduleCell, so callers bind through its bindData. That path casts
	 * the model and also fills the flight number.
	 */
	public static FlightScheduleCell build(Context context) {
		AvailableShipScheduleCellView instance_ = new AvailableShipScheduleCellView(
				context);
		instance_.onFinishInflate();
		return instance_;
	}

	@Override
	public void onFinishInflate() {
		// Only the first call inflates and notifies, so the layout is never added twice. The
		// parent's onFinishInflate runs on each call.
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.cell_availableshipschedule, this);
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
