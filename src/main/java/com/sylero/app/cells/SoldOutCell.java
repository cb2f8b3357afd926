/*
 * Flight row without an action button: binding reuses the parent flight binding and sets
 * statusText to the sold_out_or_na string, while subText keeps whatever the layout defines.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.widget.TextView;

import com.sylero.app.R;
import com.sylero.app.models.apis.r3.SearchFlightResponse;

public class SoldOutCell extends SearchFlightCell
{
    TextView statusText;
    TextView subText;

    @Override
    public void bindData(Object data)
    {
        bindFlight((SearchFlightResponse) data);
    }

    public SoldOutCell(Context context)
    {
        super(context);
    }

    @Override public void bindFlight(SearchFlightResponse flight)
    {
        super.bindFlight(flight);
        statusText.setText(R.string.sold_out_or_na);
    }
}
