/*
 * Adapts the Activity_3_1_3 passenger step to a combined flight and ferry booking. It puts a
 * ContactPersonFragment in the insurance slot, retitles the screen and shows the airport names of
 * the first departure and the final arrival across the flight and ferry legs. Name checks depend
 * on the passenger's nationality. The policy dates and the data passed to the confirmation and
 * payment screens also carry the two ferry legs, goShipFlight and returnShipFlight, next to the
 * flights.
 */
package com.sylero.app.activities.a3;

import androidx.fragment.app.FragmentTransaction;

import com.sylero.app.R;
import com.sylero.app.fragments.ContactPersonFragment;
import com.sylero.app.models.apis.r3.PolicyDetails;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.apis.r3.TravelQuoteRequest;
import com.sylero.app.models.apis.r3.TravelQuoteResponse;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.utils.DateFormatter;
import com.sylero.app.utils.RouteUtils;
import com.sylero.app.validation.BoundedAlphanumericValidator;

import java.text.ParseException;

import library.neetoffice.com.neetdao.Where;

public class Activity_3_2_3 extends Activity_3_1_3 {

    SearchFlightResponse goShipFlight, returnShipFlight;

    BoundedAlphanumericValidator alphanumericValidator;

    @Override
    void setupInsuranceFragment() {
        // commitAllowingStateLoss lets the add go through even after state has been saved; the
        // commit is applied later, so the passenger list is set on the fragment object before its
        // view exists.
        insuranceFragment = ContactPersonFragment.newBuilder().build();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frameLayout2, insuranceFragment);
        transaction.commitAllowingStateLoss();
        insuranceFragment.setPassengerList(insuranceAdapter.getItems());
    }

    @Override
    public void onComplete() {
        // The title is set after super.onComplete so it takes effect over any title set there.
        super.onComplete();
        titleBar.setTitle(app.strings.booking_flight_and_ferry);
        // The departure airport comes from element 0 of the ordered legs and the arrival from
        // element 1, each looked up by airport code in the current language.
        SearchFlightResponse[] orderResult = RouteUtils.orderLegs(goFlight, goShipFlight);
        AirportInfo info = (AirportInfo) passengerStore.airportDao().queryBuilder().where(Where.eq("_airportCode", orderResult[0].getDepartureCity()).AND(Where.eq("_languageType", app.getLanguageType()))).one();
        departureAirportText.setText(info.getAirportName());
        AirportInfo info2 = (AirportInfo) passengerStore.airportDao().queryBuilder().where(Where.eq("_airportCode", orderResult[1].getArrivalCity()).AND(Where.eq("_languageType", app.getLanguageType()))).one();
        arrivalAirportText.setText(info2.getAirportName());
    }

    @Override
    protected boolean checkSurname(Passenger p) {
        // For the nationality codes TWN, CHN, HKG and MAC the surname must pass the Chinese-name
        // check; any other nationality, including null, goes to nameValidator.
        if ("TWN".equals(p.getNationality()) || "CHN".equals(p.getNationality()) || "HKG".equals(p.getNationality()) || "MAC".equals(p.getNationality())) {
            return chineseNameValidator.isChineseName(p.getSurname());
        }
        return nameValidator.isChineseOrLetters(p.getSurname());
    }

    @Override
    protected boolean checkGivenName(Passenger p) {
        if ("TWN".equals(p.getNationality()) || "CHN".equals(p.getNationality()) || "HKG".equals(p.getNationality()) || "MAC".equals(p.getNationality())) {
            // Both given name and surname are checked, so a passenger with a valid given name but
            // a failing surname also fails here.
            if (!chineseNameValidator.isChineseName(p.getName()) || !chineseNameValidator.isChineseName(p.getSurname())) {
                return false;
            }
        } else {
            if (!nameValidator.isChineseOrLetters(p.getName()) || !nameValidator.isChineseOrLetters(p.getSurname())) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected PolicyDetails buildPolicyDetails() throws ParseException {
        // Only the date part is kept: the value is read with the full date-time pattern and
        // written as yyyy-MM-dd.
        String startDepartureDate = DateFormatter.reformatDate(goFlight.getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");

        String startReturnDate;
        String tripType;
        // With a return flight the end date is its arrival and the trip is "Round Trip"; otherwise
        // the end date is the outbound ferry's arrival and the trip is "One Way".
        if (null != returnFlight) {
            startReturnDate = DateFormatter.reformatDate(returnFlight.getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
            tripType = "Round Trip";
        } else {
            startReturnDate = DateFormatter.reformatDate(goShipFlight.getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
            tripType = "One Way";
        }
        return new PolicyDetails(startDepartureDate, startReturnDate, "International", tripType);
    }

    @Override
    public void goToConfirmation(TravelQuoteRequest travelQuoteRequest, TravelQuoteResponse travelQuoteResponse, String createOnlyLink) {
        // createOnlyLink is forwarded as the insuranceErrMessage extra.
        Activity_3_2_3_b_.intentBuilder(this)
                .issueTickets(goTickets)
                .sessionIdResponse(sessionId)
                .goAirplaneFlight(goFlight)
                .goShipFlight(goShipFlight)
                .returnAirplaneFlight(returnFlight)
                .returnShipFlight(returnShipFlight)
                .travelQuoteRequest(travelQuoteRequest)
                .travelQuoteResponse(travelQuoteResponse)
                .insuranceErrMessage(createOnlyLink).start();
    }

    @Override
    public void goToPaymentStep() {
        // Payment gets the same tickets, session and four legs, without the quote data.
        Activity_3_2_4_.intentBuilder(this)
                .withIssueTickets(goTickets)
                .withSessionIdResponse(sessionId)
                .withGoAirplaneFlight(goFlight)
                .withGoShipFlight(goShipFlight)
                .withReturnAirplaneFlight(returnFlight)
                .withReturnShipFlight(returnShipFlight)
                .start();
    }

    @Override
    public String getScreenName() {
        return "3.2.3";
    }

}
