/*
 * Lets the user pick how many passengers travel on each fare, then checks the mix and opens the
 * next booking step. Fares come from database rows with language type 1 and go into fareXmns and
 * the adapter. Plus and minus events received through Otto's @Subscribe change a fare's count.
 * submitSearch then reads the counts back from fareXmns, shows a dialog for a mix it rejects,
 * sorts the chosen fares with this class's comparator and starts Activity_3_2_2_ with the request,
 * the date bounds and a passenger-type order. The subclass fills the fields before
 * setupRecyclerView and submitSearch run.
 */
package com.sylero.app.activities.a3;

import android.view.ViewTreeObserver;
import android.widget.Button;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.adapters.FareXmnAdapter;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.events.XmnFareHolder;
import com.sylero.app.events.XmnSelectedFareHolder;
import com.sylero.app.fragments.AirportListFragment;
import com.sylero.app.models.FareXmn;
import com.sylero.app.models.apis.r3.SearchFlightRequest;
import com.sylero.app.models.stores.FareBasisXmnInfo;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.views.MilestoneOn5;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import library.neetoffice.com.neetdao.Where;

/**
 * Implements the raw Comparator so the activity itself can be handed to the adapter and to
 * Collections.sort; compare casts both arguments to FareXmn, so it can only sort FareXmn lists.
 */
public class Activity_3_2_1_1 extends DrawerActivity implements Comparator {

    NestedScrollView scrollView;

    MilestoneOn5 stepBar;

    Button nextButton;

    RecyclerView recyclerView;

    FareXmnAdapter adapter;

    AppDatabase databaseHelper;

    MessageDialog dialog;

    AirportListFragment searchFragment;

    SearchFlightRequest searchRequest;

    /**
     * Final list holding every loaded fare with its current count; submitSearch reads the counts
     * from here, not from the adapter.
     */
    final ArrayList<FareXmn> fareXmns = new ArrayList<>();

    void loadFares(){
        // Each row that matches is turned into a FareXmn and appended, in ascending _passengertype
        // order, to fareXmns; the same objects are then passed to the adapter.
        List<FareBasisXmnInfo> baseInfos = databaseHelper.getDao(FareBasisXmnInfo.class).queryBuilder().where(
                Where.eq("_languageType", 1)
        ).orderAsc("_passengertype").list();
        for (FareBasisXmnInfo baseInfo : baseInfos){
            FareXmn fare = new FareXmn(baseInfo);
            fareXmns.add(fare);
        }
        // The comparator is given to the adapter before the rows are added.
        adapter.setSort(this);
        adapter.addAll(fareXmns);
    }

