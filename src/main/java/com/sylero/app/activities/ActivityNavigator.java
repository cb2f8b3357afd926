/*
 * Registers this device's push-messaging token with the app's server, at most one attempt at a
 * time per process. register() reads the saved token and its "changed" flag from AppPreferences.
 * With no saved token it asks FirebaseMessaging for one and saves it; with a saved, changed token
 * it goes straight to upload. A TokenUploadTask on its own thread sends the token. Only a fully
 * successful reply clears the changed flag. The volatile registering flag is shared by the caller,
 * the Firebase callbacks and the upload thread, and every path that ends an attempt sets it back
 * to false.
 */
package com.sylero.app.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sylero.app.AppPreferences;
import com.sylero.app.api.AppApi;
import com.sylero.app.models.apis.Response;

import java.lang.ref.WeakReference;

public class ActivityNavigator
{
	/**
	 * Holds the context and api only through weak references, so get() returns null if either has
	 * been collected. Each return path, including the exception path, leaves registering false.
	 */
	private class TokenUploadTask implements Runnable
	{
	
		private WeakReference<Context> contextRef;
		private WeakReference<AppApi> apiRef;
		private String token;
	
		@Override
		public void run()
		{
			Context context = contextRef.get();
			AppApi api = apiRef.get();
	
			// Without READ_PHONE_STATE nothing is sent, and the changed flag stays true, so the
			// next register() call tries the upload again.
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
			{
				if (registering)
				{
					registering = false;
				}
	
				return;
			}
	
			if (api == null)
			{
				registering = false;
				return;
			}
	
			try
			{
	
				Response<Object> response = api.registerPushToken(token);
	
				// All three must hold, a 200 code, non-null data and an empty error, before the
				// token counts as registered; a 200 reply carrying an error text is treated as a
				// failure.
				if (response.getCode() == 200 && response.getData() != null && TextUtils.isEmpty(response.getError()))
				{
					resetRegistration();
				}
				else
				{
					registering = false;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (registering)
				{
					registering = false;
				}
			}
	
		}
	
		private TokenUploadTask(Context context, AppApi api, String token)
		{
			contextRef = new WeakReference<Context>(context);
			apiRef = new WeakReference<AppApi>(api);
			this.token = token;
		}
	
	}

	private static ActivityNavigator instance;

	private volatile boolean registering;

	private AppPreferences preferences;

	public final static ActivityNavigator getInstance()
	{
		if (instance == null)
			instance = new ActivityNavigator();

		return instance;
	}

	/**
	 * Stores preferences before the checks, then returns at once if they are null or an attempt is
	 * already running. Example: saved token "abc" with changed false sets registering to true and
	 * back to false, and nothing is uploaded.
	 */
	public void register(final Context context, final AppApi api, AppPreferences preferences)
	{
		this.preferences = preferences;

		if (preferences == null || registering == true)
			return;

		registering = true;

		String token = preferences.fcmToken().get();
		boolean changed = preferences.fcmTokenChanged().get();

		if (TextUtils.isEmpty(token))
		{
			// The fetched token is saved with changed set to true before the upload starts, so a
			// failed upload is retried on a later register() call.
			FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {

				@Override
				public void onComplete(Task<String> task)
				{
					if (task.isSuccessful())
					{
						String token = task.getResult();
						ActivityNavigator.this.preferences.edit().fcmToken().put(token).fcmTokenChanged().put(true).apply();
						new Thread(new TokenUploadTask(context, api, token)).start();
					}
					else
					{
						registering = false;
					}
				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e)
				{
					registering = false;
				}
			});

			return;
		}

		if (changed)
		{
			new Thread(new TokenUploadTask(context, api, token)).start();
		}
		else
		{
			registering = false;
		}

	}

	/**
	 * Clearing the changed flag makes later register() calls skip the upload until a new token is
	 * saved as changed.
	 */
	private void resetRegistration()
	{
		if(preferences != null)
		{
			preferences.edit().fcmTokenChanged().put(false).apply();
		}
		
		if(registering == true)
		{
			registering = false;
		}
	}
	
	private ActivityNavigator()
	{
	}

}
