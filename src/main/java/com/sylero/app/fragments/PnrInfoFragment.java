/*
 * Displays a retrieved booking: its number and date, up to four itinerary panels, and one row per
 * passenger and per infant. The response, booking record and PNR are fields that must be set
 * before use. loadItineraryFragments adds the itinerary child fragments, and each onComplete call
 * refreshes the texts and rebuilds the passenger rows while keeping the container's two header
 * views. Passenger rows show the name and ticket lines built by buildPassengerText.
 */
package com.sylero.app.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.sylero.app.R;
import com.sylero.app.data.PassengerResources;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.apis.r3.ETicketInfo;
import com.sylero.app.models.apis.r4.InfantInfo;
import com.sylero.app.models.apis.r4.ItineraryInfo;
import com.sylero.app.models.apis.r4.PassengerInfo;
import com.sylero.app.models.apis.r4.RetrievePNRResponse;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.utils.DateFormatter;

import java.util.List;

public class PnrInfoFragment extends BaseFragment {

    TextView bookingNoText;

    TextView bookingDateText;

    TextView firstNameText;

    LinearLayout passengerContainer;

    AppDatabase contactPassengerStore;

    String pnr;

    /**
     * Must be non-null before onComplete or loadItineraryFragments, since both read it without a
     * check.
     */
    RetrievePNRResponse response;

    /**
     * Optional: when it is null, the booking date line is left blank.
     */
    BookingResponse bookingResponse;

    /**
     * One child fragment per itinerary slot. Slots beyond the response's itinerary count stay
     * null.
     */
    ItineraryDetailFragment firstItineraryFragment;
    ItineraryDetailFragment secondItineraryFragment;
    ItineraryDetailFragment thirdItineraryFragment;
    ItineraryDetailFragment fourthItineraryFragment;

    @Override
    public void onComplete() {

        bookingNoText.setText(String.format(app.strings.booking_no_, pnr));

        if (bookingResponse != null) {
            // The date is formatted as "yyyy/MM/dd" and placed into the booking_date_ template.
            bookingDateText.setText(String.format(app.strings.booking_date_, DateFormatter.formatDate(bookingResponse.getTime(), "yyyy/MM/dd")));
        } else {
            bookingDateText.setText("");
        }

        // Child panels are refreshed along with the parent. The null checks cover bookings with
        // fewer than four itineraries.
        if (firstItineraryFragment != null) {
            firstItineraryFragment.onComplete();
        }

        if (secondItineraryFragment != null) {
            secondItineraryFragment.onComplete();
        }

        if (thirdItineraryFragment != null) {
            thirdItineraryFragment.onComplete();
        }

        if (fourthItineraryFragment != null) {
            fourthItineraryFragment.onComplete();
        }

        firstNameText.setText(app.strings.first_name);

        // keep only the first two (header) views before adding passengers again
        if (passengerContainer.getChildCount() > 2) {
            View view1 = passengerContainer.getChildAt(0);
            View view2 = passengerContainer.getChildAt(1);
            passengerContainer.removeAllViews();
            passengerContainer.addView(view1);
            passengerContainer.addView(view2);
        }

        List<PassengerInfo> passengers = response.getPassengerInfos();
        if (passengers != null) {

            int total = passengers.size();

            for (int i = 0; i < total; i++) {

                View view = getLayoutInflater().inflate(R.layout.fragment_411x_info_view, null);
                ImageView iconImg = (ImageView) view.findViewById(R.id._411x_passenger_icon);
                PassengerResources resources = PassengerResources.getInstance();
                // The icon index is 1-based. The second argument is 1 for passengers and 0 for
                // infant rows.
                iconImg.setImageResource(resources.getPassengerIcon(i + 1, 1));
                TextView passengerText = (TextView) view.findViewById(R.id._411x_passenger_name);
                passengerText.setText(buildPassengerText(passengers.get(i)));
                passengerContainer.addView(view);
            }
        }

        List<InfantInfo> infants = response.getInfantInfos();
        if (infants != null) {

            int total = infants.size();

            for (int i = 0; i < total; i++) {

                View view = getLayoutInflater().inflate(R.layout.fragment_411x_info_view, null);
                ImageView iconImg = (ImageView) view.findViewById(R.id._411x_passenger_icon);
                PassengerResources resources = PassengerResources.getInstance();
                // Infant rows restart numbering at 1 and show only the infant name.
                iconImg.setImageResource(resources.getPassengerIcon(i + 1, 0));
                TextView passengerText = (TextView) view.findViewById(R.id._411x_passenger_name);
                passengerText.setText(infants.get(i).getInfantName());
                passengerContainer.addView(view);
            }
        }
    }

    void loadItineraryFragments() {

        // Assumes the itinerary list is non-null.
        List<ItineraryInfo> itineraries = response.getItineraryInfos();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // At most four itineraries are shown, each in its fixed frame from frameLayout1 to
        // frameLayout4. A fifth or later entry is ignored.
        if (itineraries.size() > 0) {
            firstItineraryFragment = ItineraryDetailScreen.builder().itineraryInfo(itineraries.get(0)).build();
            transaction.add(R.id.frameLayout1, firstItineraryFragment);
        }

        if (itineraries.size() > 1) {
            secondItineraryFragment = ItineraryDetailScreen.builder().itineraryInfo(itineraries.get(1)).build();
            transaction.add(R.id.frameLayout2, secondItineraryFragment);
        }

        if (itineraries.size() > 2) {
            thirdItineraryFragment = ItineraryDetailScreen.builder().itineraryInfo(itineraries.get(2)).build();
            transaction.add(R.id.frameLayout3, thirdItineraryFragment);
        }

        if (itineraries.size() > 3) {
            fourthItineraryFragment = ItineraryDetailScreen.builder().itineraryInfo(itineraries.get(3)).build();
            transaction.add(R.id.frameLayout4, fourthItineraryFragment);
        }

        // Allows the commit even after the host's state has been saved, at the cost that the
        // additions may be lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    private String buildPassengerText(PassengerInfo passengerInfo) {

        StringBuffer buffer = new StringBuffer();

        // Slashes are removed from the name, so "LEE/ANN" becomes "LEEANN".
        buffer.append(passengerInfo.getPassengerName().replace("/", ""));

        List<ETicketInfo> tickets = passengerInfo.getETicketInfos();
        // The ticket list must be non-null. Each ticket adds a newline, its number line, another
        // newline and possibly a price line.
        for (ETicketInfo ticketInfo : tickets) {

            buffer.append("\n");
            buffer.append(app.strings.ticket_no + ticketInfo.getTicketNo());
            buffer.append("\n");
            // An empty price counts as 0, and a non-numeric string makes Integer.valueOf throw
            // NumberFormatException. The price line is added only above 0. For ticket "123" with
            // price "", the text gains "\n" + ticket_no + "123\n".
            int price = TextUtils.isEmpty(ticketInfo.getTicketPrice()) ? 0 : Integer.valueOf(ticketInfo.getTicketPrice());
            if (price > 0) {
                buffer.append(app.strings.ticket_price + ticketInfo.getFormatedTicketPrice());
            }
        }

        return  buffer.toString();
    }

}
