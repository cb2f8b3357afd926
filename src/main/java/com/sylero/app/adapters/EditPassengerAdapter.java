/*
 * Lists EditPassengerModel items through ItemAdapter and forwards name taps from each passenger
 * cell to one PassengerClickListener. Every cell registers the adapter itself as its name-click
 * listener, and onNameClick passes the model on.
 */
package com.sylero.app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.sylero.app.cells.EditPassengerCell;
import com.sylero.app.cells.EditPassengerView;
import com.sylero.app.cells.HtmlTextCellView;
import com.sylero.app.models.EditPassengerModel;

import java.util.ArrayList;

public class EditPassengerAdapter extends ItemAdapter<EditPassengerModel> implements EditPassengerView.OnNameClickListener{

    public interface PassengerClickListener{
        void onPassengerClick(EditPassengerModel editPassengerModel);
    }

    private PassengerClickListener listener;

    public EditPassengerAdapter(Context context) {
        super(context, new ArrayList<EditPassengerModel>());
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setListener(PassengerClickListener listener){
        this.listener=listener;
    }

    @Override
    public void onNameClick(EditPassengerModel editPassengerModel) {
        // Taps are dropped when no listener is set or the cell reports a null model.
        if(listener !=null &&editPassengerModel !=null){
            listener.onPassengerClick(editPassengerModel);
        }
    }

    @Override
    public BaseCell<EditPassengerModel> createCell(ViewGroup parent, int viewType) {
        EditPassengerView view=EditPassengerCell.create(getContext());
        // Each cell reports to this adapter rather than to the listener, so a listener set later
        // still gets taps from cells already built.
        view.setOnPassengerNameClickListener(this);
        return view;
    }

    @Override
    public BaseCell<?> createNoDataCell(ViewGroup parent) {
        return HtmlTextCellView.build(getContext());
    }

}
