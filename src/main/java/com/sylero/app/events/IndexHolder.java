/*
 * Wraps one int index in a final field, for passing as an event.
 */
package com.sylero.app.events;

public class IndexHolder {
	public final int index;
	public IndexHolder(int index) {
		this.index = index;
	}
}
