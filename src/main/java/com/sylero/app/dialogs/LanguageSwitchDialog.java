/*
 * Lets the user pick one of three interface languages from radio buttons and applies the choice at
 * once. show() builds the dialog, labels it with the app's strings and pre-checks the current
 * language; a change in the group stores the new mode in AppGlobals and in the application,
 * applies it, notifies the hosting context if it is a CompletionListener and closes the dialog.
 */
package com.sylero.app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylero.app.MainApplication;
import com.sylero.app.R;
import com.sylero.app.data.AppGlobals;
import com.sylero.app.listeners.CompletionListener;

public class LanguageSwitchDialog implements Dialog {

	private final MainApplication app;
	private final Context context;
	private AlertDialog dialog;
	private long dialogId;

	public LanguageSwitchDialog(Context context) {
		this.context = context;
		this.app = (MainApplication) context.getApplicationContext();
	}
	
	@Override
	public long getDialogId() {
		return this.dialogId;
	}

	// 1: traditional Chinese, 2: simplified Chinese, 3: English.
	private final RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.radioButton1) {
				AppGlobals.getInstance().setMode(1);
				app.setLanguageType(1);
			} else if (checkedId == R.id.radioButton2) {
				AppGlobals.getInstance().setMode(2);
				app.setLanguageType(2);
			} else if (checkedId == R.id.radioButton3) {
				AppGlobals.getInstance().setMode(3);
				app.setLanguageType(3);
			}
			// Both the mode and the language type are set before applyLanguage runs, and the
			// context is notified only after that.
			app.applyLanguage();
			if (context instanceof CompletionListener) {
				((CompletionListener)context).onComplete();
			}
			dismiss();
		}
	};

	public void show() {
		if (dialog == null || !dialog.isShowing()) {

			dialog = new AlertDialog.Builder(context, R.style.Dialog).show();
			dialog.setContentView(R.layout.dialog_languageswitch);

			TextView textView = (TextView) dialog.findViewById(R.id.textView1);
			RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radioGroup);
			RadioButton traditionalChinese = (RadioButton) dialog.findViewById(R.id.radioButton1);
			RadioButton simplifiedChinese = (RadioButton) dialog.findViewById(R.id.radioButton2);
			RadioButton englishButton = (RadioButton) dialog.findViewById(R.id.radioButton3);

			textView.setText(app.strings.language_selection);
			traditionalChinese.setText(app.strings.traditional_chinese);
			simplifiedChinese.setText(app.strings.simplified_chinese);
			englishButton.setText(app.strings.english);
			
			// Example: language 3 checks the third button, 2 the second, and any other value, 0
			// included, the first.
			int language = app.getLanguageType();
			
			if (3 == language) {
				group.check(R.id.radioButton3);
			} else if (2 == language) {
				group.check(R.id.radioButton2);
			} else {
				group.check(R.id.radioButton1);	
			}
			
			// The listener is attached after the initial check, so preselecting the current
			// language does not itself switch the language and close the dialog.
			group.setOnCheckedChangeListener(checkedChangeListener);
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
