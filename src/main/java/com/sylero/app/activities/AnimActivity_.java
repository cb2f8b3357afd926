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

import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c_2;

/**
 * Activity class used at runtime. It sets the injected fields and binds views for AnimActivity.
 */
public final class AnimActivity_ extends AnimActivity implements org.androidannotations.api.c.a_2, b_2 {
    private final c_2 viewNotifier = new c_2();
    private final Map<Class<?>, Object> instanceCache = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle bundle) {
        c_2 contextNotifier = c_2.a(viewNotifier);
        // Runs before super.onCreate, so app and screenTracker are set before
        // BaseActivity.onResume uses them.
        initFields(bundle);
        super.onCreate(bundle);
        c_2.a(contextNotifier);
    }

    @Override
    public <T extends View> T d(int id) {
        return findViewById(id);
    }

    private void initFields(Bundle savedInstanceState) {
        c_2.a((b_2) this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
    }

    @Override
    public void setContentView(int i) {
        // viewNotifier is called only after super has installed the layout, in each of the three
        // variants.
        super.setContentView(i);
        viewNotifier.a((org.androidannotations.api.c.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewNotifier.a((org.androidannotations.api.c.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.a((org.androidannotations.api.c.a_2) this);
    }

    @Override
    public void a(org.androidannotations.api.c.a_2 hasViews) {
        videoTexture = (TextureView) hasViews.d(R.id.textureView);
        gifImage     = (ImageView)   hasViews.d(R.id.ivGifAnim);
        startAnimation();
    }

}
