/*
 * Lists FagCategory items through ItemAdapter from an empty starting list, building every row as a
 * FagCategoryCellLayout whatever the view type, and the empty-state row as an HTML text cell.
 */
package com.sylero.app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.sylero.app.cells.FagCategoryCellLayout;
import com.sylero.app.cells.HtmlTextCellView;
import com.sylero.app.models.FagCategory;

import java.util.ArrayList;

public class FagCategoryAdapter extends ItemAdapter<FagCategory> {
    public FagCategoryAdapter(Context context) {
        super(context, new ArrayList<FagCategory>());
    }

    @Override
    public BaseCell<FagCategory> createCell(ViewGroup parent, int viewType) {
        return FagCategoryCellLayout.create(getContext());
    }

    @Override
    public BaseCell<?> createNoDataCell(ViewGroup parent) {
        return HtmlTextCellView.build(getContext());
    }
}
