/*
 * Lists the blocking operations of the app's REST layer. Each returns a Response wrapper as its
 * return value, unlike ApiService, which returns Observables. Of the 24 methods, 16 take one
 * request model and return the matching response model. getConfig and getToken take no arguments.
 * The member, coupon and push-token calls take plain strings, and setLocale returns nothing.
 */
package com.sylero.app.api;

import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r1.GetConfigUrlResponse;
import com.sylero.app.models.apis.r2.TokenResponse;
import com.sylero.app.models.apis.r3.BookingRequest;
import com.sylero.app.models.apis.r3.CouponResponse;
import com.sylero.app.models.apis.r3.IssueTicketRequest;
import com.sylero.app.models.apis.r3.IssueTicketResponse;
import com.sylero.app.models.apis.r3.LinePayConfirmRequest;
import com.sylero.app.models.apis.r3.LinePayRequest;
import com.sylero.app.models.apis.r3.LinePayResponse;
import com.sylero.app.models.apis.r3.MemberCheckResponse;
import com.sylero.app.models.apis.r3.ReserveRequest;
import com.sylero.app.models.apis.r3.SearchFlightRequest;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.apis.r3.SessionIdResponse;
import com.sylero.app.models.apis.r3.TravelPolicyRequest;
import com.sylero.app.models.apis.r3.TravelPolicyResponse;
import com.sylero.app.models.apis.r3.TravelQuoteRequest;
import com.sylero.app.models.apis.r3.TravelQuoteResponse;
import com.sylero.app.models.apis.r4.InquiryETicketRequest;
import com.sylero.app.models.apis.r4.InquiryETicketResponse;
import com.sylero.app.models.apis.r4.RefundApplyRequest;
import com.sylero.app.models.apis.r4.RefundApplyResponse;
import com.sylero.app.models.apis.r4.RetrievePNRRequest;
import com.sylero.app.models.apis.r4.RetrievePNRResponse;
import com.sylero.app.models.apis.r5.FlightSchedule;
import com.sylero.app.models.apis.r5.FlightScheduleRequest;
import com.sylero.app.models.apis.r6.AvailableFlightRequest;
import com.sylero.app.models.apis.r6.AvailableFlightResponse;
import com.sylero.app.models.stores.BookingResponse;

import java.util.ArrayList;

public interface RestApi {

    Response<GetConfigUrlResponse> getConfig();

    /**
     * modifyBooking takes the same BookingRequest and returns the same BookingResponse type.
     */
    Response<BookingResponse> booking(BookingRequest request);

    Response<IssueTicketResponse> issueTicketRequest(IssueTicketRequest request);

    /**
     * The Object payload means callers get only the Response wrapper, with no typed data. The same
     * holds for closeSession and registerPushToken.
     */
    Response<Object> confirmLinePay(LinePayConfirmRequest request);

    Response<LinePayResponse> requestLinePay(LinePayRequest request);

    /**
     * The SessionIdResponse returned here is the type closeSession takes as its argument.
     */
    Response<SessionIdResponse> reserve(ReserveRequest request);

    /**
     * This method returns a list, as do inquireETicket and getFlightSchedule. Every other method
     * returns a single model.
     */
    Response<ArrayList<SearchFlightResponse>> searchFlights(SearchFlightRequest request);

    Response<Object> closeSession(SessionIdResponse request);

    Response<TravelPolicyResponse> getTravelPolicy(TravelPolicyRequest request);

    Response<TravelQuoteResponse> getTravelQuote(TravelQuoteRequest request);

    Response<ArrayList<InquiryETicketResponse>> inquireETicket(InquiryETicketRequest request);

    Response<RefundApplyResponse> applyRefund(RefundApplyRequest request);

    Response<RetrievePNRResponse> retrievePnr(RetrievePNRRequest request);

    Response<ArrayList<FlightSchedule>> getFlightSchedule(FlightScheduleRequest request);

    Response<AvailableFlightResponse> getAvailableFlights(AvailableFlightRequest request);

    /**
     * Takes the card number and password as separate strings rather than as a request model.
     */
    Response<MemberCheckResponse> checkMember(String cardNo, String cardPsw);

    Response<CouponResponse> getCoupon(String couponCode, String fareBasis, String fareAmount);

    /**
     * The only method here that returns void instead of a Response.
     */
    void setLocale(String locale);

    Response<TokenResponse> getToken();

    Response<BookingResponse> modifyBooking(BookingRequest request);

    /**
     * Uses the same IssueTicketRequest and IssueTicketResponse types as issueTicketRequest.
     */
    Response<IssueTicketResponse> reissueTicket(IssueTicketRequest request);

    Response<Object> registerPushToken(String pushToken);

    Response<CouponResponse> verifyCoupon(String couponCode, String ticketNumber);

    /**
     * getCoupon and redeemCoupon both take the fare basis and amount. verifyCoupon takes only the
     * code and a ticket number, and registerPushToken only the token.
     */
    Response<CouponResponse> redeemCoupon(String couponCode, String fareBasis, String fareAmount);
}
