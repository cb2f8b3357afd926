/*
 * Concrete start-screen activity that wires Activity_0_1_1 to its collaborators and views.
 * onCreate fills the service and dialog fields and reads the optional pushModel extra before the
 * superclass onCreate runs. Setting the layout then triggers onViewChanged, which binds the
 * texture and GIF views, starts the animation, calls onReady and begins waitForSession.
 * waitForSession and dismissLoading are overridden to run their parent bodies on the background
 * executor, so the session retries and their sleeps stay off the UI thread.
 */
package com.sylero.app.activities.a0;

import android.content.Intent;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylero.app.DataService_;
import com.sylero.app.MainApplication_;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.dialogs.ThreadSafeConfirmDialog;
import com.sylero.app.dialogs.ThreadSafeMessageDialog;
import com.sylero.app.models.PushModel;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

public final class Activity_0_1_1_ extends Activity_0_1_1
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
  private final Map<Class<?>, Object> injectedObjects_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this activity's notifier as the current one while init_ and the superclass onCreate
    // run, then restores the previous one, so the registration in init_ attaches this listener to
    // this activity's notifier.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier =
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the notifier is restored; the overridden setContentView below then notifies this
    // activity, which fires onViewChanged.
    setContentView(com.sylero.app.R.layout.activity_0_1_1);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    // These fields must be filled before onViewChanged, because waitForSession and dismissLoading
    // use cache and the callback reads app.
    app = MainApplication_.getInstance();
    screenTracker = ContextSingleton.getInstance(this);
    api = AppServiceImpl.create(this, null);
    cache = DataService_.create(this, null);
    messageDialog = ThreadSafeMessageDialog.create(this, null);
    confirmDialog = ThreadSafeConfirmDialog.create(this, null);
    // Reads the launch intent here; setIntent reads it again for any later intent.
    readPushModel();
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

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    // Each view is looked up by id; an id missing from the layout leaves its field null.
    videoTexture = (TextureView) hasViews.internalFindViewById(com.sylero.app.R.id.textureView);
    gifImage = (ImageView) hasViews.internalFindViewById(com.sylero.app.R.id.ivGifAnim);
    // Order matters: the animation starts first, then onReady, then the session wait, which hands
    // off to a background task at once.
    startAnimation();
    onReady();
    waitForSession();
  }

  private void readPushModel() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // pushModel is left unchanged when the extras are absent or lack the key, so a new intent
      // without it keeps the earlier value.
      if (bundle.containsKey("pushModel")) {
        pushModel = ((PushModel) (bundle.getParcelable("pushModel")));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    readPushModel();
  }

  @Override
  void waitForSession() {
    // Runs the parent body as a background task with zero delay, so the retry sleeps in the
    // callback do not block the UI thread.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
        @Override
        public void execute() {
          try {
            Activity_0_1_1_.super.waitForSession();
          } catch (Throwable e) {
            // Errors are handed to the default uncaught-exception handler rather than lost inside
            // the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
        }
    });
  }

  @Override
  void dismissLoading() {
    // hideLoading is therefore also called from a background thread.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
        @Override
        public void execute() {
          try {
            Activity_0_1_1_.super.dismissLoading();
          } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
        }
    });
  }
}
