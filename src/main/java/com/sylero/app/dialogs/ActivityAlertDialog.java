/*
 * Shows a one-button alert on an Activity whose tap acts by the current button mode: finish the
 * activity, restart a screen in a cleared task, or tell a CompletionListener activity it is done.
 * Text comes from a string or from a Response, formatted as message plus status. The show* methods
 * store the mode and message in fields, then call show(), which builds a new AlertDialog only when
 * none is visible. The mode stays set until another *WithMode call, so showMessage after
 * showMessageWithMode(msg, 1) still finishes the activity.
 */
package com.sylero.app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.sylero.app.MainApplication;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.activities.a3.Activity_3_0_0_;
import com.sylero.app.listeners.CompletionListener;
import com.sylero.app.models.apis.Response;

public class ActivityAlertDialog implements Dialog {

	private final MainApplication app;
    private final Activity activity;
    private String message;
    private String title;
    private AlertDialog dialog;
    private long dialogId;
    private int buttonMode = 0;

    
    // 1: finish the activity, 2: restart the main activity, 3: restart Activity_3_0_0, otherwise notify the activity.
    private final DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
        	// Exceptions from finishing, from starting an activity or from onComplete are caught
        	// and dropped here, so none of them leave the click handler.
        	try {
	        	if (buttonMode == 1) {
	        		activity.finish();
	        	} else if (buttonMode == 2) {
	        		MainActivity_.builder(activity).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
	        	} else if (buttonMode == 3){
	        		Activity_3_0_0_.intentBuilder(activity).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
	        	} else if (activity instanceof CompletionListener) {
	        		((CompletionListener) activity).onComplete();
	        	}
        	} catch (Exception e) {}
        }
    };

    public ActivityAlertDialog(Context context) {
        // The context must be an Activity; any other Context fails this cast in the constructor.
        this.activity = (Activity) context;
        this.app = (MainApplication) activity.getApplicationContext();
    }

    public ActivityAlertDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public long getDialogId() {
        return this.dialogId;
    }

    public void showMessageWithMode(String message, int buttonMode) {
    	this.buttonMode = buttonMode;
    	showMessage(message);
    }
    
    public void showMessage(String message) {
        setMessage(message);
        show();
    }
    public void showResponseWithMode(Response r, int buttonMode) {
    	this.buttonMode = buttonMode;
    	showResponse(r);
    }
    
    // Status 1001 keeps only the part of the message before the first underscore.
    public String formatResponseMessage(Response r){
    	String s = r.getData().getMessage();
    	// Example: message "Login failed_E12" with status 1001 becomes "Login failed(1001)", while
    	// message "Timeout" with status 500 becomes "Timeout(500)".
    	if(1001== r.getData().getStatus()){
    		s = s.split("_")[0]+"("+r.getData().getStatus()+")";
    	}else{
    		s = s+"("+r.getData().getStatus()+")";
    	}
    	return s;
    }

    public void showResponse(Response r) {
        setMessage(formatResponseMessage(r));
        show();
    }
    
    public void show() {
    	try {
	        // A visible dialog is left as it is, so a message set while it shows appears only on
	        // the next build; a dialog closed by its button is no longer showing and is rebuilt.
	        if (dialog == null || !dialog.isShowing()) {
	        	AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
	    		
	    		if (this.title != null) {
	                builder.setTitle(this.title);
	            }
	            
	    		if (this.message != null) {
	        		builder.setMessage(this.message);
	        	}
	
	    		builder.setPositiveButton(app.strings.confirm, buttonListener);
	        	
	        	if (activity.isFinishing() == false) {
	        		dialog = builder.show();
	        	}
	        }
	    } catch (Exception e) {
	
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
