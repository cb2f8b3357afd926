/*
 * Login-or-skip screen that hosts a PlainFragment and forwards permission results to it. Skip sets
 * entry state 1 and restarts MainActivity_ in a cleared task.
 */
package com.sylero.app.activities.a0;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylero.app.activities.BaseActivity;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.fragments.PlainFragment;

public class Activity_0_1_4 extends BaseActivity {

    PlainFragment plainFragment;

    View linearLayout;

    TextView loginLabel;

    TextView orLabel;

    Button skipButton;

    @Override
    public void onComplete() {
        loginLabel.setText(app.strings.user_registered_login);
        orLabel.setText(app.strings.or_select);
        skipButton.setText(app.strings.skip);
    }

    void skipLogin() {
        app.setEntryState(1);
        // Clearing the task means back from MainActivity_ does not return to this screen or the
        // earlier start screens.
        MainActivity_.builder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fragment gets the same results after the activity; plainFragment must already be
        // bound by onViewChanged.
        plainFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String getScreenName() {
        return "0.1.4";
    }
}
