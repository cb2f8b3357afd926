package com.sylero.app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.sylero.app.cells.FlightBookLayoutCell;
import com.sylero.app.cells.HtmlTextCellView;
import com.sylero.app.cells.SoldOutCellLayout;
import com.sylero.app.cells.WaitListCellLayout;
import com.sylero.app.models.apis.r3.CabinInfo;
import com.sylero.app.models.apis.r3.SearchFlightResponse;

import java.util.ArrayList;

/**
 * Domestic search results. A flight whose cabins have seats for every passenger gets a
 * FlightBookLayoutCell, one with fewer seats a WaitListCellLayout, and one with none a
 * SoldOutCellLayout; an HtmlTextCellView stands in when there is no data.
 */
public class FlightListAdapter extends ItemAdapter<SearchFlightResponse> {

    private static final int TYPE_BOOKABLE = 0;
    private static final int TYPE_WAIT_LIST = 2;
    private static final int TYPE_SOLD_OUT = 4;

    private final int psgCount;

    public FlightListAdapter(Context context, int psgCount) {
        super(context, new ArrayList<SearchFlightResponse>());
        this.psgCount = psgCount;
    }

    @Override
    protected int getCellType(SearchFlightResponse flight) {
        int seats = countSeats(flight);
        if (seats >= psgCount) {
            return TYPE_BOOKABLE;
        } else if (seats > 0) {
            return TYPE_WAIT_LIST;
        }
        return TYPE_SOLD_OUT;
    }

    /**
     * Seats of the cabins that still list a fare. A cabin whose seat amount is not a number is
     * left out, as the fare picker leaves it out.
     */
    private int countSeats(SearchFlightResponse flight) {
        int seats = 0;
        for (CabinInfo info : flight.getCabinInfos()) {
            if (info.getFareInfos() != null && !info.getFareInfos().isEmpty()) {
                try {
                    seats += Integer.valueOf(info.getSeatAmount());
                } catch (NumberFormatException e) {
                    // Ignore.
                }
            }
        }
        return seats;
    }

    @Override
    public BaseCell<SearchFlightResponse> createCell(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BOOKABLE) {
            return FlightBookLayoutCell.create(getContext());
        } else if (viewType == TYPE_WAIT_LIST) {
            return WaitListCellLayout.create(getContext());
        }
        return SoldOutCellLayout.create(getContext());
    }

    @Override
    public BaseCell<?> createNoDataCell(ViewGroup parent) {
        return HtmlTextCellView.build(getContext());
    }
}
