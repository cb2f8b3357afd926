/*
 * Wraps a set of backend endpoints as one typed method each, all going through a single shared
 * RestTemplate. Every method builds the same headers: a fixed Basic Authorization value and
 * source, plus five values taken from the map that putHeader fills. It sends them with query
 * variables (GET) or a JSON request body (POST) to baseUrl followed by a fixed path. It then reads
 * the reply as a JsonNode tree and converts it into Response of the method's type. setLocale and
 * putHeader must run before requests. Each call blocks on network I/O, which Android rejects on
 * the main thread.
 */
package com.sylero.app.api;

import android.content.Context;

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

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Rest Client for REST API invocation
 */
public final class RestApiClient implements RestClient {
    /**
     * Configured once in the constructor with its own converters and error handler, then used by
     * every request method.
     */
    private RestTemplate restTemplate;
    private HashMap<String, String> queryParams;
    /**
     * Filled only through putHeader and read while each request is built, but only the keys code1,
     * device_id, function_id, code2 and datetime are ever sent; a key never put yields null from
     * get. As a plain HashMap it must not be written from one thread while another thread is
     * building a request.
     */
    private HashMap<String, String> headers;
    /**
     * Starts empty and is replaced by setLocale. Each path appended to it begins with '/', so a
     * prefix ending in '/' produces a double slash. Left empty, a request URL is only the bare
     * path, such as /api/GetVisitor.
     */
    private String baseUrl;
    /**
     * Converts each JSON body, read as a tree, into the full generic type of the call.
     */
    private ObjectMapper objectMapper;

    /**
     * Sends nothing; the template is fully configured before the constructor returns, so every
     * request method sees the same converters and error handler.
     */
    public RestApiClient(Context context) {
        restTemplate = new RestTemplate();
        queryParams = new HashMap<>();
        headers = new HashMap<>();
        baseUrl = "";
        objectMapper = new ObjectMapper();
        // Drops the template's default converters so only the three added below are used. Jackson
        // comes first, so request objects are written as JSON and replies are read into JsonNode.
        // The form and String converters cover MultiValueMap and String payloads.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new org.springframework.http.converter.json.MappingJackson2HttpMessageConverter());
        restTemplate.getMessageConverters().add(new org.springframework.http.converter.FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new org.springframework.http.converter.StringHttpMessageConverter());

        // Replaces the default error handler. Whether a 4xx or 5xx reply throws from exchange, or
        // its body still reaches convertValue, is decided by LoggingErrorHandler.
        restTemplate.setErrorHandler(new LoggingErrorHandler());

    }

    /**
     * Returns the live instance, not a copy; setting a request factory or converters on it changes
     * every later call made by this client.
     */
    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * The given value is stored verbatim as baseUrl and prefixed with concat to every path; for
     * example, setLocale(X) makes getConfig request X + "/api/getConfigURL". Calling it again
     * affects only requests built afterward.
     */
    @Override
    public void setLocale(String locale) {
        baseUrl = locale;
    }

    /**
     * Stores a value by id, and a second put with the same id replaces the first. Values are read
     * when each request is built, so a new datetime value, for instance, must be put before the
     * call that should send it.
     */
    @Override
    public void putHeader(String id, String value) {
        headers.put(id, value);
    }

