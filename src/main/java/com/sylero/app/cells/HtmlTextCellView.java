/*
 * Builds an HtmlTextCell from the cell_htmltext layout and supplies the application instance that
 * provides its default text. The constructor installs this instance's notifier only while
 * registering as a listener, then restores the previous one. build calls onFinishInflate, which
 * inflates the layout on the first call and notifies. onViewChanged then stores the message view.
 * bindData writes to that view, so a cell must be created through build before it is bound.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HtmlTextCellView extends HtmlTextCell implements
		HasViews, OnViewChangedListener {

	private boolean inflated = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public HtmlTextCellView(Context context) {
		super(context);
		initComponents();
	}

	public static HtmlTextCell build(Context context) {
		HtmlTextCellView instance_ = new HtmlTextCellView(context);
		instance_.onFinishInflate();
		return instance_;
	}

	@Override
	public void onFinishInflate() {
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.cell_htmltext, this);
			onViewChangedNotifier_.notifyViewChanged((HasViews) this);
		}
		super.onFinishInflate();
	}

	private void initComponents() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		app = MainApplication_.getInstance();
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		messageView = (TextView) hasViews
				.internalFindViewById(R.id.textView1);
	}

}
