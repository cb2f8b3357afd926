/*
 * Concrete language-picker activity. onCreate fills app and screenTracker, then setting the layout
 * fires onViewChanged, which binds the label and three radio buttons and routes each click to its
 * select method. setLanguage is overridden to run the parent body on the background executor, so
 * the language change and the start of the next screen happen off the UI thread. The nested
 * Builder creates intents for this activity and decides how to start it for a result.
 */
package com.sylero.app.activities.a0;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.PostActivityStarter;

public final class Activity_0_1_2_ extends Activity_0_1_2
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
  private final Map<Class<?>, Object> injectedObjects_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier swap around init_ and super.onCreate makes the listener registration in init_
    // land on this activity's notifier; the previous notifier is restored afterwards.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier =
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the override below, which notifies listeners and so runs onViewChanged once the
    // layout is in place.
    setContentView(com.sylero.app.R.layout.activity_0_1_2);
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

  /**
   * Entry point for launching this screen from any context, as the language step does not use it
   * but callers outside can.
   */
  public static Activity_0_1_2_.Builder builder(Context context) {
    return new Activity_0_1_2_.Builder(context);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    languageLabel = (TextView) hasViews.internalFindViewById(com.sylero.app.R.id.textView1);
    traditionalButton = (RadioButton) hasViews.internalFindViewById(com.sylero.app.R.id.radioButton1);
    simplifiedButton = (RadioButton) hasViews.internalFindViewById(com.sylero.app.R.id.radioButton2);
    englishButton = (RadioButton) hasViews.internalFindViewById(com.sylero.app.R.id.radioButton3);
    // Each listener is attached only when its button exists in the layout, so a layout without one
    // of the ids leaves that choice without a click handler.
    if (traditionalButton != null) {
      traditionalButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          selectTraditionalChinese();
        }
      }
      );
    }
    if (simplifiedButton != null) {
      simplifiedButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          selectSimplifiedChinese();
        }
      }
      );
    }
    if (englishButton != null) {
      englishButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          selectEnglish();
        }
      }
      );
    }
  }

  @Override
  void setLanguage(final int lang) {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
        @Override
        public void execute() {
          try {
            // Runs the parent body on a background thread; any exception goes to the default
            // uncaught-exception handler.
            Activity_0_1_2_.super.setLanguage(lang);
          } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
        }
    });
  }

  public static class Builder
      extends org.androidannotations.api.builder.ActivityIntentBuilder<Activity_0_1_2_.Builder> {

    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public Builder(Context context) {
      super(context, Activity_0_1_2_.class);
    }

    /**
     * Chooses the starter in order: support fragment, then platform fragment, then an activity
     * context, and only then a plain startActivity, where requestCode is dropped and no result
     * comes back.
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
