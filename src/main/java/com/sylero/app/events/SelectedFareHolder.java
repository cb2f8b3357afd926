/*
 * Wraps one Fare in a final field; a separate type from FareHolder.
 */
package com.sylero.app.events;

import com.sylero.app.models.Fare;

public class SelectedFareHolder {
	public final Fare fare;
	public SelectedFareHolder(Fare fare) {
		this.fare = fare;
	}
}
