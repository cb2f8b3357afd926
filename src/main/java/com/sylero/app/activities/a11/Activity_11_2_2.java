/*
 * Edit screen for one frequent passenger, built on the shared contact form. fillForm copies the
 * passenger into the widgets, snapshots it in storedPassenger and loads the domestic or foreign
 * nationality list. Changing the spinner writes the chosen code back to the passenger, and that
 * code decides which checks savePassenger applies. A save copies the widgets into the passenger,
 * encrypts it and the snapshot, deletes rows matching either ID number and inserts the passenger,
 * while a delete encrypts and removes it; both close the screen on success.
 */
package com.sylero.app.activities.a11;

import android.text.Editable;
import android.text.TextWatcher;

import com.sylero.app.models.stores.NationalityInfo;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.utils.PassengerCipher;

import library.neetoffice.com.neetdao.Dao;
import library.neetoffice.com.neetdao.QueryBuilder;
import library.neetoffice.com.neetdao.Where;

public class Activity_11_2_2 extends Activity_11_1_base {
    /**
     * The passenger being edited; it arrives decrypted from the list screen and is encrypted in
     * place just before it is written or deleted.
     */
    Passenger passenger;
    /**
     * The passenger as stored when the form was filled, so a save also replaces the row kept
     * under its old ID number.
     */
    final Passenger storedPassenger = new Passenger();

    @Override
    public String getScreenName() {
        return "11.2.2";
    }

    @Override
    protected String getNationalityCode() {
        // Read by the nationality load methods to preselect the spinner, so passenger must be set
        // before fillForm runs.
        return passenger.getNationality();
    }

    @Override
    public void onComplete() {
        super.onComplete();

        titleBar.setTitle(app.strings.frequent_passenger_list);
    }

    void fillForm(){
        domesticRadio.setChecked(passenger.isLocal());
        internationalRadio.setChecked(!passenger.isLocal());
        // Gender 1 checks male and 0 checks female; any other value leaves both unchecked.
        maleRadio.setChecked(passenger.getGender() == 1);
        femaleRadio.setChecked(passenger.getGender() == 0);
        lastNameInput.setText(passenger.getSurname());
        firstNameInput.setText(passenger.getName());
        idNumberInput.setText(passenger.getIdNumber());
        birthdayButton.setText(passenger.getBirthday());
        mobileInput.setText(passenger.getMobileNumber());
        emailInput.setText(passenger.getEmail());
        regionCodeInput.setText(passenger.getRegionCode());
        twnView.setPassenger(passenger);
        chnView.setPassenger(passenger);
        hkgMacView.setPassenger(passenger);
        // The snapshot is taken before the nationality list loads, because updateNationalityView
        // then rewrites the passenger's nationality.
        storedPassenger.replace(passenger);
        if(passenger.isLocal())
            loadDomesticNationalities();
        else
            loadForeignNationalities();

        // Added only after the ID text is filled in, so filling the form cannot let the watcher
        // override the stored gender.
        idNumberInput.addTextChangedListener(idNumberWatcher);
    }

