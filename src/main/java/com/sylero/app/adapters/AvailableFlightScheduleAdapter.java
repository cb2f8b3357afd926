/*
 * Lists AvailableFlightSchedule items through ItemAdapter, starting from an empty list, building
 * each row as a plane schedule cell and the empty-state row as an HTML text cell.
 */
package com.sylero.app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.sylero.app.cells.AvailablePlaneScheduleCellView;
import com.sylero.app.cells.HtmlTextCellView;
import com.sylero.app.models.apis.r6.AvailableFlightSchedule;

import java.util.ArrayList;

public class AvailableFlightScheduleAdapter extends ItemAdapter<AvailableFlightSchedule>{

    public AvailableFlightScheduleAdapter(Context context){
        super(context, new ArrayList<AvailableFlightSchedule>());
    }

    @Override
    public BaseCell<AvailableFlightSchedule> createCell(ViewGroup parent, int viewType) {
        return AvailablePlaneScheduleCellView.build(getContext());
    }

    @Override
    public BaseCell<?> createNoDataCell(ViewGroup parent) {
        return HtmlTextCellView.build(getContext());
    }

}
