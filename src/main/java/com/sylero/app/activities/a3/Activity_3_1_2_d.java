/*
 * Shows a list of fares built from cabin data sent in by the caller, lets the user raise or lower
 * the ticket count of each fare, and returns the chosen fares as the activity result.
 * populateFares fills the adapter once the views exist. It adds an infant row when infants are
 * booked and restores the counts of earlier choices. Plus and minus events arriving through Otto
 * subscriptions then change counts, and onPlusEvent refuses forbidden combinations and overruns.
 * confirmSelection checks the totals and combinations again, sorts the chosen fares and finishes,
 * while cancelSelection finishes with result code 333. passengerCount, infantCount and seatCounts
 * are shared by these steps, and passengerCount includes infants once populateFares has run.
 */
package com.sylero.app.activities.a3;

import android.content.Intent;
import android.util.ArrayMap;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.sylero.app.activities.BaseActivity;
import com.sylero.app.adapters.FareAdapter;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.events.FareHolder;
import com.sylero.app.events.SelectedFareHolder;
import com.sylero.app.models.Fare;
import com.sylero.app.models.apis.r3.CabinInfo;
import com.sylero.app.models.apis.r3.FareInfo;
import com.sylero.app.utils.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Allows the user to select the fare for the passengers.
 */
public class Activity_3_1_2_d extends BaseActivity implements Comparator<Fare> {
    /**
     * Views bound by the subclass in onViewChanged; the reselect button leads to cancelSelection
     * and the confirm button to confirmSelection.
     */
    Button reselectButton;
    Button confirmButton;

    RecyclerView fareList;

    /**
     * Cabins from the cabinInfos extra; each gives a booking class, its seat amount as text and
     * the fares offered in that class.
     */
    ArrayList<CabinInfo> cabinInfos;

    /**
     * Read from the psgCount extra. populateFares adds infantCount to it, so afterwards it is the
     * exact ticket total that confirmSelection requires and the cap that onPlusEvent keeps.
     */
    int passengerCount;

    int infantCount;

    /**
     * Fares chosen earlier, from the selectedFares extra; populateFares uses them only to restore
     * counts on the new rows.
     */
    ArrayList<Fare> selectedFares;

    /**
     * Passed unchanged into each Fare built in populateFares.
     */
    int stroke;

    /**
     * adapter holds the fare rows, and its items are the counts that every handler reads; dialog
     * shows each refusal message.
     */
    FareAdapter adapter;
    MessageDialog dialog;

    // Available seats per booking class (RBD).
    ArrayMap<String, Integer> seatCounts = new ArrayMap<>();

    /**
     * Builds the adapter rows. Earlier choices are keyed by fare basis so that a new Fare with the
     * same basis can take over the old count, but only when the new fare reports isFixCount; an
     * earlier Y fare with count 2 gives the new Y row a count of 2.
     */
    void populateFares() {
        ArrayMap<String, Fare> selectedFaresMap = new ArrayMap<>();
        for (Fare fare : selectedFares) {
            selectedFaresMap.put(fare.getFareInfo().getFareBasis(), fare);
        }

        // The adapter orders its rows with compare below, by position in
        // AppInfo.fareCodesWithInfant.
        adapter.setSort(this);

        // From here passengerCount counts infants too, and onPlusEvent subtracts infantCount again
        // to get the other passengers. This relies on the method running once, since a second run
        // would add the infants again.
        passengerCount += infantCount;
        // The infant row is a fare with a zero amount and the basis INFANT, which the later checks
        // use to recognise it. It starts with the full infant count already set, so infants are
        // counted toward the total from the start.
        FareInfo infantFareInfo = new FareInfo();
        infantFareInfo.setEnbox("");
        infantFareInfo.setFareAmount(0);
        infantFareInfo.setFareBasis("INFANT");
        infantFareInfo.setFareCode("no_care");
        infantFareInfo.setFareName(app.strings.infant_farecell_name);
        infantFareInfo.setPassengerType(1);
        infantFareInfo.setTourCode("n/a");
        if (infantCount != 0) {
            Fare infantFare = new Fare(infantFareInfo, "INFANT", stroke, passengerCount);
            infantFare.setCount(infantCount);
            adapter.add(infantFare);
        }

        // A cabin whose seat amount is not a number is skipped as a whole: none of its fares are
        // shown and no seat count is recorded for its booking class.
        for (CabinInfo info : cabinInfos) {
            try {
                int seats = Integer.valueOf(info.getSeatAmount());
                seatCounts.put(info.getRbd(), seats);
                for (FareInfo fareInfo : info.getFareInfos()) {
                    Fare fare = new Fare(fareInfo, info.getRbd(), stroke, passengerCount);
                    if (selectedFaresMap.containsKey(fareInfo.getFareBasis()) && fare.isFixCount()) {
                        fare.setCount(selectedFaresMap.get(fareInfo.getFareBasis()).getCount());
                    }
                    adapter.add(fare);
                }
            } catch (NumberFormatException e) {
                // Ignore.
            }
        }

        // The layout manager and adapter are attached only after every row has been added.
        fareList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        fareList.setAdapter(adapter);
    }