    void setupRecyclerView(){
        // A request read from the intent extras, if there is one, is applied to the airport
        // fragment, so searchFragment must already be looked up when this runs.
        if (searchRequest != null){
            searchFragment.applyRequest(searchRequest);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The listener runs after the next layout pass and scrolls the outer view back to the top.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDestroy() {
        // Removed here too, because the listener only removes itself once a layout pass has
        // happened.
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDestroy();
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Detaching before scrolling makes the scroll to the top happen once, not on every
            // later layout.
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            scrollView.smoothScrollTo(0, 0);
        }
    };

    @Override
    public int compare(Object o1, Object o2) {
        return compareFareBasis((FareXmn) o1, (FareXmn) o2);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Every text is reapplied from app.strings, and adapter.refresh redraws the
        // rows as well.
        titleBar.setTitle(app.strings.booking_flight_and_ferry);
        stepBar.onComplete();
        menuView.setBackPressedMessage(app.strings.leave_message_3);
        searchFragment.onComplete();
        nextButton.setText(app.strings.next);
        adapter.refresh();
    }

    @Subscribe
    public void onXmnPlusEvent(XmnSelectedFareHolder selectedFareHolder){
        FareXmn fare = selectedFareHolder.fare;
        String fareCode = fare.getFareBasisXmnInfo().getFareBasis();
        // The total counts every fare in the adapter, this one included: with a total of 3, this
        // fare goes up by one to make 4; with a total of 4, the count stays the same. The list is
        // redrawn in both cases.
        int totalSelectedPassengers = 0;
        for (FareXmn fareXmn : adapter.getItems()){
            totalSelectedPassengers += fareXmn.getCount();
        }
        // at most 4 passengers in total
        if(totalSelectedPassengers < 4 ) {
            fare.setCount(fare.getCount() + 1);
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onXmnMinusEvent(XmnFareHolder minusEvent){
        FareXmn fare = minusEvent.fare;
        int count = fare.getCount();
        // Counts never go below zero; a minus on a zero count only redraws the list.
        if (count > 0) {
            fare.setCount(--count);
        }
        adapter.notifyDataSetChanged();
    }

    void submitSearch(){
        final SearchFlightRequest request = searchFragment.buildSearchRequest();
        Date minDate = searchFragment.getMinDate();
        Date maxDate = searchFragment.getMaxDate();
        ArrayList<FareXmn> selectedFares = new ArrayList<>();
        int totalPassengers = 0;
        int chIndex = 0;
        boolean hasCH25 = false;
        boolean hasAT50 = false;
        int sb50Index = 0;
        int at50Index = 0;
        // Only fares with a count above zero are kept for the next screen; the three codes below
        // are tracked to check how they combine.
        for (FareXmn fareXmn : fareXmns){
            totalPassengers += fareXmn.getCount();
            if (fareXmn.getCount() > 0) {
                if ("YCH25ITMA".equals(fareXmn.getFareBasisXmnInfo().getFareBasis())){
                    chIndex = fareXmn.getCount();
                    hasCH25 = true;
                } else if ("YSB50ITMA".equals(fareXmn.getFareBasisXmnInfo().getFareBasis())){
                    sb50Index = fareXmn.getCount();
                } else if ("YAT50ITMA".equals(fareXmn.getFareBasisXmnInfo().getFareBasis())){
                    hasAT50 = true;
                    at50Index = fareXmn.getCount();
                }
                selectedFares.add(fareXmn);
            }
        }
        // The count is written into the request even when a check below stops the search.
        request.setPsgCount(totalPassengers);
        // Nothing happens with no passengers. If YCH25ITMA holds every passenger, say 2 of 2, the
        // ch25 message is shown; adding 1 passenger on another fare (2 of 3) passes. YAT50ITMA
        // needs at least as many YSB50ITMA: 2 against 1 shows the sb message, 1 against 1 passes.
        if (totalPassengers < 1){
            return;
        } else if (hasCH25 && totalPassengers == chIndex) {
            dialog.showMessage(app.strings.ch25_error);
            return;
        } else if (hasAT50 && at50Index > sb50Index){
            dialog.showMessage(app.strings.sb_error);
            return;
        }
        ArrayList<Integer> availablePassengerTypes;
        // The passenger-type order passed on depends on whether the departure city is XMN and
        // whether the trip value equals 292; the four lists hold the same values in different
        // orders.
        if ("XMN".equals(request.getDepartureCity())){
            if (request.getTrip() == 292){
                Integer[] aa = {1,0};
                availablePassengerTypes = new ArrayList<>(Arrays.asList(aa));
            } else {
                Integer[] aa = {1,0,2,3};
                availablePassengerTypes = new ArrayList<>(Arrays.asList(aa));
            }
        } else {
            if (request.getTrip() == 292){
                Integer[] aa = {0,1};
                availablePassengerTypes = new ArrayList<>(Arrays.asList(aa));
            } else {
                Integer[] aa = {0,1,3,2};
                availablePassengerTypes = new ArrayList<>(Arrays.asList(aa));
            }
        }
        // Selected fares are put in ITMA code-list order before they are handed to the next
        // screen.
        Collections.sort(selectedFares, Activity_3_2_1_1.this);
        Activity_3_2_2_.builder(Activity_3_2_1_1.this)
                .searchFlightRequest(request)
                .fareXmns(selectedFares)
                .minDate(minDate)
                .maxDate(maxDate)
                .flightRequestSort(availablePassengerTypes)
                .start();
    }

    // Orders fares by their position in the ITMA fare code list.
    public int compareFareBasis(FareXmn one, FareXmn two){
        // indexOf gives -1 for a code not in the list, so such fares sort before every listed one;
        // for positions 0 and 2 the result is -2, so the first fare comes first.
        int index1 = AppInfo.itmaFareCodes.indexOf( one.getFareBasisXmnInfo().getFareBasis() );
        int index2 = AppInfo.itmaFareCodes.indexOf( two.getFareBasisXmnInfo().getFareBasis() );
        return index1 - index2;
    }

    @Override
    public String getScreenName() {
        return "3.2.1_1";
    }
}
