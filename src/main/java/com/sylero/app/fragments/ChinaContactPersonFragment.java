/*
 * Variant of the contact form that gives nationality "CHN" the same id_no label as "TWN", while
 * every other code gets passport_no. Filling from a stored contact, hiding the contact section and
 * the rest of the form match the parent class.
 */
package com.sylero.app.fragments;

import android.view.View;

import com.sylero.app.models.stores.ContactPassenger;
import com.sylero.app.models.stores.NationalityInfo;
import com.sylero.app.models.stores.Passenger;

public class ChinaContactPersonFragment extends ContactPersonFormFragment {

    @Override
    void hideContactSection() {

        contactSection.setVisibility(View.GONE);
    }

    @Override
    void fillFromContact(ContactPassenger contactPassenger) {

        nationalityCode = contactPassenger.getNationality();
        surnameInput.setText(contactPassenger.getSurname());
        nameInput.setText(contactPassenger.getName());
        regionCodeInput.setText(contactPassenger.getRegionCode());
        mobileInput.setText(contactPassenger.getMobileNumber());
        emailInput.setText(contactPassenger.getEmail());
    }

    @Override
    void fillFromPassenger(Passenger passenger) {

        // The passenger and spinner paths use the same three-way rule, so a change to one branch
        // also belongs in updateIdLabel.
        if ("TWN".equals(passenger.getNationality())) {

            idNumberLabel.setText(app.strings.id_no);
        } else if ("CHN".equals(passenger.getNationality())) {

            idNumberLabel.setText(app.strings.id_no);
        } else {

            idNumberLabel.setText(app.strings.passport_no);
        }

        surnameInput.setText(passenger.getSurname());
        nameInput.setText(passenger.getName());
        // Only the names come from the passenger. The phone prefix is reset to "886", and mobile
        // and email are emptied, which drops what the stored contact had filled in.
        regionCodeInput.setText("886");
        mobileInput.setText("");
        emailInput.setText("");
    }

    @Override
    void updateIdLabel(NationalityInfo nationality) {

        // This matches the fillFromPassenger rule but is driven by the spinner's selected
        // nationality.
        if ("TWN".equals(nationality.getCode())) {

            idNumberLabel.setText(app.strings.id_no);
        } else if ("CHN".equals(nationality.getCode())) {

            idNumberLabel.setText(app.strings.id_no);
        } else {

            idNumberLabel.setText(app.strings.passport_no);
        }
    }

}
