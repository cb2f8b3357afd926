package com.sylero.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.utils.ContextSingleton;

/**
 * Subclass that the <fragment> tags of activity_0_1_4 and activity_0_3 name: it sets app and
 * eventBus before super.onCreate and inflates fragment_plain, since PlainFragment has no view.
 */
public final class PlainFragment_ extends PlainFragment {
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated only if the superclass returned no view; the fragment manager attaches it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_plain, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        app = MainApplication_.getInstance();
        eventBus = ContextSingleton.getInstance(getActivity());
    }
}
