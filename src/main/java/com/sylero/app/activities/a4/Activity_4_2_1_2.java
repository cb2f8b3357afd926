/*
 * Collects contact and receipt details for refunding a ticket and passes them to the next screen.
 * onComplete fills labels, hint and buttons from app.strings. submitRefund checks the form in a
 * fixed order, shows errorDialog and stops at the first failure. On success it builds a
 * RefundApplyRequest from the ticket and the fields and starts Activity_4_2_1_3_ with both.
 * showFormPanel and showResultPanel swap which of two panels is visible.
 */
package com.sylero.app.activities.a4;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.andreabaccega.formedittextvalidator.EmailValidator;
import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.models.apis.r4.InquiryETicketResponse;
import com.sylero.app.models.apis.r4.RefundApplyRequest;
import com.sylero.app.validation.PhoneValidator;
import com.sylero.app.views.MilestoneOn4;

public class Activity_4_2_1_2 extends DrawerActivity {

    MilestoneOn4 stepBar;

    TextView instructionText;

    TextView cardholderLabel;

    TextView contactLabel;

    TextView emailLabel;

    TextView checkTypeLabel;

    TextView unifiedBusinessLabel;

    TextView waiverLabel;

    TextView noticeText;

    EditText cardholderName;

    EditText cellPhone;

    EditText email;

    EditText remark;

    EditText unifiedBusinessNo;

    RadioButton individualRadio;

    RadioButton companyRadio;

    Button nextButton;

    View formPanel;

    View resultPanel;

    InquiryETicketResponse ticket;

    MessageDialog errorDialog;

    PhoneValidator phoneValidator;

    @Override
    public String getScreenName() {
        return "4.2.1.2";
    }

    @Override
    public void onComplete() {

        super.onComplete();

        titleBar.setTitle(app.strings.title_4_2_1_2);

        // Setup step bar.
        stepBar.onComplete();

        // ================
        // Apply strings
        // ================

        instructionText.setText(app.strings.enter_info_for_cancellation);
        // When getLanguageType() returns 3, each label gets two lines instead of one, and
        // waiverLabel gets three instead of two.
        cardholderLabel.setLines(app.getLanguageType() == 3 ? 2 : 1);
        cardholderLabel.setText(app.strings.cardholders_name);
        contactLabel.setLines(app.getLanguageType() == 3 ? 2 : 1);
        contactLabel.setText(app.strings.contact_no);
        emailLabel.setLines(app.getLanguageType() == 3 ? 2 : 1);
        emailLabel.setText(app.strings.email);
        checkTypeLabel.setLines(app.getLanguageType() == 3 ? 2 : 1);
        checkTypeLabel.setText(app.strings.check_type);
        unifiedBusinessLabel.setLines(app.getLanguageType() == 3 ? 2 : 1);
        unifiedBusinessLabel.setText(app.strings.unified_business_no);
        waiverLabel.setLines(app.getLanguageType() == 3 ? 3 : 2);
        waiverLabel.setText(app.strings.application_for_waiver_of_service_charge);
        noticeText.setText(app.strings.text_4_2_1_2);
        remark.setHint(app.strings.hint_4_2_1_2);
        individualRadio.setText(app.strings.individual);
        companyRadio.setText(app.strings.company_no);
        nextButton.setText(app.strings.next);
    }

    /**
     * After either call, exactly one of formPanel and resultPanel is visible.
     */
    void showFormPanel() {
        formPanel.setVisibility(View.VISIBLE);
        resultPanel.setVisibility(View.GONE);
    }

    void showResultPanel() {
        formPanel.setVisibility(View.GONE);
        resultPanel.setVisibility(View.VISIBLE);
    }

    /**
     * ticket must already be set, because its number, balance and refund charge are read before
     * any field is checked.
     */
    void submitRefund() {

        String ticketno = ticket.getTicketno();
        int balance = ticket.getBalance();
        int refundcharge = ticket.getRefundcharge();
        String name = null;
        String phone = null;
        String emailStr = null;
        String receiptType = null;
        String taxID = null;
        String remarkStr = null;

        // The individual branch requires a non-empty name and leaves taxID null. The other branch
        // requires exactly 8 characters and leaves name null. For example, "1234567" fails and
        // "12345678" passes; only the length is checked.
        if (individualRadio.isChecked()) {
            name = cardholderName.getText().toString();
            if (name.isEmpty()) {
                errorDialog.showMessage(String.format(app.strings.error_, app.strings.cardholders_name));
                return;
            }
        }
        else {
            taxID = unifiedBusinessNo.getText().toString();
            if (taxID.length() != 8) {
                errorDialog.showMessage(String.format(app.strings.error_, app.strings.unified_business_no));
                return;
            }
        }

        // Phone is checked only after the name or tax ID passes, so the user sees one error at a
        // time. It must be non-empty and accepted by phoneValidator.
        phone = cellPhone.getText().toString();
        if (phone.isEmpty() || !phoneValidator.isPhoneNumber(phone)) {
            errorDialog.showMessage(app.strings.cell_phone_no_error);
            return;
        }

        emailStr = email.getText().toString();
        // The validator checks the email EditText itself rather than emailStr.
        final EmailValidator emailField = new EmailValidator("");
        if (!emailField.isValid(email)) {
            errorDialog.showMessage(app.strings.email_format_is_incorrect);
            return;
        }

        // 個人 Receipt Type == "I"，公司 Receipt Type == "C"
        receiptType = individualRadio.isChecked() ? "I" : "C";
        // The remark is optional and goes into the request even when empty.
        remarkStr = remark.getText().toString();

        RefundApplyRequest request = new RefundApplyRequest(ticketno, balance, refundcharge,
                name, phone, emailStr, receiptType, taxID, remarkStr);

        // Reached only after every check passes. The next screen receives both the original ticket
        // and the new request.
        Activity_4_2_1_3_.builder(this).withResponse(ticket).withRequest(request).start();

    }

}
