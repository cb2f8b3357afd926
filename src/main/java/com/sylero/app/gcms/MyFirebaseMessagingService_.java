/*
 * Fills preferences and apiService before calling the parent onCreate, so the inherited messaging
 * callbacks find both fields set.
 */
package com.sylero.app.gcms;

import com.sylero.app.AppPreferences;

public final class MyFirebaseMessagingService_ extends MyFirebaseMessagingService {

	@Override
	public void onCreate() {
		initDependencies();
		super.onCreate();
	}
	
	private void initDependencies() {
		preferences = new AppPreferences(this);
		apiService = com.sylero.app.api.AppServiceImpl.create(this, null);
	}
	
}
