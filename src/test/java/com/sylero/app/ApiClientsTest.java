/*
 * Calls the app's two HTTP clients against the backend started in setUp. Flight search goes
 * through AppApi, which needs the token the app obtains at launch, so that test first launches the
 * app and reaches the home screen. The visitor token request goes straight to the Retrofit service
 * and needs no launch.
 */
package com.sylero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sylero.app.activities.MainActivity_;
import com.sylero.app.api.AppApi;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.data.ApiClient;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r2.TokenResponse;
import com.sylero.app.models.apis.r3.SearchFlightRequest;
import com.sylero.app.models.apis.r3.SearchFlightResponse;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's two HTTP clients against the backend's stand-in: Spring (api/AppApi) and Retrofit (data/ApiClient). */
@RunWith(RobolectricTestRunner.class)
public class ApiClientsTest {

    @Before
    public void setUp() {
        // Starts the backend and resets the static app state left by earlier tests in this
        // process.
        AppDriver.prepare();
    }

    @Test
    public void appApiSearchesARouteForADate() throws Exception {
        // The app signs its requests with the visitor token it gets at launch.
        MainApplication_.getInstance().setEntryState(1);
        AppDriver.launch();
        // Reaching the home screen ensures the launch has run before the API is created from that
        // activity.
        MainActivity_ home = AppDriver.next(MainActivity_.class);
        AppApi api = AppServiceImpl.create(home, null);

        // Dates are relative to today, and LocalDate.toString gives yyyy-MM-dd, the same prefix
        // the departure times start with.
        String day = LocalDate.now().plusDays(2).toString();
        Response<ArrayList<SearchFlightResponse>> kinmen = api.searchFlights(new SearchFlightRequest("1", "TSA", "KNH", day, "", 1));
        // 1000 is the body status that every successful call in these tests expects, separate from
        // the HTTP code.
        assertEquals(1000, kinmen.getData().getStatus());
        // List equality also checks order, so the four flights must come back in this order.
        assertEquals(List.of("7001", "7003", "7005", "7007"), numbers(kinmen));
        for (SearchFlightResponse flight : kinmen.getData().getResult()) {
            assertTrue(flight.getDepartureDatetime().startsWith(day));
            assertEquals("TSA", flight.getDepartureCity());
        }

        String later = LocalDate.now().plusDays(5).toString();
        // A second origin and a later date must yield just one flight, leaving at 09:00 on that
        // day.
        Response<ArrayList<SearchFlightResponse>> penghu = api.searchFlights(new SearchFlightRequest("1", "KHH", "MZG", later, "", 1));
        assertEquals(List.of("7041"), numbers(penghu));
        assertTrue(penghu.getData().getResult().get(0).getDepartureDatetime().startsWith(later + "T09:00"));
    }

    private static List<String> numbers(Response<ArrayList<SearchFlightResponse>> response) {
        // Keeps the response order, which the assertions rely on.
        return response.getData().getResult().stream().map(SearchFlightResponse::getFlightNumber).collect(Collectors.toList());
    }

    @Test
    public void retrofitServiceGetsAVisitorToken() {
        ApiClient client = ApiClient.getInstance();
        // buildHeaders supplies the request headers, and blockingFirst waits for the first
        // response the call emits.
        Response<TokenResponse> first = client.getApiService().getVisitor(client.buildHeaders("002004")).blockingFirst();
        Response<TokenResponse> second = client.getApiService().getVisitor(client.buildHeaders("002004")).blockingFirst();

        // 200 is the HTTP code and 1000 the status in the body.
        assertEquals(200, first.getCode());
        assertEquals(1000, first.getData().getStatus());
        assertFalse(first.getData().getResult().getToken().isEmpty());
        // Each request is issued its own token, so two requests made one after the other must
        // differ.
        assertNotEquals(first.getData().getResult().getToken(), second.getData().getResult().getToken());
    }
}
