/*
 * Shows the refund confirmation step. It labels the page and fills in the applicant's details from
 * a RefundApplyRequest. It shows the ticket from an InquiryETicketResponse as a card and sends the
 * request through AppApi when the user confirms. The subclass wiring supplies request, response
 * and the views. bindTicketDetails creates eTicketCard, which onComplete later binds, so
 * bindTicketDetails must run first. A code-200 reply whose status is 1000 opens the next step,
 * carrying the request, the ticket and the reply's result.
 */
package com.sylero.app.activities.a4;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.api.AppApi;
import com.sylero.app.cells.InquiryETicketCell;
import com.sylero.app.cells.InquiryETicketCellView;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.dialogs.ActivityAlertDialog;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r4.InquiryETicketResponse;
import com.sylero.app.models.apis.r4.RefundApplyRequest;
import com.sylero.app.models.apis.r4.RefundApplyResponse;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.views.MilestoneOn4;

public class Activity_4_2_1_3 extends DrawerActivity {

    /**
     * The ticket being refunded, read from the launching Intent; it is bound into the card and
     * forwarded unchanged in identity to the next step.
     */
    InquiryETicketResponse response;

    RefundApplyRequest request;

    MilestoneOn4 stepBar;

    Button confirmButton;

    ViewGroup frameContainer;

    TextView textView1, textView2, textView3, textView4, textView5;

    TextView textView6, textView7, textView8, textView9;

    ProgressDialog progressDialog;

    ActivityAlertDialog messageDialog;

    AppApi refundApi;

    InquiryETicketCell eTicketCard;

    @Override
    public void onComplete() {
        super.onComplete();

        titleBar.setTitle(app.strings.title_4_2_1_2);
        stepBar.onComplete();

        textView1.setText(app.strings.cancellation_details);
        textView2.setText(app.strings.check_type);

        // Receipt type "I" picks the individual labels; any other value, null included, gets the
        // company labels.
        if ("I".equals(request.getReceiptType())) {
            textView3.setText(app.strings.individual);
            textView4.setText(app.strings.cardholders_name);
        } else {
            textView3.setText(app.strings.company_no);
            textView4.setText(app.strings.unified_business_no);
        }
        textView6.setText(app.strings.cell_phone);
        textView8.setText(app.strings.email);
        confirmButton.setText(app.strings.confirm);

        // eTicketCard stays null until bindTicketDetails has created it, so this call depends on
        // that order.
        eTicketCard.bindTicket(response);
    }

    void bindTicketDetails() {
        // Mirrors the branch in onComplete so each value sits under its matching label: contact
        // name for "I", unified number otherwise.
        if ("I".equals(request.getReceiptType())) {
            textView5.setText(request.getContactName());
        } else {
            textView5.setText(request.getUnifiedNo());
        }
        textView7.setText(request.getContactPhone());
        textView9.setText(request.getEmail());

        // the ticket card is shown read-only on this page
        response.setRefundable(false);
        // response is changed in place before the card is built, and that same object is later
        // bound here and passed on to the next screen still marked non-refundable.
        eTicketCard = InquiryETicketCellView.build(this);
        frameContainer.addView(eTicketCard);
    }

    @Override
    public String getScreenName() {
        return "4.2.1.3";
    }

    void submitRefund() {
        // Without the phone-state permission nothing is sent and no dialog is shown.
        if (!checkPhoneStatePermission()) {
            return;
        }

        progressDialog.show();

        try {
            Response<RefundApplyResponse> res = refundApi.applyRefund(request);

            // Any other code or status falls through to the final dismiss without a message or a
            // screen change.
            if (res.getCode() == 200) {
                int status = res.getData().getStatus();
                // status 1000 means the refund application was accepted
                if (status == 1000) {
                    progressDialog.dismiss();

                    Activity_4_2_1_4_.builder(this)
                        .withRequest(request)
                        .withResponse(response)
                        .withRefundApplyResponse((RefundApplyResponse) res.getData().getResult())
                    .start();

                }
            }

        } catch (Exception ex) {

            if (AppInfo.isDebuggable(this)) {
                ex.printStackTrace();
            }

            // Any exception from the call or from reading the reply, such as a null data body,
            // lands here and shows the connection error text.
            messageDialog.showMessage(app.strings.link_error);
        }

        // Reached on every path after the permission check, so the dialog also closes after a
        // failure.
        progressDialog.dismiss();
    }
}
