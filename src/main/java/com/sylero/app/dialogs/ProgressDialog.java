package com.sylero.app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Modal loading indicator: an untitled dialog that the user cannot cancel, showing a spinning
 * ProgressBar, or the image given to setImage() in its place. setup() must run before show().
 */
public class ProgressDialog implements com.sylero.app.dialogs.Dialog {

    protected Context context;
    private android.app.Dialog dialog;
    private ProgressBar progressBar;
    private ImageView imageView;
    private long dialogId;

    public ProgressDialog(Context context) {
        this.context = context;
    }

    // Builds the dialog once; later calls keep the one already built.
    public void setup() {
        if (dialog != null) {
            return;
        }
        dialog = new android.app.Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        FrameLayout layout = new FrameLayout(context);
        progressBar = new ProgressBar(context);
        imageView = new ImageView(context);
        imageView.setVisibility(View.GONE);
        layout.addView(progressBar);
        layout.addView(imageView);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public long getDialogId() {
        return this.dialogId;
    }

    // Shows the image instead of the spinner.
    public void setImage(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    // A dialog already on screen stays as it is.
    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
