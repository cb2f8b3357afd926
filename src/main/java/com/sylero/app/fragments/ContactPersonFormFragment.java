/*
 * Base fragment for a contact-person form. A spinner picks the nationality, a picker dialog copies
 * a booked passenger into the form, and the stored primary contact pre-fills the inputs. Views and
 * helpers are assigned by a subclass before initForm runs, and initForm wires the spinner, builds
 * the picker items and fills from the store. onConfirm and the nationality listener keep
 * nationalityCode and the ID label in step. buildContactPassenger reads the inputs back into a
 * contact record, and subclasses override the fill and label methods to change which nationalities
 * get the ID-number label.
 */
package com.sylero.app.fragments;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.andreabaccega.widget.FormEditText;
import com.sylero.app.adapters.NationalityAdapter;
import com.sylero.app.adapters.PassengerFormatter;
import com.sylero.app.dialogs.Dialog;
import com.sylero.app.dialogs.PickerDialog;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.EditPassengerModel;
import com.sylero.app.models.stores.ContactPassenger;
import com.sylero.app.models.stores.NationalityInfo;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.validation.TaiwanIdValidator;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ContactPersonFormFragment extends BaseFragment implements PickerDialog.OnConfirmListener<EditPassengerModel> {

    TextView contactTitleText;

    TextView assignLabel;

    TextView contactPersonLabel;

    TextView lastNameLabel;

    TextView firstNameLabel;

    TextView idNumberLabel;

    TextView cellPhoneLabel;

    TextView emailLabel;

    TextView dateOfBirthLabel;

    TextView nationalityLabel;

    EditText surnameInput;

    EditText nameInput;

    EditText regionCodeInput;

    EditText mobileInput;

    FormEditText emailInput;

    Button clearAllButton;

    TextView idNumberText;

    Spinner nationalitySpinner;

    View contactSection;

    PercentRelativeLayout idNumberLayout;

    PercentRelativeLayout birthdayLayout;

    PassengerFormatter passengerFormatter;

    TaiwanIdValidator taiwanIdValidator;

    NationalityAdapter nationalityAdapter;

    InputMethodManager inputMethodManager;

    /**
     * These are the items shown in the picker: a placeholder with ID 0 first, then the entries of
     * passengerList.
     */
    List<EditPassengerModel> passengerOptions = new ArrayList<>();

    /**
     * This list is replaced as a whole by setPassengerList. Only what it holds when initForm runs
     * reaches the picker.
     */
    List<EditPassengerModel> passengerList = new ArrayList<>();
    /**
     * Pads picker IDs to at least two digits: ID 5 shows as "05", 12 as "12" and 123 as "123".
     */
    private static final NumberFormat idFormat = new DecimalFormat("00");

    /**
     * The nationality written into the built contact. It is set from the stored contact in
     * fillFromContact and from each spinner selection.
     */
    protected String nationalityCode;

    EditPassengerModel selectedPassenger;

    AppDatabase contactPassengerStore;

    void initForm() {

        nationalitySpinner.setAdapter(nationalityAdapter);
        nationalitySpinner.setOnItemSelectedListener(nationalityListener);

        // possible passenger list
        passengerOptions.add(new EditPassengerModel(0, null));
        // addAll copies the entries present at this moment. setPassengerList must therefore be
        // called before initForm, and later replacements of passengerList don't reach the picker.
        passengerOptions.addAll(passengerList);
        passengerFormatter.setItems(passengerOptions);

        // fill from contact
        ContactPassenger contactPassenger = contactPassengerStore.contactPassengerDao().getPrimaryPassenger();
        // With no contact stored, getPrimaryPassenger() gives a blank one with default codes.
        if (contactPassenger != null) {
            // This sets nationalityCode but does not move the spinner, so a later spinner
            // selection callback may replace the code.
            fillFromContact(contactPassenger);
        }

        // hide ID number and birthday
        idNumberLayout.setVisibility(View.GONE);
        // The ID number and birthday rows are hidden here, and nothing in this class makes them
        // visible again.
        birthdayLayout.setVisibility(View.GONE);
    }

    void hideContactSection() {

        contactSection.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {

        // labels
        contactTitleText.setText(app.strings.contact_person_info);
        assignLabel.setText(app.strings.assign);
        contactPersonLabel.setText(app.strings.as_the_contact_person);
        lastNameLabel.setText(app.strings.contact_last_name);
        firstNameLabel.setText(app.strings.contact_first_name);
        // The ID label starts as id_no. The spinner listener, onConfirm and fillFromPassenger may
        // later switch it to passport_no.
        idNumberLabel.setText(app.strings.id_no);
        cellPhoneLabel.setText(app.strings.cell_phone);
        emailLabel.setText(app.strings.email);
        dateOfBirthLabel.setText(app.strings.date_of_birth);
        nationalityLabel.setText(app.strings.nationality);

        // validation messages
        ((com.andreabaccega.widget.DefaultEditTextValidator) emailInput.getEditTextValidator()).setTestErrorString(app.strings.email_format_is_incorrect, getActivity());

        // buttons
        clearAllButton.setText(app.strings.clear_all);

        // selectedPassenger stays null until a pick is confirmed. Language 3 shows the
        // zero-padded ID, others show the formatter text. Keep this rule the same as in onConfirm.
        if (selectedPassenger != null) {
            if (app.getLanguageType() == 3) {
                idNumberText.setText(idFormat.format(selectedPassenger.getID()));
            } else {
                idNumberText.setText(passengerFormatter.getDisplayText(selectedPassenger));
            }
        }
    }

    public void setPassengerList(List<EditPassengerModel> passengerList) {

        // Stores the caller's list reference without copying it. The picker only sees its contents
        // through initForm.
        this.passengerList = passengerList;
    }

    @Override
    public void onConfirm(Dialog pickerDialog, int which, EditPassengerModel item) {

        // Kept so that onComplete can redraw the same picker text after the labels are refreshed.
        selectedPassenger = item;

        if (app.getLanguageType() == 3) {
            idNumberText.setText(idFormat.format(item.getID()));
        } else {
            idNumberText.setText(passengerFormatter.getDisplayText(item));
        }

        // ID 0 is the placeholder added in initForm: picking it only resets the label and leaves
        // the inputs as they are. Any other pick overwrites the names and contact fields through
        // fillFromPassenger.
        if (item.getID() == 0) {
            idNumberLabel.setText(app.strings.id_no);
        } else {
            fillFromPassenger(item.getFareBundle().getPassenger());
        }
    }

    void clearForm() {

        // Only the five text inputs are cleared. nationalityCode, the spinner, the ID label and
        // selectedPassenger keep their values.
        surnameInput.setText("");
        nameInput.setText("");
        regionCodeInput.setText("");
        mobileInput.setText("");
        emailInput.setText("");
    }

    // =======================================
    // View

    void showPassengerPicker(View view) {

        // The soft keyboard is hidden before the dialog opens.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        PickerDialog pickerDialog = new PickerDialog(getActivity());
        pickerDialog.setItems(passengerFormatter);
        // Registers this fragment to receive the chosen item in onConfirm.
        pickerDialog.setListener(this);
        pickerDialog.show();
    }

    // =======================================
    // Data

    private final AdapterView.OnItemSelectedListener nationalityListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            NationalityInfo item = (NationalityInfo) parent.getAdapter().getItem(position);

            // A null item leaves nationalityCode and the label unchanged.
            if (item != null) {
                nationalityCode = item.getCode();
                updateIdLabel(item);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Loads the stored contact and overwrites its fields with the raw input text; nothing is saved
     * here. nationalityCode may still be null.
     */
    public ContactPassenger buildContactPassenger() {

        ContactPassenger ticketContact = contactPassengerStore.contactPassengerDao().getPrimaryPassenger();
        ticketContact.setSurname(surnameInput.getText().toString());
        ticketContact.setName(nameInput.getText().toString());
        ticketContact.setRegionCode(regionCodeInput.getText().toString());
        ticketContact.setMobileNumber(mobileInput.getText().toString());
        ticketContact.setEmail(emailInput.getText().toString());
        ticketContact.setNationality(nationalityCode);

        return ticketContact;
    }

    void fillFromContact(ContactPassenger contactPassenger) {

        nationalityCode = contactPassenger.getNationality();
        surnameInput.setText(contactPassenger.getSurname());
        nameInput.setText(contactPassenger.getName());
        regionCodeInput.setText(contactPassenger.getRegionCode());
        mobileInput.setText(contactPassenger.getMobileNumber());
        emailInput.setText(contactPassenger.getEmail());
    }

    void fillFromPassenger(Passenger passenger) {

        // Here only "TWN" gets id_no; a subclass can widen this rule by overriding.
        if ("TWN".equals(passenger.getNationality())) {

            idNumberLabel.setText(app.strings.id_no);
        } else {

            idNumberLabel.setText(app.strings.passport_no);
        }

        surnameInput.setText(passenger.getSurname());
        nameInput.setText(passenger.getName());
        // Names come from the passenger, the prefix is reset to "886", and mobile and email are
        // emptied.
        regionCodeInput.setText("886");
        mobileInput.setText("");
        emailInput.setText("");
    }

    void updateIdLabel(NationalityInfo nationality) {

        // Same rule as fillFromPassenger, applied to spinner selections.
        if ("TWN".equals(nationality.getCode())) {

            idNumberLabel.setText(app.strings.id_no);
        } else {

            idNumberLabel.setText(app.strings.passport_no);
        }
    }

}
