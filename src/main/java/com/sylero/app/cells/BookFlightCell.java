/*
 * Flight row offering booking: bindFlight fills the parent's flight views and then labels
 * bookButton, and onBookClick posts the bound flight, wrapped in a SearchResultHolder, on
 * eventBus.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.widget.Button;

import com.sylero.app.R;
import com.sylero.app.events.SearchResultHolder;
import com.sylero.app.models.apis.r3.SearchFlightResponse;

public class BookFlightCell extends SearchFlightCell
{
    @Override public void bindData(Object data)
    {
        bindFlight((SearchFlightResponse) data);
    }

    Button bookButton;

    public BookFlightCell(Context context)
    {
        super(context);
    }

    @Override public void bindFlight(SearchFlightResponse flight)
    {
        super.bindFlight(flight);
        bookButton.setText(R.string.book);
    }

    void onBookClick()
    {
        // Casts getData() back to the response, which relies on bindData having received a
        // SearchFlightResponse; the cell stays registered only for the length of this one post.
        eventBus.register(this);
        eventBus.post(new SearchResultHolder((SearchFlightResponse) getData()));
        eventBus.unregister(this);
    }
}
