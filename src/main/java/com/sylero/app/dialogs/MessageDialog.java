/*
 * Builds standard AlertDialogs for text messages with a title, a message and one or two buttons
 * whose listeners are kept in fields. The show* helpers set those fields and call one of the
 * builders: show() with a single confirm button wired to the negative listener, showCancelable()
 * which also sets whether the back key can cancel it, and showWithButtonLabels() or showDefault()
 * with yes and no buttons. Fields persist between calls, so a later showMessage reuses any title
 * and negative listener set before.
 */
package com.sylero.app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.sylero.app.MainApplication;

public class MessageDialog implements com.sylero.app.dialogs.Dialog {

    private final MainApplication app;
	private final Context context;
	private String message;
	private String title;
	private AlertDialog dialog;
	private long dialogId;
	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnClickListener positiveListener;
	
	public MessageDialog(Context context) {
		this.context = context;
		this.app = (MainApplication) context.getApplicationContext();
	}

	public MessageDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	public MessageDialog setTitle(String title) {
		this.title = title;
		return this;
	}
	
	public MessageDialog setNegativeListener(DialogInterface.OnClickListener listener) {
		this.negativeListener = listener;
		return this;
	}
	
	public MessageDialog setPositiveListener(DialogInterface.OnClickListener listener) {
		this.positiveListener = listener;
		return this;
	}

	@Override
	public long getDialogId() {
		return this.dialogId;
	}
	
	public void showMessage(String message) {
		setMessage(message);
		show();
	}
	
	public void showWithTitle(String title, String message, DialogInterface.OnClickListener listener) {
		setTitle(title);
		setMessage(message);
		// The listener goes to the negative slot, the only button show() adds.
		setNegativeListener(listener);
		show();
	}
	
	
	public void showWithNegative(String message, DialogInterface.OnClickListener listener) {
		setMessage(message);
		setNegativeListener(listener);
		show();
	}

	public void showCancelableWithNegative(boolean cancelable, String message, DialogInterface.OnClickListener negativeListener) {
		setMessage(message);
		setNegativeListener(negativeListener);
		showCancelable(cancelable);
	}
	
	public void showWithListeners(String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		setMessage(message);
		setPositiveListener(positiveListener);
		setNegativeListener(negativeListener);
		showDefault();
	}
	
	public void showCancelable(boolean cancelable) {
		// A closed AlertDialog is no longer showing, so the next call builds a new one even when
		// dismiss() was never called.
		if (dialog == null || !dialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			if (title != null) {
				builder.setTitle(title);
			}
			
			if (message != null) {
				builder.setMessage(message);
			}
			
			builder.setCancelable(cancelable);
			// The single button sits in the negative slot but carries the confirm label; a null
			// listener leaves it only closing the dialog.
			builder.setNegativeButton(app.strings.confirm, negativeListener);
			dialog = builder.show();
		}
	}

	public void show() {

		if (dialog == null || !dialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			if (title != null) {
				builder.setTitle(title);
			}
			
			if (message != null) {
				builder.setMessage(message);
			}
			builder.setNegativeButton(app.strings.confirm, negativeListener);
			dialog = builder.show();
		}
	}
	
	public void showDefault() {
		showWithButtonLabels(app.strings.Posit, app.strings.Nega);
	}
	
	// Empty labels fall back to the default button texts.
	public void showWithButtonLabels(String yesTitle, String noTitle) {
		if (dialog == null || !dialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			if (title != null) {
				builder.setTitle(title);
			}
			
			if (message != null) {
				builder.setMessage(message);
			}

			// Example: showWithButtonLabels("", "Later") gives the Posit default and "Later"; null
			// counts as empty too.
			builder.setPositiveButton(TextUtils.isEmpty(yesTitle) ? app.strings.Posit : yesTitle, positiveListener);
			builder.setNegativeButton(TextUtils.isEmpty(noTitle) ? app.strings.Nega : noTitle, negativeListener);
			dialog = builder.show();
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
