/*
 * Wires the refund confirmation screen at run time through AndroidAnnotations. It injects the
 * application, screen tracker, refund API and dialogs, reads the request and ticket from the
 * launching Intent, finds the layout's views and hooks the confirm button. onCreate installs this
 * instance's notifier while injecting. The later setContentView fires onViewChanged, which binds
 * views and calls bindTicketDetails. submitRefund is moved onto a background executor, so the
 * network call and its dialogs run off the UI thread. RefundStep3IntentBuilder writes extras under
 * the same keys that loadExtras reads back.
 */
package com.sylero.app.activities.a4;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.dialogs.ThreadSafeActivityAlertDialog;
import com.sylero.app.dialogs.ThreadSafeProgressDialog;
import com.sylero.app.models.apis.r4.InquiryETicketResponse;
import com.sylero.app.models.apis.r4.RefundApplyRequest;
import com.sylero.app.utils.ContextSingleton;
import com.sylero.app.views.MilestoneOn4;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_4_2_1_3_ extends Activity_4_2_1_3
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ =     new OnViewChangedNotifier();

  /**
   * Callers should supply both withRequest and withResponse, since bindTicketDetails reads fields
   * of each without null checks.
   */
  public static Activity_4_2_1_3_.RefundStep3IntentBuilder builder(Context context) {
    return new Activity_4_2_1_3_.RefundStep3IntentBuilder(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this instance the current static notifier, so registerOnViewChangedListener inside
    // injectDependencies_ attaches this activity to it; the previous notifier is restored right
    // after super.onCreate.
    OnViewChangedNotifier previousNotifier =OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Injection comes before super.onCreate so app, the dialogs, request and response are already
    // set when the base class's onCreate runs.
    injectDependencies_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
	// Setting the layout last triggers onViewChanged through the override below, after every
	// injected field exists.
	setContentView(R.layout.activity_4_2_1_3);
	}

	private final Map<Class<?>, Object> injectedBeans_ = new HashMap<Class<?>, Object>();

	@Override
	public <T extends View> T internalFindViewById(int id) {
	    // The cast is unchecked; a view of the wrong type only fails at the caller's assignment.
	    return (T) findViewById(id);
	}

	private void injectDependencies_(Bundle savedInstanceState) {
	    OnViewChangedNotifier.registerOnViewChangedListener(this);
	    this.app = MainApplication_.getInstance();
	    this.screenTracker = ContextSingleton.getInstance(this);
	    this.refundApi = AppServiceImpl.create(this, null);
	    this.progressDialog = ThreadSafeProgressDialog.create(this, null);
	    this.messageDialog = ThreadSafeActivityAlertDialog.createWithTag(this, null);
		loadExtras();
	}

	private void loadExtras() {
	    // A key absent from the extras leaves its field untouched: null on first load, or the
	    // earlier value after setIntent.
	    Bundle extras_ = this.getIntent().getExtras();
	    if (extras_!= null) {
	    	if (extras_.containsKey("response")) {
		        this.response = ((InquiryETicketResponse)(extras_.getParcelable("response")));
		    }
	    	if (extras_.containsKey("request")) {
		        this.request = ((RefundApplyRequest)(extras_.getParcelable("request")));
		    }
	    }
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		loadExtras();
	}

	@Override
	public void setContentView(int layoutResID) {
		// Every setContentView variant notifies listeners, so views are looked up again after any
		// layout change.
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		android.view.MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_back_menu_call, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true to consume the event; unknown ids go to the base class.
		switch (item.getItemId()) {
		case R.id.action_back:
			goBack();
			return true;
		case R.id.action_home:
			goHome();
			return true;
		case R.id.action_cell:
			callHotline();
			return true;
		case R.id.action_menu:
			toggleMenu();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
	    // A view id missing from the layout leaves its field null; only confirmButton is checked
	    // before use here.
	    this.stepBar = ((MilestoneOn4) hasViews.internalFindViewById(R.id.stepBar));
	    this.textView1 = ((TextView) hasViews.internalFindViewById(R.id.textView1));
	    this.textView2 = ((TextView) hasViews.internalFindViewById(R.id.textView2));
	    this.textView3 = ((TextView) hasViews.internalFindViewById(R.id.textView3));
	    this.textView4 = ((TextView) hasViews.internalFindViewById(R.id.textView4));
	    this.textView5 = ((TextView) hasViews.internalFindViewById(R.id.textView5));
	    this.textView6 = ((TextView) hasViews.internalFindViewById(R.id.textView6));
	    this.textView7 = ((TextView) hasViews.internalFindViewById(R.id.textView7));
	    this.textView8 = ((TextView) hasViews.internalFindViewById(R.id.textView8));
	    this.textView9 = ((TextView) hasViews.internalFindViewById(R.id.textView9));
	    this.confirmButton = ((Button) hasViews.internalFindViewById(R.id.button1));
	    this.frameContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.frameLayout1));
	    if (this.confirmButton!= null) {
	      this.confirmButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	          Activity_4_2_1_3_.this.submitRefund();
	        }
	      });
	    }
	    // bindTicketDetails must follow the lookups because it writes into the text views and
	    // frameContainer found above.
	    refreshOptionsMenu();
	    bindTicketDetails();
	}

	// runs the refund request off the UI thread
	@Override
	void submitRefund() {
	   // Zero delay, so the task is handed to the executor at once instead of being scheduled for
	   // later.
	   BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
	     @Override
	     public void execute() {
	       try {
	         Activity_4_2_1_3_.super.submitRefund();
	       } catch (Throwable e) {
	         // Whatever the superclass lets escape is passed to the process's default
	         // uncaught-exception handler rather than dropped with the worker thread.
	         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
	       }
	     }
	   });
	}

	/**
	 * Builds the Intent for this screen; the two extra keys here must stay in step with
	 * loadExtras.
	 */
	public static class RefundStep3IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<Activity_4_2_1_3_.RefundStep3IntentBuilder> {
	    private Fragment fragment;
	    private androidx.fragment.app.Fragment supportFragment;

	    public RefundStep3IntentBuilder(Context context) {
	      super(context, Activity_4_2_1_3_.class);
	    }

	    public Activity_4_2_1_3_.RefundStep3IntentBuilder withResponse(InquiryETicketResponse response) {
	      return super.extra("response", response);
	    }

	    public Activity_4_2_1_3_.RefundStep3IntentBuilder withRequest(RefundApplyRequest request) {
	      return super.extra("request", request);
	    }

	    @Override
	    public PostActivityStarter startForResult(int requestCode) {
	      // Precedence is support fragment, then platform fragment, then an Activity context; any
	      // other context starts without a result, so requestCode is dropped, and the
	      // support-fragment path passes no options.
	      if (supportFragment!= null) {
	        supportFragment.startActivityForResult(intent, requestCode);
	      } else {
	        if (fragment!= null) {
	          fragment.startActivityForResult(intent, requestCode, lastOptions);
	        } else {
	          if (context instanceof Activity) {
	            androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
	          } else {
	            context.startActivity(intent, lastOptions);
	          }
	        }
	      }
	      return new PostActivityStarter(context);
	    }

	}
}
