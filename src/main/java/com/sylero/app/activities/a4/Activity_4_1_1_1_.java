/*
 * Finishes Activity_4_1_1_1 on Android: it creates its collaborators, binds the form, radio
 * buttons and list of activity_4_1_1_1, and sets which thread each step runs on. onCreate makes
 * viewHelper the current notifier while initFields registers this activity, then restores the
 * previous one. setContentView runs onViewChanged, which binds views and listeners and then starts
 * showSortedList. The database load and the PNR request move to BackgroundExecutor, and their
 * results, setBookings and showPnrResult, are posted back to the UI thread, so the blocking work
 * stays off the main thread while views are changed only on it.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.adapters.BookingAdapterFactory;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.dialogs.ThreadSafeActivityAlertDialog;
import com.sylero.app.dialogs.ThreadSafeMessageDialog;
import com.sylero.app.dialogs.ThreadSafeProgressDialog;
import com.sylero.app.models.apis.r4.RetrievePNRRequest;
import com.sylero.app.models.apis.r4.RetrievePNRResponse;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_4_1_1_1_ extends Activity_4_1_1_1 implements HasViews, OnViewChangedListener
{

	/**
	 * Receives this activity's registration during initFields; each setContentView overload
	 * notifies it once the new content is in place.
	 */
	private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
	private final Map<Class<?>, Object> instances = new HashMap<>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The static registration in initFields goes to whichever notifier is current, so
		// viewHelper is swapped in first and the previous notifier is put back after
		// super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
		// Fields are set before super.onCreate, so adapter, bookingDao, pnrApi and the dialogs
		// already exist when the superclass onCreate runs.
		initFields(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// This triggers onViewChanged, and through it showSortedList, so the database load starts
		// as soon as the layout is in place.
		setContentView(R.layout.activity_4_1_1_1);
	}

	@Override
	public <T extends View> T internalFindViewById(int id)
	{
		return findViewById(id);
	}

	private void initFields(Bundle savedInstanceState)
	{
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		app = MainApplication_.getInstance();
		screenTracker = ContextSingleton.getInstance(this);
		// Each collaborator is created with this activity as context and a null second argument;
		// the error dialog uses createWithTag.
		adapter = BookingAdapterFactory.create(this, null);
		bookingDao = AppDatabaseImpl.create(this, null);
		pnrApi = AppServiceImpl.create(this, null);
		messageDialog = ThreadSafeMessageDialog.create(this, null);
		progressDialog = ThreadSafeProgressDialog.create(this, null);
		errorDialog = ThreadSafeActivityAlertDialog.createWithTag(this, null);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// Notifying after super.setContentView means the views exist when onViewChanged looks them
		// up; all three overloads do this.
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

	public static Activity_4_1_1_1_.IntentBuilder intentBuilder(Context context)
	{
		return new Activity_4_1_1_1_.IntentBuilder(context);
	}

	@Override
	public void onViewChanged(HasViews hasViews)
	{
		// Ids map as follows: radioButton1 is user record and radioButton2 booking number;
		// textView1 to textView4 are the labels; editText1 to editText3 are last name, first name
		// and booking number; button1 is search; linearLayout1 is the empty-state layout.
		this.userRecordRadio = (RadioButton) hasViews.internalFindViewById(R.id.radioButton1);
		this.bookingNoRadio = (RadioButton) hasViews.internalFindViewById(R.id.radioButton2);
		this.lastNameLabel = (TextView) hasViews.internalFindViewById(R.id.textView1);
		this.firstNameLabel = (TextView) hasViews.internalFindViewById(R.id.textView2);
		this.bookingNoLabel = (TextView) hasViews.internalFindViewById(R.id.textView3);
		this.resultLabel = (TextView) hasViews.internalFindViewById(R.id.textView4);
		this.lastNameInput = (EditText) hasViews.internalFindViewById(R.id.editText1);
		this.firstNameInput = (EditText) hasViews.internalFindViewById(R.id.editText2);
		this.bookingNoInput = (EditText) hasViews.internalFindViewById(R.id.editText3);
		this.searchButton = (Button) hasViews.internalFindViewById(R.id.button1);
		this.resultList = (ListView) hasViews.internalFindViewById(R.id.listView);
		this.emptyLayout = (View) hasViews.internalFindViewById(R.id.linearLayout1);
		{
			View.OnClickListener listener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Activity_4_1_1_1_.this.searchByName();
				}
			};
			if (this.searchButton != null)
			{
				this.searchButton.setOnClickListener(listener);
			}
		}
		{
			// Both radio buttons get a listener, and each handler acts only when its own button
			// becomes checked.
			CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					Activity_4_1_1_1_.this.showResultList(isChecked);
				}
			};
			if (this.userRecordRadio != null)
			{
				this.userRecordRadio.setOnCheckedChangeListener(listener);
			}
		}
		{
			CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					Activity_4_1_1_1_.this.showEmptyState(isChecked);
				}
			};
			if (this.bookingNoRadio != null)
			{
				this.bookingNoRadio.setOnCheckedChangeListener(listener);
			}
		}
		{
			AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// The tapped row's item comes from the list's adapter at that position;
					// selectBooking then goes to the background retrievePnr below.
					Activity_4_1_1_1_.this.selectBooking((BookingResponse) parent.getAdapter().getItem(position));
				}
			};
			if (this.resultList != null)
			{
				this.resultList.setOnItemClickListener(listener);
			}
		}
		// refreshOptionsMenu runs first. showSortedList then attaches the adapter and starts loading
		// bookings, which needs resultList already bound.
		refreshOptionsMenu();
		showSortedList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// This screen inflates menu_back_menu_call; the item handling below is the same as in the
		// menu screen.
		getMenuInflater().inflate(R.menu.menu_back_menu_call, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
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

	@Override
	void setBookings(final List<BookingResponse> bookingResponses)
	{
		// loadBookingsFromDb calls this from a worker thread, so the adapter update is posted to
		// the UI thread with no delay.
		UiThreadExecutor.runTask("", new Runnable()
		{
			@Override
			public void run()
			{
				Activity_4_1_1_1_.super.setBookings(bookingResponses);
			}
		}, 0L);
	}

	@Override
	void showPnrResult(final RetrievePNRResponse result)
	{
		// retrievePnr reaches this from a worker thread, and the superclass method changes
		// fragments and shows dialogs, so it is posted to the UI thread.
		UiThreadExecutor.runTask("", new Runnable()
		{
			@Override
			public void run()
			{
				Activity_4_1_1_1_.super.showPnrResult(result);
			}
		}, 0L);
	}

	@Override
	void loadBookingsFromDb()
	{
		// The database query runs on a BackgroundExecutor task; the superclass then calls
		// setBookings, which is routed back to the UI thread above.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
		{
			@Override
			public void execute()
			{
				try
				{
					Activity_4_1_1_1_.super.loadBookingsFromDb();
				}
				catch (Throwable e)
				{
					// Failures inside the task go to the thread's default uncaught-exception
					// handler, so they are reported as uncaught errors and not swallowed by the
					// executor.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void retrievePnr(final RetrievePNRRequest request)
	{
		// All of super.retrievePnr, including the permission check, the progress dialog calls and
		// the blocking pnrApi call, runs on the worker thread; only showPnrResult is moved back to
		// the UI thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
		{
			@Override
			public void execute()
			{
				try
				{
					Activity_4_1_1_1_.super.retrievePnr(request);
				}
				catch (Throwable e)
				{
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	public static class IntentBuilder extends ActivityIntentBuilder<Activity_4_1_1_1_.IntentBuilder>
	{

		private Fragment fragment;

		private androidx.fragment.app.Fragment supportFragment;

		public IntentBuilder(Context context)
		{
			super(context, Activity_4_1_1_1_.class);
		}

		@Override
		public PostActivityStarter startForResult(int requestCode)
		{
			// The caller that receives the result is picked in order: the support fragment, then
			// the framework fragment, then the context.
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
				// intent normally and requestCode is not used.
				if (context instanceof Activity)
				{
					ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
				}
				else
				{
					context.startActivity(intent, lastOptions);
				}
			}
			return new PostActivityStarter(context);
		}
	}
}
