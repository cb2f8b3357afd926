/*
 * Builds a PromotionCell from the cell_promotion layout and looks up its image, title and tag
 * views. This cell needs no application or database fields, so initComponents only installs this
 * instance's notifier, registers as a listener and restores the previous notifier. build calls
 * onFinishInflate, which inflates once and fires the notifier. onViewChanged then assigns the
 * three views before bindPromotion writes to them.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylero.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PromotionCellView extends PromotionCell implements
		HasViews, OnViewChangedListener {

	private boolean inflated = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public PromotionCellView(Context context) {
		super(context);
		initComponents();
	}

	public static PromotionCell build(Context context) {
		PromotionCellView instance_ = new PromotionCellView(context);
		instance_.onFinishInflate();
		return instance_;
	}

	@Override
	public void onFinishInflate() {
		// Later calls skip inflation but still reach the parent's onFinishInflate.
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.cell_promotion, this);
			onViewChangedNotifier_.notifyViewChanged((HasViews) this);
		}
		super.onFinishInflate();
	}

	private void initComponents() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		promotionImage = (ImageView) hasViews
				.internalFindViewById(R.id.imageView1);
		titleView = (TextView) hasViews.internalFindViewById(R.id.textView1);
		tagView = (TextView) hasViews.internalFindViewById(R.id.textView2);
	}

}
