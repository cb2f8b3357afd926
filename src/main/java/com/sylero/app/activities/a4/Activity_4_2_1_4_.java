/*
 * Wires the final refund step at run time through AndroidAnnotations. It injects the same services
 * as the confirmation screen and reads three Intent extras: the ticket, the request and the refund
 * reply whose form number onComplete shows. Views, including the extra textView12, are found when
 * setContentView fires onViewChanged. That callback hooks the button and then calls
 * bindTicketDetails. The button's handler, here a jump to the main screen, is posted to a
 * background executor. RefundStep4IntentBuilder carries the three extras under the keys loadExtras
 * expects.
 */
package com.sylero.app.activities.a4;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.sylero.app.models.apis.r4.RefundApplyResponse;
import com.sylero.app.utils.ContextSingleton;
import com.sylero.app.views.MilestoneOn4;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_4_2_1_4_ extends Activity_4_2_1_4
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ =     new OnViewChangedNotifier();

  /**
   * Callers pass the request, the ticket and the refund reply; onComplete reads getDocno from the
   * reply without a null check.
   */
  public static Activity_4_2_1_4_.RefundStep4IntentBuilder builder(Context context) {
    return new Activity_4_2_1_4_.RefundStep4IntentBuilder(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // While this notifier is current, the listener registration in injectDependencies_ goes to it;
    // the earlier notifier is reinstated after super.onCreate returns.
    OnViewChangedNotifier previousNotifier =OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Fields are filled before super.onCreate, so the base class can use app, the dialogs and the
    // extras from its own onCreate.
    injectDependencies_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
	// Inflating the layout here, after injection, is what fires onViewChanged and the view
	// binding.
	setContentView(R.layout.activity_4_2_1_4);
	}

	/**
	 * Map keyed by class; nothing in the shown code reads or writes it.
	 */
	private final Map<Class<?>, Object> injectedBeans_ = new HashMap<Class<?>, Object>();

	@Override
	public <T extends View> T internalFindViewById(int id) {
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
	    // Each of the three keys is read only if present, so a missing reply key leaves
	    // refundApplyResponse null or at its earlier value.
	    Bundle extras_ = this.getIntent().getExtras();
	    if (extras_!= null) {
	    	if (extras_.containsKey("response")) {
		        this.response = ((InquiryETicketResponse)(extras_.getParcelable("response")));
		    }
	    	if (extras_.containsKey("request")) {
		        this.request = ((RefundApplyRequest)(extras_.getParcelable("request")));
		    }
	    	if (extras_.containsKey("refundApplyResponse")) {
		        this.refundApplyResponse = ((RefundApplyResponse)(extras_.getParcelable("refundApplyResponse")));
		    }
	    }
	}

	@Override
	public void setIntent(Intent newIntent) {
		// Rereads all three extras from a replacement Intent without redrawing views already
		// filled.
		super.setIntent(newIntent);
		loadExtras();
	}

	@Override
	public void setContentView(int layoutResID) {
		// All three overloads notify after the base call, so lookups always see the new content.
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
		MenuInflater inflater = getMenuInflater();
		// Two menu resources are inflated into the same menu; both sets of items are handled by
		// the switch below.
		inflater.inflate(R.menu.menu_back_menu_call, menu);
		inflater.inflate(R.menu.menu_home_menu_call, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled id returns true; anything else is passed to the base class.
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
	    // The form-number view exists only on this page; the other lookups match the confirmation
	    // layout's ids.
	    this.textView12 = ((TextView) hasViews.internalFindViewById(R.id.textView12));
	    // The click calls the overridden submitRefund, so it navigates home instead of sending a
	    // refund.
	    if (this.confirmButton!= null) {
	      this.confirmButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	          Activity_4_2_1_4_.this.submitRefund();
	        }
	      });
	    }
	    refreshOptionsMenu();
	    // Runs after every lookup because it writes into the text views and frameContainer just
	    // found.
	    bindTicketDetails();
	}

	// runs the click handler off the UI thread
	@Override
	void submitRefund() {
	   // The navigation in the superclass runs on a worker thread with zero delay.
	   BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
	     @Override
	     public void execute() {
	       try {
	         Activity_4_2_1_4_.super.submitRefund();
	       } catch (Throwable e) {
	         // Any Throwable thrown while navigating is handed to the default uncaught-exception
	         // handler instead of vanishing with the worker thread.
	         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
	       }
	     }
	   });
	}

	/**
	 * Intent builder for this step; withRefundApplyResponse is the extra not found in the
	 * confirmation step's builder.
	 */
	public static class RefundStep4IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<Activity_4_2_1_4_.RefundStep4IntentBuilder> {
	    private Fragment fragment;
	    private androidx.fragment.app.Fragment supportFragment;

	    public RefundStep4IntentBuilder(Context context) {
	      super(context, Activity_4_2_1_4_.class);
	    }

	    public Activity_4_2_1_4_.RefundStep4IntentBuilder withResponse(InquiryETicketResponse response) {
	      return super.extra("response", response);
	    }

	    public Activity_4_2_1_4_.RefundStep4IntentBuilder withRequest(RefundApplyRequest request) {
	      return super.extra("request", request);
	    }

	    public Activity_4_2_1_4_.RefundStep4IntentBuilder withRefundApplyResponse(RefundApplyResponse refundApplyResponse) {
	      return super.extra("refundApplyResponse", refundApplyResponse);
	    }

	    @Override
	    public PostActivityStarter startForResult(int requestCode) {
	      // The Intent is started by the support fragment if set, else the platform fragment, else
	      // an Activity context for a result, else a plain start that ignores requestCode.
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
