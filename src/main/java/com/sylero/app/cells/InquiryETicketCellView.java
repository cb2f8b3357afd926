/*
 * Builds an InquiryETicketCell from the cell_inquiryeticket layout and supplies the application
 * instance and a database helper for airport lookups. The constructor installs this instance's
 * notifier only while registering as a listener, then restores the previous one. build calls
 * onFinishInflate, which inflates the layout on the first call only and fires the notifier.
 * onViewChanged then assigns the label, value and row views and connects the refund button to
 * openRefund.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabaseImpl;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InquiryETicketCellView extends InquiryETicketCell implements HasViews, OnViewChangedListener {

	private boolean inflated = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public InquiryETicketCellView(Context context) {
		super(context);
		initComponents();
	}

	public static InquiryETicketCell build(Context context) {
		InquiryETicketCellView instance_ = new InquiryETicketCellView(context);
		instance_.onFinishInflate();
		return instance_;
	}

	@Override
	public void onFinishInflate() {
		// The flag stops a repeat call from inflating a second copy of the layout into this view.
		// super.onFinishInflate runs either way.
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.cell_inquiryeticket, this);
			onViewChangedNotifier_.notifyViewChanged((HasViews) this);
		}
		super.onFinishInflate();
	}

	private void initComponents() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		app = MainApplication_.getInstance();
		dbHelper = AppDatabaseImpl.create(getContext(), null);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		issueDateView = (TextView) hasViews.internalFindViewById(R.id.textView1);
		ticketDateView = (TextView) hasViews.internalFindViewById(R.id.textView2);
		ticketNoView = (TextView) hasViews.internalFindViewById(R.id.textView3);
		passengerView = (TextView) hasViews.internalFindViewById(R.id.textView4);
		departureAirportView = (TextView) hasViews.internalFindViewById(R.id.textView5);
		arrivalAirportView = (TextView) hasViews.internalFindViewById(R.id.textView6);
		departureDateView = (TextView) hasViews.internalFindViewById(R.id.textView7);
		departureTimeView = (TextView) hasViews.internalFindViewById(R.id.textView8);
		// No field takes textView9; the balance label and value are textView10 and textView11.
		balanceLabelView = (TextView) hasViews.internalFindViewById(R.id.textView10);
		balanceView = (TextView) hasViews.internalFindViewById(R.id.textView11);
		serviceChargeLabelView = (TextView) hasViews.internalFindViewById(R.id.textView12);
		refundChargeView = (TextView) hasViews.internalFindViewById(R.id.textView13);
		refundLabelView = (TextView) hasViews.internalFindViewById(R.id.textView14);
		refundAmountView = (TextView) hasViews.internalFindViewById(R.id.textView15);
		oneWayView = (TextView) hasViews.internalFindViewById(R.id.textView16);
		// The two rows and the autofitLayout1 section are kept as plain Views because bindTicket
		// only changes their visibility.
		serviceChargeRow = (View) hasViews.internalFindViewById(R.id.relativeLayout3);
		refundAmountRow = (View) hasViews.internalFindViewById(R.id.relativeLayout4);
		refundSection = (View) hasViews.internalFindViewById(R.id.autofitLayout1);
		refundButton = (Button) hasViews.internalFindViewById(R.id.button1);

		// The click listener is attached only when the layout contains button1.
		if (refundButton != null) {
			refundButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openRefund();
				}
			});
		}
	}

}
