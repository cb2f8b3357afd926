/*
 * Lists the selected tickets as rows under flagsGroup. Each entry in goTickets gives a numbered
 * row labelled with its fare name or names, followed by a numbered row per entry in returnTickets
 * labelled with the infant caption. A subclass assigns the fields before onComplete runs, and
 * fareProvider plus the app's language type let IssueTicket resolve names. countLines and
 * buildFareLabel agree on shape: a single shared name takes one line unless it is longer than 15
 * characters, and separate go and return names take two.
 */
package com.sylero.app.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylero.app.R;
import com.sylero.app.data.PassengerResources;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.IssueTicket;

import java.util.ArrayList;

public class IssueTicketSummaryFragment extends BaseFragment {

    /**
     * Container the rows are appended to. It must be bound before onComplete, because rows are
     * added to it without a null check.
     */
    LinearLayout flagsGroup;
    TextView titleText;

    /**
     * Must be non-null when onComplete runs, because it is iterated unguarded.
     */
    ArrayList<IssueTicket> goTickets;

    /**
     * Optional. When it is null, no infant rows are added.
     */
    ArrayList<IssueTicket> returnTickets;

    AppDatabase fareProvider;

    @Override
    public void onComplete() {
        // titleText must already be bound, or this call throws a NullPointerException.
        titleText.setText(app.strings.youve_selected);
        // Clears earlier rows so a repeated onComplete rebuilds the list instead of appending
        // duplicates.
        if (flagsGroup != null && flagsGroup.getChildCount() > 0) {
            flagsGroup.removeAllViews();
        }
        // Numbering is 1-based: the first ticket shows "01" and the tenth shows "10".
        int i = 0;
        for (IssueTicket issueTicket : goTickets) {
            i++;
            // Inflated with a null parent, so the root's layout_ attributes are dropped and
            // addView applies flagsGroup's default layout params.
            View childView = getLayoutInflater().inflate(R.layout.fragment313_sub_view, null);
            ImageView iconView = (ImageView) childView.findViewById(R.id.imageView1);
            TextView caption1 = (TextView) childView.findViewById(R.id.textView2);
            if (PassengerResources.getInstance() != null) {
                // The second argument is 1 for go-ticket rows and 0 for infant rows. The row index
                // also picks the caption colour.
                iconView.setImageResource(PassengerResources.getInstance().getPassengerIcon(i, 1));
                caption1.setTextColor(PassengerResources.getInstance().getFareColor(getContext().getApplicationContext(), i));
            }
            caption1.setText(String.format("%02d", i));

            TextView caption2 = (TextView) childView.findViewById(R.id.textView3);
            caption2.setLines(countLines(issueTicket));
            caption2.setText(buildFareLabel(issueTicket));

            flagsGroup.addView(childView);
        }
        if (returnTickets != null) {
            // Infant numbering restarts at 1, so the first infant row also reads "01".
            int n = 0;
            for (IssueTicket issueTicket : returnTickets) {
                n++;
                View childView = getLayoutInflater().inflate(R.layout.fragment313_sub_view, null);
                ImageView iconView = (ImageView) childView.findViewById(R.id.imageView1);
                TextView caption1 = (TextView) childView.findViewById(R.id.textView2);
                if (PassengerResources.getInstance() != null) {
                    iconView.setImageResource(PassengerResources.getInstance().getPassengerIcon(n, 0));
                    caption1.setTextColor(PassengerResources.getInstance().getFareColor(getContext().getApplicationContext(), n));
                }

                TextView caption2 = (TextView) childView.findViewById(R.id.textView3);
                caption1.setText(String.format("%02d", n));
                // Every infant row gets the same fixed caption, with no per-ticket fare lookup.
                caption2.setText(app.strings.infant_farecell_name);
                flagsGroup.addView(childView);
            }
        }
    }

    // A single short fare name fits on one line; longer or split go/return names need two.
    private int countLines(IssueTicket issueTicket) {
        // A shared fare uses only the go name, and its length decides the number of lines.
        if (issueTicket.isSame()) {
            String goFareName = issueTicket.getGoFareName(fareProvider, app.getLanguageType());
            // Example: a 12-character name gives 1 line, while a 16-character name gives 2 lines
            // so it can wrap.
            if (goFareName.length() <= 15) {
                return 1;
            } else {
                return 2;
            }
        } else {
            // Separate go and return names always produce the two-line label built by
            // buildFareLabel.
            return 2;
        }
    }

    private String buildFareLabel(IssueTicket issueTicket) {
        if (issueTicket.isSame()) {
            return issueTicket.getGoFareName(fareProvider, app.getLanguageType());
        } else {
            String goFareName = issueTicket.getGoFareName(fareProvider, app.getLanguageType());
            String returnFareName = issueTicket.getReturnFareName(fareProvider, app.getLanguageType());
            // Produces "go_trip : goName", a newline, then "return_trip : returnName", which
            // matches the two lines reserved by countLines.
            return String.format("%s : %s\n%s : %s", app.strings.go_trip, goFareName, app.strings.return_trip, returnFareName);
        }
    }
}
