package com.sylero.app.adapters;

import android.content.Context;
import android.util.ArrayMap;
import android.view.ViewGroup;

import com.sylero.app.cells.AirlineFlightCellInflated;
import com.sylero.app.cells.FlightDetailCellInflated;
import com.sylero.app.cells.FullFlightCellImpl;
import com.sylero.app.cells.FullShipCellImpl;
import com.sylero.app.cells.HtmlTextCellView;
import com.sylero.app.cells.WaitListFlightCellInflated;
import com.sylero.app.cells.WaitListLuggageCellImpl;
import com.sylero.app.models.FareXmn;
import com.sylero.app.models.apis.r3.CabinInfo;
import com.sylero.app.models.apis.r3.SearchFlightResponse;

import java.util.ArrayList;
import java.util.Map;

/**
 * Flight and ferry search results, each row showing the chosen fares. A leg whose cabins have
 * seats for the chosen fares of every rbd gets a book cell, one with fewer seats a wait-list cell
 * and one with none a full cell, in its flight form for types 0 and 2 and its ship form for types
 * 1 and 3; an HtmlTextCellView stands in when there is no data.
 */
public class ContextAdapter extends ItemAdapter<SearchFlightResponse> {

    private static final int TYPE_BOOKABLE = 0;
    private static final int TYPE_WAIT_LIST = 4;
    private static final int TYPE_FULL = 8;
    private static final int SHIP = 1;

    private ArrayList<FareXmn> fares;

    public ContextAdapter(Context context) {
        super(context, new ArrayList<SearchFlightResponse>());
    }

    /**
     * Set before the results, since cells take the fares when they are built.
     */
    public void setFares(ArrayList<FareXmn> fares) {
        this.fares = fares;
    }

    @Override
    protected int getCellType(SearchFlightResponse leg) {
        int kind = leg.getType() % 2 == 1 ? SHIP : 0;
        // Seats per rbd, and the seats the chosen fares need per rbd.
        ArrayMap<String, Integer> seats = new ArrayMap<>();
        int totalSeats = 0;
        for (CabinInfo info : leg.getCabinInfos()) {
            try {
                int amount = Integer.valueOf(info.getSeatAmount());
                seats.put(info.getRbd(), amount);
                totalSeats += amount;
            } catch (NumberFormatException e) {
                // Ignore.
            }
        }
        ArrayMap<String, Integer> needed = new ArrayMap<>();
        for (FareXmn fare : fares) {
            String rbd = fare.getFareBasisXmnInfo().getRbd();
            if (needed.containsKey(rbd)) {
                needed.put(rbd, needed.get(rbd) + fare.getCount());
            } else {
                needed.put(rbd, fare.getCount());
            }
        }
        boolean enough = true;
        for (Map.Entry<String, Integer> entry : needed.entrySet()) {
            Integer available = seats.get(entry.getKey());
            if (entry.getValue() > 0 && (available == null || available < entry.getValue())) {
                enough = false;
            }
        }
        if (enough) {
            return TYPE_BOOKABLE + kind;
        } else if (totalSeats > 0) {
            return TYPE_WAIT_LIST + kind;
        }
        return TYPE_FULL + kind;
    }

    @Override
    public BaseCell<SearchFlightResponse> createCell(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BOOKABLE) {
            return AirlineFlightCellInflated.build(getContext()).setFares(fares);
        } else if (viewType == TYPE_BOOKABLE + SHIP) {
            return FlightDetailCellInflated.build(getContext()).setFares(fares);
        } else if (viewType == TYPE_WAIT_LIST) {
            return WaitListFlightCellInflated.build(getContext()).setFares(fares);
        } else if (viewType == TYPE_WAIT_LIST + SHIP) {
            return WaitListLuggageCellImpl.create(getContext()).setFares(fares);
        } else if (viewType == TYPE_FULL) {
            return FullFlightCellImpl.create(getContext()).setFares(fares);
        }
        return FullShipCellImpl.create(getContext()).setFares(fares);
    }

    @Override
    public BaseCell<?> createNoDataCell(ViewGroup parent) {
        return HtmlTextCellView.build(getContext());
    }
}
