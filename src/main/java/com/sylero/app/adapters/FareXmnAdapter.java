/*
 * Lists FareXmn items through ItemAdapter from an empty list, creating a FareXmnCellView for every
 * row regardless of view type and an HTML text cell for the no-data row.
 */
package com.sylero.app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.sylero.app.cells.FareXmnCellView;
import com.sylero.app.cells.HtmlTextCellView;
import com.sylero.app.models.FareXmn;

import java.util.ArrayList;

public class FareXmnAdapter extends ItemAdapter<FareXmn> {
    public FareXmnAdapter(Context context) {
        super(context, new ArrayList<FareXmn>());
    }

    @Override
    public BaseCell<FareXmn> createCell(ViewGroup parent, int viewType) {
        return FareXmnCellView.build(getContext());
    }

    @Override
    public BaseCell<?> createNoDataCell(ViewGroup parent) {
        return HtmlTextCellView.build(getContext());
    }
}
