/*
 * Edits an MTPs value and a two-character MTPs times value and mirrors both into a Passenger, a
 * ContactPassenger, or both. The app and view fields are filled by XMNHKGMACSP1View_. Its watchers
 * send edits of the first field to updateMtps and edits of the second to updateMtpsTimes.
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

public class XMNHKGMACSP1View extends FrameLayout implements CompletionListener {
    MainApplication app;

    TextView titleView;
    TextView subtitleView;

    EditText mtpsEditText;
    EditText mtpsTimesEditText;

    private Passenger passenger;
    private ContactPassenger contactPassenger;

    public XMNHKGMACSP1View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMNHKGMACSP1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * p must be non-null and the views bound. Through the watcher, a stored times value of "123"
     * is shown as "12" and is written back to p as "12".
     */
    public void setPassenger(Passenger p) {
        passenger = p;
        mtpsEditText.setText(p.getMTPs());
        mtpsTimesEditText.setText(p.getMTPsTimes());
    }

    public void setContactPassenger(ContactPassenger p) {
        contactPassenger = p;
        mtpsEditText.setText(p.getMTPs());
        mtpsTimesEditText.setText(p.getMTPsTimes());
    }

    @Override
    public void onComplete() {
        // Language type 3 gives both headings two lines; any other type gives one.
        titleView.setLines(app.getLanguageType()==3?2:1);
        titleView.setText(app.strings.xmn_hkg_mac_text1);

        subtitleView.setLines(app.getLanguageType()==3?2:1);
        subtitleView.setText(app.strings.xmn_hkg_mac_text2);
    }

    /**
     * No length cap applies here, unlike updateMtpsTimes.
     */
    void updateMtps(Editable text) {
        if (passenger != null) {
            passenger.setMTPs(text.toString());
        }
        if (contactPassenger != null) {
            contactPassenger.setMTPs(text.toString());
        }
    }

    void updateMtpsTimes(Editable text) {
        // Trimming re-triggers the watcher, which then stores the shortened text
        if (text.length() > 2) {
            // Example: "123" has length 3, so delete(2, 3) leaves "12", and nothing is stored in
            // this call.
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

    public String getMTPs() {
        return mtpsEditText.getText().toString();
    }

    public String getMTPsTimes() {
        return mtpsTimesEditText.getText().toString();
    }

    /**
     * With the watchers attached, clearing also stores "" in each model that has been set.
     */
    public void clear() {
        mtpsEditText.setText("");
        mtpsTimesEditText.setText("");
    }
}
