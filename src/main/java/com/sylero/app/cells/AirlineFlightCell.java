/*
 * Search-result cell that shows a flight with its airline code before the flight number, plus a
 * Book button; pressing Book posts the bound flight on the event bus wrapped in a
 * SearchResultHolder.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.widget.Button;

import com.sylero.app.R;
import com.sylero.app.events.SearchResultHolder;
import com.sylero.app.models.apis.r3.SearchFlightResponse;

import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.ViewById;

@EView
public class AirlineFlightCell extends FlightSearchResultCell {

	@ViewById(R.id.button1)
	Button bookButton;
	
	@Override
	public void bindData( Object data ) {
		bindFlight( (SearchFlightResponse) data );
	}
	
	public AirlineFlightCell( Context context ) {
		super( context );
	}

	@Override
	public void bindFlight( final SearchFlightResponse flight ) {
		super.bindFlight( flight );
		// Built as airline code, a space, then number, so code "XY" and number "123" give "XY
		// 123"; it is set after the superclass binding, so it replaces any text put there.
		flightNumberText.setText( flight.getAirlineCode() + " " + flight.getFlightNumber() );

		bookButton.setText( R.string.book );
	}

	void postSelection() {
		eventBus.register( this );
		eventBus.post( new SearchResultHolder( (SearchFlightResponse) getData() ) );
		eventBus.unregister( this );
	}

}