    /**
     * Sends a GET to /api/regPushToken with pushToken as the push_token query value.
     */
    @Override
    public Response<Object> registerPushToken(String pushToken) {
        HttpHeaders requestHeaders = new HttpHeaders();

        // Same header block as in every method below: the fixed Authorization value and source
        // "01", then five values copied from headers at call time. No helper is shared, so a
        // change to these headers must be repeated in each method.
        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(requestHeaders);

        Map<String, Object> map = new HashMap<>();
        map.put("push_token", pushToken);

        // The anonymous TypeReference subclass keeps the full generic type at runtime, so the
        // body can be converted into Response<Object> despite erasure. getBody() returns null
        // when the response carries no body, and null converts to null.
        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/api/regPushToken?push_token={push_token}"), HttpMethod.GET, entity, JsonNode.class, map).getBody(), new TypeReference<Response<Object>>() {
        });

    }

    /**
     * exchange is given JsonNode.class rather than the target type because a Class object cannot
     * carry the type argument of Response; the TypeReference handed to convertValue supplies it
     * instead.
     */
    @Override
    public Response<GetConfigUrlResponse> getConfig() {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(requestHeaders);

        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/api/getConfigURL"), HttpMethod.GET, entity, JsonNode.class).getBody(), new TypeReference<Response<GetConfigUrlResponse>>() {
        });
    }

    /**
     * A GET with headers only, like getConfig. A reply without a body returns null rather than an
     * empty Response, so callers need a null check before using it.
     */
    @Override
    public Response<TokenResponse> getToken() {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(requestHeaders);
        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/api/GetVisitor"), HttpMethod.GET, entity, JsonNode.class).getBody(), new TypeReference<Response<TokenResponse>>() {
        });
    }

    /**
     * The three arguments are passed as URI variables instead of being concatenated, so
     * RestTemplate's template expansion places them and encodes characters not allowed in a query.
     */
    @Override
    public Response<CouponResponse> getCoupon(String coupon, String farebasis, String fareamount) {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(requestHeaders);

        // Insertion order does not matter: each {name} placeholder is filled by key, so
        // fareamount, added first here, still lands last in the URL.
        Map<String, Object> map = new HashMap<>();
        map.put("fareamount", fareamount);
        map.put("coupon", coupon);
        map.put("farebasis", farebasis);

        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/api/PaymentCouponCheck_296?coupon={coupon}&farebasis={farebasis}&fareamount={fareamount}"), HttpMethod.GET, entity, JsonNode.class, map).getBody(), new TypeReference<Response<CouponResponse>>() {
        });
    }

    /**
     * cardNo and cardPsw are sent as the cardnumber and password query values of a GET with no
     * request body, filled by key just as in getCoupon.
     */
    @Override
    public Response<MemberCheckResponse> checkMember(String cardNo, String cardPsw) {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(requestHeaders);

        Map<String, Object> map = new HashMap<>();
        map.put("password", cardPsw);
        map.put("cardnumber", cardNo);

        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/api/DFPSMemberCheck?cardnumber={cardnumber}&password={password}"), HttpMethod.GET, entity, JsonNode.class, map).getBody(), new TypeReference<Response<MemberCheckResponse>>() {
        });

    }

    /**
     * Takes the same three values and query shape as getCoupon and differs only in the
     * PaymentCouponPreUse_296 path, so a change to the query must be applied to both.
     */
    @Override
    public Response<CouponResponse> redeemCoupon(String coupon, String farebasis, String fareamount) {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(requestHeaders);

        Map<String, Object> map = new HashMap<>();
        map.put("fareamount", fareamount);
        map.put("coupon", coupon);
        map.put("farebasis", farebasis);

        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/api/PaymentCouponPreUse_296?coupon={coupon}&farebasis={farebasis}&fareamount={fareamount}"), HttpMethod.GET, entity, JsonNode.class, map).getBody(), new TypeReference<Response<CouponResponse>>() {
        });
    }

    /**
     * Sends the coupon with a ticketnumber instead of the fare values, and its path lacks the _296
     * suffix that the other two coupon calls use.
     */
    @Override
    public Response<CouponResponse> verifyCoupon(String coupon, String ticketnumber) {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(requestHeaders);

        Map<String, Object> map = new HashMap<>();
        map.put("coupon", coupon);
        map.put("ticketnumber", ticketnumber);

        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/api/PaymentCouponPostUse?coupon={coupon}&ticketnumber={ticketnumber}"), HttpMethod.GET, entity, JsonNode.class, map).getBody(), new TypeReference<Response<CouponResponse>>() {
        });
    }

    /**
     * First POST here: the request object becomes the JSON body. The list inside Response is typed
     * as ArrayList, so with default Jackson settings a single JSON object where the array is
     * expected makes convertValue throw.
     */
    @Override
    public Response<ArrayList<SearchFlightResponse>> searchFlights(SearchFlightRequest request) {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        // requestHeaders carries no Content-Type, so the Jackson converter, the first one able to
        // write the object, serializes it and sets application/json; a null request sends no body
        // at all.
        HttpEntity<Object> entity = new HttpEntity<>(request, requestHeaders);

        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/api_1.0/SearchFlight"), HttpMethod.POST, entity, JsonNode.class).getBody(), new TypeReference<Response<ArrayList<SearchFlightResponse>>>() {
        });

    }

    /**
     * Returns Response of SessionIdResponse, the same type closeSession accepts as its request
     * body.
     */
    @Override
    public Response<SessionIdResponse> reserve(ReserveRequest request) {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(request, requestHeaders);
        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/api/Reserve"), HttpMethod.POST, entity, JsonNode.class).getBody(), new TypeReference<Response<SessionIdResponse>>() {
        });
    }

    /**
     * Uses the /apiNew prefix. Paths in this class mix /api, /api_1.0 and /apiNew, all appended to
     * one baseUrl, so every prefix must be served under that same base.
     */
    @Override
    public Response<TravelQuoteResponse> getTravelQuote(TravelQuoteRequest request) {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(request, requestHeaders);
        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/apiNew/GetTravelQuote"), HttpMethod.POST, entity, JsonNode.class).getBody(), new TypeReference<Response<TravelQuoteResponse>>() {
        });
    }

    /**
     * Posts the BookingRequest to /apiNew/Booking; modifyBooking takes and returns the same types
     * and differs only in its path.
     */
    @Override
    public Response<BookingResponse> booking(BookingRequest request) {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(request, requestHeaders);
        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/apiNew/Booking"), HttpMethod.POST, entity, JsonNode.class).getBody(), new TypeReference<Response<BookingResponse>>() {
        });
    }

    /**
     * Identical to booking except for the BookingXMN path; the request is serialized and the reply
     * converted the same way.
     */
    @Override
    public Response<BookingResponse> modifyBooking(BookingRequest request) {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(request, requestHeaders);
        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/apiNew/BookingXMN"), HttpMethod.POST, entity, JsonNode.class).getBody(), new TypeReference<Response<BookingResponse>>() {
        });
    }

    /**
     * Posts to LinePayReserve; confirmLinePay posts to LinePayConfirm with a separate request type
     * and an untyped reply.
     */
    @Override
    public Response<LinePayResponse> requestLinePay(LinePayRequest request) {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(request, requestHeaders);

        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/api/LinePayReserve"), HttpMethod.POST, entity, JsonNode.class).getBody(), new TypeReference<Response<LinePayResponse>>() {
        });
    }

    /**
     * Typed as Response of Object, so any part of Response declared with its type parameter gets
     * Jackson's untyped mapping: JSON objects become LinkedHashMap, arrays ArrayList, and scalars
     * String, Integer, Double or Boolean.
     */
    @Override
    public Response<Object> confirmLinePay(LinePayConfirmRequest request) {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(request, requestHeaders);

        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/api/LinePayConfirm"), HttpMethod.POST, entity, JsonNode.class).getBody(), new TypeReference<Response<Object>>() {
        });
    }

    /**
     * Uses the /api_1.0 prefix, like searchFlights; reissueTicket posts the same
     * IssueTicketRequest type to a different path.
     */
    @Override
    public Response<IssueTicketResponse> issueTicketRequest(IssueTicketRequest request) {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(request, requestHeaders);
        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/api_1.0/IssueTicket"), HttpMethod.POST, entity, JsonNode.class).getBody(), new TypeReference<Response<IssueTicketResponse>>() {
        });
    }

    /**
     * Same request and result types as issueTicketRequest, but sent to /apiNew/IssueTicketXMN
     * instead.
     */
    @Override
    public Response<IssueTicketResponse> reissueTicket(IssueTicketRequest request) {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(request, requestHeaders);
        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/apiNew/IssueTicketXMN"), HttpMethod.POST, entity, JsonNode.class).getBody(), new TypeReference<Response<IssueTicketResponse>>() {
        });
    }

    /**
     * A reply whose JSON does not fit TravelPolicyResponse makes convertValue throw
     * IllegalArgumentException. With the default ObjectMapper settings, a property the model does
     * not declare does so too, unless the model is set to ignore unknown properties.
     */
    @Override
    public Response<TravelPolicyResponse> getTravelPolicy(TravelPolicyRequest request) {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(request, requestHeaders);

        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/apiNew/GetTravelPolicy"), HttpMethod.POST, entity, JsonNode.class).getBody(), new TypeReference<Response<TravelPolicyResponse>>() {
        });
    }

    /**
     * The argument is a response type, not a request type: an object of the kind reserve returns
     * is serialized back as the JSON body, with its fields written as Jackson sees them.
     */
    @Override
    public Response<Object> closeSession(SessionIdResponse response) {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(response, requestHeaders);

        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/api/Ignore"), HttpMethod.POST, entity, JsonNode.class).getBody(), new TypeReference<Response<Object>>() {
        });
    }

    /**
     * Posts RetrievePNRRequest under /apiNew; like every POST here, the entity carries the request
     * as its body together with the same seven headers.
     */
    @Override
    public Response<RetrievePNRResponse> retrievePnr(RetrievePNRRequest request) {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(request, requestHeaders);

        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/apiNew/RetrievePNR"), HttpMethod.POST, entity, JsonNode.class).getBody(), new TypeReference<Response<RetrievePNRResponse>>() {
        });
    }

    /**
     * Like searchFlights, the payload is read as an ArrayList, here of InquiryETicketResponse; an
     * empty JSON array yields an empty list rather than null.
     */
    @Override
    public Response<ArrayList<InquiryETicketResponse>> inquireETicket(InquiryETicketRequest request) {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(request, requestHeaders);

        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/apiNew/InquiryETicket"), HttpMethod.POST, entity, JsonNode.class).getBody(), new TypeReference<Response<ArrayList<InquiryETicketResponse>>>() {
        });
    }

    /**
     * Transport failures surface from exchange as RestClientException subclasses such as
     * ResourceAccessException, before any conversion runs.
     */
    @Override
    public Response<RefundApplyResponse> applyRefund(RefundApplyRequest request) {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(request, requestHeaders);
        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/apiNew/RefundApply"), HttpMethod.POST, entity, JsonNode.class).getBody(), new TypeReference<Response<RefundApplyResponse>>() {
        });
    }

    /**
     * The list is a new ArrayList built by convertValue for this call, so callers can modify it
     * without affecting anything else in this client.
     */
    @Override
    public Response<ArrayList<FlightSchedule>> getFlightSchedule(FlightScheduleRequest request) {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(request, requestHeaders);

        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/api/FlightSchedule"), HttpMethod.POST, entity, JsonNode.class).getBody(), new TypeReference<Response<ArrayList<FlightSchedule>>>() {
        });
    }

    /**
     * Unlike searchFlights, the reply is a single AvailableFlightResponse rather than a list, so a
     * JSON array in its place fails conversion under default settings.
     */
    @Override
    public Response<AvailableFlightResponse> getAvailableFlights(AvailableFlightRequest request)
    {
        HttpHeaders requestHeaders = new HttpHeaders();

        requestHeaders.set("Authorization", "Basic TURBOjEyMzQ1");
        requestHeaders.set("source", "01");
        requestHeaders.set("code1", headers.get("code1"));
        requestHeaders.set("device_id", headers.get("device_id"));
        requestHeaders.set("function_id", headers.get("function_id"));
        requestHeaders.set("code2", headers.get("code2"));
        requestHeaders.set("datetime", headers.get("datetime"));

        HttpEntity<Object> entity = new HttpEntity<>(request, requestHeaders);

        // Conversion runs only after exchange returns, so a JSON mismatch throws from convertValue
        // while network failures throw from exchange; neither is caught here, and both reach the
        // caller.
        return objectMapper.convertValue(restTemplate.exchange(baseUrl.concat("/api/AvailableFlight"), HttpMethod.POST, entity, JsonNode.class).getBody(), new TypeReference<Response<AvailableFlightResponse>>() {
        });
    }

}
