/*
 * Lists Faq items through ItemAdapter from an empty starting list, using a FaqCellLayout for every
 * row regardless of view type and an HTML text cell when there is no data.
 */
package com.sylero.app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.sylero.app.cells.FaqCellLayout;
import com.sylero.app.cells.HtmlTextCellView;
import com.sylero.app.models.apis.r7.Faq;

import java.util.ArrayList;

public class FaqAdapter extends ItemAdapter<Faq> {
    public FaqAdapter(Context context) {
        super(context, new ArrayList<Faq>());
    }

    @Override
    public BaseCell<Faq> createCell(ViewGroup parent, int viewType) {
        return FaqCellLayout.create(getContext());
    }

    @Override
    public BaseCell<?> createNoDataCell(ViewGroup parent) {
        return HtmlTextCellView.build(getContext());
    }
}
