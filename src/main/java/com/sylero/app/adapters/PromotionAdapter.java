package com.sylero.app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.sylero.app.cells.HtmlTextCellView;
import com.sylero.app.cells.PromotionCellView;
import com.sylero.app.models.stores.Promotion;

import java.util.ArrayList;

/**
 * Starts empty; each row is a PromotionCellView, which opens the promotion when tapped, with an
 * HtmlTextCellView when there is no data.
 */
public class PromotionAdapter extends ItemAdapter<Promotion> {
    public PromotionAdapter(Context context) {
        super(context, new ArrayList<Promotion>());
    }

    @Override
    public BaseCell<Promotion> createCell(ViewGroup parent, int viewType) {
        return PromotionCellView.build(getContext());
    }

    @Override
    public BaseCell<?> createNoDataCell(ViewGroup parent) {
        return HtmlTextCellView.build(getContext());
    }
}
