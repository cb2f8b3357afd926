/*
 * Builds the web screen on top of WebActivity: the intent builder, field setup, view binding and
 * menu handling. The builder stores the title and url as extras. initialize sets the shared fields
 * and helper and reads those extras, all before the base onCreate runs. setContentView then fires
 * onViewChanged, which binds the WebView, refreshes the menu and calls setupWebView to load url.
 * The extras must therefore be read before the layout is set. setIntent reads the extras again for
 * a replacement intent.
 */
package com.sylero.app.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.utils.ContextBinder;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebActivity_ extends WebActivity
    implements HasViews, OnViewChangedListener
{

    public static class WebActivityIntentBuilder extends ActivityIntentBuilder<WebActivityIntentBuilder>
    {

        private Fragment nativeFragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public PostActivityStarter startForResult(int i)
        {
            // Uses the same launcher order as the main screen's builder; only the last,
            // plain-startActivity branch drops the request code.
            if (supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if (nativeFragment != null)
                nativeFragment.startActivityForResult(intent, i, lastOptions);
            else
            if (context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        /**
         * The keys "title" and "url" must match the ones loadExtras reads, or the screen opens
         * with those fields unset.
         */
        public WebActivityIntentBuilder title(String s)
        {
            return super.extra("title", s);
        }

        public WebActivityIntentBuilder url(String s)
        {
            return super.extra("url", s);
        }

        public WebActivityIntentBuilder(Context context)
        {
            super(context, WebActivity_.class);
        }
    }


    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    public WebActivity_()
    {
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The notifier is swapped in because the listener registration in initialize goes to
        // whichever notifier is installed; the previous one is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initialize(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged, and through it setupWebView, so the page loads from the url that
        // initialize already read.
        setContentView(R.layout.activity_web);
    }

    public static WebActivityIntentBuilder builder(Context context)
    {
        return new WebActivityIntentBuilder(context);
    }

    private void initialize(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        webHelper = ContextBinder.create(this, null);
        // Read here so title and url are set before setupWebView runs from the first
        // onViewChanged.
        loadExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // setupWebView dereferences this field, so activity_web must contain R.id.webView.
        webView = (WebView)hasViews.internalFindViewById(R.id.webView);
        refreshOptionsMenu();
        setupWebView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_back, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        int i = menuitem.getItemId();
        if (i == R.id.action_back)
        {
            goBack();
            return true;
        }
        if (i == R.id.action_home)
        {
            goHome();
            return true;
        }
        if (i == R.id.action_cell)
        {
            callHotline();
            return true;
        }
        if (i == R.id.action_menu)
        {
            toggleMenu();
            return true;
        } else
        {
            return super.onOptionsItemSelected(menuitem);
        }
    }

    @Override
    public void setContentView(int i)
    {
        // Each overload notifies, so any content change rebinds webView and runs setupWebView
        // again, reloading url.
        super.setContentView(i);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    /**
     * A key that is absent leaves the field's current value, so a replacement intent without "url"
     * keeps the previous url. A key present with a null value sets the field to null.
     */
    private void loadExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            if (bundle.containsKey("title"))
                title = bundle.getString("title");
            if (bundle.containsKey("url"))
                url = bundle.getString("url");
        }
    }

    /**
     * Updates only the title and url fields. The WebView shows the old page until setupWebView
     * runs again on the next content change.
     */
    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        loadExtras();
    }

}
