/*
 * Wires the promotion detail screen. It reads the promotion extra before the base onCreate and
 * then sets the layout. On view change it binds the header image, the web view and the button,
 * hooks the button to goToMain, and calls bindPromotion. Menu items map to back, home, hotline and
 * share, and the nested IntentBuilder carries the promotion under the key that loadPromotion
 * reads.
 */
package com.sylero.app.activities.a7;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.models.stores.Promotion;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_7_1_ extends Activity_7_1 implements HasViews, OnViewChangedListener {


    /**
     * Per-activity notifier; it is current during init_ and fired by every setContentView
     * overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedFields_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Listener registration in init_ goes to this activity's notifier, and the previous global
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after init_, so promotion is already loaded when onViewChanged calls
        // bindPromotion.
        setContentView(R.layout.activity_7_1);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(android.os.Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        // Extras are read here, ahead of view binding. There is no saved-state restore, so on
        // recreation the value is read again from the activity's intent.
        loadPromotion();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any content change re-runs onViewChanged, which re-binds the views and calls
        // bindPromotion again.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder createBuilder(android.content.Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headerImage = (ImageView) hasViews.internalFindViewById(R.id.imageView1);
        webView = (WebView) hasViews.internalFindViewById(R.id.webView);
        bookButton = (Button) hasViews.internalFindViewById(R.id.button1);
        // The click listener is attached only when the layout has a button with this id.
        if (bookButton!= null) {
            bookButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Activity_7_1_.this.goToMain();
                }
            }
            );
        }
        refreshOptionsMenu();
        // bindPromotion runs after all three lookups because it uses webView, headerImage and
        // bookButton.
        bindPromotion();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // menu_7_1 supplies the items handled below, including action_facebook for sharing.
        getMenuInflater().inflate(R.menu.menu_7_1, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id_ = item.getItemId();
        if (id_ == R.id.action_back) {
            goBack();
            return true;
        }
        if (id_ == R.id.action_home) {
            goHome();
            return true;
        }
        if (id_ == R.id.action_cell) {
            callHotline();
            return true;
        }
        // Sharing uses the same promotion field that was set from the extras.
        if (id_ == R.id.action_facebook) {
            sharePromotion();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadPromotion() {
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // When the key or the whole Bundle is missing, promotion keeps its current value,
            // which is null on first launch.
            if (extras_.containsKey("promotion")) {
                promotion = ((Promotion) extras_.getParcelable("promotion"));
            }
        }
    }

    @Override
    public void setIntent(android.content.Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent updates the field only; the views show the new promotion after
        // bindPromotion runs again, for example on the next content change.
        loadPromotion();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<Activity_7_1_.IntentBuilder> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder(android.content.Context context) {
            super(context, Activity_7_1_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch target is picked in order: support fragment, then framework fragment,
            // then the context.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so it uses a plain
                    // startActivity and ignores requestCode.
                    if (!(context instanceof android.app.Activity)) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        ActivityCompat.startActivityForResult(((android.app.Activity) context), intent, requestCode, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Puts the promotion under the key loadPromotion reads, where it is read back with
         * getParcelable.
         */
        public Activity_7_1_.IntentBuilder setPromotion(Promotion promotion) {
            return super.extra("promotion", promotion);
        }

    }

}
