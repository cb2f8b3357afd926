/*
 * Lets the user pick one of two MTPs types through two radio-style text views and edit an MTPs
 * value and an MTPs times value. All three are mirrored into a Passenger, a ContactPassenger, or
 * both. The setters copy a model's values into the fields and select its type. selectType1 and
 * selectType2 restyle the radios, hide or show the detail views and write the type to each set
 * model. updateMtps and updateMtpsTimes cap the texts at eight and two characters before storing
 * them.
 */
package com.sylero.app.views;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylero.app.MainApplication;
import com.sylero.app.R;
import com.sylero.app.listeners.CompletionListener;
import com.sylero.app.models.stores.ContactPassenger;
import com.sylero.app.models.stores.Passenger;

public class XMNTWNSP1View extends FrameLayout implements CompletionListener {
    MainApplication app;

    TextView titleView;
    TextView subtitleView;
    TextView noteView;

    TextView radioOneView;
    TextView radioTwoView;

    EditText mtpsEditText;
    EditText mtpsTimesEditText;

    View detailsView;
    View detailsExtraView;

    private Passenger passenger;
    private ContactPassenger contactPassenger;

    public XMNTWNSP1View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMNTWNSP1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * p must be non-null. The text is set before the type, and any type other than 1, such as 0,
     * selects type 2 and writes 2 back into p.
     */
    public void setPassenger(Passenger p) {
        passenger = p;
        mtpsEditText.setText(p.getMTPs());
        mtpsTimesEditText.setText(p.getMTPsTimes());
        if (p.getMTPsType() == 1) {
            selectType1();
        } else {
            selectType2();
        }
    }

    public void setContactPassenger(ContactPassenger p) {
        contactPassenger = p;
        mtpsEditText.setText(p.getMTPs());
        mtpsTimesEditText.setText(p.getMTPsTimes());
        if (p.getMTPsType() == 1) {
            selectType1();
        } else {
            selectType2();
        }
    }

    @Override
    public void onComplete() {
        // Language type 3 gives each of the three headings two lines and any other type gives one;
        // the line count of the radio labels is not touched.
        titleView.setLines(app.getLanguageType() == 3 ? 2 : 1);
        titleView.setText(app.strings.xmn_twn_text1);

        subtitleView.setLines(app.getLanguageType() == 3 ? 2 : 1);
        subtitleView.setText(app.strings.xmn_twn_text2);

        noteView.setLines(app.getLanguageType() == 3 ? 2 : 1);
        noteView.setText(app.strings.xmn_twn_text3);

        radioOneView.setText(app.strings.xmn_twn_radio1);
        radioTwoView.setText(app.strings.xmn_twn_radio2);
    }

    /**
     * Switching type by this path also empties both fields, unlike the plain selectType1 that the
     * setters use.
     */
    void selectType1AndClear() {
        selectType1();
        clearText();
    }

    void selectType1() {
        radioOneView.setBackgroundResource(R.drawable.radio_66a5cc_true);
        radioTwoView.setBackgroundResource(R.drawable.radio_66a5cc_false);
        // The theme-aware getColor overload exists from API 23 (M); older releases fall back to
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            radioOneView.setTextColor(getResources().getColor(android.R.color.white, getContext().getTheme()));
            radioTwoView.setTextColor(getResources().getColor(R.color.main_blue, getContext().getTheme()));
        } else {
            radioOneView.setTextColor(getResources().getColor(android.R.color.white));
            radioTwoView.setTextColor(getResources().getColor(R.color.main_blue));
        }
        // GONE also drops the details' space from the layout, and getMTPsType reads this
        // visibility.
        detailsView.setVisibility(View.GONE);
        detailsExtraView.setVisibility(View.GONE);

        // Each model that has been set receives the type, so both stay in step when both setters
        // were used.
        if (passenger != null) {
            passenger.setMTPsType(1);
        }
        if (contactPassenger != null) {
            contactPassenger.setMTPsType(1);
        }
    }

    void selectType2AndClear() {
        selectType2();
        clearText();
    }

    /**
     * Mirrors selectType1: radio two is highlighted, the details become visible and type 2 is
     * stored.
     */
    void selectType2() {
        radioOneView.setBackgroundResource(R.drawable.radio_66a5cc_false);
        radioTwoView.setBackgroundResource(R.drawable.radio_66a5cc_true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            radioOneView.setTextColor(getResources().getColor(R.color.main_blue, getContext().getTheme()));
            radioTwoView.setTextColor(getResources().getColor(android.R.color.white, getContext().getTheme()));
        } else {
            radioOneView.setTextColor(getResources().getColor(R.color.main_blue));
            radioTwoView.setTextColor(getResources().getColor(android.R.color.white));
        }
        detailsView.setVisibility(View.VISIBLE);
        detailsExtraView.setVisibility(View.VISIBLE);

        if (passenger != null) {
            passenger.setMTPsType(2);
        }
        if (contactPassenger != null) {
            contactPassenger.setMTPsType(2);
        }
    }

    void updateMtps(Editable text) {
        // Trimming re-triggers the watcher, which then stores the shortened text
        if (text.length() > 8) {
            // Example: "123456789" has length 9, so delete(8, 9) leaves "12345678".
            text.delete(8, text.length());
        } else {
            if (passenger != null) {
                passenger.setMTPs(text.toString());
            }
            if (contactPassenger != null) {
                contactPassenger.setMTPs(text.toString());
            }
        }
    }

    void updateMtpsTimes(Editable text) {
        // Same pattern with a limit of two: "123" becomes "12", and only text of length two or
        // less is stored.
        if (text.length() > 2) {
            text.delete(2, text.length());
        } else {
            if (passenger != null) {
                passenger.setMTPsTimes(text.toString());
            }
            if (contactPassenger != null) {
                contactPassenger.setMTPsTimes(text.toString());
            }
        }
    }

    // Type 2 shows the detail views, type 1 hides them
    public int getMTPsType() {
        // Before either select method runs, this reflects the visibility detailsView already has,
        // not the type stored in a model.
        return detailsView.getVisibility() == View.VISIBLE ? 2 : 1;
    }

    public String getMTPs() {
        return mtpsEditText.getText().toString();
    }

    public String getMTPsTimes() {
        return mtpsTimesEditText.getText().toString();
    }

    /**
     * Empties both fields only; the selected type and the detail views stay as they are.
     */
    public void clearText() {
        mtpsEditText.setText("");
        mtpsTimesEditText.setText("");
    }
}
