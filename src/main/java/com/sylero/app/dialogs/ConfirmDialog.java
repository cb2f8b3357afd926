/*
 * Shows a two-button confirm dialog with an optional title and routes the tap to a confirm or a
 * cancel listener. Setters store title, message, listeners and id in fields that persist between
 * calls, so showWithCancel reuses any title left from an earlier call. show() builds the dialog
 * from the dialog_confirm layout only when none is showing, and dismiss() drops the reference so
 * the next show builds anew.
 */
package com.sylero.app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylero.app.MainApplication;
import com.sylero.app.R;

public class ConfirmDialog implements Dialog {

	private final MainApplication app;
	private final Context context;
	private String message;
	private String title;
	private ConfirmListener confirmListener;
	private AlertDialog dialog;
	private long dialogId;
	private CancelListener cancelListener;

	/**
	 * Listeners receive the dialog itself, so one listener can tell several dialogs apart by
	 * getDialogId().
	 */
	public interface ConfirmListener {
		void onConfirm(Dialog confirmDialog);
	}

	public interface CancelListener {
		void onCancel(Dialog confirmDialog);
	}
	
	// Dismisses first, then notifies the listener of the tapped button.
	private final View.OnClickListener buttonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Both buttons share this listener and the view id picks the callback; the dialog is
			// already dismissed when that callback runs, so a listener may call show() again.
			dismiss();
			if (R.id.button1 == view.getId()) {
				if (ConfirmDialog.this.confirmListener != null) {
					ConfirmDialog.this.confirmListener.onConfirm(ConfirmDialog.this);
				}
			} else if (R.id.button2 == view.getId()) {
				if (ConfirmDialog.this.cancelListener != null) {
					ConfirmDialog.this.cancelListener.onCancel(ConfirmDialog.this);
				}
			}
		}
	};

	public ConfirmDialog(Context context) {
		this.context = context;
		this.app = (MainApplication) context.getApplicationContext();
	}

	/**
	 * Setters return this for chaining, e.g. setTitle(t).setMessage(m).show().
	 */
	public ConfirmDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	public ConfirmDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public ConfirmDialog setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
		return this;
	}
	
	public ConfirmDialog setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}
	
	@Override
	public long getDialogId() {
		return this.dialogId;
	}
	
	public void setDialogId(long id) {
		this.dialogId = id;
	}

	public void showConfirm(String title, String message, ConfirmListener listener) {
		setTitle(title);
		setMessage(message);
		setConfirmListener(listener);
		show();
	}
	
	public void showWithId(long id, String title, String message, ConfirmListener listener) {
		setDialogId(id);
		setTitle(title);
		setMessage(message);
		setConfirmListener(listener);
		show();
	}
	
	
	public void showWithCancel(String message, ConfirmListener listener, CancelListener cancelListener) {
		setMessage(message);
		setConfirmListener(listener);
		setCancelListener(cancelListener);
		show();
	}


	public void show() {
		if (dialog == null || !dialog.isShowing()) {
			// The dialog is shown first and its content then replaced by the custom layout, so the
			// views looked up below come from that layout.
			dialog = new AlertDialog.Builder(context, R.style.Dialog).show();
			dialog.setContentView(R.layout.dialog_confirm);

			TextView textView = (TextView) dialog.findViewById(R.id.textView1);
			textView.setText(this.title == null ? "" : this.title);
			// A null title hides the title view; a null message shows an empty text.
			textView.setVisibility(this.title == null ? View.GONE : View.VISIBLE);

			textView = (TextView) dialog.findViewById(R.id.textView2);
			textView.setText(this.message == null ? "" : this.message);

			Button button = (Button) dialog.findViewById(R.id.button1);
			button.setText(app.strings.confirm);
			button.setOnClickListener(buttonListener);

			button = (Button) dialog.findViewById(R.id.button2);
			button.setText(app.strings.cancel);
			button.setOnClickListener(buttonListener);
		}
	}

	@Override
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
