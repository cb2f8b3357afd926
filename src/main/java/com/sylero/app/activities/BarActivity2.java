/*
 * Stand-alone counterpart of BarActivity built directly on AppCompatActivity, without screen
 * tracking. onCreate applies FLAG_SECURE unless preferences allow screenshots, installs the base
 * layout with its TitleBar and creates three dialogs, which onDestroy drops again. Layouts set by
 * subclasses go into the content frame. Title bar clicks reach onOptionsItemSelected, which maps
 * the home, back and hotline items to goHome, goBack and callHotline. Back goes to MainActivity in
 * a cleared task when the title bar's home is selected, and otherwise uses the default handling.
 * showError chooses a dialog and a text from the exception's message.
 */
package com.sylero.app.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.sylero.app.AppPreferences2;
import com.sylero.app.R;
import com.sylero.app.activities.booking.OrderedTicketCache;
import com.sylero.app.data.AppGlobals;
import com.sylero.app.dialogs.ActivityAlertDialog;
import com.sylero.app.dialogs.ConfirmDialog;
import com.sylero.app.dialogs.Dialog;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.listeners.CompletionListener;
import com.sylero.app.utils.I18n;
import com.sylero.app.views.TitleBar;

public class BarActivity2 extends AppCompatActivity
    implements CompletionListener {
    protected TitleBar titleBar;
    private ConfirmDialog dialog;
    private MessageDialog noDataDialog;
    private ActivityAlertDialog messageDialog;

    private final MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            return onOptionsItemSelected(item);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screenshots are blocked unless the preferences exist and allow them
        AppPreferences2 appPreferences2 = AppPreferences2.getInstance();
        boolean screenShotEnable = appPreferences2 != null ? appPreferences2.isScreenshotEnabled() : false;
        if (!screenShotEnable) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Must be the superclass call: the base layout becomes the window content and provides the
        // toolbar and content_layout used below and by the overridden setContentView.
        super.setContentView(R.layout.activity_base);

        titleBar = (TitleBar) findViewById(R.id.toolbar);
        titleBar.setOnMenuItemClickListener(menuItemClickListener);

        dialog = new ConfirmDialog(this);
        noDataDialog = new MessageDialog(this);
        messageDialog = new ActivityAlertDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume; it is empty here, so subclasses put their screen refresh in
        // onComplete.
        onComplete();
    }

    @Override
    protected void onDestroy() {
        // After this the dialogs are gone, so showError and getErrorDialog work only between
        // onCreate and onDestroy.
        dialog = null;
        noDataDialog = null;
        messageDialog = null;

        OrderedTicketCache.clear();
        super.onDestroy();
    }

    @Override
    public void onComplete() {

    }

    /**
     * Builds a fresh empty Menu and fills it from menuId only when the id is positive. It then
     * sends the menu through onCreateOptionsMenu, so its items are added to titleBar.
     */
    public void inflateMenu(int menuId) {
        Toolbar context = new Toolbar(this);
        Menu menu = context.getMenu();
        if (menuId > 0) {
            getMenuInflater().inflate(menuId, menu);
        }

        onCreateOptionsMenu(menu);
    }

    @Override
    // Inflates the layout into the content FrameLayout of the base layout
    public void setContentView(int layoutResID) {
        FrameLayout container = (FrameLayout)findViewById(R.id.content_layout);
        FrameLayout.inflate(this, layoutResID, container);
    }

    @Override
    // Adds the view to the content FrameLayout of the base layout
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        FrameLayout container = (FrameLayout)findViewById(R.id.content_layout);
        container.addView(view, params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every item the menu holds at this point is copied onto titleBar; the return value is the
        // framework's own.
        boolean rc = super.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            titleBar.addMenuItem(item);
        }
        return rc;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Ids not listed here fall through to the framework's default handling.
            case R.id.action_home:
                goHome();
                return true;
            case R.id.action_back:
                goBack();
                return true;
            case R.id.action_cell:
                callHotline();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void goBack() {
        onBackPressed();
    }

    public void goHome() {
        // NEW_TASK together with CLEAR_TASK empties the current task, so MainActivity becomes its
        // only activity.
        MainActivity_.builder(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
    }

    public void callHotline() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:025550100"));
        startActivity(intent);
    }

    private String reminderMessage;
    private boolean forceHomeOnBack = false;

    @Override
    public void onBackPressed() {
        if (reminderMessage != null) {
            dialog.showConfirm(AppGlobals.getI18n().intimate_reminder, reminderMessage, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    OrderedTicketCache.clear();

                    if (titleBar.isHomeSelected()) {
                        MainActivity_.builder(BarActivity2.this)
                                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .start();
                    } else {
                        if (forceHomeOnBack) {
                            MainActivity_.builder(BarActivity2.this)
                                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .start();
                            return;
                        }
                        if (!isFinishing()) {
                            BarActivity2.super.onBackPressed();
                        }
                    }
                }
            });
        }
        else {
            // Home selected on the title bar turns back into a jump to MainActivity instead of
            // popping this screen.
            if (titleBar.isHomeSelected()) {
                MainActivity_.builder(this)
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .start();
            }
            else {
                // Skips the default back handling when the activity is already finishing.
                if (!isFinishing()) {
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Returns true only if READ_PHONE_STATE is already granted. Otherwise it starts the request
     * and returns false, so the caller must act again once the permission result arrives.
     */
    protected boolean checkPhoneStatePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request the permission with request code 112
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    112);
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Gives subclasses the no-data dialog so they can show their own messages in it.
     */
    protected MessageDialog getErrorDialog() {
        return noDataDialog;
    }

    protected void showError(Throwable e) {
        I18n i18n = AppGlobals.getI18n();
        String msg = e.getMessage();
        // Example: "No data" or "Unknown response" shows no_data_error_message in noDataDialog.
        // "Failed to connect to" followed by a host shows link_error, a null or empty message also
        // shows link_error, and any other text is shown as-is in messageDialog.
        if ("No data".equals(msg) || "Unknown response".equals(msg)) {
            noDataDialog.showMessage(i18n.no_data_error_message);
        }
        else {
            if (msg != null && msg.startsWith("Failed to connect to ")) {
                messageDialog.showMessage(i18n.link_error);
            }
            else if (!TextUtils.isEmpty(msg)) {
                messageDialog.showMessage(msg);
            }
            else {
                messageDialog.showMessage(i18n.link_error);
            }
        }
    }
}
