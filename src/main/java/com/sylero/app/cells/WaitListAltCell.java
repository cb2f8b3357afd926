/*
 * Flight row whose button is labelled with the add_to_the_wait_list string. openWebsite() starts
 * an ACTION_VIEW intent for a fixed web address through the view's context, handing it to whatever
 * app handles that link.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.sylero.app.R;
import com.sylero.app.models.apis.r3.SearchFlightResponse;

public class WaitListAltCell extends SearchFlightCell
{
    Button bookButton;

    @Override
    public void bindData(Object data)
    {
        bindFlight((SearchFlightResponse) data);
    }

    public WaitListAltCell(Context context)
    {
        super(context);
    }

    @Override public void bindFlight(SearchFlightResponse flight)
    {
        super.bindFlight(flight);
        bookButton.setText(R.string.add_to_the_wait_list);
    }

    void openWebsite()
    {
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.carrier.example/"));
        getContext().startActivity(intent);
    }
}
