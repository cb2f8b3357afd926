package com.sylero.app.api;

import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r1.GetConfigUrlResponse;
import com.sylero.app.models.apis.r2.TokenResponse;
import com.sylero.app.models.apis.r3.IssueTicketResponse;
import com.sylero.app.models.apis.v2.OrderedTicketsData;

import java.util.List;
import java.util.Map;

import retrofit2.b.j;
import retrofit2.b.o;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL's path. Their 'api/'
 * and 'api_1.0/' prefixes and letter case are sent exactly as written.
 */
public interface ApiService {

    @retrofit2.b.f(a = "api/GetVisitor")
    io.reactivex.rxjava3.b.e<Response<TokenResponse>> getVisitor(@j Map<String, String> header);

    /**
     * The lookup screen sends the keys "pnr", "lastname" and "firstname". It reads element 0 as
     * the outbound order and element 1 as the return.
     */
    @o(a = "api/PreBookingRetrievePNR")
    io.reactivex.rxjava3.b.e<Response<List<OrderedTicketsData>>> preBookingRetrievePnr(
            @j Map<String, String> header,
            @retrofit2.b.a_2 Map<String, String> body);

    @retrofit2.b.f(a = "api/getConfigURL")
    io.reactivex.rxjava3.b.e<Response<GetConfigUrlResponse>> getConfigUrl(@j Map<String, String> header);

    @o(a = "api/IssueTicketB2C_2912")
    io.reactivex.rxjava3.b.e<Response<IssueTicketResponse>> issueTicket(@j Map<String, String> header,
            @retrofit2.b.a_2 Map<String, Object> body);

    @o(a = "api_1.0/IssueTicket3DS")
    io.reactivex.rxjava3.b.e<Response<IssueTicketResponse>> issueTicket3ds(@j Map<String, String> header,
            @retrofit2.b.a_2 Map<String, Object> body);
}
