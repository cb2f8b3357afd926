/*
 * Renders a summary of issued tickets. Distinct tickets from a passed-in list are counted into a
 * map, and onComplete fills up to four fare slots from that map, each with a fare colour icon and
 * a fare name. It then hands each slot's passenger to bindPassenger, which writes name, gender, an
 * optional birthday and identity fields that depend on nationality into one of four passenger rows
 * chosen by slot index. onComplete reads only ticketCounts, so if countTickets has not run yet
 * every fare slot is hidden. All view fields written here are inherited and must already be bound.
 */
package com.sylero.app.fragments;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.sylero.app.R;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.utils.FareColors;

import java.util.ArrayList;

/**
 * Extends the flight summary screen with per-ticket fare rows and passenger details, writing into
 * view fields declared in the parent.
 */
public class TicketSummaryFragment extends FlightSummaryFragment2 {

    /**
     * Tickets to summarise, possibly with repeats; countTickets iterates it, so it must be
     * non-null by the time that runs.
     */
    ArrayList<IssueTicket> issueTickets;

    // Distinct tickets mapped to how often each occurs in issueTickets
    ArrayMap<IssueTicket, Integer> ticketCounts = new ArrayMap<>();

    /**
     * Runs the parent binding first, then labels the header as the outbound trip and fills fare
     * slots 0 to 3 from ticketCounts by index. android.util.ArrayMap keeps its keys ordered by
     * hash code, so slot order need not match the order of issueTickets. Any slot whose index is
     * at or past the map size has its fare row hidden, and distinct tickets past the fourth are
     * not shown. Example: issueTickets [A, A, B] gives two keys, so fare rows 1 and 2 show and
     * rows 3 and 4 are hidden.
     */
    @Override
    public void onComplete() {
        super.onComplete();

        // Written after super.onComplete so it is the last value set here; the return-trip
        // subclass in turn overwrites it after calling this method.
        departureCityTextView.setText(app.strings.go_trip);

        // Slot 0 uses the first fare row (include_fareLayout1) with its icon and text view, and
        // sends the passenger to passenger row 1.
        if (ticketCounts.size() > 0) {
            IssueTicket t = ticketCounts.keyAt(0);

            firstRowView.setVisibility(View.VISIBLE);
            // The icon colour comes from the outbound fare basis, and the fare name is resolved
            // through dataHelper in the app's current language.
            firstIconView.setImageResource(FareColors.getFareColor(t.getGoFareBasis()));
            departureCityView.setText(t.getGoFareName(dataHelper, app.getLanguageType()));
            // The paired text view of this slot is hidden, so only the fare name shows in the row.
            departureDateView.setVisibility(View.GONE);

            // The date of birth is offered only when either birthday-fare flag on the ticket is
            // set.
            bindPassenger(0, t.getPassenger(), t.isOldFare4Birthday() || t.isChildFare4Birthday());
        } else {
            // Only the fare row is hidden for an empty slot; the visibility of the matching
            // passenger row is not changed here.
            firstRowView.setVisibility(View.GONE);
        }

        // Slot 1 mirrors slot 0, using the second fare row's views and passenger row 2.
        if (ticketCounts.size() > 1) {
            IssueTicket t = ticketCounts.keyAt(1);

            thirdRowView.setVisibility(View.VISIBLE);
            secondIconView.setImageResource(FareColors.getFareColor(t.getGoFareBasis()));
            departureTimeView.setText(t.getGoFareName(dataHelper, app.getLanguageType()));
            arrivalTimeLabelView.setVisibility(View.GONE);

            bindPassenger(1, t.getPassenger(), t.isOldFare4Birthday() || t.isChildFare4Birthday());
        } else {
            thirdRowView.setVisibility(View.GONE);
        }

        // Slot 2 uses the third fare row and passenger row 3.
        if (ticketCounts.size() > 2) {
            IssueTicket t = ticketCounts.keyAt(2);

            rowFirstView.setVisibility(View.VISIBLE);
            thirdIconView.setImageResource(FareColors.getFareColor(t.getGoFareBasis()));
            flightLabelView.setText(t.getGoFareName(dataHelper, app.getLanguageType()));
            luggageTextView.setVisibility(View.GONE);

            bindPassenger(2, t.getPassenger(), t.isOldFare4Birthday() || t.isChildFare4Birthday());
        } else {
            rowFirstView.setVisibility(View.GONE);
        }

        // Slot 3 is the last slot; keys at index 4 and above never reach the screen.
        if (ticketCounts.size() > 3) {
            IssueTicket t = ticketCounts.keyAt(3);

            rowThirdView.setVisibility(View.VISIBLE);
            fourthIconView.setImageResource(FareColors.getFareColor(t.getGoFareBasis()));
            durationView.setText(t.getGoFareName(dataHelper, app.getLanguageType()));
            fareNameView.setVisibility(View.GONE);

            bindPassenger(3, t.getPassenger(), t.isOldFare4Birthday() || t.isChildFare4Birthday());
        } else {
            rowThirdView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds ticketCounts from issueTickets. Each ticket's count starts at 1 and grows by one for
     * every repeat, and what counts as a repeat is decided by IssueTicket's equals and hashCode.
     * For [A, B, A] the result is {A: 2, B: 1}. The map is not cleared first, so keys already in
     * it keep their earlier counts and are added to. A null issueTickets throws
     * NullPointerException at the loop.
     */
    void countTickets() {
        for (IssueTicket t : issueTickets) {
            if (ticketCounts.containsKey(t)) {
                // containsKey has just confirmed the key, so get returns a non-null Integer that
                // can be unboxed.
                int count = ticketCounts.get(t);
                ticketCounts.put(t, count + 1);
            } else {
                ticketCounts.put(t, 1);
            }
        }
        // Hides the reselect button whenever tickets are counted, even for an empty list;
        // reselectButton must already be bound when this runs.
        reselectButton.setVisibility(View.GONE);
    }

    /**
     * Fills one passenger row chosen by ticketIndex: 1 to 3 go to rows 2 to 4, and 0 or any other
     * value goes to the first row. Each case first resets the four identity fields to empty and
     * gone, then reveals only those the passenger's nationality calls for, so a row rebound for
     * another passenger keeps no stale values. A null passenger returns at once and leaves the row
     * as it was.
     */
    private void bindPassenger(int ticketIndex, Passenger passenger, boolean isBirthdayFare) {
        if (passenger == null) {
            return;
        }

        switch (ticketIndex) {
            case 0:
            // default shares case 0, so an index outside 0 to 3 overwrites the first passenger
            // row.
            default:
                // Passenger row 1 (include_passenger_info1), whose field ids end in 1; a gender
                // code of 1 reads as male and any other value as female.
                secondRowView.setVisibility(View.VISIBLE);

                ((TextView) secondRowView.findViewById(R.id.xt312_passenger_lname1)).setText(app.strings.last_name + ": " + passenger.getSurname());
                ((TextView) secondRowView.findViewById(R.id.xt312_passenger_fname1)).setText(app.strings.first_name + ": " + passenger.getName());
                ((TextView) secondRowView.findViewById(R.id.xt312_passenger_gender1)).setText(app.strings.gender + ": " + ((passenger.getGender() == 1) ? app.strings.male : app.strings.female));

                // The birthday field is looked up even for non-birthday fares, so that it can be
                // hidden again if this row earlier showed a birthday.
                TextView ticketIDView1 = (TextView) secondRowView.findViewById(R.id.xt312_passenger_bd1);
                // A birthday is shown only for a birthday fare with a non-empty date;
                // TextUtils.isEmpty treats null as empty.
                if (isBirthdayFare && !TextUtils.isEmpty(passenger.getBirthday())) {
                    if (ticketIDView1 != null && ticketIDView1.getVisibility() != View.VISIBLE) {
                        ticketIDView1.setVisibility(View.VISIBLE);
                    }
                    ticketIDView1.setText(app.strings.date_of_birth + ": " + passenger.getBirthday());
                } else if (ticketIDView1 != null && ticketIDView1.getVisibility() == View.VISIBLE) {
                    ticketIDView1.setVisibility(View.GONE);
                }

                // All four identity fields are reset before a branch is chosen, because each
                // nationality branch below reveals only some of them.
                TextView textView_1 = (TextView) secondRowView.findViewById(R.id.xt312_country_id1);
                textView_1.setText(null);
                textView_1.setVisibility(View.GONE);
                TextView textView_2 = (TextView) secondRowView.findViewById(R.id.xt312_pass_id1);
                textView_2.setText(null);
                textView_2.setVisibility(View.GONE);
                TextView textView_3 = (TextView) secondRowView.findViewById(R.id.xt312_xt_id1);
                textView_3.setText(null);
                textView_3.setVisibility(View.GONE);
                TextView textView_4 = (TextView) secondRowView.findViewById(R.id.xt312_pass_change_times1);
                textView_4.setText(null);
                textView_4.setVisibility(View.GONE);

                // The constant is the receiver of equalsIgnoreCase, so a null nationality matches
                // no code and ends in the passport-only branch. TWN shows the ID number in the
                // country-id field.
                if ("TWN".equalsIgnoreCase(passenger.getNationality())) {
                    textView_1.setText(app.strings.id_no + ": " + passenger.getIdNumber());
                    textView_1.setVisibility(View.VISIBLE);
                    // The MTPs and MTPs-times fields appear only when getMTPsType returns 2; for
                    // any other type only the ID number is shown.
                    if (passenger.getMTPsType() == 2) {
                        textView_3.setText(app.strings.xmn_twn_text1 + ": " + passenger.getMTPs());
                        textView_3.setVisibility(View.VISIBLE);
                        textView_4.setText(app.strings.xmn_twn_text3 + ": " + passenger.getMTPsTimes());
                        textView_4.setVisibility(View.VISIBLE);
                    }
                } else if ("CHN".equalsIgnoreCase(passenger.getNationality())) {
                    // CHN shows the ID number and the MTPs value, but not the MTPs-times field.
                    textView_1.setText(app.strings.id_no + ": " + passenger.getIdNumber());
                    textView_1.setVisibility(View.VISIBLE);
                    textView_3.setText(app.strings.xmn_chn_text1 + ": " + passenger.getMTPs());
                    textView_3.setVisibility(View.VISIBLE);
                } else if ("HKG".equalsIgnoreCase(passenger.getNationality()) || "MAC".equalsIgnoreCase(passenger.getNationality())) {
                    // HKG and MAC share one branch: the ID number is labelled as a passport
                    // number, and both MTPs fields are shown.
                    textView_2.setText(app.strings.passport_no + ": " + passenger.getIdNumber());
                    textView_2.setVisibility(View.VISIBLE);
                    textView_3.setText(app.strings.xmn_hkg_mac_text1 + ": " + passenger.getMTPs());
                    textView_3.setVisibility(View.VISIBLE);
                    textView_4.setText(app.strings.xmn_hkg_mac_text2 + ": " + passenger.getMTPsTimes());
                    textView_4.setVisibility(View.VISIBLE);
                } else {
                    // Any other nationality, including null, shows only the passport number.
                    textView_2.setText(app.strings.passport_no + ": " + passenger.getIdNumber());
                    textView_2.setVisibility(View.VISIBLE);
                }
                break;
            // Same steps as case 0, on passenger row 2 with field ids ending in 2.
            case 1:
                fourthRowView.setVisibility(View.VISIBLE);

                ((TextView) fourthRowView.findViewById(R.id.xt312_passenger_lname2)).setText(app.strings.last_name + ": " + passenger.getSurname());
                ((TextView) fourthRowView.findViewById(R.id.xt312_passenger_fname2)).setText(app.strings.first_name + ": " + passenger.getName());
                ((TextView) fourthRowView.findViewById(R.id.xt312_passenger_gender2)).setText(app.strings.gender + ": " + ((passenger.getGender() == 1) ? app.strings.male : app.strings.female));

                TextView ticketIDView2 = (TextView) fourthRowView.findViewById(R.id.xt312_passenger_bd2);
                if (isBirthdayFare && !TextUtils.isEmpty(passenger.getBirthday())) {
                    if (ticketIDView2 != null && ticketIDView2.getVisibility() != View.VISIBLE) {
                        ticketIDView2.setVisibility(View.VISIBLE);
                    }
                    ticketIDView2.setText(app.strings.date_of_birth + ": " + passenger.getBirthday());
                } else if (ticketIDView2 != null && ticketIDView2.getVisibility() == View.VISIBLE) {
                    ticketIDView2.setVisibility(View.GONE);
                }

                TextView textView_11 = (TextView) fourthRowView.findViewById(R.id.xt312_country_id2);
                textView_11.setText(null);
                textView_11.setVisibility(View.GONE);
                TextView textView_22 = (TextView) fourthRowView.findViewById(R.id.xt312_pass_id2);
                textView_22.setText(null);
                textView_22.setVisibility(View.GONE);
                TextView textView_33 = (TextView) fourthRowView.findViewById(R.id.xt312_xt_id2);
                textView_33.setText(null);
                textView_33.setVisibility(View.GONE);
                TextView textView_44 = (TextView) fourthRowView.findViewById(R.id.xt312_pass_change_times2);
                textView_44.setText(null);
                textView_44.setVisibility(View.GONE);

                if ("TWN".equalsIgnoreCase(passenger.getNationality())) {
                    textView_11.setText(app.strings.id_no + ": " + passenger.getIdNumber());
                    textView_11.setVisibility(View.VISIBLE);
                    if (passenger.getMTPsType() == 2) {
                        textView_33.setText(app.strings.xmn_twn_text1 + ": " + passenger.getMTPs());
                        textView_33.setVisibility(View.VISIBLE);
                        textView_44.setText(app.strings.xmn_twn_text3 + ": " + passenger.getMTPsTimes());
                        textView_44.setVisibility(View.VISIBLE);
                    }
                } else if ("CHN".equalsIgnoreCase(passenger.getNationality())) {
                    textView_11.setText(app.strings.id_no + ": " + passenger.getIdNumber());
                    textView_11.setVisibility(View.VISIBLE);
                    textView_33.setText(app.strings.xmn_chn_text1 + ": " + passenger.getMTPs());
                    textView_33.setVisibility(View.VISIBLE);
                } else if ("HKG".equalsIgnoreCase(passenger.getNationality()) || "MAC".equalsIgnoreCase(passenger.getNationality())) {
                    textView_22.setText(app.strings.passport_no + ": " + passenger.getIdNumber());
                    textView_22.setVisibility(View.VISIBLE);
                    textView_33.setText(app.strings.xmn_hkg_mac_text1 + ": " + passenger.getMTPs());
                    textView_33.setVisibility(View.VISIBLE);
                    textView_44.setText(app.strings.xmn_hkg_mac_text2 + ": " + passenger.getMTPsTimes());
                    textView_44.setVisibility(View.VISIBLE);
                } else {
                    textView_22.setText(app.strings.passport_no + ": " + passenger.getIdNumber());
                    textView_22.setVisibility(View.VISIBLE);
                }
                break;
            // Same steps on passenger row 3, with field ids ending in 3.
            case 2:
                rowSecondView.setVisibility(View.VISIBLE);

                ((TextView) rowSecondView.findViewById(R.id.xt312_passenger_lname3)).setText(app.strings.last_name + ": " + passenger.getSurname());
                ((TextView) rowSecondView.findViewById(R.id.xt312_passenger_fname3)).setText(app.strings.first_name + ": " + passenger.getName());
                ((TextView) rowSecondView.findViewById(R.id.xt312_passenger_gender3)).setText(app.strings.gender + ": " + ((passenger.getGender() == 1) ? app.strings.male : app.strings.female));

                TextView ticketIDView3 = (TextView) rowSecondView.findViewById(R.id.xt312_passenger_bd3);
                if (isBirthdayFare && !TextUtils.isEmpty(passenger.getBirthday())) {
                    if (ticketIDView3 != null && ticketIDView3.getVisibility() != View.VISIBLE) {
                        ticketIDView3.setVisibility(View.VISIBLE);
                    }
                    ticketIDView3.setText(app.strings.date_of_birth + ": " + passenger.getBirthday());
                } else if (ticketIDView3 != null && ticketIDView3.getVisibility() == View.VISIBLE) {
                    ticketIDView3.setVisibility(View.GONE);
                }

                TextView textView_111 = (TextView) rowSecondView.findViewById(R.id.xt312_country_id3);
                textView_111.setText(null);
                textView_111.setVisibility(View.GONE);
                TextView textView_222 = (TextView) rowSecondView.findViewById(R.id.xt312_pass_id3);
                textView_222.setText(null);
                textView_222.setVisibility(View.GONE);
                TextView textView_333 = (TextView) rowSecondView.findViewById(R.id.xt312_xt_id3);
                textView_333.setText(null);
                textView_333.setVisibility(View.GONE);
                TextView textView_444 = (TextView) rowSecondView.findViewById(R.id.xt312_pass_change_times3);
                textView_444.setText(null);
                textView_444.setVisibility(View.GONE);

                if ("TWN".equalsIgnoreCase(passenger.getNationality())) {
                    textView_111.setText(app.strings.id_no + ": " + passenger.getIdNumber());
                    textView_111.setVisibility(View.VISIBLE);
                    if (passenger.getMTPsType() == 2) {
                        textView_333.setText(app.strings.xmn_twn_text1 + ": " + passenger.getMTPs());
                        textView_333.setVisibility(View.VISIBLE);
                        textView_444.setText(app.strings.xmn_twn_text3 + ": " + passenger.getMTPsTimes());
                        textView_444.setVisibility(View.VISIBLE);
                    }
                } else if ("CHN".equalsIgnoreCase(passenger.getNationality())) {
                    textView_111.setText(app.strings.id_no + ": " + passenger.getIdNumber());
                    textView_111.setVisibility(View.VISIBLE);
                    textView_333.setText(app.strings.xmn_chn_text1 + ": " + passenger.getMTPs());
                    textView_333.setVisibility(View.VISIBLE);
                } else if ("HKG".equalsIgnoreCase(passenger.getNationality()) || "MAC".equalsIgnoreCase(passenger.getNationality())) {
                    textView_222.setText(app.strings.passport_no + ": " + passenger.getIdNumber());
                    textView_222.setVisibility(View.VISIBLE);
                    textView_333.setText(app.strings.xmn_hkg_mac_text1 + ": " + passenger.getMTPs());
                    textView_333.setVisibility(View.VISIBLE);
                    textView_444.setText(app.strings.xmn_hkg_mac_text2 + ": " + passenger.getMTPsTimes());
                    textView_444.setVisibility(View.VISIBLE);
                } else {
                    textView_222.setText(app.strings.passport_no + ": " + passenger.getIdNumber());
                    textView_222.setVisibility(View.VISIBLE);
                }
                break;
            // Same steps on passenger row 4, with field ids ending in 4; this is the last row a
            // ticket can fill.
            case 3:
                rowFourthView.setVisibility(View.VISIBLE);

                ((TextView) rowFourthView.findViewById(R.id.xt312_passenger_lname4)).setText(app.strings.last_name + ": " + passenger.getSurname());
                ((TextView) rowFourthView.findViewById(R.id.xt312_passenger_fname4)).setText(app.strings.first_name + ": " + passenger.getName());
                ((TextView) rowFourthView.findViewById(R.id.xt312_passenger_gender4)).setText(app.strings.gender + ": " + ((passenger.getGender() == 1) ? app.strings.male : app.strings.female));

                TextView ticketIDView4 = (TextView) rowFourthView.findViewById(R.id.xt312_passenger_bd4);
                if (isBirthdayFare && !TextUtils.isEmpty(passenger.getBirthday())) {
                    if (ticketIDView4 != null && ticketIDView4.getVisibility() != View.VISIBLE) {
                        ticketIDView4.setVisibility(View.VISIBLE);
                    }
                    ticketIDView4.setText(app.strings.date_of_birth + ": " + passenger.getBirthday());
                } else if (ticketIDView4 != null && ticketIDView4.getVisibility() == View.VISIBLE) {
                    ticketIDView4.setVisibility(View.GONE);
                }

                TextView textView_1111 = (TextView) rowFourthView.findViewById(R.id.xt312_country_id4);
                textView_1111.setText(null);
                textView_1111.setVisibility(View.GONE);
                TextView textView_2222 = (TextView) rowFourthView.findViewById(R.id.xt312_pass_id4);
                textView_2222.setText(null);
                textView_2222.setVisibility(View.GONE);
                TextView textView_3333 = (TextView) rowFourthView.findViewById(R.id.xt312_xt_id4);
                textView_3333.setText(null);
                textView_3333.setVisibility(View.GONE);
                TextView textView_4444 = (TextView) rowFourthView.findViewById(R.id.xt312_pass_change_times4);
                textView_4444.setText(null);
                textView_4444.setVisibility(View.GONE);

                if ("TWN".equalsIgnoreCase(passenger.getNationality())) {
                    textView_1111.setText(app.strings.id_no + ": " + passenger.getIdNumber());
                    textView_1111.setVisibility(View.VISIBLE);
                    if (passenger.getMTPsType() == 2) {
                        textView_3333.setText(app.strings.xmn_twn_text1 + ": " + passenger.getMTPs());
                        textView_3333.setVisibility(View.VISIBLE);
                        textView_4444.setText(app.strings.xmn_twn_text3 + ": " + passenger.getMTPsTimes());
                        textView_4444.setVisibility(View.VISIBLE);
                    }
                } else if ("CHN".equalsIgnoreCase(passenger.getNationality())) {
                    textView_1111.setText(app.strings.id_no + ": " + passenger.getIdNumber());
                    textView_1111.setVisibility(View.VISIBLE);
                    textView_3333.setText(app.strings.xmn_chn_text1 + ": " + passenger.getMTPs());
                    textView_3333.setVisibility(View.VISIBLE);
                } else if ("HKG".equalsIgnoreCase(passenger.getNationality()) || "MAC".equalsIgnoreCase(passenger.getNationality())) {
                    textView_2222.setText(app.strings.passport_no + ": " + passenger.getIdNumber());
                    textView_2222.setVisibility(View.VISIBLE);
                    textView_3333.setText(app.strings.xmn_hkg_mac_text1 + ": " + passenger.getMTPs());
                    textView_3333.setVisibility(View.VISIBLE);
                    textView_4444.setText(app.strings.xmn_hkg_mac_text2 + ": " + passenger.getMTPsTimes());
                    textView_4444.setVisibility(View.VISIBLE);
                } else {
                    textView_2222.setText(app.strings.passport_no + ": " + passenger.getIdNumber());
                    textView_2222.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
