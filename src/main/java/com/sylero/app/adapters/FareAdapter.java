/*
 * Lists Fare items through ItemAdapter, starting empty; each row is a FareCellLayout regardless of
 * view type, and the no-data row is an HTML text cell.
 */
package com.sylero.app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.sylero.app.cells.FareCellLayout;
import com.sylero.app.cells.HtmlTextCellView;
import com.sylero.app.models.Fare;

import java.util.ArrayList;

public class FareAdapter extends ItemAdapter<Fare> {
    public FareAdapter(Context context) {
        super(context, new ArrayList<Fare>());
    }

    @Override
    public BaseCell<Fare> createCell(ViewGroup parent, int viewType) {
        return FareCellLayout.create(getContext());
    }

    @Override
    public BaseCell<?> createNoDataCell(ViewGroup parent) {
        return HtmlTextCellView.build(getContext());
    }
}
