/*
 * Base for screens with a TitleBar toolbar. onCreate installs a shared base layout, and the
 * setContentView overrides place each subclass layout inside its content frame instead of
 * replacing the window content. Menu items passed through onCreateOptionsMenu are copied onto the
 * TitleBar, whose clicks go back to onOptionsItemSelected. When a reminder message is set, back
 * shows a ConfirmDialog and navigates only after confirmation; it goes to MainActivity in a
 * cleared task if the title bar's home is selected or enableHomeOnBack was called.
 * OrderedTicketCache is cleared on destroy and on a confirmed back.
 */
package com.sylero.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.sylero.app.R;
import com.sylero.app.activities.booking.OrderedTicketCache;
import com.sylero.app.dialogs.ConfirmDialog;
import com.sylero.app.dialogs.Dialog;
import com.sylero.app.views.TitleBar;

public abstract class BarActivity extends BaseActivity {
    protected TitleBar titleBar;
    ConfirmDialog dialog;

    /**
     * Lets TitleBar clicks reuse the activity's normal options-item handling.
     */
    private final MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            return onOptionsItemSelected(item);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The superclass call is needed: the overrides below would try to insert into
        // content_layout, which only exists once this base layout is the window content.
        super.setContentView(R.layout.activity_base);

        titleBar = (TitleBar) findViewById(R.id.toolbar);
        titleBar.setOnMenuItemClickListener(menuItemClickListener);

        dialog = new ConfirmDialog(this);
    }

    @Override
    // Inflates the layout into the content FrameLayout of the base layout
    public void setContentView(int layoutResID) {
        // Inflates with the frame as parent and appends, so repeated calls stack layouts inside
        // content_layout.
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
        // Whatever items the menu holds at this point are copied onto titleBar; the return value
        // is the framework's own.
        boolean rc = super.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            titleBar.addMenuItem(item);
        }
        return rc;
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

    /**
     * When non-null, back asks for confirmation with this text before navigating; set through
     * setReminderMessage.
     */
    private String reminderMessage;
    /**
     * Set by enableHomeOnBack and checked only after a confirmed reminder when home is not
     * selected.
     */
    private boolean forceHomeOnBack = false;

    @Override
    protected void onDestroy() {
        OrderedTicketCache.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Without a reminder, navigation happens at once; with one, nothing happens until the user
        // confirms.
        if (reminderMessage != null) {
            dialog.showConfirm(app.strings.intimate_reminder, reminderMessage, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    OrderedTicketCache.clear();

                    if (titleBar.isHomeSelected()) {
                        MainActivity_.builder(BarActivity.this)
                                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .start();
                    } else {
                        if (forceHomeOnBack) {
                            MainActivity_.builder(BarActivity.this)
                                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .start();
                            return;
                        }
                        // Skips the default back handling when the activity is already finishing.
                        if (!isFinishing()) {
                            BarActivity.super.onBackPressed();
                        }
                    }
                }
            });
        }
        else {
            if (titleBar.isHomeSelected()) {
                MainActivity_.builder(this)
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .start();
            }
            else {
                if (!isFinishing()) {
                    super.onBackPressed();
                }
            }
        }
    }
    public void setReminderMessage(String reminderMessage) {
        this.reminderMessage = reminderMessage;
    }

    protected void enableHomeOnBack() {
        forceHomeOnBack = true;
    }

    public void refreshOptionsMenu() {
        // A new Toolbar supplies an empty Menu, so onCreateOptionsMenu can run again and push its
        // items onto titleBar without touching the activity's own options menu.
        Toolbar context = new Toolbar(this);
        Menu menu = context.getMenu();
        onCreateOptionsMenu(menu);
    }
}
