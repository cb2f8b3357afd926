/*
 * Edits one MTPs text value and mirrors it into a Passenger, a ContactPassenger, or both. The app
 * and view fields start null and are filled by XMNCHNSP1View_, which also routes every text change
 * to updateMtps.
 */
package com.sylero.app.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylero.app.MainApplication;
import com.sylero.app.listeners.CompletionListener;
import com.sylero.app.models.stores.ContactPassenger;
import com.sylero.app.models.stores.Passenger;

public class XMNCHNSP1View extends FrameLayout implements CompletionListener {
    MainApplication app;

    TextView titleView;
    EditText editText;

    private Passenger passenger;
    private ContactPassenger contactPassenger;

    public XMNCHNSP1View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMNCHNSP1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * p must be non-null and editText already bound. passenger is assigned before setText, so the
     * resulting text change is written back into it.
     */
    public void setPassenger(Passenger p) {
        passenger = p;
        editText.setText(p.getMTPs());
    }

    public void setContactPassenger(ContactPassenger p) {
        contactPassenger = p;
        editText.setText(p.getMTPs());
    }

    /**
     * Writes to each model that has been set, so after both setters have run, one edit updates
     * both.
     */
    void updateMtps(Editable text) {
        if (passenger != null) {
            passenger.setMTPs(text.toString());
        }
        if (contactPassenger != null) {
            contactPassenger.setMTPs(text.toString());
        }
    }

    @Override
    public void onComplete() {
        // Language type 3 gets two title lines and any other type gets one.
        titleView.setLines(app.getLanguageType()==3?2:1);
        titleView.setText(app.strings.xmn_chn_text1);
    }

    public String getMtps() {
        return editText.getText().toString();
    }

    public void clear() {
        editText.setText("");
    }
}
