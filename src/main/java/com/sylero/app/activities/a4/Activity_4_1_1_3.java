/*
 * Pre-check-in form that collects a last name and a booking number and then opens a check-in web
 * page. onComplete labels the screen in the current language and forces the booking field to upper
 * case. submitCheckIn checks the name, stores both entries and the time in AppPreferences, builds
 * the page URL with both values encoded, opens it in WebActivity_ and closes this screen. The
 * views, preferenceStore and errorDialog are assigned by Activity_4_1_1_3_ before use.
 */
package com.sylero.app.activities.a4;

import android.net.Uri;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylero.app.AppPreferences;
import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.activities.WebActivity_;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.models.stores.BookingResponse;

import java.util.Arrays;
import java.util.Comparator;

public class Activity_4_1_1_3 extends DrawerActivity implements Comparator {

    TextView lastNameLabel;

    TextView bookingNoLabel;

    TextView tips1Label;

    TextView tips2Label;

    @Override
    public String getScreenName() {
        return "4.1.1.3";
    }

    EditText editText1;

    EditText editText2;

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTime((BookingResponse)o1, (BookingResponse)o2);
    }

    // Newest booking first
    public int compareByTime(BookingResponse r1, BookingResponse r2) {
        // Example: r1 at 1000 ms and r2 at 2000 ms gives Long.compare(2000, 1000) = 1, so r1 sorts
        // after the newer r2.
        return Long.compare(r2.getTime().getTime(), r1.getTime().getTime());
    }

    @Override
    public void onComplete() {
        super.onComplete();
        titleBar.setTitle(app.strings.pre_check_in);
        lastNameLabel.setText(app.strings.last_name);
        bookingNoLabel.setText(app.strings.booking_no);

        // Language type 3 drops the second tip and clears the example hint; every other value
        // shows both.
        if (app.getLanguageType() == 3) {
            tips1Label.setText(app.strings.pre_check_tips1);
            tips2Label.setVisibility(View.GONE);
            editText1.setHint("");
        } else {
            tips1Label.setText(app.strings.pre_check_tips1);
            tips2Label.setVisibility(View.VISIBLE);
            tips2Label.setText(app.strings.pre_check_tips2);
            editText1.setHint(app.strings.last_name_ex);
        }

        InputFilter[] filters = editText2.getFilters();
        // AllCaps is appended after any existing filters instead of replacing them, so a length
        // limit from the layout still applies; typing ab12c shows AB12C.
        if (filters != null && filters.length > 0) {
            InputFilter[] newFilters = Arrays.copyOf(filters, filters.length + 1);
            newFilters[newFilters.length - 1] = new InputFilter.AllCaps();
            editText2.setFilters(newFilters);
        } else {
            editText2.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        }

        confirmButton.setText(app.strings.confirm);
    }

    Button confirmButton;

    void onInitViews() {
    }

    void submitCheckIn() {
        String lastName = editText1.getText().toString();
        // Only the last name is checked; an empty booking number still goes through and is sent as
        // an empty IIdentification value.
        if (lastName.isEmpty()) {
            errorDialog.showMessage(app.strings.last_name_error);
        } else {
            String pnr = editText2.getText().toString();

            // Both entries and the submit time are saved before the page opens, each with its own
            // apply.
            preferenceStore.edit().checkInLastName().put(lastName).apply();
            preferenceStore.edit().checkInPnr().put(pnr).apply();
            preferenceStore.edit().checkInTime().put(System.currentTimeMillis()).apply();

            StringBuilder sb = new StringBuilder();
            sb.append("https://checkin.si.amadeus.net/static/PRD/CI/#/checkindirect");
            // Uri.encode escapes spaces and reserved characters, so a surname such as Van Der
            // becomes Van%20Der in the query.
            sb.append("?ISurname=").append(Uri.encode(lastName));
            sb.append("&IFormOfIdentification=PNR");
            sb.append("&IIdentification=").append(Uri.encode(pnr));

            // Types 3, 2 and 1 add lang=en, cn and tw; any other type sends no lang parameter.
            if (app.getLanguageType() == 3) {
                sb.append("&lang=en");
            } else if (app.getLanguageType() == 2) {
                sb.append("&lang=cn");
            } else if (app.getLanguageType() == 1) {
                sb.append("&lang=tw");
            }

            WebActivity_.builder(this)
                    .title(app.strings.pre_check_in)
                    .url(sb.toString())
                    .start();
            // Finishing removes the form from the back stack, so leaving the web page does not
            // return here.
            this.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    AppPreferences preferenceStore;

    MessageDialog errorDialog;
}
