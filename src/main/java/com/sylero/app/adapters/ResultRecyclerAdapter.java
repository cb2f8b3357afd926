/*
 * Adapter for e-ticket inquiry results built on ItemAdapter: the base class holds the list and
 * asks createCell for each row view and createNoDataCell for the empty-state view.
 */
package com.sylero.app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.sylero.app.cells.HtmlTextCellView;
import com.sylero.app.cells.InquiryETicketCellView;
import com.sylero.app.models.apis.r4.InquiryETicketResponse;

import java.util.ArrayList;

/**
 * Starts empty; each row is an InquiryETicketCellView, with an HtmlTextCellView when there is no
 * data.
 */
public class ResultRecyclerAdapter extends ItemAdapter<InquiryETicketResponse> {
    public ResultRecyclerAdapter(Context context) {
        super(context, new ArrayList<InquiryETicketResponse>());
    }

    /**
     * viewType is ignored, so every row gets the same cell type.
     */
    @Override
    public BaseCell<InquiryETicketResponse> createCell(ViewGroup parent, int viewType) {
        return InquiryETicketCellView.build(getContext());
    }

    @Override
    public BaseCell<?> createNoDataCell(ViewGroup parent) {
        return HtmlTextCellView.build(getContext());
    }
}