    @Override
    public void onComplete() {
        // Sets both button captions from the app's string table, then refreshes the adapter.
        reselectButton.setText(app.strings.reselect_flight);
        confirmButton.setText(app.strings.confirm);
        adapter.refresh();
    }

    @Override
    public String getScreenName() {
        return "3.1.2.1_d";
    }

    /**
     * Handles a plus tap on a fare. It first totals the counts over all rows and per booking
     * class, and it gathers the fare bases that have a nonzero count. Then it applies the
     * child-versus-infant rule and the exclusion rules, and it raises the count by one only when
     * every rule passes and there is room. The list is redrawn even when nothing changed.
     */
    @Subscribe
    public void onPlusEvent(SelectedFareHolder selected) {
        // The passenger count without infants, since populateFares folded the infants into
        // passengerCount.
        int adultCount = passengerCount - infantCount;
        ArrayMap<String, Integer> counter = new ArrayMap<>();
        int totalCount = 0;
        for (Fare fare : adapter.getItems()) {
            totalCount += fare.getCount();
            String rbd = fare.getRbd();
            if (counter.containsKey(rbd)) {
                counter.put(rbd, counter.get(fare.getRbd()) + fare.getCount());
            } else {
                counter.put(rbd, fare.getCount());
            }
        }

        Fare fare = selected.fare;
        String currentFareBasis = fare.getFareInfo().getFareBasis();
        Set<String> fareCodes = new HashSet<>();
        for (Fare f : adapter.getItems()) {
            if (f.getCount() > 0) {
                fareCodes.add(f.getFareInfo().getFareBasis());
            }
        }
        if (totalCount >= infantCount) {
            // canFiledCount is the number of distinct chosen fare bases that are neither one of
            // the two child bases nor INFANT. For example, 1 adult and 1 infant make
            // passengerCount 2, and with only the infant row chosen totalCount is 1 and
            // canFiledCount is 0. Then 1 - (1 - 1) + 0 = 1, which is at most 1, so a tap on Y/CH25
            // is refused.
            int canFiledCount = 0;
            Iterator<String> iterator = fareCodes.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String code = iterator.next();
                    if (!"Y/CH25".equals(code) && !"YAF34CH".equals(code) && !"INFANT".equals(code)) {
                        canFiledCount++;
                    }
                }
            }
            // Refuse another child fare when the remaining adult tickets would not cover the infants.
            if ("Y/CH25".equals(currentFareBasis) || "YAF34CH".equals(currentFareBasis)) {
                if (((adultCount) - (totalCount - infantCount) + canFiledCount) <= infantCount) {
                    dialog.showMessage(app.strings.adult_ticket_less_than_infant);
                    return;
                }
            }
        }
        // Some fares cannot be bought together with each other.
        if ("Y".equals(currentFareBasis)) {
            // Y, K/PR, L/PR, Q/PR and S/PR form one group: a tap on any of them is refused while
            // another member has a count. The tapped fare is itself in fareCodes when it is
            // already counted, but each branch leaves its own basis out.
            if (fareCodes.contains("K/PR") || fareCodes.contains("L/PR")
                    || fareCodes.contains("Q/PR")
                    || fareCodes.contains("S/PR")) {
                dialog.showMessage(app.strings.you_cant_buy_same_time);
                return;
            }
        } else if ("K/PR".equals(currentFareBasis)) {
            if (fareCodes.contains("Y") || fareCodes.contains("L/PR")
                    || fareCodes.contains("Q/PR") || fareCodes.contains("S/PR")) {
                dialog.showMessage(app.strings.you_cant_buy_same_time);
                return;
            }
        } else if ("L/PR".equals(currentFareBasis)) {
            if (fareCodes.contains("Y") || fareCodes.contains("K/PR")
                    || fareCodes.contains("Q/PR") || fareCodes.contains("S/PR")) {
                dialog.showMessage(app.strings.you_cant_buy_same_time);
                return;
            }
        } else if ("Q/PR".equals(currentFareBasis)) {
            if (fareCodes.contains("Y") || fareCodes.contains("K/PR")
                    || fareCodes.contains("L/PR") || fareCodes.contains("S/PR")) {
                dialog.showMessage(app.strings.you_cant_buy_same_time);
                return;
            }
        } else if ("S/PR".equals(currentFareBasis)) {
            if (fareCodes.contains("Y") || fareCodes.contains("K/PR")
                    || fareCodes.contains("L/PR") || fareCodes.contains("Q/PR")) {
                dialog.showMessage(app.strings.you_cant_buy_same_time);
                return;
            }
        }

        // Y/AF32 and TAF32PR exclude each other; YAF32 has no restriction here.
        if ("YAF32".equals(currentFareBasis)) {
        } else if ("Y/AF32".equals(currentFareBasis)) {
            if (fareCodes.contains("TAF32PR")) {
                dialog.showMessage(app.strings.you_cant_buy_same_time);
                return;
            }
        } else if ("TAF32PR".equals(currentFareBasis)) {
            if (fareCodes.contains("Y/AF32")) {
                dialog.showMessage(app.strings.you_cant_buy_same_time);
                return;
            }
        }

        // YAF34, TAF34PR and VAF34PR form a group of three that exclude each other in the same
        // way.
        if ("YAF34".equals(currentFareBasis)) {
            if (fareCodes.contains("TAF34PR") || fareCodes.contains("VAF34PR")) {
                dialog.showMessage(app.strings.you_cant_buy_same_time);
                return;
            }
        } else if ("TAF34PR".equals(currentFareBasis)) {
            if (fareCodes.contains("YAF34") || fareCodes.contains("VAF34PR")) {
                dialog.showMessage(app.strings.you_cant_buy_same_time);
                return;
            }
        } else if ("VAF34PR".equals(currentFareBasis)) {
            if (fareCodes.contains("YAF34") || fareCodes.contains("TAF34PR")) {
                dialog.showMessage(app.strings.you_cant_buy_same_time);
                return;
            }
        }

        String rbd = fare.getRbd();
        // The count rises only while the total is below passengerCount and the booking class still
        // has seats. With 2 seats in class Y and 2 already chosen across the Y fares, another Y
        // tap does nothing.
        if (totalCount < passengerCount && counter.get(rbd) < seatCounts.get(rbd)) {
            fare.setCount(fare.getCount() + 1);
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onMinusEvent(FareHolder fare) {
        decrementCount(fare.fare);
        adapter.notifyDataSetChanged();
    }

    public void decrementCount(Fare fare) {
        // Clamp at zero so the count never goes negative.
        int updatedCount = fare.getCount() - 1;
        fare.setCount((updatedCount < 0) ? 0 : updatedCount);
    }

    /**
     * Checks the final choice and returns it. The number of tickets across all rows, infants
     * included, must equal passengerCount exactly; otherwise the message shows the expected count
     * and the actual one.
     */
    void confirmSelection() {
        int ticketCount = 0;

        for (Fare fare : adapter.getItems()) {
            ticketCount += fare.getCount();
        }

        if (ticketCount != passengerCount) {
            dialog.showMessage(String.format(app.strings.ticket_count_error, passengerCount, ticketCount));
            return;
        }

        // fareMap collects the chosen fares in adapter order, keyed by fare basis. Each exclusion
        // check below looks only at fares stored earlier, so a conflicting pair is caught on
        // whichever of the two comes second. The counters gather the child fares from
        // AppInfo.chFareCodes and the SB and AT fares for the checks after the loop.
        ArrayMap<String, Fare> fareMap = new ArrayMap<>();
        boolean ch25Found = false;
        boolean at50Found = false;
        boolean yaf34AtFound = false;
        int ch25Count = 0;
        int sb50Count = 0;
        int at50Count = 0;
        int yaf34SbCount = 0;
        int yaf34AtCount = 0;
        for (Fare fare : adapter.getItems()) {
            if (fare.getCount() > 0) {
                String fareBasis = fare.getFareInfo().getFareBasis();

                if (AppInfo.chFareCodes.contains(fareBasis)) {
                    ch25Count += fare.getCount();
                    ch25Found = true;
                } else if ("Y/SB50".equals(fareBasis)) {
                    sb50Count = fare.getCount();
                } else if ("Y/AT50".equals(fareBasis)) {
                    at50Count = fare.getCount();
                    at50Found = true;
                } else if ("YAF34SB".equals(fareBasis)) {
                    yaf34SbCount = fare.getCount();
                } else if ("YAF34AT".equals(fareBasis)) {
                    yaf34AtCount = fare.getCount();
                    yaf34AtFound = true;
                } else if ("K/PR".equals(fareBasis)) {
                    if (fareMap.containsKey("L/PR")
                            || fareMap.containsKey("Q/PR")
                            || fareMap.containsKey("S/PR")) {
                        dialog.showMessage(app.strings.you_cant_buy_same_time);
                        return;
                    }
                } else if ("L/PR".equals(fareBasis)) {
                    if (fareMap.containsKey("K/PR")
                            || fareMap.containsKey("Q/PR")
                            || fareMap.containsKey("S/PR")) {
                        dialog.showMessage(app.strings.you_cant_buy_same_time);
                        return;
                    }
                } else if ("Q/PR".equals(fareBasis)) {
                    if (fareMap.containsKey("K/PR")
                            || fareMap.containsKey("L/PR")
                            || fareMap.containsKey("S/PR")) {
                        dialog.showMessage(app.strings.you_cant_buy_same_time);
                        return;
                    }
                } else if ("S/PR".equals(fareBasis)) {
                    if (fareMap.containsKey("K/PR")
                            || fareMap.containsKey("L/PR")
                            || fareMap.containsKey("Q/PR")) {
                        dialog.showMessage(app.strings.you_cant_buy_same_time);
                        return;
                    }
                } else if ("Y/AF32".equals(fareBasis)) {
                    if (fareMap.containsKey("TAF32PR")) {
                        dialog.showMessage(app.strings.you_cant_buy_same_time);
                        return;
                    }
                } else if ("TAF32PR".equals(fareBasis)) {
                    if (fareMap.containsKey("Y/AF32")) {
                        dialog.showMessage(app.strings.you_cant_buy_same_time);
                        return;
                    }
                } else if ("YAF34".equals(fareBasis)) {
                    if (fareMap.containsKey("TAF34PR") || fareMap.containsKey("VAF34PR")) {
                        dialog.showMessage(app.strings.you_cant_buy_same_time);
                        return;
                    }
                } else if ("TAF34PR".equals(fareBasis)) {
                    if (fareMap.containsKey("YAF34") || fareMap.containsKey("VAF34PR")) {
                        dialog.showMessage(app.strings.you_cant_buy_same_time);
                        return;
                    }
                } else if ("VAF34PR".equals(fareBasis)) {
                    if (fareMap.containsKey("YAF34") || fareMap.containsKey("TAF34PR")) {
                        dialog.showMessage(app.strings.you_cant_buy_same_time);
                        return;
                    }
                } else if ("YAF32".equals(fareBasis)) {

                } else {
                    // T/SD is refused when Y is already stored together with any fare whose basis
                    // starts with K/, Q/, L/ or S/.
                    if ("T/SD".equals(fareBasis) && fareMap.containsKey("Y")) {
                        for (int i = 0, size = fareMap.size(); i < size; i++) {
                            Fare vFare = fareMap.valueAt(i);
                            String key = vFare.getFareInfo().getFareBasis();
                            if (key.startsWith("K/") || key.startsWith("Q/") || key.startsWith("L/") || key.startsWith("S/")) {
                                dialog.showMessage(app.strings.you_cant_buy_same_time);
                                return;
                            }
                        }
                    }
                }
                // Every chosen fare that passed its check is stored, including the child, SB, AT
                // and infant fares.
                fareMap.put(fareBasis, fare);
            }
        }

        // Child fares cannot make up every ticket: with 2 tickets and both on child bases,
        // ch25Count equals ticketCount and the choice is refused.
        if (ch25Found && ticketCount == ch25Count) {
            dialog.showMessage(app.strings.ch25_error);
            return;
        }

        // AT tickets (Y/AT50 plus YAF34AT) may not outnumber SB tickets (Y/SB50 plus YAF34SB): 2
        // AT against 1 SB is refused, and 1 against 1 passes.
        if (at50Found || yaf34AtFound) {
            if ((at50Count + yaf34AtCount) > (sb50Count + yaf34SbCount)) {
                dialog.showMessage(app.strings.sb_error);
                return;
            }
        }

        // A second pass applies the child rule again but leaves the infant row out: child fares
        // need at least one ticket that is neither a child fare nor the infant. So 1 child plus 1
        // infant is refused here, even though the check above passed because 1 does not equal 2.
        int ch25 = 0;
        int other = 0;
        for (Fare fare : adapter.getItems()) {
            if (fare.getCount() > 0) {
                String fareBasis = fare.getFareInfo().getFareBasis();
                if (AppInfo.chFareCodes.contains(fareBasis)) {
                    ch25 += fare.getCount();
                } else if ("INFANT".equals(fareBasis)) {
                    fare.getCount();
                } else {
                    other += fare.getCount();
                }
            }
        }
        if (ch25 > 0) {
            if (other <= 0) {
                dialog.showMessage(app.strings.ch25_error);
                return;
            }
        }

        // Sort the chosen fares by their position in the display order.
        ArrayList<Fare> fares = new ArrayList<>(fareMap.values());
        // The result uses the order of AppInfo.fareCodesWithInfantLast, not the adapter's
        // AppInfo.fareCodesWithInfant. Bases missing from that list get Integer.MAX_VALUE and sort
        // last, and because indexOf returns no negative index here, the subtraction stays within
        // int range.
        Collections.sort(fares, new Comparator<Fare>() {
            @Override
            public int compare(Fare fare, Fare fare2) {
                return compareFares(fare, fare2);
            }

            public int compareFares(Fare fare1, Fare fare2) {
                int index1 = AppInfo.fareCodesWithInfantLast.contains(fare1.getFareInfo().getFareBasis()) ? AppInfo.fareCodesWithInfantLast.indexOf(fare1.getFareInfo().getFareBasis()) : Integer.MAX_VALUE;
                int index2 = AppInfo.fareCodesWithInfantLast.contains(fare2.getFareInfo().getFareBasis()) ? AppInfo.fareCodesWithInfantLast.indexOf(fare2.getFareInfo().getFareBasis()) : Integer.MAX_VALUE;
                return index1 - index2;
            }
        });

        // The sorted list goes back under the cnyryw key with RESULT_OK, and the activity ends.
        Intent intent = new Intent();
        intent.putExtra("cnyryw", fares);
        setResult(RESULT_OK, intent);
        finish();
    }

    void cancelSelection() {
        // Finishes with result code 333 and no data attached.
        setResult(333);
        finish();
    }

    /**
     * Row order for the adapter, set in populateFares: fares sort by their index in
     * AppInfo.fareCodesWithInfant, bases not in that list go last, and two unknown bases compare
     * as equal.
     */
    @Override
    public int compare(Fare fare1, Fare fare2) {
        return compareFares(fare1, fare2);
    }

    public int compareFares(Fare fare1, Fare fare2) {
        int index1 = AppInfo.fareCodesWithInfant.contains(fare1.getFareInfo().getFareBasis()) ? AppInfo.fareCodesWithInfant.indexOf(fare1.getFareInfo().getFareBasis()) : Integer.MAX_VALUE;
        int index2 = AppInfo.fareCodesWithInfant.contains(fare2.getFareInfo().getFareBasis()) ? AppInfo.fareCodesWithInfant.indexOf(fare2.getFareInfo().getFareBasis()) : Integer.MAX_VALUE;
        return index1 - index2;
    }
}
