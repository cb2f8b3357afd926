/*
 * Wraps one FareXmn in a final field; a separate type from XmnFareHolder.
 */
package com.sylero.app.events;

import com.sylero.app.models.FareXmn;

public class XmnSelectedFareHolder {
	public final FareXmn fare;
	public XmnSelectedFareHolder(FareXmn fare) {
		this.fare = fare;
	}
}
