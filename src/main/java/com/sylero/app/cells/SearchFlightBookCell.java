/*
 * Extends the search-result flight cell with a book button whose label comes from the application
 * strings. openBooking posts the bound SearchFlightResponse in a SearchResultHolder. The cell is
 * registered with the event bus only while that post runs.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.widget.Button;

import com.sylero.app.events.SearchResultHolder;
import com.sylero.app.models.apis.r3.SearchFlightResponse;

public class SearchFlightBookCell extends SearchFlightCell {

    Button bookButton;

    public SearchFlightBookCell(Context context) {
        super(context);
    }

    @Override
    public void bindFlight(SearchFlightResponse model) {
        super.bindFlight(model);
        bookButton.setText(app.strings.book);
    }

    @Override
    public void bindData(Object model) {
        bindFlight((SearchFlightResponse) model);
    }

    void openBooking() {
        eventBus.register(this);
        eventBus.post(new SearchResultHolder((SearchFlightResponse) getData()));
        eventBus.unregister(this);
    }
}
