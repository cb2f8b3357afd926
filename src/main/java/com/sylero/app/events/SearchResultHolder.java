/*
 * Wraps one SearchFlightResponse in a final field, for passing as an event object.
 */
package com.sylero.app.events;

import com.sylero.app.models.apis.r3.SearchFlightResponse;

public class SearchResultHolder {
	public final SearchFlightResponse response;
	public SearchResultHolder(SearchFlightResponse rsp) {
		response = rsp;
	}
}
