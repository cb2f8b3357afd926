/*
 * Shows the name and HTML description of a fare basis, looked up in the app database for the
 * current language. Nothing in this class sets context, app, daoProvider or webViewStyler; they
 * are package-visible and must be filled, as the thread-safe subclass does in init, before show()
 * is called. showFareBasis records the fare basis code, and show() queries, builds the dialog and
 * loads the description into a WebView.
 */
package com.sylero.app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylero.app.MainApplication;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.stores.FareBasisInfo;
import com.sylero.app.models.stores.FareSpecification;
import com.sylero.app.utils.WebViewStyler;

import library.neetoffice.com.neetdao.Where;

public class FareBasisDialog implements Dialog {
	Context context;
	MainApplication app;
	AppDatabase daoProvider;
	WebViewStyler webViewStyler;
	long dialogId;

	private AlertDialog dialog;	
	private String fareBasis;
	
	@Override
	public long getDialogId() {
		return this.dialogId;
	}
	
	public void showFareBasis(FareBasisInfo fareBasisInfo) {
		this.fareBasis = fareBasisInfo.getFareBasis();
		show();
	}
	
	/**
	 * The single button only closes the dialog.
	 */
	private final View.OnClickListener dismissListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			dismiss();
		}
	};
	
	public void show() {
		// The query runs only when no dialog is showing, so a second call while one is up keeps
		// the first fare on screen.
		if (dialog == null || !dialog.isShowing()) {
			
			// Looks up the fare for the current language and fare basis.
			FareSpecification fareSpec = (FareSpecification) daoProvider.getDao(FareSpecification.class).queryBuilder()
					.where(Where.eq("_languageType", app.getLanguageType()).AND(Where.eq("_fareBasis", fareBasis))).one();
			
			// one() returns null when no row matches; nothing is shown then.
			if (fareSpec == null) {
				return;
			}
			String title = fareSpec.getFareName();
			String desc = fareSpec.getFareDesc();
			
			dialog = new AlertDialog.Builder(context, R.style.TransparentDialog).show();
			dialog.setContentView(R.layout.dialog_farebasis);
						
			TextView titleView = (TextView) dialog.findViewById(R.id.textView1);
			WebView webView = (WebView) dialog.findViewById(R.id.webView);
			TextView button = (TextView) dialog.findViewById(R.id.button1);
			
			titleView.setText(title);
			webViewStyler.style(webView);

			// A null base URL loads the description HTML as a standalone page.
			webView.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);
			
			button.setText(app.strings.confirm);
			button.setOnClickListener(dismissListener);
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
