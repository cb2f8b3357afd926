/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable of the
 * server's Response wrapper. Paths are relative to the client's base URL. @HeaderMap sends each
 * map entry as a request header, and @Body has the converter serialize the map as the body. A
 * request goes out when its Observable is subscribed, as search in OrderedTicketPurchaseActivity
 * does.
 */
package com.sylero.app.api;

import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r1.GetConfigUrlResponse;
import com.sylero.app.models.apis.r2.TokenResponse;
import com.sylero.app.models.apis.r3.IssueTicketResponse;
import com.sylero.app.models.apis.v2.OrderedTicketsData;

import java.util.List;
import java.util.Map;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ApiService {

    @retrofit2.http.GET("api/GetVisitor")
    io.reactivex.rxjava3.core.Observable<Response<TokenResponse>> getVisitor(@HeaderMap Map<String, String> header);

    @POST("api/PreBookingRetrievePNR")
    io.reactivex.rxjava3.core.Observable<Response<List<OrderedTicketsData>>> preBookingRetrievePnr(
            @HeaderMap Map<String, String> header,
            @retrofit2.http.Body Map<String, String> body);

    @retrofit2.http.GET("api/getConfigURL")
    io.reactivex.rxjava3.core.Observable<Response<GetConfigUrlResponse>> getConfigUrl(@HeaderMap Map<String, String> header);

    @POST("api/IssueTicketB2C_2912")
    io.reactivex.rxjava3.core.Observable<Response<IssueTicketResponse>> issueTicket(@HeaderMap Map<String, String> header,
            @retrofit2.http.Body Map<String, Object> body);

    /**
     * This path uses the api_1.0 prefix, while every other path here uses api.
     */
    @POST("api_1.0/IssueTicket3DS")
    io.reactivex.rxjava3.core.Observable<Response<IssueTicketResponse>> issueTicket3ds(@HeaderMap Map<String, String> header,
            @retrofit2.http.Body Map<String, Object> body);
}
