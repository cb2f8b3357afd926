/*
 * Inflates view_xmn_chn_sp2 into XMNCHNSP2View and otherwise wires it the same way as
 * XMNCHNSP1View_. init registers this view on a private OnViewChangedNotifier and sets app.
 * onFinishInflate inflates the layout and notifies, which runs onViewChanged to bind titleView and
 * editText from the same layout ids as the first variant and to hook edits to updateMtps. The
 * inherited setters and getters need these fields, so they work only after onFinishInflate.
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

public final class XMNCHNSP2View_ extends XMNCHNSP2View
        implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating so a repeated onFinishInflate does not add the layout's children twice.
     */
    private boolean hasInflated = false;

    private final OnViewChangedNotifier inflateHelper = new OnViewChangedNotifier();

    public XMNCHNSP2View_(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public XMNCHNSP2View_(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init();
    }

    @Override
    public void onFinishInflate() {
        if (!hasInflated) {
            hasInflated = true;
            inflate(getContext(), R.layout.view_xmn_chn_sp2, this);
            inflateHelper.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // Swapping in inflateHelper makes the static registration target it. Restoring
        // previousHelper afterwards leaves any outer notifier as it was.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(inflateHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        app = MainApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.internalFindViewById(R.id.view_xmn_chn_text1));
        editText = ((EditText) hasViews.internalFindViewById(R.id.view_xmn_chn_edit1));
        TextView view_xmn_chn_edit1 = ((TextView) hasViews.internalFindViewById(R.id.view_xmn_chn_edit1));
        if (view_xmn_chn_edit1 != null) {
            // afterTextChanged passes the whole Editable to updateMtps, which copies it into
            // whichever models are set.
            view_xmn_chn_edit1.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                    updateMtps(s);
                }

            });
        }
    }

}
