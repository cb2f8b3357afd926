/*
 * Concrete privacy-statement activity that injects the database, web-view styler, data service and
 * progress dialog, then binds views once the layout is set. onViewChanged binds the title, web
 * view and two buttons, hooks the buttons to onDisagree and onAgree, and styles the web view.
 * checkPolicy is moved to the background executor, where the config sync runs. loadPolicyUrl is
 * posted back to the UI thread so the web view is touched only there. The nested Builder is how
 * Activity_0_1_2 opens this screen after a language is chosen.
 */
package com.sylero.app.activities.a0;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylero.app.DataService_;
import com.sylero.app.MainApplication_;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.dialogs.ThreadSafeProgressDialog;
import com.sylero.app.utils.ContextBinder;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.PostActivityStarter;

public final class Activity_0_1_3_ extends Activity_0_1_3
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
  private final Map<Class<?>, Object> injectedObjects_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this activity's notifier while init_ and super.onCreate run, so the listener
    // registered in init_ is tied to this activity; the previous notifier is restored after.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier =
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(com.sylero.app.R.layout.activity_0_1_3);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = MainApplication_.getInstance();
    screenTracker = ContextSingleton.getInstance(this);
    // All four collaborators must exist before the layout is set, since styleWebView uses the
    // styler and the later checkPolicy and loadPolicyUrl use the dialog, data service and
    // database.
    database = AppDatabaseImpl.create(this, null);
    webViewStyler = ContextBinder.create(this, null);
    dataService = DataService_.create(this, null);
    progressDialog = ThreadSafeProgressDialog.create(this, null);
  }

  @Override
  public void setContentView(int layoutResID) {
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

  public static Activity_0_1_3_.Builder builder(Context context) {
    return new Activity_0_1_3_.Builder(context);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    titleLabel = (TextView) hasViews.internalFindViewById(com.sylero.app.R.id.textView1);
    webView = (WebView) hasViews.internalFindViewById(com.sylero.app.R.id.webView);
    disagreeButton = (TextView) hasViews.internalFindViewById(com.sylero.app.R.id.button1);
    agreeButton = (TextView) hasViews.internalFindViewById(com.sylero.app.R.id.button2);
    // Each click listener is attached only when its view was found in the layout.
    if (disagreeButton != null) {
      disagreeButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          onDisagree();
        }
      }
      );
    }
    if (agreeButton != null) {
      agreeButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          onAgree();
        }
      }
      );
    }
    // Runs after webView is bound; it also looks up linearLayout1 to hide the buttons once consent
    // is stored.
    styleWebView();
  }

  @Override
  void loadPolicyUrl() {
    // Posts the parent body to the UI thread with no delay, because checkPolicy calls this from a
    // background thread and a WebView must be used on the UI thread.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        Activity_0_1_3_.super.loadPolicyUrl();
      }
    }
    , 0L);

  }

  @Override
  void checkPolicy() {
    // Runs the config sync on a background thread so it does not block the UI; failures go to the
    // default uncaught-exception handler.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
        @Override
        public void execute() {
          try {
            Activity_0_1_3_.super.checkPolicy();
          } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
        }
    });
  }

  public static class Builder
      extends org.androidannotations.api.builder.ActivityIntentBuilder<Activity_0_1_3_.Builder> {

    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public Builder(Context context) {
      super(context, Activity_0_1_3_.class);
    }

    /**
     * Start order: support fragment, then platform fragment, then an activity context; a
     * non-activity context falls back to startActivity and loses requestCode.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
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
