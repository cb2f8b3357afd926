/*
 * Inflates view_xmn_hkg_mac_sp1 into XMNHKGMACSP1View and binds its four views through the
 * AndroidAnnotations notifier. Each constructor runs init, which points the current notifier at
 * inflateHelper while registering this view, sets app from MainApplication_, then restores the
 * prior notifier. onFinishInflate inflates the layout once and notifies, so onViewChanged binds
 * the two headings and the two edit fields and adds one watcher per field. The inherited setters,
 * getters and onComplete read these fields, so they must wait until onFinishInflate has run.
 */
package com.sylero.app.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class XMNHKGMACSP1View_ extends XMNHKGMACSP1View
        implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating so a second onFinishInflate call skips adding the children again.
     */
    private boolean hasInflated = false;
    private final OnViewChangedNotifier inflateHelper = new OnViewChangedNotifier();

    public XMNHKGMACSP1View_(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public XMNHKGMACSP1View_(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init();
    }

    @Override
    public void onFinishInflate() {
        if (!hasInflated) {
            hasInflated = true;
            inflate(getContext(), R.layout.view_xmn_hkg_mac_sp1, this);
            inflateHelper.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // Registration goes to whichever notifier is current, hence the swap around it.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(inflateHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        app = MainApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast returns whatever findViewById finds, or null for an id not in the
        // layout.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.internalFindViewById(R.id.view_xmn_hkg_mac_text1));
        subtitleView = ((TextView) hasViews.internalFindViewById(R.id.view_xmn_hkg_mac_text2));
        mtpsEditText = ((EditText) hasViews.internalFindViewById(R.id.view_xmn_hkg_mac_edit1));
        mtpsTimesEditText = ((EditText) hasViews.internalFindViewById(R.id.view_xmn_hkg_mac_edit2));
        // The edit fields are looked up again as TextView only to attach watchers; a missing id
        // means that field gets no watcher.
        TextView view_xmn_hkg_mac_edit1 = ((TextView) hasViews.internalFindViewById(R.id.view_xmn_hkg_mac_edit1));
        if (view_xmn_hkg_mac_edit1 != null) {
            view_xmn_hkg_mac_edit1.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                    updateMtps(s);
                }

            });
        }
        // The times watcher calls updateMtpsTimes, which trims the text to two characters and
        // stores it once it fits.
        TextView view_xmn_hkg_mac_edit2 = ((TextView) hasViews.internalFindViewById(R.id.view_xmn_hkg_mac_edit2));
        if (view_xmn_hkg_mac_edit2 != null) {
            view_xmn_hkg_mac_edit2.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                    updateMtpsTimes(s);
                }

            });
        }
    }
}
