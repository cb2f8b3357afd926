/*
 * Editor for the primary contact passenger. loadPassenger reads the record from the database.
 * populateViews copies its fields into the inputs and the three document views and loads either
 * the domestic or the foreign nationality list. savePassenger copies the inputs back, encrypts the
 * record and writes it with insertOrReplace before closing the screen. Picking a different
 * nationality clears the document views.
 */
package com.sylero.app.activities.a11;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.sylero.app.models.stores.ContactPassenger;
import com.sylero.app.models.stores.NationalityInfo;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.utils.PassengerCipher;

import library.neetoffice.com.neetdao.Dao;

public class Activity_11_1 extends Activity_11_1_base {

    ContactPassenger contactPassenger;

    @Override
    protected String getNationalityCode() {
        return contactPassenger.getNationality();
    }

    void loadPassenger() {
        contactPassenger = dbHelper.contactPassengerDao().getPrimaryPassenger();
    }

    void populateViews() {

        // Exactly one of the domestic and international radios ends up checked, depending on
        // isLocal.
        domesticRadio.setChecked(contactPassenger.isLocal());
        internationalRadio.setChecked(!contactPassenger.isLocal());

        // Gender 1 checks male and 0 checks female; any other stored value leaves both radios
        // unchecked.
        maleRadio.setChecked((contactPassenger.getGender() == 1));
        femaleRadio.setChecked((contactPassenger.getGender() == 0));

        lastNameInput.setText(contactPassenger.getSurname());
        firstNameInput.setText(contactPassenger.getName());
        mobileInput.setText(contactPassenger.getMobileNumber());
        emailInput.setText(contactPassenger.getEmail());
        regionCodeInput.setText(contactPassenger.getRegionCode());

        twnView.setContactPassenger(contactPassenger);
        chnView.setContactPassenger(contactPassenger);
        hkgMacView.setContactPassenger(contactPassenger);

        // The list that is loaded follows the passenger's local flag, in the same way as the radio
        // clicks wired in onViewChanged.
        if (contactPassenger.isLocal()) {
            loadDomesticNationalities();
        } else {
            loadForeignNationalities();
        }

        // Both sections are hidden regardless of the passenger's data.
        sectionTop.setVisibility(View.GONE);
        sectionBottom.setVisibility(View.GONE);
    }

    @Override
    protected void updateNationalityView(NationalityInfo info) {
        super.updateNationalityView(info);

        // Compares the picked code with the one still stored, so the document views are cleared
        // only on a real change. For example, if code A is stored, picking B clears them, while
        // picking A again keeps their text. The stored code is updated only after this comparison.
        if (!info.getCode().equals(contactPassenger.getNationality())) {
            twnView.clearText();
            chnView.clear();
            hkgMacView.clear();
        }

        contactPassenger.setNationality(info.getCode());
    }

    void savePassenger() {
        try {
            contactPassenger.setSurname(lastNameInput.getText().toString());
            contactPassenger.setName(firstNameInput.getText().toString());
            // A checked male radio maps to 1, and anything else, including neither radio checked,
            // maps to 0.
            contactPassenger.setGender(maleRadio.isChecked() ? 1 : 0);
            contactPassenger.setRegionCode(regionCodeInput.getText().toString());
            contactPassenger.setMobileNumber(mobileInput.getText().toString());
            contactPassenger.setEmail(emailInput.getText().toString());
            Dao dao = dbHelper.getDao(ContactPassenger.class);
            // The record is encrypted in place just before the write. finish runs only if every
            // step succeeds; otherwise a long toast is shown, the screen stays open, and the stack
            // trace is printed on debuggable builds.
            PassengerCipher.encryptContactPassenger(contactPassenger);
            dao.insertOrReplace(contactPassenger);
            finish();
        } catch (Exception ex) {
            if (AppInfo.isDebuggable(this)) {
                ex.printStackTrace();
            }
            Toast.makeText(this, "The passenger could not be saved.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public String getScreenName() {
        return "11.1";
    }

    TextWatcher idNumberWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Acts only while the domestic radio is checked and the text has at least two characters.
        // For example, "A1…" gives sub "1" and checks male, "A2…" checks female, and any other
        // second character leaves the gender unchanged.
        @Override
        public void afterTextChanged(Editable s) {
            String idNumber = s.toString();
            if (domesticRadio.isChecked()) {
                if (idNumber != null) {
                    if (idNumber.length() > 1) {
                        // The second character of a local ID number encodes the gender
                        String sub = idNumber.substring(1, 2);
                        if (sub.equals("1")) {
                            maleRadio.setChecked(true);
                        }
                        if (sub.equals("2")) {
                            femaleRadio.setChecked(true);
                        }
                    }
                }
            }
        }
    };
}
