/*
 * Search-result cell that shows a flight number and a Book button, and that shows a luggage hint
 * when its host is Activity_3_2_2 with a departure flight already chosen and this flight departs
 * 80 to under 110 minutes after that flight lands. Pressing Book posts the bound flight on the
 * event bus in a SearchResultHolder.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.sylero.app.R;
import com.sylero.app.activities.a3.Activity_3_2_2;
import com.sylero.app.events.SearchResultHolder;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.utils.DateFormatter;

import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.ViewById;

import java.text.ParseException;

@EView
public class FlightDetailCell extends FlightSearchResultCell {

	@ViewById(R.id.button1)
	Button bookButton;
	
	@ViewById(R.id.textView18)
	TextView luggageHint;
	
	@Override
	public void bindData( Object data ) {
		bindFlight( (SearchFlightResponse) data );
	}
	
	public FlightDetailCell( Context context ) {
		super( context );
	}

	@Override
	public void bindFlight( final SearchFlightResponse flight ) {
		super.bindFlight( flight );
		flightNumberText.setText( flight.getFlightNumber() );

		bookButton.setText( R.string.book );

		// Hidden first on every bind, so a reused cell loses the hint from its previous flight
		// unless this flight qualifies again.
		luggageHint.setVisibility( GONE );
		// Only a context that is that activity itself supplies departureFlight; any other host
		// leaves the hint hidden.
		if( getContext() instanceof Activity_3_2_2 ) {
			SearchFlightResponse first = (( Activity_3_2_2 ) getContext() ).departureFlight;
			if( first != null ) {
				try {
					long time1 = DateFormatter.parseDate( first.getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss" ).getTime();
					long time2 = DateFormatter.parseDate( flight.getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm:ss" ).getTime();
					
					// minutes between the first flight's arrival and this flight's departure
					long interval = (time2-time1) / 60000;
					
					// Lower bound inclusive, upper exclusive: arrival 10:00 and departure 11:25
					// give 85 and show the hint, while 11:50 gives 110 and hides it, as does any
					// departure before the arrival, whose interval is negative.
					if( 80 <= interval && interval < 110 ) {
						luggageHint.setVisibility( VISIBLE );
						luggageHint.setText( R.string.the_luggage_can_be_hung_up_vertically );
					}
					
				} catch ( ParseException e ) {
					// unparsable dates leave the hint hidden
				}
			}
		}
	}

	void postSelection() {
		eventBus.register( this );
		eventBus.post( new SearchResultHolder( (SearchFlightResponse) getData() ) );
		eventBus.unregister( this );
	}

}
