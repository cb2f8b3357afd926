/*
 * Wraps one Fare reference in a final field, for passing as an event.
 */
package com.sylero.app.events;

import com.sylero.app.models.Fare;

public class FareHolder {
	public final Fare fare;
	public FareHolder(Fare fare) {
		this.fare = fare;
	}
}
