/*
 * Inflates the FAQ category layout into FagCategoryCell and fills its fields. The constructor
 * creates the adapter while this cell's notifier is current and registered. create then calls
 * onFinishInflate, which inflates once and fires onViewChanged to bind the checkbox and list, make
 * the checkbox show or hide the list, and set up the list.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.sylero.app.R;
import com.sylero.app.adapters.FaqAdapterFactory;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FagCategoryCellLayout extends FagCategoryCell
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated;
    private final OnViewChangedNotifier onViewChangedNotifier;

    public FagCategoryCellLayout(Context context) {
        super(context);
        alreadyInflated = false;
        // Assigned before injectBeans, which installs it as the current notifier and so needs it
        // to exist.
        onViewChangedNotifier = new OnViewChangedNotifier();
        injectBeans();
    }

    public static FagCategoryCell create(Context context) {
        FagCategoryCellLayout fagcategorycelllayout = new FagCategoryCellLayout(context);
        fagcategorycelllayout.onFinishInflate();
        return fagcategorycelllayout;
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps the layout from being inflated and bound twice if onFinishInflate is
        // called again.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.cell_fagcategory, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void injectBeans() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = FaqAdapterFactory.create(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        super.checkBox = (CheckBox) hasViews.internalFindViewById(R.id.checkBox1);
        super.recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        if (super.checkBox != null) {
            // The checked state drives the list: checked shows it (VISIBLE), and unchecked removes
            // it from the layout (GONE).
            super.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
                    FagCategoryCellLayout.this.setListVisible(flag);
                }
            });
        }
        // Runs last because it uses recyclerView, set just above, and adapter, set during
        // construction.
        setupRecycler();
    }

}
