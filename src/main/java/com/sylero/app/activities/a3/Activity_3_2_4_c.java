/*
 * Runs the credit card step of a flight and ferry booking on top of the base card screen.
 * submitBooking checks each ticket's fare basis against the card number and builds a booking
 * request from the passengers, the primary contact and the session. On a successful reply it hands
 * the booking to checkCouponsThenContinue. Tickets are issued through requestIssueTickets, and
 * openTicketResult opens Activity_3_2_5_ with the booking's PNR, the legs and the quote result.
 */
package com.sylero.app.activities.a3;

import android.widget.TextView;

import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r3.BookingRequest;
import com.sylero.app.models.apis.r3.IssueTicketRequest;
import com.sylero.app.models.apis.r3.IssueTicketResponse;
import com.sylero.app.models.apis.r3.PassengerInput;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.apis.r3.TravelPolicyResponse;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.models.stores.ContactPassenger;
import com.sylero.app.utils.DateFormatter;
import com.sylero.app.utils.PhoneUtils;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.util.ArrayList;

public class Activity_3_2_4_c extends Activity_3_1_4_c {
    TextView regulationsText;
    SearchFlightResponse goShipFlight;
    SearchFlightResponse returnShipFlight;

    @Override
    public void onComplete() {
        super.onComplete();

        titleBar.setTitle(app.strings.booking_flight_and_ferry);
        regulationsText.setText(app.strings.according_to_regulations);
    }

    @Override
    void submitBooking() {


        // Without phone-state permission, no request is built or sent.
        if (checkPhoneStatePermission()) {
            try {
                // tickets with a Y/DD05 fare stop the booking unless the card passes isSpecialBin
                ArrayList<PassengerInput> passengerList = new ArrayList<>();
                for (IssueTicket ticket : tickets) {
                    // Example: a ticket whose return fare basis is Y/DD05 stops the booking with
                    // dd05_message when isSpecialBin rejects the card number. The same ticket paid
                    // with a card it accepts is added as a passenger.
                    if (("Y/DD05".equals(ticket.getGoFareBasis())
                            || "Y/DD05".equals(ticket.getReturnFareBasis()))
                            && !isSpecialBin(cardNumber)) {
                        // show error message
                        progressDialog.dismiss();
                        messageDialog.showMessage(app.strings.dd05_message);
                        return;
                    }

                    // create passenger input
                    passengerList.add(PassengerInput.createByMinithree(ticket.getPassenger(), ticket.getPassengerType()));
                }

                // get contact passenger
                ContactPassenger u = databaseManager.contactPassengerDao().getPrimaryPassenger();
                // create a booking request
                BookingRequest bookRequest = new BookingRequest(
                        passengerList,
                        u.getSurname() + u.getName(),
                        u.getRegionCode(),
                        PhoneUtils.normalizeMobileNumber(u.getMobileNumber()),
                        null, null, null,
                        u.getEmail(), isFormValid(), sessionResponse.getSessionId()
                );

                // book the ticket
                Response<BookingResponse> bookResp = apiService.createBooking(bookRequest);
                // HTTP 200 with status 1000 passes the booking response and both quote objects on;
                // any other reply only dismisses the dialog. isFormValid runs while the request is
                // built, so a ParseException from its dates ends up in the catch below, which
                // shows link_error.
                if (bookResp.getCode() == HttpURLConnection.HTTP_OK && bookResp.getData().getStatus() == 1000) {
                    checkCouponsThenContinue(bookResp, quoteRequest, quoteResponse);
                } else {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                progressDialog.dismiss();
                ex.printStackTrace();
                messageDialog.showMessage(app.strings.link_error);
            }
        }
    }

    @Override
    Response<IssueTicketResponse> requestIssueTickets(IssueTicketRequest issueTicketRequest) throws CloneNotSupportedException {
        // Without phone-state permission, this returns a new Response with nothing set instead
        // of calling the service.
        if (checkPhoneStatePermission()) {
            return apiService.issueTickets(issueTicketRequest);
        }

        return new Response<>();
    }

    @Override
    void openTicketResult(BookingResponse booking, TravelPolicyResponse quoteResult, ArrayList<String> infantsResult) {
        // ticketNos receives infantsResult as passed in, and travelPolicyResponse receives the
        // quote result. The ferry legs travel with the flights.
        Activity_3_2_5_.intentBuilder(this)
                .pnr(booking.getPnr())
                .ticketNos(infantsResult)
                .issueTickets(tickets)
                .goAirplaneFlight(goFlight)
                .returnAirplaneFlight(returnFlight)
                .goShipFlight(goShipFlight)
                .returnShipFlight(returnShipFlight)
                .travelQuoteRequest(quoteRequest)
                .travelPolicyResponse(quoteResult)
                .start();
    }

    /**
     * Requires goFlight and goShipFlight to have datetimes in yyyy-MM-dd'T'HH:mm:ss form, and a
     * parse failure throws ParseException to submitBooking. The return pair is read only when both
     * returnFlight and returnShipFlight are present.
     */
    private String isFormValid() throws ParseException {
        StringBuffer exception = new StringBuffer();
        // 110 minutes
        long oneHours = 1000 * 60 * 110;

        // time from the go flight's arrival to the go ship's departure
        long goFlightArrival = DateFormatter.parseDate(goFlight.getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss").getTime();
        long flightFerryInterval = DateFormatter.parseDate(goShipFlight.getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm:ss").getTime() - goFlightArrival;
        int interval = oneHours < flightFerryInterval ? -1 : oneHours == flightFerryInterval ? 0 : 1;

        // time from the return flight's arrival to the return ship's departure
        if (returnFlight != null && returnShipFlight != null) {
            long returnFlightArrival = DateFormatter.parseDate(returnFlight.getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss").getTime();
            long returnFlightFerryInterval = DateFormatter.parseDate(returnShipFlight.getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm:ss").getTime() - returnFlightArrival;
            interval = oneHours < returnFlightFerryInterval ? -1 : oneHours == returnFlightFerryInterval ? 0 : 1;
        }

        return exception.toString();
    }

    @Override
    public String getScreenName() {
        // Screen name for this card step, distinct from the summary screen's 3.2.4_a.
        return "3.2.4_c";
    }
}
