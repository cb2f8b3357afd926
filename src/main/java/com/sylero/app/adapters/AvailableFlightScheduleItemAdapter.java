/*
 * Lists AvailableFlightSchedule items through ItemAdapter from an empty starting list; each row is
 * built as an AvailableShipScheduleCellView and the empty-state row as an HTML text cell.
 */
package com.sylero.app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.sylero.app.cells.AvailableShipScheduleCellView;
import com.sylero.app.cells.HtmlTextCellView;
import com.sylero.app.models.apis.r6.AvailableFlightSchedule;

import java.util.ArrayList;

public class AvailableFlightScheduleItemAdapter extends ItemAdapter<AvailableFlightSchedule> {
    public AvailableFlightScheduleItemAdapter(Context context) {
        super(context, new ArrayList<AvailableFlightSchedule>());
    }

    @Override
    public BaseCell<AvailableFlightSchedule> createCell(ViewGroup parent, int viewType) {
        return AvailableShipScheduleCellView.build(getContext());
    }

    @Override
    public BaseCell<?> createNoDataCell(ViewGroup parent) {
        return HtmlTextCellView.build(getContext());
    }
}
