/*
 * Builds a FareXmnCell from the cell_farexmn layout and supplies its collaborators: the
 * application instance, a per-context helper used as the event bus, and a database helper.
 * initComponents runs in the constructor with this instance's notifier installed, so registering
 * as a listener attaches to it. The previous notifier is put back afterwards. build calls
 * onFinishInflate, which inflates once and fires the notifier. onViewChanged then assigns the five
 * display views and attaches the two click listeners.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.utils.ContextSingleton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FareXmnCellView extends FareXmnCell implements HasViews, OnViewChangedListener {

	private boolean inflated = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public FareXmnCellView(Context context) {
		super(context);
		initComponents();
	}

	public static FareXmnCell build(Context context) {
		FareXmnCellView instance_ = new FareXmnCellView(context);
		instance_.onFinishInflate();
		return instance_;
	}

	@Override
	public void onFinishInflate() {
		// The flag makes inflation and notification happen at most once per instance, even if
		// onFinishInflate is called again.
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.cell_farexmn, this);
			onViewChangedNotifier_.notifyViewChanged((HasViews) this);
		}
		super.onFinishInflate();
	}

	private void initComponents() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		app = MainApplication_.getInstance();
		eventBus = ContextSingleton.getInstance(getContext());
		dbHelper = AppDatabaseImpl.create(getContext(), null);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		fareImage = (ImageView) hasViews.internalFindViewById(R.id.imageView1);
		fareName = (TextView) hasViews.internalFindViewById(R.id.textView1);
		countView = (TextView) hasViews.internalFindViewById(R.id.textView3);
		ticketView = (TextView) hasViews.internalFindViewById(R.id.textView5);
		amountView = (TextView) hasViews.internalFindViewById(R.id.textView6);
		// textView2 and textView4 serve only as click targets and are not stored. Each gets a
		// listener only when it exists in the layout; otherwise that action cannot be reached.
		View view_textView2 = hasViews.internalFindViewById(R.id.textView2);
		View view_textView4 = hasViews.internalFindViewById(R.id.textView4);

		if (view_textView2 != null) {
			view_textView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openFareDetail();
				}
			});
		}

		if (view_textView4 != null) {
			view_textView4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openFareRules();
				}
			});
		}
	}

}
