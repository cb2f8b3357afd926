/*
 * Lists the flights found for the date in the search request and takes the user through choosing
 * an outbound flight and, when the trip needs one, a return flight with their fares, then opens
 * the reservation screen. Flights come from a background search call or, when the activity is
 * opened with the "ordered_ticket_purchase" extra, from cached ordered tickets. Both paths drop
 * fares whose fare basis is missing from the list WhiteListReader returns, split flights by
 * departure city into outbound and return lists, and pass one list to the adapter on the UI
 * thread. Whether goFareFragment and returnFareFragment are null is the shared state that picks
 * the list shown and decides whether the fare panel and total appear.
 */
package com.sylero.app.activities.a3;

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
import com.sylero.app.adapters.FlightListAdapter;
import com.sylero.app.api.AppApi;
import com.sylero.app.activities.booking.OrderedTicketCache;
import com.sylero.app.data.AppGlobals;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.dialogs.ActivityAlertDialog;
import com.sylero.app.events.IndexHolder;
import com.sylero.app.events.SearchResultHolder;
import com.sylero.app.fragments.BaseFragment;
import com.sylero.app.fragments.FlightDetailBlueFragment;
import com.sylero.app.fragments.FlightDetailYellowFragment;
import com.sylero.app.models.Fare;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r3.CabinInfo;
import com.sylero.app.models.apis.r3.FareInfo;
import com.sylero.app.models.apis.r3.FareInput;
import com.sylero.app.models.apis.r3.ReserveInfo;
import com.sylero.app.models.apis.r3.ReserveRequest;
import com.sylero.app.models.apis.r3.SearchFlightRequest;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.apis.r3.SessionIdResponse;
import com.sylero.app.models.apis.v2.OrderedTicketsData;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.utils.CurrencyFormatter;
import com.sylero.app.utils.DateFormatter;
import com.sylero.app.utils.DebugLog;
import com.sylero.app.utils.FareCalculator;
import com.sylero.app.utils.WhiteListReader;
import com.sylero.app.views.MilestoneOn5;
import com.sylero.app.views.OrderedTicketPurchaseStepsView;
import com.melmeza.library.datepager.DatePager;
import com.melmeza.library.datepager.OnDateSelectedListener;
import com.melmeza.library.neetcalendarview.CalendarUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import library.neetoffice.com.genericadapter.base.Filter;
import library.neetoffice.com.neetdao.Where;

/**
 * The class is its own list filter and its own date pager listener, so pager taps and adapter
 * filtering both end up in methods of this class.
 */
@EActivity(com.sylero.app.R.layout.activity_3_1_2)
public class Activity_3_1_2 extends DrawerActivity implements OnDateSelectedListener, Filter {

    /**
     * Fares picked for the outbound flight, filled from the picker's result for request 101, and
     * read by the total and by startReservation; the list starts empty, so the sum and the
     * reservation loops also work before any pick.
     */
    ArrayList<Fare> goFares = new ArrayList<>();
    /**
     * Fares picked for the return flight from request 102; this list stays empty for trips with
     * only one leg, so the return reservation entries and return fare pairing produce nothing.
     */
    ArrayList<Fare> returnFares = new ArrayList<>();

    @ViewById(com.sylero.app.R.id.nextButton)
    Button nextButton;

    @ViewById(com.sylero.app.R.id.datePager)
    DatePager datePager;

    @ViewById(com.sylero.app.R.id.dateText)
    TextView dateText;

    @ViewById(com.sylero.app.R.id.resultList)
    RecyclerView resultList;

    @ViewById(com.sylero.app.R.id.fareContainer)
    LinearLayout fareContainer;

    @ViewById(com.sylero.app.R.id.arrivalDateView)
    View arrivalDateView;

