/*
 * Search-result cell for a flight that can only be wait-listed: it shows the airline code and
 * flight number with a button labelled for the wait list, and tapping it opens a fixed web address
 * through an ACTION_VIEW intent instead of posting on the event bus.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.sylero.app.R;
import com.sylero.app.models.apis.r3.SearchFlightResponse;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.ViewById;

@EView
public class WaitListFlightCell extends FlightSearchResultCell {

	@ViewById(R.id.button1)
	Button waitListButton;
	
	@Override
	public void bindData( Object data ) {
		bindFlight( (SearchFlightResponse) data );
	}
	
	public WaitListFlightCell( Context context ) {
		super( context );
	}

	@Override
	public void bindFlight( final SearchFlightResponse flight ) {
		super.bindFlight( flight );
		flightNumberText.setText( flight.getAirlineCode() + " " + flight.getFlightNumber() );

		waitListButton.setText( R.string.add_to_the_wait_list );
	}

	@Click(R.id.button1)
	void openWebsite() {
		Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse( "https://www.carrier.example/" ) );
		getContext().startActivity( i );
	}

}
