/*
 * Concrete drawer login activity. onCreate sets app and screenTracker, then the layout fires
 * onViewChanged, which binds both fragments by id and refreshes the options menu. The menu is
 * inflated from menu_main, and its four handled items route to back, home, hotline and
 * drawer-toggle actions; any other item goes to the superclass. The nested Builder starts this
 * activity, choosing between a fragment, an activity or a plain context.
 */
package com.sylero.app.activities.a0;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.fragments.PlainFragment;
import com.sylero.app.fragments.PromotionBannerFragment;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.PostActivityStarter;

public final class Activity_0_3_ extends Activity_0_3
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
  private final Map<Class<?>, Object> injectedObjects_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this activity's notifier while init_ and super.onCreate run, so the listener
    // registered in init_ belongs to this activity; the previous notifier is restored after.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier =
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(com.sylero.app.R.layout.activity_0_3);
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

  public static Activity_0_3_.Builder builder(Context context) {
    return new Activity_0_3_.Builder(context);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    plainFragment = ((PlainFragment) getSupportFragmentManager().findFragmentById(com.sylero.app.R.id.fragment));
    promotionBanner = ((PromotionBannerFragment) getSupportFragmentManager().findFragmentById(com.sylero.app.R.id.fragment1));
    // The title bar's menu is filled after the fragments are bound.
    refreshOptionsMenu();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    // Items are added before the superclass call, whose return value decides whether the menu is
    // shown.
    inflater.inflate(R.menu.menu_main, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      // Each handled item returns true to mark the selection consumed.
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
        // Unhandled ids go to the parent.
        return super.onOptionsItemSelected(item);
    }
  }

  public static class Builder
      extends org.androidannotations.api.builder.ActivityIntentBuilder<Activity_0_3_.Builder> {

    private android.app.Fragment fragment;
    /**
     * The support fragment is checked first in startForResult and is started without the options
     * bundle; the platform fragment gets the options.
     */
    private Fragment supportFragment;

    public Builder(Context context) {
      super(context, Activity_0_3_.class);
    }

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