    @ViewById(com.sylero.app.R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * The search criteria passed in by the caller. onDateSelected writes the chosen date back into
     * it before each search, so it also holds the current page date.
     */
    @Extra
    SearchFlightRequest searchRequest;

    @Bean
    AppApi flightService;

    /**
     * Built in setupViews rather than injected, because it needs the passenger count from
     * searchRequest.
     */
    FlightListAdapter flightAdapter;

    @Bean
    AppDatabase database;

    @Bean
    ProgressDialog loadingDialog;

    @Bean
    ActivityAlertDialog errorDialog;

    /**
     * Rebuilt as a fresh list at the start of every load, so flights from an earlier date never
     * mix with new results; flights whose departure city is the request's departure city go here.
     */
    ArrayList<SearchFlightResponse> outboundFlights;

    /**
     * Flights that leave from the request's arrival city; they are shown only after an outbound
     * fare has been picked.
     */
    ArrayList<SearchFlightResponse> returnFlights;

    Date minDate;

    Date maxDate;

    /**
     * Set when the user taps an outbound flight and read later to build the detail fragment, the
     * reservation entries and the go-leg FareInput of each issue ticket.
     */
    SearchFlightResponse selectedGoFlight;

    SearchFlightResponse selectedReturnFlight;

    /**
     * Non-null once outbound fares are confirmed; refreshFareSummary, onDateSelected and both
     * flight loaders check it to know whether the user is choosing the return leg.
     */
    BaseFragment goFareFragment;

    BaseFragment returnFareFragment;

    /**
     * onDestroy and cancelSession read this field; cancelSession submits it and then clears it.
     */
    SessionIdResponse sessionId;

    @ViewById(com.sylero.app.R.id.milestone)
    MilestoneOn5 milestoneView;

    //稽核購票流程步驟
    @ViewById(com.sylero.app.R.id.orderedTicketPurchaseSteps)
    OrderedTicketPurchaseStepsView purchaseStepsView;

    @ViewById(com.sylero.app.R.id.departureAirportText)
    TextView departureAirportText;

    @ViewById(com.sylero.app.R.id.arrivalAirportText)
    TextView arrivalAirportText;

    @ViewById(com.sylero.app.R.id.passengerCountText)
    TextView passengerCountText;

    @ViewById(com.sylero.app.R.id.infantCountText)
    TextView infantCountText;

    @ViewById(com.sylero.app.R.id.departureHintText)
    TextView departureHintText;

    @ViewById(com.sylero.app.R.id.returnHintText)
    TextView returnHintText;

    @ViewById(com.sylero.app.R.id.totalPriceText)
    TextView totalPriceText;

    @ViewById(com.sylero.app.R.id.tripArrowImage)
    ImageView tripArrowImage;

    //標記是否從稽核購票頁面進入
    private boolean fromOrderedTickets;

    @AfterViews
    void setupViews() {
        // The extra defaults to false, so a plain launch takes the date pager and live search
        // path.
        fromOrderedTickets = getIntent().getBooleanExtra("ordered_ticket_purchase", false);

        // Trip code 292 selects the one-way arrow drawable and every other trip code selects the
        // two-way arrow.
        tripArrowImage.setImageResource(searchRequest.getTrip() == 292 ? R.drawable.pic_one_way_right_arrow : R.drawable.pic_two_way_arrow);

        flightAdapter = new FlightListAdapter(this, searchRequest.getPsgCount());
        // The adapter calls filter(Object) on this activity, which hands each flight to
        // isBookable.
        flightAdapter.setFilter(this);
        flightAdapter.setNoDataMessage(app.strings.no_flights_message);
        resultList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        resultList.setItemAnimator(new jp.wasabeef.recyclerview.animators.SlideInLeftAnimator());
        resultList.setAdapter(flightAdapter);

        Date departureDate = searchRequest.getDepartureDate();

        //依照來源改變顯示方式
        if (fromOrderedTickets) {
            String departureDateStr = DateFormatter.formatWithWeekday(departureDate, AppGlobals.getInstance().getMode());
            dateText.setVisibility(View.VISIBLE);
            datePager.setVisibility(View.GONE);
            dateText.setText(departureDateStr);
            loadOrderedTickets();
        } else {
            dateText.setVisibility(View.GONE);
            datePager.setVisibility(View.VISIBLE);
            datePager.setSelectedDay(departureDate);
            datePager.setSelectedDateListener(this);
            // Calling the listener directly runs the first search for the starting date and sets
            // the pager's arrow limits without waiting for a user tap.
            onDateSelected(departureDate);
        }
    }

    @Override
    public boolean filter(Object item) {
        // The cast holds because the adapter is only given SearchFlightResponse lists, through
        // showFlights.
        return isBookable((SearchFlightResponse) item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 112 reruns the live search only if the permission check now passes. In
        // ordered ticket mode the cached orders are reloaded whatever the outcome, since that path
        // never calls the network.
        if (requestCode == 112 && checkPhoneStatePermission() && !fromOrderedTickets) {
            searchFlights();
        } else if (requestCode == 112 && fromOrderedTickets) {
            loadOrderedTickets();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();

        // The mode decides both the title and which of the two step indicators is visible; only
        // the visible one is told to complete.
        if (fromOrderedTickets) {
            titleBar.setTitle(app.strings.ordered_ticket_purchase);
            milestoneView.setVisibility(View.GONE);
            purchaseStepsView.setVisibility(View.VISIBLE);
            purchaseStepsView.onComplete();
        } else {
            titleBar.setTitle(app.strings.booking_domestic_flight);
            milestoneView.setVisibility(View.VISIBLE);
            purchaseStepsView.setVisibility(View.GONE);
            milestoneView.onComplete();
        }

        // Airport names are looked up by code and the app's language type, so the labels follow
        // the current language; each query takes a single row through one().
        String departureAirport = ((AirportInfo) database.airportDao().queryBuilder()
                .where(Where.eq("_airportCode", searchRequest.getDepartureCity()).AND(Where.eq("_languageType", app.getLanguageType()))).one()).getAirportName();

        String arrivalAirport = ((AirportInfo) database.airportDao().queryBuilder()
                .where(Where.eq("_airportCode", searchRequest.getArrivalCity()).AND(Where.eq("_languageType", app.getLanguageType()))).one()).getAirportName();

        departureAirportText.setText(departureAirport);
        arrivalAirportText.setText(arrivalAirport);

        menuView.setBackPressedMessage(app.strings.leave_message_3);

        // The label is the count followed by the passenger suffix string; for example a count of 2
        // becomes "2" plus that suffix.
        passengerCountText.setText(searchRequest.getPsgCount() + app.strings._passenger2);
        infantCountText.setText(searchRequest.getInfantCount() + app.strings._passenger2);

        departureHintText.setText(app.strings.select_the_departure_flight);
        returnHintText.setText(app.strings.select_the_return_flight);

        boolean isCompleteSelectFlights;
        // Trip 292 needs only the outbound fragment; every other trip code needs both before the
        // total is shown. refreshFareSummary uses the same rule.
        if (searchRequest.getTrip() == 292) {
            isCompleteSelectFlights = null != goFareFragment;
        } else {
            isCompleteSelectFlights = null != goFareFragment && null != returnFareFragment;
        }

        if (isCompleteSelectFlights) {
            totalPriceText.setText(app.strings.total_colon + CurrencyFormatter.formatTwd(FareCalculator.sumFareTotals(goFares, returnFares)));
        }

        nextButton.setText(app.strings.next);

        // Existing detail fragments are told to complete too, so their text follows the same pass
        // as the activity's own views.
        if (null != goFareFragment) {
            goFareFragment.onComplete();
        }

        if (null != returnFareFragment) {
            returnFareFragment.onComplete();
        }

        // Redraws the pager and re-applies the adapter's data so both show the state set above.
        datePager.invalidate();
        flightAdapter.refresh();
    }

    @OnActivityResult(101)
    void onGoFareResult(int resultCode, @OnActivityResult.Extra ArrayList<Fare> data) {
        // RESULT_OK carries the picked fares; they replace goFares and feed a new detail fragment
        // placed in frameLayout1.
        if (RESULT_OK == resultCode) {
            goFares = data;

            goFareFragment = FlightDetailBlueFragment.builder()
                    .withTicket(selectedGoFlight)
                    .withFares(data)
                    .build();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frameLayout1, goFareFragment);
            transaction.commit();

            // For trip 306 the pager jumps to the arrival date, the arrival date view appears and
            // the return list replaces the outbound list, so the user picks the return leg next.
            // Any other trip goes straight to the summary.
            if (searchRequest.getTrip() == 306) {
                datePager.setSelectedDay(searchRequest.getArrivalDate());
                arrivalDateView.setVisibility(View.VISIBLE);
                showFlights(returnFlights);
            } else {
                refreshFareSummary();
            }
        } else if (333 == resultCode) {
            selectedGoFlight = null;
            selectedReturnFlight = null;
            goFareFragment = null;
            returnFareFragment = null;
        }
    }

    @OnActivityResult(102)
    void onReturnFareResult(int resultCode, @OnActivityResult.Extra ArrayList<Fare> data) {
        // The return leg completes the selection, so after the fragment goes into frameLayout2 the
        // summary is refreshed to show the total.
        if (RESULT_OK == resultCode) {
            returnFares = data;
            returnFareFragment = FlightDetailYellowFragment.builder()
                    .withTicket(selectedReturnFlight)
                    .withFares(data)
                    .build();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frameLayout2, returnFareFragment);
            transaction.commit();

            refreshFareSummary();
        } else if (333 == resultCode) {
            selectedReturnFlight = null;
            returnFareFragment = null;
        }
    }

    private void refreshFareSummary() {
        boolean isReady;
        // For example a trip with code 292 is ready after one outbound pick, while any other trip
        // code needs both fragments set.
        if (searchRequest.getTrip() == 292) {
            isReady = null != goFareFragment;
        } else {
            isReady = null != goFareFragment && null != returnFareFragment;
        }

        if (isReady) {
            // Once selection is complete the flight list is emptied and its empty view switched
            // off, so the fare panel replaces the list with no "no flights" message.
            flightAdapter.clear();
            flightAdapter.setNoDataViewEnable(false);

            if (fromOrderedTickets) {
                dateText.setVisibility(View.GONE);
            } else {
                datePager.setVisibility(View.GONE);
            }

            fareContainer.setVisibility(View.VISIBLE);

            // The total is computed from both fare lists together; for a trip with one leg
            // returnFares is still the empty list, so only outbound fares count.
            totalPriceText.setText(app.strings.total_colon + CurrencyFormatter.formatTwd(FareCalculator.sumFareTotals(goFares, returnFares)));
        } else {
            // When not ready the empty view is turned back on and the date control matching the
            // current mode is shown again.
            flightAdapter.setNoDataViewEnable(true);

            if (fromOrderedTickets) {
                dateText.setVisibility(View.VISIBLE);
            } else {
                datePager.setVisibility(View.VISIBLE);
            }

            fareContainer.setVisibility(View.GONE);
        }
    }

    @Click(com.sylero.app.R.id.nextButton)
    void onNextClick() {
        startReservation();
    }

    private void loadOrderedTickets() {
        // Both flight lists are replaced before the early return, so an empty cache leaves empty
        // lists and the adapter's content is not changed.
        loadingDialog.show();
        outboundFlights = new ArrayList<>();
        returnFlights = new ArrayList<>();

        List<OrderedTicketsData> orderedList = OrderedTicketCache.getInstance().getOrders();

        if (orderedList == null || orderedList.isEmpty()) {
            loadingDialog.dismiss();
            return;
        }

        //讀取禁售白名單
        List<String> banFareList = WhiteListReader.readWhiteList(getApplicationContext());

        // Orders with no cabin list are skipped, so they add no flight to either list.
        for (OrderedTicketsData data : orderedList) {
            List<CabinInfo> cabinInfoList = data.getCabinInfoList();

            //沒有艙等資訊
            if (cabinInfoList == null || cabinInfoList.isEmpty()) {
                continue;
            }

            for (CabinInfo cabinInfo : cabinInfoList) {
                //取得所有票價
                ListIterator<FareInfo> fareInfoIterator = cabinInfo.getFareInfos().listIterator();

                while (fareInfoIterator.hasNext()) {
                    FareInfo fare = fareInfoIterator.next();

                    // When the list read is empty no fare is removed; otherwise any fare whose
                    // fare basis is absent from it is dropped in place through the iterator, which
                    // avoids a ConcurrentModificationException.
                    if (!banFareList.isEmpty()) {
                        if (!banFareList.contains(fare.getFareBasis())) {
                            DebugLog.error("!!", fare.getFareBasis() + " been Ban");
                            fareInfoIterator.remove();
                        }
                    }
                }
            }

            // Each cached order is turned into the same response type the live search returns, so
            // the adapter, the fare picker and the reservation code can handle both sources alike.
            SearchFlightResponse response = new SearchFlightResponse();
            response.setAirlineCode(data.getAirlineCode());
            response.setFlightNumber(data.getFlightNo());
            response.setDepartureCity(data.getDepartureCity());
            response.setArrivalCity(data.getArrivalCity());
            response.setDepartureDatetime(data.getDepartureDateTime());
            response.setArrivalDatetime(data.getArrivalDateTime());
            response.setAirplaneType(data.getAirplaneType());
            response.setStopAmount(String.valueOf(data.getParkingAmount()));
            response.setFlyMinute(String.valueOf(data.getFlyTime()));

            ArrayList<CabinInfo> cabinInfos = new ArrayList<>();
            // The cabins go into a new ArrayList because the setter takes an ArrayList; the
            // CabinInfo objects themselves are the same ones the order holds, already filtered
            // above.
            cabinInfos.addAll(data.getCabinInfoList());
            response.setCabinInfos(cabinInfos);

            //去程與回程的航班
            if (response.getDepartureCity().equals(searchRequest.getDepartureCity())) {
                response.setStroke(1);
                outboundFlights.add(response);
            } else if (response.getDepartureCity().equals(searchRequest.getArrivalCity())) {
                response.setStroke(2);
                returnFlights.add(response);
            }
        }

        // If an outbound fare is already confirmed, the reload shows the return list so the user
        // keeps their place in the flow.
        if (goFareFragment == null) {
            showFlights(outboundFlights);
        } else {//如果是回程選取
            showFlights(returnFlights);
        }
        loadingDialog.dismiss();
    }

    /**
     * AndroidAnnotations runs calls that share the "searchFlights" serial id one after another on
     * a background thread, so quick date changes do not search in parallel.
     */
    @Background(serial = "searchFlights")
    void searchFlights() {
        loadingDialog.show();
        outboundFlights = new ArrayList<>();
        returnFlights = new ArrayList<>();

        // Without the phone state permission no request is made and the dialog is dismissed at
        // once; onRequestPermissionsResult reruns this method when code 112 comes back granted.
        if (checkPhoneStatePermission()) {// 權限檢查
            try {
                //搜尋訂位
                Response<ArrayList<SearchFlightResponse>> response = flightService.searchFlights(searchRequest);

                // Results are used only when the HTTP code is 200 and the body status is 1000; any
                // other reply leaves both lists empty and the adapter shows its no-data message.
                if (response.getCode() == 200 && response.getData().getStatus() == 1000) {
                    ArrayList<SearchFlightResponse> result = response.getData().getResult();

                    //讀取禁售白名單
                    List<String> banFareList = WhiteListReader.readWhiteList(this.getApplicationContext());

                    for (SearchFlightResponse airFar : result) {
                        //取得所有票價
                        Iterator<CabinInfo> cabinInfoIterator = airFar.getCabinInfos().listIterator();
                        while (cabinInfoIterator.hasNext()) {
                            ListIterator<FareInfo> fareInfoIterator = cabinInfoIterator.next().getFareInfos().listIterator();
                            while (fareInfoIterator.hasNext()) {
                                FareInfo fare = fareInfoIterator.next();

                                // Same fare filtering as the cached path: an empty list keeps
                                // every fare, and a non-empty one removes each fare whose fare
                                // basis it does not contain.
                                if (!banFareList.isEmpty()) {

                                    if (!banFareList.contains(fare.getFareBasis())) {
                                        DebugLog.error("!!", fare.getFareBasis() + " been Ban");
                                        fareInfoIterator.remove();
                                    }
                                }
                            }
                        }

                        // Stroke 1 marks outbound and stroke 2 marks return; onBookingTicketEvent
                        // reads this value to know which picker to open.
                        if (airFar.getDepartureCity().equals(searchRequest.getDepartureCity())) {
                            airFar.setStroke(1);
                            outboundFlights.add(airFar);

                        } else if (airFar.getDepartureCity().equals(searchRequest.getArrivalCity())) {
                            airFar.setStroke(2);
                            returnFlights.add(airFar);
                        }
                    }
                }

                // Any exception from the call or the parsing above skips this step, so the list on
                // screen keeps its previous flights.
                if (goFareFragment == null) {
                    showFlights(outboundFlights);
                } else {
                    showFlights(returnFlights);
                }
            } catch (Exception e) {
                // The error dialog is shown from this background thread; the dismiss below still
                // runs after the catch.
                errorDialog.showMessage(app.strings.link_error);
                e.printStackTrace();
            }
        }
        loadingDialog.dismiss();
    }

    @Background
    void startReservation() {
        if (checkPhoneStatePermission()) {
            loadingDialog.show();

            try {
                // Maps each booking class code (RBD) to the total seats wanted in it, summed over
                // all non-infant fares that share the code.
                HashMap<String, Integer> rbdMap = new HashMap<>();

                ArrayList<FareInfo> goFareInfos = new ArrayList<>();
                ArrayList<FareInfo> goInfantFareInfos = new ArrayList<>();

                for (Fare fare : goFares) {
                    // Fares with basis "INFANT" take no seat entry in the reservation and are kept
                    // apart for the infant tickets. For example fares RBD "Y" x2, RBD "Y" x1 and
                    // INFANT x1 give rbdMap {Y=3}, three go FareInfos and one infant FareInfo.
                    if (fare.getFareInfo().getFareBasis().equals("INFANT")) {
                        for (int i = 0; i < fare.getCount(); ++i) {
                            goInfantFareInfos.add(fare.getFareInfo());
                        }

                    } else {
                        if (rbdMap.containsKey(fare.getRbd())) {
                            int seatsCount = rbdMap.get(fare.getRbd());
                            rbdMap.put(fare.getRbd(), seatsCount + fare.getCount());
                        } else {
                            rbdMap.put(fare.getRbd(), fare.getCount());
                        }

                        // Each FareInfo is repeated once per counted passenger, so the list ends
                        // up with one entry per ticket to issue.
                        for (int i = 0; i < fare.getCount(); ++i) {
                            goFareInfos.add(fare.getFareInfo());
                        }
                    }
                }

                ReserveRequest reserveRequest = new ReserveRequest();

                // One ReserveInfo is added per RBD with its seat total. HashMap order is not
                // fixed, so the order of entries in the request is not either.
                for (HashMap.Entry<String, Integer> entry : rbdMap.entrySet()) {
                    if (selectedGoFlight != null) {
                        try {
                            reserveRequest.add(new ReserveInfo(
                                    selectedGoFlight.getFlightNumber(),
                                    selectedGoFlight.getDepartureCity(),
                                    selectedGoFlight.getArrivalCity(),
                                    DateFormatter.reformatDate(selectedGoFlight.getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"),
                                    entry.getKey(),
                                    entry.getValue()
                            ));
                        } catch (ParseException ignored) {
                        }
                    }
                }

                // The map is reused for the return leg, so it must be emptied first or outbound
                // seat counts would carry over.
                rbdMap.clear();

                ArrayList<FareInfo> returnFareInfos = new ArrayList<>();
                ArrayList<FareInfo> returnInfantFareInfos = new ArrayList<>();

                for (Fare fare : returnFares) {
                    if (fare.getFareInfo().getFareBasis().equals("INFANT")) {
                        for (int i = 0; i < fare.getCount(); ++i) {
                            returnInfantFareInfos.add(fare.getFareInfo());
                        }

                    } else {

                        if (rbdMap.containsKey(fare.getRbd())) {
                            int seatsCount = rbdMap.get(fare.getRbd());
                            rbdMap.put(fare.getRbd(), seatsCount + fare.getCount());
                        } else {
                            rbdMap.put(fare.getRbd(), fare.getCount());
                        }

                        for (int i = 0; i < fare.getCount(); ++i) {
                            returnFareInfos.add(fare.getFareInfo());
                        }
                    }
                }

                for (HashMap.Entry<String, Integer> entry : rbdMap.entrySet()) {
                    // With no return flight chosen, the return fare list is also empty, so this
                    // adds nothing.
                    if (selectedReturnFlight != null) {
                        try {
                            reserveRequest.add(new ReserveInfo(
                                    selectedReturnFlight.getFlightNumber(),
                                    selectedReturnFlight.getDepartureCity(),
                                    selectedReturnFlight.getArrivalCity(),
                                    DateFormatter.reformatDate(selectedReturnFlight.getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"),
                                    entry.getKey(),
                                    entry.getValue()
                            ));
                        } catch (ParseException ignored) {
                        }
                    }
                }

                // Adult and infant tickets are paired apart, so an infant go fare is only ever
                // matched with an infant return fare.
                ArrayList<IssueTicket> goTickets = buildIssueTickets(goFareInfos, returnFareInfos);
                ArrayList<IssueTicket> goInfantTickets = buildIssueTickets(goInfantFareInfos, returnInfantFareInfos);

                boolean isOrderedTicketPurchase = fromOrderedTickets;

                Activity_3_1_2_3_.intentBuilder(this)
                        .withIssueTickets(goTickets)
                        .withIssueInfants(goInfantTickets)
                        .withGoFlight(selectedGoFlight)
                        .withReturnFlight(selectedReturnFlight)
                        .withReserveRequest(reserveRequest)
                        .extra("ordered_ticket_purchase", isOrderedTicketPurchase)
                        .start();

            } catch (Exception e) {
                e.printStackTrace();
            }

            loadingDialog.dismiss();
        }
    }

    //每張去程票價配一個回程票價，優先配相同的票價基礎
    private ArrayList<IssueTicket> buildIssueTickets(List<FareInfo> goFareInfos, List<FareInfo> returnFareInfos) {
        ArrayList<IssueTicket> issueTickets = new ArrayList<>();

        // The matching works on a copy, so removing paired fares leaves the caller's list
        // untouched.
        ArrayList<FareInfo> pendingReturnFareInfos = returnFares != null ? new ArrayList<>(returnFareInfos) : new ArrayList<>();

        for (FareInfo goFareInfo : goFareInfos) {
            FareInput goFareInput = new FareInput(
                    goFareInfo,
                    selectedGoFlight.getDepartureCity(),
                    selectedGoFlight.getArrivalCity()
            );
            issueTickets.add(new IssueTicket(goFareInput));
        }

        for (IssueTicket issueTicket : issueTickets) {
            if (issueTicket.getReturnFareInput() == null) {
                FareInput goFareInput = issueTicket.getGoFareInput();
                FareInfo pairedFareInfo = null;
                for (Iterator iterator = pendingReturnFareInfos.iterator(); iterator.hasNext(); ) {
                    FareInfo returnFareInfo = (FareInfo) iterator.next();
                    // The first pending return fare with the same fare basis is taken and removed,
                    // so two go tickets can never share one return fare.
                    if (returnFareInfo.getFareBasis().equals(goFareInput.getFareBasis())) {
                        iterator.remove();
                        pairedFareInfo = returnFareInfo;
                        break;
                    }
                }

                if (pairedFareInfo != null) {
                    issueTicket.setReturnFareInput(new FareInput(
                            pairedFareInfo,
                            selectedReturnFlight.getDepartureCity(),
                            selectedReturnFlight.getArrivalCity()
                    ));
                }
            }
        }

        //剩下的回程票價依序配給尚未配對的票
        while (pendingReturnFareInfos.size() > 0) {
            // Each ticket still without a return fare takes the next pending return fare from the
            // front of the list.
            for (IssueTicket issueTicket : issueTickets) {
                if (issueTicket.getReturnFareInput() == null) {
                    FareInfo returnFareInfo = pendingReturnFareInfos.remove(0);
                    if (returnFareInfo != null) {
                        issueTicket.setReturnFareInput(new FareInput(
                                returnFareInfo,
                                selectedReturnFlight.getDepartureCity(),
                                selectedReturnFlight.getArrivalCity()
                        ));
                    }
                }
            }
        }

        return issueTickets;
    }

    @UiThread
    void showFlights(ArrayList<SearchFlightResponse> flights) {
        // Scrolls back to the top before swapping data, so the new list starts in view; the
        // annotation posts this to the UI thread, which lets the background loaders call it.
        scrollView.smoothScrollTo(0, 0);
        flightAdapter.setAll(flights);
    }

    @Subscribe
    public void onBookingTicketEvent(SearchResultHolder holder) {
        // The stroke set by the loaders picks the leg. An outbound tap opens the fare picker with
        // no preset fares, and the result comes back as request 101.
        if (holder.response.getStroke() == 1) {//已選去程
            selectedGoFlight = holder.response;

            Activity_3_1_2_d_
                    .intentBuilder(this)
                    .setCabinInfos(selectedGoFlight.getCabinInfos())
                    .setPassengerCount(searchRequest.getPsgCount())
                    .setInfantCount(searchRequest.getInfantCount())
                    .setStroke(1)
                    .setSelectedFares(new ArrayList<Fare>())
                    .startForResult(101);

        } else if (holder.response.getStroke() == 2) {//已選回程
            // A return tap passes goFares as preset fares, so the picker can take the outbound
            // choice into account. Its result comes back as request 102.
            selectedReturnFlight = holder.response;

            Activity_3_1_2_d_
                    .intentBuilder(this)
                    .setCabinInfos(selectedReturnFlight.getCabinInfos())
                    .setPassengerCount(searchRequest.getPsgCount())
                    .setInfantCount(searchRequest.getInfantCount())
                    .setStroke(2)
                    .setSelectedFares(goFares)
                    .startForResult(102);
        }
    }

    @Subscribe
    public void onReSelectTicketEvent(IndexHolder event) {
        // Index 1 restarts from the outbound leg: both fragments go in one transaction, both
        // selections are cleared, and the arrival date view is hidden.
        if (event.index == 1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (null != goFareFragment) {
                transaction.remove(goFareFragment);
                goFareFragment = null;
                selectedGoFlight = null;
            }

            if (null != returnFareFragment) {
                transaction.remove(returnFareFragment);
                selectedReturnFlight = null;
                returnFareFragment = null;
            }
            transaction.commit();

            arrivalDateView.setVisibility(View.GONE);

            showFlights(outboundFlights);
        } else if (event.index == 2) {
            // Index 2 removes only the return fragment and shows the return list again. Unlike
            // index 1 it commits allowing state loss and does not null-check returnFareFragment.
            getSupportFragmentManager().beginTransaction().remove(returnFareFragment).commitAllowingStateLoss();
            selectedReturnFlight = null;
            returnFareFragment = null;

            showFlights(returnFlights);
        }

        // Once the fragments are cleared, the flight list and date controls come back and the fare
        // panel is hidden.
        refreshFareSummary();
    }

    @Override
    public void onDateSelected(Date date) {
        // The arrow limits depend on the leg. Trip 292 ranges from minDate to maxDate. For other
        // trips the outbound date may not pass the arrival date, and the return date may not go
        // before the departure date.
        if (searchRequest.getTrip() == 292) {
            datePager.setLeftClickEnabled(CalendarUtils.isBeforeDay(minDate, date));
            datePager.setRightClickEnabled(CalendarUtils.isBeforeDay(date, maxDate));
            searchRequest.setDepartureDate(date);

        } else if (null == goFareFragment) {
            datePager.setLeftClickEnabled(CalendarUtils.isBeforeDay(minDate, date));
            datePager.setRightClickEnabled(CalendarUtils.isBeforeDay(date, searchRequest.getArrivalDate()));
            searchRequest.setDepartureDate(date);

        } else {
            datePager.setLeftClickEnabled(CalendarUtils.isBeforeDay(searchRequest.getDepartureDate(), date));
            datePager.setRightClickEnabled(CalendarUtils.isBeforeDay(date, maxDate));
            searchRequest.setArrivalDate(date);
        }

        //如果不是稽核購票，重新查詢
        if (!fromOrderedTickets) {
            searchFlights();
        }
    }

    @Override
    protected void onDestroy() {
        // cancelSession runs in the background, so the session is submitted after this method has
        // already returned.
        if (sessionId != null) {
            cancelSession();
        }
        super.onDestroy();
    }

    @Background
    void cancelSession() {

        // The session is submitted only with the permission granted; a failed submit is logged and
        // the field keeps its value.
        if (checkPhoneStatePermission()) {
            if (sessionId != null) {
                try {
                    flightService.submitSession(sessionId);
                    sessionId = null;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        onBackPressed();
    }

    //是否可以訂票
    public boolean isBookable(SearchFlightResponse searchFlightResponse) {
        try {
            // A flight can be booked only if it departs more than one hour (3,600,000 ms) from
            // now. For example, leaving at 10:30 when it is 9:00 gives 5,400,000 ms, so the flight
            // is bookable; at 10:00 it is not.
            long nowTime = Calendar.getInstance().getTimeInMillis();
            long departureTime = DateFormatter.parseDate(searchFlightResponse.getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm:ss").getTime();
            return departureTime - nowTime > 1000 * 60 * 60;

        } catch (ParseException e) {
            e.printStackTrace();
            // A departure time that cannot be parsed counts as bookable, so the flight stays in
            // the list.
            return true;
        }
    }

    @Override
    public String getScreenName() {
        // Fixed screen name that the base activity reads through this override.
        return "3.1.2";
    }
}
