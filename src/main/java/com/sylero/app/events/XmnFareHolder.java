/*
 * Wraps one FareXmn reference in a final field, for passing as an event.
 */
package com.sylero.app.events;

import com.sylero.app.models.FareXmn;

public class XmnFareHolder {
	public final FareXmn fare;
	public XmnFareHolder(FareXmn fare) {
		this.fare = fare;
	}
}
