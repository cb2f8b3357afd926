/*
 * Drives the flight-and-ferry leg selection screen of a booking flow. Picking a date runs a
 * synchronous flight search and sorts the results into four lists by direction and mode. The
 * adapter shows the list for the leg at tripTypes[currentIndex] and hides connections that leave
 * too soon after the previous leg arrives. Each Otto selection event stores the chosen leg, moves
 * currentIndex forward, and adds a summary fragment once both legs of a direction are chosen. When
 * every leg is chosen, the total fare is shown, and reserveTickets builds a reservation request
 * and opens the next screen.
 */
package com.sylero.app.activities.a3;

import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.sylero.app.R;
import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.adapters.ContextAdapter;
import com.sylero.app.api.AppApi;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.dialogs.ActivityAlertDialog;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.events.IndexHolder;
import com.sylero.app.events.SearchResultHolder;
import com.sylero.app.fragments.BaseFragment;
import com.sylero.app.fragments.GoTripFragment;
import com.sylero.app.fragments.ReturnTripYellowFragment;
import com.sylero.app.models.FareXmn;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r3.FareInput;
import com.sylero.app.models.apis.r3.ReserveInfo;
import com.sylero.app.models.apis.r3.ReserveRequest;
import com.sylero.app.models.apis.r3.SearchFlightRequest;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.utils.CurrencyFormatter;
import com.sylero.app.utils.DateFormatter;
import com.sylero.app.utils.FareCalculator;
import com.sylero.app.utils.RouteUtils;
import com.sylero.app.views.MilestoneOn5;
import com.melmeza.library.datepager.DatePager;
import com.melmeza.library.datepager.OnDateSelectedListener;
import com.melmeza.library.neetcalendarview.CalendarUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import library.neetoffice.com.genericadapter.base.Filter;
import library.neetoffice.com.neetdao.Where;

/**
 * Acts as the DatePager's date listener and as the flight adapter's item filter. Leg types used
 * throughout are 0 for an outbound flight, 1 for an outbound ship, 2 for a return flight and 3 for
 * a return ship.
 */
