/*
 * Concrete login-or-skip activity. onCreate sets app and screenTracker with this activity's
 * notifier in place, then setting the layout fires onViewChanged. That binds the container, the
 * labels and the skip button, attaches the skip click to skipLogin, and looks up plainFragment
 * through the support fragment manager. Unlike the other screens here it has no builder and moves
 * no methods to other threads.
 */
package com.sylero.app.activities.a0;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.fragments.PlainFragment;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

public final class Activity_0_1_4_ extends Activity_0_1_4
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
  private final Map<Class<?>, Object> injectedObjects_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier swap ties the listener registered in init_ to this activity for the duration of
    // init_ and super.onCreate.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier =
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(com.sylero.app.R.layout.activity_0_1_4);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = MainApplication_.getInstance();
    screenTracker = ContextSingleton.getInstance(this);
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
    linearLayout = hasViews.internalFindViewById(com.sylero.app.R.id.linearLayout1);
    loginLabel = (TextView) hasViews.internalFindViewById(com.sylero.app.R.id.textView1);
    orLabel = (TextView) hasViews.internalFindViewById(com.sylero.app.R.id.textView2);
    skipButton = (Button) hasViews.internalFindViewById(com.sylero.app.R.id.button3);
    // Skip is wired only if the button exists in the layout.
    if (skipButton != null) {
      skipButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          skipLogin();
        }
      }
      );
    }
    // Looked up by its container id; permission-result forwarding in the parent class depends on
    // this field.
    plainFragment = ((PlainFragment) getSupportFragmentManager().findFragmentById(com.sylero.app.R.id.fragment));
  }
}
