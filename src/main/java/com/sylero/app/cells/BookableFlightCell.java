/*
 * Search-result cell showing a flight by its bare flight number with a Book button, plus an extra
 * text view bound from the layout; pressing Book posts the bound flight on the event bus wrapped
 * in a SearchResultHolder.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.sylero.app.R;
import com.sylero.app.events.SearchResultHolder;
import com.sylero.app.models.apis.r3.SearchFlightResponse;

import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.ViewById;

@EView
public class BookableFlightCell extends FlightSearchResultCell {

	@ViewById(R.id.button1)
	Button bookButton;
	
	@ViewById(R.id.textView18)
	TextView infoText;
	
	@Override
	public void bindData( Object data ) {
		// Data of any type other than SearchFlightResponse throws ClassCastException here.
		bindFlight( (SearchFlightResponse) data );
	}
	
	public BookableFlightCell( Context context ) {
		super( context );
	}

	@Override
	public void bindFlight( final SearchFlightResponse flight ) {
		super.bindFlight( flight );
		flightNumberText.setText( flight.getFlightNumber() );

		bookButton.setText( R.string.book );
	}

	void postSelection() {
		eventBus.register( this );
		eventBus.post( new SearchResultHolder( (SearchFlightResponse) getData() ) );
		eventBus.unregister( this );
	}

}
