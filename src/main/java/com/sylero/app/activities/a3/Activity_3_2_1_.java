/*
 * Wires the flight and ferry booking intro screen. onCreate installs this activity's own
 * OnViewChangedNotifier and injects the application, screen tracker, database and web styler, then
 * runs the parent's onCreate. After that it restores the previous notifier and sets the layout.
 * Setting the layout triggers onViewChanged, which binds the web view and start button, refreshes
 * the options menu and styles the web view. The options menu maps back, home, hotline and drawer
 * items to the inherited actions.
 */
package com.sylero.app.activities.a3;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_3_2_1_ extends Activity_3_2_1 implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped before injection because registerOnViewChangedListener adds to
        // whichever notifier is current.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        this.injectComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // The layout is set last, so onViewChanged runs with dao and webHelper already assigned.
        this.setContentView(R.layout.activity_3_2_1);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) this.findViewById(id);
    }

    private void injectComponents(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = MainApplication_.getInstance();
        this.screenTracker = ContextSingleton.getInstance(this);
        this.dao = AppDatabaseImpl.create(this, null);
        // The web styler field is assigned here, before any view exists, so configureWebView can
        // use it once onViewChanged runs.
        this.webHelper = ContextBinder.create(this, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.webView = (WebView) finder.internalFindViewById(R.id.webView);
        this.startButton = (Button) finder.internalFindViewById(R.id.button1);
        // A layout without the start button leaves the field null and attaches no listener.
        if (this.startButton != null) {
            this.startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity_3_2_1_.this.openBooking();
                }
            });
        }
        this.refreshOptionsMenu();
        // Runs after the web view is bound, because configureWebView uses it directly.
        this.configureWebView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_back_menu_call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each of the four known ids runs its action and returns true. Other items go to the
        // parent.
        int itemId = item.getItemId();
        if (itemId == R.id.action_back) {
            this.goBack();
            return true;
        } else if (itemId == R.id.action_home) {
            this.goHome();
            return true;
        } else if (itemId == R.id.action_cell) {
            this.callHotline();
            return true;
        } else if (itemId == R.id.action_menu) {
            this.toggleMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
