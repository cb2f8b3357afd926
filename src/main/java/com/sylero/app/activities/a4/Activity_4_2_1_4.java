/*
 * Final refund step: it reuses the confirmation screen's binding and shows the application form
 * number from the refund reply. It also relabels the button as done and turns its click into a
 * return to the main screen, started in a fresh task.
 */
package com.sylero.app.activities.a4;

import android.content.Intent;
import android.widget.TextView;

import com.sylero.app.activities.MainActivity_;
import com.sylero.app.models.apis.r4.RefundApplyResponse;

public class Activity_4_2_1_4 extends Activity_4_2_1_3 {

    RefundApplyResponse refundApplyResponse;

    TextView textView12;

    @Override
    public void onComplete() {
        super.onComplete();

        textView12.setText(app.strings.application_form_no + refundApplyResponse.getDocno());

        confirmButton.setText(app.strings.done);
    }

    @Override
    public String getScreenName() {
        return "4.2.1.4";
    }

    // the button here finishes the flow and returns to a fresh main screen
    @Override
    void submitRefund() {
        MainActivity_.builder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }
}
