/*
 * Wires the refund terms page at run time through AndroidAnnotations. It injects the application,
 * the screen tracker, the database helper and the WebView styler, then binds the WebView and both
 * buttons once setContentView fires onViewChanged. Disagree maps to declineTerms and agree maps to
 * openNextStep. Unlike the refund steps, it reads no Intent extras, and RefundTermsIntentBuilder
 * adds none.
 */
package com.sylero.app.activities.a4;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.utils.ContextBinder;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_4_2a_ extends Activity_4_2a
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ =     new OnViewChangedNotifier();

  public static Activity_4_2a_.RefundTermsIntentBuilder builder(Context context) {
    return new Activity_4_2a_.RefundTermsIntentBuilder(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The listener registered during injection goes to this instance's notifier; the previous
    // notifier returns after super.onCreate.
    OnViewChangedNotifier previousNotifier =OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Injection precedes super.onCreate so databaseHelper and webViewHelper are ready before the
    // base class runs.
    injectDependencies_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
	// Inflating the layout here fires onViewChanged, which binds the views and styles the WebView.
	setContentView(R.layout.activity_4_2a);
	}

	private final Map<Class<?>, Object> injectedBeans_ = new HashMap<Class<?>, Object>();

	@Override
	public <T extends View> T internalFindViewById(int id) {
	    return (T) findViewById(id);
	}

	/**
	 * No extras are loaded, since this page takes no data from its Intent.
	 */
	private void injectDependencies_(Bundle savedInstanceState) {
	    OnViewChangedNotifier.registerOnViewChangedListener(this);
	    this.app = MainApplication_.getInstance();
	    this.screenTracker = ContextSingleton.getInstance(this);
	    this.databaseHelper = AppDatabaseImpl.create(this, null);
	    this.webViewHelper = ContextBinder.create(this, null);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Each overload notifies after setting content, so the view fields follow layout changes.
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
	public void onViewChanged(HasViews hasViews) {
	    // An id missing from the layout leaves its field null; only the two buttons are checked
	    // before use.
	    this.webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
	    this.disagreeButton = ((Button) hasViews.internalFindViewById(R.id.button1));
	    this.agreeButton = ((Button) hasViews.internalFindViewById(R.id.button2));
	    if (this.disagreeButton!= null) {
	      this.disagreeButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	          Activity_4_2a_.this.declineTerms();
	        }
	      });
	    }
	    if (this.agreeButton!= null) {
	      this.agreeButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	          Activity_4_2a_.this.openNextStep();
	        }
	      });
	    }
	    // Called after the lookups because configureWebView styles the webView found above.
	    configureWebView();
	}

	/**
	 * Intent builder with no extras; start opens the terms page as is.
	 */
	public static class RefundTermsIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<Activity_4_2a_.RefundTermsIntentBuilder> {
	    private Fragment fragment;
	    private androidx.fragment.app.Fragment supportFragment;

	    public RefundTermsIntentBuilder(Context context) {
	      super(context, Activity_4_2a_.class);
	    }

	    @Override
	    public PostActivityStarter startForResult(int requestCode) {
	      // Tries the support fragment, then the platform fragment, then an Activity context with
	      // a result; other contexts start without one.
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