public class Activity_3_2_2 extends DrawerActivity
        implements OnDateSelectedListener, Filter {

    DatePager datePager;
    RecyclerView recyclerView;
    LinearLayout totalLayout;
    Button nextButton;
    View returnLayout;
    NestedScrollView scrollView;
    MilestoneOn5 milestoneView;
    TextView departureAirportText;
    TextView arrivalAirportText;
    TextView passengerText;
    ImageView leftArrow;
    ImageView tripArrow;
    TextView rightLabel;
    TextView departureHintText;
    TextView returnHintText;
    TextView totalText;
    /**
     * Holds the current search criteria. onDateSelected overwrites its departure or arrival date
     * before each search, so later searches and updateDatePicker read the dates the user last
     * picked.
     */
    SearchFlightRequest searchRequest;
    /**
     * Fare groups chosen for the passengers, each with a fare basis and a count. reserveTickets,
     * buildIssueTickets and the trip fragments read them.
     */
    ArrayList<FareXmn> fares;
    /**
     * minDate and maxDate bound the date pager's arrows. Together with the chosen outbound date
     * and the return date, they stop the user paging outside the allowed range.
     */
    Date minDate;
    Date maxDate;
    /**
     * Order in which leg types are picked. currentIndex is the position of the next leg to choose,
     * and a value equal to tripTypes.size() means every leg has been chosen.
     */
    ArrayList<Integer> tripTypes;
    int currentIndex = 0;
    AppDatabase databaseManager;
    ContextAdapter flightAdapter;
    AppApi flightSearchApi;

    ProgressDialog progressDialog;

    ActivityAlertDialog statusDialog;
    /**
     * Search results sorted by leg type. searchFlights replaces all four lists with new ones on
     * every search, so a list never keeps results from an earlier date.
     */
    ArrayList<SearchFlightResponse> departureFlights = new ArrayList<>();
    ArrayList<SearchFlightResponse> departureShips = new ArrayList<>();
    ArrayList<SearchFlightResponse> returnFlights = new ArrayList<>();
    ArrayList<SearchFlightResponse> returnShips = new ArrayList<>();

    ArrayList<IssueTicket> issueTickets;
    /**
     * The outbound and inbound summary fragments also serve as "direction completed" flags.
     * updateTotal and onDateSelected test them for null instead of testing the selected legs.
     */
    BaseFragment outboundFragment;
    BaseFragment inboundFragment;
    /**
     * The four selected legs. Each stays null until an Otto selection event of its type arrives,
     * and onReSelectTicketEvent sets them back to null.
     */
    public SearchFlightResponse departureFlight;
    SearchFlightResponse departureShip;
    SearchFlightResponse returnFlight;
    SearchFlightResponse returnShip;

    /**
     * Called by the adapter for each listed response, because initViews registers this activity as
     * the adapter's filter. The cast assumes the adapter only holds SearchFlightResponse items.
     */
    @Override
    public boolean filter(Object target) {
        return isConnectionValid((SearchFlightResponse) target);
    }

    /**
     * Expands the fare groups into one IssueTicket per passenger. For example, counts of 2 and 1
     * give 3 tickets. updateTotal sums the fare of these tickets, so they must be built before the
     * total is shown.
     */
    void buildIssueTickets() {
        issueTickets = new ArrayList<>();
        for (FareXmn fare : fares) {
            for (int i = 0; i < fare.getCount(); i++) {
                FareInput go = new FareInput(
                        fare.getFareBasisXmnInfo(),
                        searchRequest.getDepartureCity(),
                        searchRequest.getArrivalCity());
                FareInput rt = null;
                // A return fare input, with the cities swapped, is added only for trip value 306.
                // For any other trip value the ticket carries a null return part.
                if (searchRequest.getTrip() == 306) {
                    rt = new FareInput(
                            fare.getFareBasisXmnInfo(),
                            searchRequest.getArrivalCity(),
                            searchRequest.getDepartureCity());
                }
                issueTickets.add(new IssueTicket(go, rt));
            }
        }
    }

    /**
     * Wires the list, adapter and date pager, then starts the first search. The adapter needs its
     * fares, filter and no-data message before the first results arrive.
     */
    void initViews() {
        boolean isOrderedTicketPurchase =
                getIntent().getBooleanExtra("ordered_ticket_purchase",false);
        leftArrow.setVisibility(View.GONE);
        rightLabel.setVisibility(View.GONE);
        flightAdapter.setFares(fares);
        flightAdapter.setFilter(this);
        flightAdapter.setNoDataMessage(
                app.strings.no_flights_message);
        // Trip value 292 gets the one-way arrow, and every other value gets the two-way arrow. The
        // same value 292 is treated as one-way in updateTotal and onDateSelected.
        tripArrow.setImageResource(
                searchRequest.getTrip() == 292 ?
                        R.drawable.pic_one_way_right_arrow :
                        R.drawable.pic_two_way_arrow);

        recyclerView.setLayoutManager(
                new LinearLayoutManager(
                        this, LinearLayoutManager.VERTICAL, false));
        jp.wasabeef.recyclerview.animators.SlideInLeftAnimator animator =
                new jp.wasabeef.recyclerview.animators.SlideInLeftAnimator();
        recyclerView.setItemAnimator(animator);
        recyclerView.setAdapter(flightAdapter);
        Date searchDate = searchRequest.getDepartureDate();
        datePager.setSelectedDay(searchDate);
        datePager.setSelectedDateListener(this);
        // Calling the listener directly runs the same bounds setup and searchFlights that a user
        // tap would, so the list is filled for the starting date.
        onDateSelected(searchDate);
        // show step
        View stepLayout = findViewById(R.id.ordered_purchase_steps);
        // The step indicator is hidden unless the launching intent set ordered_ticket_purchase. A
        // layout without that view is left alone.
        if(!isOrderedTicketPurchase && stepLayout!=null){
            stepLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Re-applies every visible string from app.strings and refreshes the fragments, pager and
     * list. This lets the screen redraw its labels without redoing the search.
     */
    @Override
    public void onComplete() {
        super.onComplete();
        titleBar.setTitle(app
                .strings.booking_flight_and_ferry);
        milestoneView.onComplete();
        menuView.setBackPressedMessage(
                app
                        .strings.leave_message_3);

        // Looks up the airport whose code and language type both match, so the name appears in the
        // app's current language. The result of one() is used directly, so each code is expected
        // to exist for the current language.
        AirportInfo departureAirport = databaseManager.airportDao()
                .queryBuilder()
                .where(Where.eq("_airportCode",
                        searchRequest.getDepartureCity())
                        .AND(Where.eq("_languageType", app
                                .getLanguageType())))
                .one();
        String departureCityName = departureAirport
                .getAirportName();
        departureAirportText.setText(departureCityName);

        AirportInfo arrivalAirport = databaseManager.airportDao()
                .queryBuilder()
                .where(Where.eq("_airportCode",
                        searchRequest.getArrivalCity())
                        .AND(Where.eq("_languageType", app
                                .getLanguageType())))
                .one();
        String arrivalCityName = arrivalAirport
                .getAirportName();
        arrivalAirportText.setText(arrivalCityName);

        passengerText.setText(
                searchRequest.getPsgCount() +
                        app.strings._passenger);

        // Sets the hint only for the leg now being chosen. Outbound types write the departure hint
        // and return types write the return hint. When all legs are chosen, both hints are
        // cleared.
        if (tripTypes.size() > currentIndex) {
            int type = tripTypes.get(currentIndex);
            if (type == 0) {
                departureHintText.setText(
                        app
                                .strings.select_the_departure_flight);
            } else if (type == 1) {
                departureHintText.setText(
                        app
                                .strings.select_the_departure_ship);
            } else if (type == 3) {
                returnHintText.setText(
                        app.strings.select_the_return_ship);
            } else if (type == 2) {
                returnHintText.setText(
                        app
                                .strings.select_the_return_flight);
            }
        } else {
            departureHintText.setText("");
            returnHintText.setText("");
        }

        nextButton.setText(app
                .strings.next);

        // Fragments exist only after a direction is completed, so each one is refreshed only if it
        // has been created.
        if (outboundFragment != null) {
            outboundFragment.onComplete();
        }
        if (inboundFragment != null) {
            inboundFragment.onComplete();
        }
        datePager.invalidate();
        flightAdapter.refresh();
    }

    void onReserveClick() {
        reserveTickets();
    }

    /**
     * Runs the search for the current searchRequest and refills the list. The API call runs inside
     * this method between showing and dismissing the progress dialog.
     */
    void searchFlights() {
        if (!checkPhoneStatePermission()) {
            return;
        }

        progressDialog.show();
        // 清空航班列表
        departureFlights = new ArrayList<>();
        departureShips = new ArrayList<>();
        returnFlights = new ArrayList<>();
        returnShips = new ArrayList<>();

        // Rounds currentIndex down to an even number. For example, 3 becomes 2 and 1 becomes 0.
        // After a new search the list goes back to the first leg of the current outbound or return
        // pair, even if its partner leg was already chosen.
        if (currentIndex % 2 == 0) {
            currentIndex = currentIndex - 0;
        } else {
            currentIndex = currentIndex - 1;
        }

        try {
            Response<ArrayList<SearchFlightResponse>>
                    result = flightSearchApi.searchFlights(searchRequest);
            // Results are used only when the HTTP code is 200 and the body status is 1000. In any
            // other case all four lists stay empty, and the no-data message appears in
            // refreshList.
            if (result.getCode() == 200 && result
                    .getData().getStatus() == 1000) {
                ArrayList<SearchFlightResponse> responses =
                        result.getData().getResult();
                for (SearchFlightResponse response : responses) {
                    // RouteUtils decides the leg type of each result. The type is stored on the
                    // response, because isConnectionValid and onBookingTicketEvent later read it
                    // back. Stroke 1 marks outbound results and stroke 2 marks return results. A
                    // type outside 0 to 3 is left out of every list.
                    int type = RouteUtils.getTripDirection(searchRequest, response);
                    response.setType(type);
                    if (type == 0) {
                        response.setStroke(1);
                        departureFlights.add(response);
                    } else if (type == 1) {
                        response.setStroke(1);
                        departureShips.add(response);
                    } else if (type == 3) {
                        response.setStroke(2);
                        returnShips.add(response);
                    } else if (type == 2) {
                        response.setStroke(2);
                        returnFlights.add(response);
                    }
                }
            }
        } catch (Exception e) {
            if (AppInfo.isDebuggable(this))
                e.printStackTrace();
        }

        // The list is refreshed even after a failed or thrown search. The adapter then shows the
        // empty lists produced above.
        refreshList();

        progressDialog.dismiss();
    }

    /**
     * Builds the reservation from the selected legs and hands it to the next screen. If any step
     * throws, for example a timestamp that fails to parse, the next screen is not started, but the
     * dialog is still dismissed.
     */
    void reserveTickets() {
        if (!checkPhoneStatePermission()) {
            return;
        }

        progressDialog.show();
        try {
            ReserveRequest request = new ReserveRequest();
            // 取得fare * count
            ArrayMap<String, Integer> fareList = new ArrayMap<>();
            for (FareXmn fare : fares) {
                String rbd = fare.getFareBasisXmnInfo().getRbd();
                if (fareList.containsKey(rbd)) {
                    fareList.put(rbd,
                            fareList.get(rbd) + fare.getCount());
                } else {
                    fareList.put(rbd, fare.getCount());
                }
            }

            if (departureFlight != null) {
                for (Map.Entry<String, Integer> entry :
                        fareList.entrySet()) {
                    request.add(buildReserveInfo(entry.getKey(),
                            entry.getValue(), departureFlight));
                }
            }

            if (departureShip != null) {
                for (Map.Entry<String, Integer> entry :
                        fareList.entrySet()) {
                    request.add(buildReserveInfo(entry.getKey(),
                            entry.getValue(), departureShip));
                }
            }

            if (returnFlight != null) {
                for (Map.Entry<String, Integer> entry :
                        fareList.entrySet()) {
                    request.add(buildReserveInfo(entry.getKey(),
                            entry.getValue(), returnFlight));
                }
            }

            if (returnShip != null) {
                for (Map.Entry<String, Integer> entry :
                        fareList.entrySet()) {
                    request.add(buildReserveInfo(entry.getKey(),
                            entry.getValue(), returnShip));
                }
            }

            // Passes the selected legs even when some are null, for example the return legs on a
            // one-way trip.
            Activity_3_2_2_6_.builder(this)
                    .issueTickets(issueTickets)
                    .goAirplaneFlight(departureFlight)
                    .goShipFlight(departureShip)
                    .returnAirplaneFlight(returnFlight)
                    .returnShipFlight(returnShip)
                    .reserveRequest(request)
                    .start();

        } catch (Exception e) {
            if (AppInfo.isDebuggable(this))
                e.getStackTrace();
        }
        progressDialog.dismiss();

    }

    /**
     * Shows the result list for the leg at currentIndex and updates its hint. The view scrolls to
     * the top first, so each new leg starts at the top of its list.
     */
    void refreshList() {
        scrollView.smoothScrollTo(0, 0);

        // Once every leg is chosen, the list is cleared and the no-data view is turned off, so no
        // "no flights" message appears under the finished selection.
        if (tripTypes.size() > currentIndex) {
            flightAdapter.setNoDataViewEnable(true);
            int type = tripTypes.get(currentIndex);
            if (type == 0) {
                departureHintText.setText(
                        app.strings
                                .select_the_departure_flight);
                flightAdapter.setAll(departureFlights);
            } else if (type == 1) {
                departureHintText.setText(
                        app.strings
                                .select_the_departure_ship);
                flightAdapter.setAll(departureShips);
            } else if (type == 3) {
                returnHintText.setText(
                        app.strings.select_the_return_ship);
                flightAdapter.setAll(returnShips);
            } else if (type == 2) {
                returnHintText.setText(
                        app.strings.select_the_return_flight);
                flightAdapter.setAll(returnFlights);
            }
        } else {
            flightAdapter.clear();
            flightAdapter.setNoDataViewEnable(false);
        }
    }

    /**
     * Handles a result picked from the list. Moving currentIndex to one past the type's position
     * advances to the next leg. For example, with tripTypes [1,0,3,2], picking a ship sets
     * currentIndex to 1, so outbound flights are listed next. A type missing from tripTypes gives
     * indexOf -1 and resets currentIndex to 0.
     */
    @Subscribe
    public void onBookingTicketEvent(SearchResultHolder result) {
        int type = result.response.getType();
        currentIndex = tripTypes.indexOf(type) + 1;
        if (type == 0) {
            this.departureFlight = result.response;
        } else if (type == 1) {
            this.departureShip = result.response;
        } else if (type == 3) {
            this.returnShip = result.response;
        } else if (type == 2) {
            this.returnFlight = result.response;
        }

        /* update Fragments */
        // 去程航班
        if (outboundFragment == null &&
                departureFlight != null &&
                departureShip != null) {
            // The outbound summary fragment is added once, and only after both the outbound flight
            // and the outbound ship are set. Until then, the direction counts as unfinished in
            // updateTotal and onDateSelected.
            outboundFragment = GoTripFragment
                    .newBuilder()
                    .withFareXmns(fares)
                    .withAirplaneFlight(departureFlight)
                    .withShipFlight(departureShip)
                    .build();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frameLayout1, outboundFragment);
            transaction.commit();
        }
        // 回程航班
        if (inboundFragment == null &&
                returnFlight != null &&
                returnShip != null) {
            inboundFragment = ReturnTripYellowFragment
                    .newBuilder()
                    .withFareXmns(fares)
                    .withAirplaneFlight(returnFlight)
                    .withShipFlight(returnShip)
                    .build();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frameLayout2, inboundFragment);
            transaction.commit();
        }
        // Order matters here. The pager must switch to the next leg's date, then the list must
        // show that leg's results. The total is shown only when currentIndex has passed the last
        // leg.
        updateDatePicker();
        refreshList();
        if (tripTypes.size() == currentIndex) {
            updateTotal();
        }
    }

    /**
     * Lets the user redo a choice. Index 1 clears both directions and restarts at the first leg.
     * Index 2 clears only the return direction and keeps the outbound legs.
     */
    @Subscribe
    public void onReSelectTicketEvent(IndexHolder mIndex) {
        if (mIndex.index == 1) {
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            // 去程航班
            if (outboundFragment != null) {
                transaction.remove(outboundFragment);
                outboundFragment = null;
                departureFlight = null;
                departureShip = null;
            }
            // 回程航班
            if (inboundFragment != null) {
                transaction.remove(inboundFragment);
                returnFlight = null;
                returnShip = null;
                inboundFragment = null;
            }
            transaction.commit();

            // With both fragments gone, updateTotal hides the total. Then the pager and list go
            // back to the first leg.
            currentIndex = 0;
            updateTotal();
            updateDatePicker();
            refreshList();
        } else if (mIndex.index == 2) {
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();

            // 回程航班
            if (inboundFragment != null) {
                transaction.remove(inboundFragment);
                returnFlight = null;
                returnShip = null;
                inboundFragment = null;
            }
            // commitAllowingStateLoss does not throw if the activity state has already been saved,
            // unlike the commit used in the index 1 branch.
            transaction.commitAllowingStateLoss();

            // 切回程航班
            currentIndex = 2;
            // currentIndex is set to 2 before this call, so the pager and list move to tripTypes
            // position 2. isConnectionValid treats positions 2 and 3 as the return legs.
            updateTotal();
            updateDatePicker();
            refreshList();
        }
    }


    /**
     * Builds one reservation line for a leg. The departure timestamp, in yyyy-MM-dd'T'HH:mm:ss
     * form, is cut to its yyyy-MM-dd date part. A timestamp in another form throws ParseException
     * to reserveTickets.
     */
    private ReserveInfo buildReserveInfo(String rbd,
                                         int count,
                                         SearchFlightResponse response)
            throws ParseException {
        String flightNumber = response.getFlightNumber();
        String departureCity = response.getDepartureCity();
        String arrivalCity = response.getArrivalCity();
        String departureDay = DateFormatter.reformatDate(
                response.getDepartureDatetime(),
                "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
        return new ReserveInfo(flightNumber,
                departureCity, arrivalCity,
                departureDay, rbd, count);
    }

    /**
     * Keeps the date pager matched to the leg being chosen. Outbound legs show the departure date
     * and hide the return layout. Return legs show the arrival date and the return layout. The
     * pager is hidden once every leg is chosen.
     */
    private void updateDatePicker() {
        if (tripTypes.size() > currentIndex) {
            int type = tripTypes.get(currentIndex);
            datePager.setVisibility(View.VISIBLE);
            if (type == 0 ||
                    type == 1) {
                datePager.setSelectedDay(
                        searchRequest.getDepartureDate());
                returnLayout.setVisibility(View.GONE);
            } else if (type == 2 ||
                    type == 3) {
                datePager.setSelectedDay(
                        searchRequest.getArrivalDate());
                returnLayout.setVisibility(View.VISIBLE);
            }

        } else {
            datePager.setVisibility(View.GONE);
        }
    }

    /**
     * The total appears only when every needed direction has its fragment: the outbound fragment
     * alone for trip 292, both fragments for any other trip. The amount is the sum of the
     * issueTickets fares, formatted as TWD.
     */
    private void updateTotal() {
        boolean isSelectOver = true;
        if (searchRequest.getTrip() == 292) {
            if (outboundFragment == null) {
                isSelectOver = false;
            }
        } else {
            if (outboundFragment == null ||
                    inboundFragment == null) {
                isSelectOver = false;
            }
        }
        if (isSelectOver) {
            totalLayout.setVisibility(View.VISIBLE);
            totalText.setText(app.strings.total_colon
                    + CurrencyFormatter.formatTwd(
                    FareCalculator.sumIssueFareAmounts(issueTickets)));
        } else {
            totalLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the pager arrow limits and writes the picked date into searchRequest, then searches
     * again. On a one-way trip the range is minDate to maxDate.
     */
    @Override
    public void onDateSelected(Date date) {
        // 單程
        if (searchRequest.getTrip() == 292) {
            datePager.setLeftClickEnabled(CalendarUtils.isBeforeDay(minDate, date));
            datePager.setRightClickEnabled(CalendarUtils.isBeforeDay(date, maxDate));
            searchRequest.setDepartureDate(date);
        } else {
            // 未選去程
            if (outboundFragment == null) {
                // While the outbound direction is unfinished, paging forward stops before the
                // return date. This keeps the outbound date earlier than the return date.
                datePager.setLeftClickEnabled(
                        CalendarUtils.isBeforeDay(minDate, date));
                datePager.setRightClickEnabled(
                        CalendarUtils.isBeforeDay(date, searchRequest.getArrivalDate()));
                searchRequest.setDepartureDate(date);
            } // 未選回程
            else {
                // Once the outbound fragment exists, the picked date becomes the return date.
                // Paging back stops after the outbound date.
                datePager.setLeftClickEnabled(
                        CalendarUtils.isBeforeDay(searchRequest.getDepartureDate(), date));
                datePager.setRightClickEnabled(
                        CalendarUtils.isBeforeDay(date, maxDate));
                searchRequest.setArrivalDate(date);
            }
        }
        // Every date change, including the call from initViews, triggers a new search and resets
        // the leg lists.
        searchFlights();
    }

    /**
     * 判斷出發和抵達時間
     */
    public boolean isConnectionValid(
            SearchFlightResponse nextFlight) {
        // 當下選擇的航班（交通工具） --> 轉乘的目標
        int requestType = nextFlight.getType();
        // 最後的往返程選擇
        int currentType = tripTypes.indexOf(requestType);
        // These defaults give an interval of about Long.MAX_VALUE. A leg with no earlier leg to
        // connect to, or whose times fail to parse, therefore always passes the check.
        long previousTime = 0;
        long nextTime = Long.MAX_VALUE;
        // currentType is the leg's position in tripTypes. Position 1 is checked against the other
        // outbound leg. Position 2 is checked against the outbound leg of the same mode. Position
        // 3 is checked against the other return leg. Position 0 or a missing type keeps the
        // defaults.
        if (currentType == 1) {
            // 當下為去程，已經選擇了去程船班的話，再搭配上去程航班
            if (requestType == 0) {
                try {
                    previousTime = DateFormatter
                            .parseDate(
                                    departureShip
                                            .getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss")
                            .getTime();
                    nextTime = DateFormatter
                            .parseDate(
                                    nextFlight
                                            .getDepartureDatetime(),
                                    "yyyy-MM-dd'T'HH:mm:ss")
                            .getTime();
                } catch (ParseException e) {
                    if (AppInfo.isDebuggable(this))
                        e.printStackTrace();
                }
            } // 當下為去程，已經選擇了去程航班的話，再搭配上去程船班
            else if (requestType == 1) {
                try {
                    previousTime = DateFormatter
                            .parseDate(
                                    departureFlight
                                            .getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss")
                            .getTime();
                    nextTime = DateFormatter
                            .parseDate(
                                    nextFlight
                                            .getDepartureDatetime(),
                                    "yyyy-MM-dd'T'HH:mm:ss")
                            .getTime();
                } catch (ParseException e) {
                    if (AppInfo.isDebuggable(this))
                        e.printStackTrace();
                }
            }
        } else if (currentType == 2) {
            // 當下為回程航班，與去程航班的抵達時間比較
            if (requestType == 2) {
                try {
                    // The return flight must leave after the outbound flight has arrived. For a
                    // return ship, the branch below compares against the outbound ship.
                    previousTime = DateFormatter
                            .parseDate(
                                    departureFlight
                                            .getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss")
                            .getTime();
                    nextTime = DateFormatter
                            .parseDate(
                                    nextFlight
                                            .getDepartureDatetime(),
                                    "yyyy-MM-dd'T'HH:mm:ss")
                            .getTime();
                } catch (ParseException e) {
                    if (AppInfo.isDebuggable(this))
                        e.printStackTrace();
                }
            } // 當下為回程船班，與去程船班的抵達時間比較
            else if (requestType == 3) {
                try {
                    previousTime = DateFormatter
                            .parseDate(
                                    departureShip
                                            .getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss")
                            .getTime();
                    nextTime = DateFormatter
                            .parseDate(
                                    nextFlight
                                            .getDepartureDatetime(),
                                    "yyyy-MM-dd'T'HH:mm:ss")
                            .getTime();
                } catch (ParseException e) {
                    if (AppInfo.isDebuggable(this))
                        e.printStackTrace();
                }
            }
        } else if (currentType == 3) {
            // 當下為回程，已經選擇了回程船班的話，再搭配上回程航班
            if (requestType == 2) {
                try {
                    previousTime = DateFormatter
                            .parseDate(
                                    returnShip
                                            .getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss")
                            .getTime();
                    nextTime = DateFormatter
                            .parseDate(
                                    nextFlight
                                            .getDepartureDatetime(),
                                    "yyyy-MM-dd'T'HH:mm:ss")
                            .getTime();
                } catch (ParseException e) {
                    if (AppInfo.isDebuggable(this))
                        e.printStackTrace();
                }
            } // 當下為回程，已經選擇了回程航班的話，再搭配上回程船班
            else if (requestType == 3) {
                try {
                    previousTime = DateFormatter
                            .parseDate(
                                    returnFlight
                                            .getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss")
                            .getTime();
                    nextTime = DateFormatter
                            .parseDate(
                                    nextFlight
                                            .getDepartureDatetime(),
                                    "yyyy-MM-dd'T'HH:mm:ss")
                            .getTime();
                } catch (ParseException e) {
                    if (AppInfo.isDebuggable(this))
                        e.printStackTrace();
                }
            }
        }

        // Both times are epoch milliseconds. The gap is the next leg's departure time minus the
        // previous leg's arrival time.
        long interval = nextTime - previousTime;
        // hour actually holds minutes. A ship leg, type 1 or 3, arriving at "XMN" needs 70
        // minutes. Every other leg needs 60 minutes.
        int hour = (requestType == 1 || requestType == 3) &&
                "XMN".equals(nextFlight.getArrivalCity()) ?
                70 : 60;
        long hourInstance = hour * 60 * 1000;
        // The gap must be strictly longer than the minimum. For example, an arrival at 10:00 and a
        // departure at 11:00 give 3,600,000 ms, which is not greater than 60×60×1000, so that leg
        // is filtered out. A departure at 11:01 passes.
        return interval > hourInstance;
    }


    /**
     * Identifier reported for this screen, matching the class's numbering.
     */
    @Override
    public String getScreenName() {
        return "3.2.2";
    }
}
