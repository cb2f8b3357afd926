/*
 * Adds view binding to AnimActivity. onCreate makes its own OnViewChangedNotifier current while
 * initFields registers this activity and fills app and screenTracker. Each setContentView override
 * then notifies that notifier, and onViewChanged looks up the TextureView and ImageView and calls
 * startAnimation. onCreate sets no layout itself, so the animation starts only when setContentView
 * is called, and every later setContentView call runs startAnimation again with a new MediaPlayer.
 */
package com.sylero.app.activities;

import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.utils.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnimActivity_ extends AnimActivity implements org.androidannotations.api.view.HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instanceCache = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle bundle) {
        // The previous notifier is saved and put back after super.onCreate, so the registration in
        // initFields goes only to this activity's viewNotifier.
        OnViewChangedNotifier contextNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initFields(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(contextNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void initFields(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // BaseActivity.onResume and trackScreen rely on app and screenTracker, so both must be set
        // before the first resume.
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        viewNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Both views must be bound before startAnimation, which reads gifImage and videoTexture.
        videoTexture = (TextureView) hasViews.internalFindViewById(R.id.textureView);
        gifImage     = (ImageView)   hasViews.internalFindViewById(R.id.ivGifAnim);
        startAnimation();
    }

}
