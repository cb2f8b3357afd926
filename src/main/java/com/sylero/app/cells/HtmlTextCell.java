/*
 * Shows one centred message sized to fill its parent. The message is either the custom text, if
 * one is set, or the application's no-data error text.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylero.app.MainApplication;
import com.sylero.app.adapters.ItemAdapter;

public class HtmlTextCell extends ItemAdapter.BaseCell<Object> {

    TextView messageView;

    MainApplication app;

    private String customMessage;

    public HtmlTextCell(Context context) {
        super(context);
        setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Takes effect on the next bindData. A null or empty value makes that bind fall back to the
     * default no-data text.
     */
    public void setCustomMessage(String message) {
        this.customMessage = message;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        messageView.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(customMessage)) {
            messageView.setText(customMessage);
        } else {
            messageView.setText(app.strings.no_data_error_message);
        }
    }

}
