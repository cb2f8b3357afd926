/*
 * Single no-argument callback for signalling that some piece of work has finished.
 */
package com.sylero.app.listeners;

public interface CompletionListener {
	public void onComplete();
}