    TextWatcher idNumberWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
            String _idNumber = s.toString();
            // For domestic passengers the second character of the ID number gives the gender
            if(domesticRadio.isChecked() && _idNumber != null && _idNumber.length() > 1) {
                String genderCode = _idNumber.substring(1, 2);
                if (genderCode.equals("1"))
                    maleRadio.setChecked(true);
                if (genderCode.equals("2"))
                    femaleRadio.setChecked(true);
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after){}
        public void onTextChanged(CharSequence s, int start, int before, int count){}
    };

    @Override
    protected void updateNationalityView(NationalityInfo nationality) {
        // The layout switches first; the code is then stored so validatePassenger applies the
        // rules for the nationality on screen.
        super.updateNationalityView(nationality);
        passenger.setNationality(nationality.getCode());
    }

    void deletePassenger() {
        // The passenger was decrypted for display, so it is encrypted back first, putting its
        // fields in the stored form.
        PassengerCipher.encryptPassenger(passenger);
        dbHelper.getDao(Passenger.class).delete(passenger);
        finish();
    }

    void savePassenger() {
        try {
            passenger.setSurname(lastNameInput.getText().toString());
            passenger.setName(firstNameInput.getText().toString());
            passenger.setIdNumber(idNumberInput.getText().toString());
            passenger.setBirthday(birthdayButton.getText().toString());
            // Male checked gives 1; anything else, including neither button checked, gives 0.
            passenger.setGender(maleRadio.isChecked() ? 1 : 0);
            passenger.setRegionCode(regionCodeInput.getText().toString());
            passenger.setMobileNumber(mobileInput.getText().toString());
            passenger.setEmail(emailInput.getText().toString());

            if(validatePassenger(passenger)) {
                // Both are encrypted so the ID numbers in the delete query compare against the
                // stored encrypted values; storedPassenger is encrypted only for that query.
                PassengerCipher.encryptPassenger(passenger);
                PassengerCipher.encryptPassenger(storedPassenger);
                Dao dao = dbHelper.getDao(Passenger.class);

                QueryBuilder deleter = dao.queryBuilder();
                deleter.where(Where.in("_idNumber", passenger.getIdNumber(), storedPassenger.getIdNumber()));
                // Removes every row with this ID number or the one the form opened with before
                // inserting, so one ID number keeps one row and a changed ID number replaces the
                // old row.
                deleter.delete();

                // Example: a passenger opened with ID number A and saved as B removes the rows for
                // A and B, then this inserts the single row for B.
                dao.insert(passenger);
                finish();
            }

        } catch (Exception e) {
            // Any exception is only logged; the screen stays open and no message is shown.
            e.printStackTrace();
        }
    }

    /**
     * Checks the widgets, with rules chosen by nationality: TWN needs the Taiwan ID validator, CHN
     * the alphanumeric one, and every other nationality only a non-empty ID number; names outside
     * TWN, CHN, HKG and MAC go through foreignNameValidator instead of nameValidator. The first
     * failing check shows its message and returns false, so one error appears per save.
     */
    private boolean validatePassenger(Passenger passenger){
        String nationality = passenger.getNationality();
        if("TWN".equals(nationality)){
            if(!nameValidator.isValid(lastNameInput)){
                messageDialog.showMessage(app.strings.last_name_error);
                return false;
            }
            if(!nameValidator.isValid(firstNameInput)){
                messageDialog.showMessage(app.strings.first_name_error);
                return false;
            }
            if(!taiwanIdValidator.isValid(idNumberInput)){
                messageDialog.showMessage(app.strings.idnumber_error);
                return false;
            }
        } else if("CHN".equals(nationality)){
            if(!nameValidator.isValid(lastNameInput)){
                messageDialog.showMessage(app.strings.last_name_error);
                return false;
            }
            if(!nameValidator.isValid(firstNameInput)){
                messageDialog.showMessage(app.strings.first_name_error);
                return false;
            }
            if(!alphanumericValidator.isValid(idNumberInput)){
                messageDialog.showMessage(app.strings.idnumber_error);
                return false;
            }
        } else if("HKG".equals(nationality)){
            if(!nameValidator.isValid(lastNameInput)){
                messageDialog.showMessage(app.strings.last_name_error);
                return false;
            }
            if(!nameValidator.isValid(firstNameInput)){
                messageDialog.showMessage(app.strings.first_name_error);
                return false;
            }
            if(idNumberInput.getText().toString().isEmpty()){
                messageDialog.showMessage(app.strings.idnumber_error);
                return false;
            }
        } else if("MAC".equals(nationality)){
            if(!nameValidator.isValid(lastNameInput)){
                messageDialog.showMessage(app.strings.last_name_error);
                return false;
            }
            if(!nameValidator.isValid(firstNameInput)){
                messageDialog.showMessage(app.strings.first_name_error);
                return false;
            }
            if(idNumberInput.getText().toString().isEmpty()){
                messageDialog.showMessage(app.strings.idnumber_error);
                return false;
            }
        } else {
            if(!foreignNameValidator.isValid(lastNameInput)){
                messageDialog.showMessage(app.strings.last_name_error);
                return false;
            }
            if(!foreignNameValidator.isValid(firstNameInput)){
                messageDialog.showMessage(app.strings.first_name_error);
                return false;
            }
            if(idNumberInput.getText().toString().isEmpty()){
                messageDialog.showMessage(app.strings.idnumber_error);
                return false;
            }
        }
        return true;
    }
}
