package com.sylero.app.fragments;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.sylero.app.MainApplication;
import com.sylero.app.listeners.CompletionListener;
import com.sylero.app.utils.BaseUtilsHelper;

public abstract class BaseFragment extends Fragment implements CompletionListener {

    MainApplication app;
    protected BaseUtilsHelper eventBus;

    @Override
    public void onResume() {
        // Registers on the event bus before onComplete so events posted during it reach this
        // fragment; onPause() removes the registration.
        super.onResume();
        eventBus.register(this);
        onComplete();
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    /**
     * Returns true only if READ_PHONE_STATE is already granted. Otherwise it starts a request and
     * returns false; the user's answer does not come back through this call.
     */
    protected boolean hasPhoneStatePermission() {
        int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 113 is the request code for the phone state permission
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 113);
        } else {
            return true;
        }
        return false;
    }

}
