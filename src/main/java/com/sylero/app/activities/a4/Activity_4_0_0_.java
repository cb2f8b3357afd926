/*
 * Finishes Activity_4_0_0 on Android: it builds the fields, binds the six buttons of
 * activity_4_0_0 and links each one's clicks to its open method. onCreate makes viewHelper the
 * current OnViewChangedNotifier while initFields runs, so this activity registers as a view
 * listener, and then puts back the previous notifier. Each setContentView overload then calls
 * notifyViewChanged, which runs onViewChanged to look up the buttons and attach listeners. The
 * options menu maps the back, home, hotline and drawer items to inherited actions, and
 * IntentBuilder starts this activity, with a request code when a result is wanted.
 */
package com.sylero.app.activities.a4;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.ActivityCompat;

import com.sylero.app.AppPreferences;
import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.dialogs.ThreadSafeConfirmDialog;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_4_0_0_ extends Activity_4_0_0 implements HasViews, OnViewChangedListener
{

	/**
	 * Holds the listeners registered during initFields; each setContentView overload notifies it
	 * once the new content is in place.
	 */
	private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
	private final Map<Class<?>, Object> instances = new HashMap<>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// registerOnViewChangedListener adds to whichever notifier is current, so the swap sends
		// this activity's registration to viewHelper. Putting back the previous notifier after
		// super.onCreate keeps later registrations away from this activity.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
		// Runs before super.onCreate so store, app, screenTracker and dialogs are already set when
		// the superclass onCreate runs.
		initFields(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Called after the notifier is restored; setting content notifies viewHelper, which runs
		// onViewChanged and binds the buttons.
		setContentView(R.layout.activity_4_0_0);
	}

	@Override
	public <T extends View> T internalFindViewById(int id)
	{
		// HasViews lookup used by onViewChanged; it delegates to the activity's own findViewById.
		return findViewById(id);
	}

	private void initFields(Bundle savedInstanceState)
	{
		store = new AppPreferences(this);
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		app = MainApplication_.getInstance();
		screenTracker = ContextSingleton.getInstance(this);
		// The confirm dialog is made with this activity as its context and a null second argument.
		dialogs = ThreadSafeConfirmDialog.create(this, null);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// Notifying after super.setContentView means the views already exist when onViewChanged
		// looks them up; all three overloads do this, so any way of setting content rebinds the
		// buttons.
		this.viewHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		super.setContentView(view, params);
		this.viewHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);
		this.viewHelper.notifyViewChanged(this);
	}

	public static Activity_4_0_0_.IntentBuilder intentBuilder(Context context)
	{
		return new Activity_4_0_0_.IntentBuilder(context);
	}

	@Override
	public void onViewChanged(HasViews hasViews)
	{
		// Ids map as follows: button1 is search, button2 refund, button3 pre check-in, button4
		// boarding pass, button5 cancel all, travel_change travel change.
		this.searchButton = (Button) hasViews.internalFindViewById(R.id.button1);
		this.travelChangeButton = (Button) hasViews.internalFindViewById(R.id.travel_change);
		this.refundButton = (Button) hasViews.internalFindViewById(R.id.button2);
		this.preCheckInButton = (Button) hasViews.internalFindViewById(R.id.button3);
		this.boardingPassButton = (Button) hasViews.internalFindViewById(R.id.button4);
		this.cancelAllButton = (Button) hasViews.internalFindViewById(R.id.button5);
		{
			View.OnClickListener listener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Activity_4_0_0_.this.openOrdersSearch();
				}
			};
			// A layout without that id leaves the field null; the listener is then not attached,
			// and no exception is thrown here.
			if (this.searchButton != null)
			{
				this.searchButton.setOnClickListener(listener);
			}
		}
		{
			View.OnClickListener listener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Activity_4_0_0_.this.openRefundTickets();
				}
			};
			if (this.refundButton != null)
			{
				this.refundButton.setOnClickListener(listener);
			}
		}
		{
			View.OnClickListener listener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Activity_4_0_0_.this.openPreCheckIn();
				}
			};
			if (this.preCheckInButton != null)
			{
				this.preCheckInButton.setOnClickListener(listener);
			}
		}
		{
			View.OnClickListener listener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Activity_4_0_0_.this.openBoardingPass();
				}
			};
			if (this.boardingPassButton != null)
			{
				this.boardingPassButton.setOnClickListener(listener);
			}
		}
		{
			View.OnClickListener listener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Activity_4_0_0_.this.openCancelAllBookings();
				}
			};
			if (this.cancelAllButton != null)
			{
				this.cancelAllButton.setOnClickListener(listener);
			}
		}
		{
			View.OnClickListener listener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Activity_4_0_0_.this.openTravelChange();
				}
			};
			if (this.travelChangeButton != null)
			{
				this.travelChangeButton.setOnClickListener(listener);
			}
		}
		// Runs after every button is bound, so the menu refresh comes once the views exist.
		refreshOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflates menu_main into the menu, then returns whatever the superclass decides about
		// showing it.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Known item ids run their action and return true to consume the event; any other id goes
		// to the superclass.
		int itemId_ = item.getItemId();
		if (itemId_ == R.id.action_back)
		{
			goBack();
			return true;
		}
		else if (itemId_ == R.id.action_home)
		{
			goHome();
			return true;
		}
		else if (itemId_ == R.id.action_cell)
		{
			callHotline();
			return true;
		}
		else if (itemId_ == R.id.action_menu)
		{
			toggleMenu();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public static class IntentBuilder extends ActivityIntentBuilder<Activity_4_0_0_.IntentBuilder>
	{

		private Fragment fragment;

		private androidx.fragment.app.Fragment supportFragment;

		public IntentBuilder(Context context)
		{
			super(context, Activity_4_0_0_.class);
		}

		@Override
		public PostActivityStarter startForResult(int requestCode)
		{
			if (supportFragment != null)
			{
				supportFragment.startActivityForResult(intent, requestCode);
			}
			else if (fragment != null)
			{
				fragment.startActivityForResult(intent, requestCode, lastOptions);
			}
			else
			{
				// Only an Activity context can receive a result; any other context starts the
				// intent normally, so requestCode is not used and no result comes back.
				if (context instanceof Activity)
				{
					ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
				}
				else
				{
					context.startActivity(intent, lastOptions);
				}
			}
			// Returned so the caller can chain follow-up calls on the started activity.
			return new PostActivityStarter(context);
		}
	}
}
