/*
 * Wraps the app's backend calls and its CDN content downloads. Each REST method stamps fresh
 * signed headers with putHeaders, installs the shared sslConfig factory on the RestClient
 * template, calls the matching RestClient method and usually vets the reply with checkResponse.
 * Methods that carry personal data first rewrite those fields through encrypt on a clone of the
 * request, and some decrypt name fields of a successful reply. A RestClientException is caught and
 * turns into an empty Response, so callers must cope with a Response holding no data. The four
 * static URLs are shared by every instance, set by loadConfigUrls or the setters, and otherwise
 * filled lazily from StartupManager by the fetch methods, which download JSON with OkHttp and
 * parse it with Jackson.
 */
package com.sylero.app.api;

import android.app.Activity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylero.app.MainApplication;
import com.sylero.app.R;
import com.sylero.app.dialogs.ThreadSafeActivityAlertDialog;
import com.sylero.app.data.StartupManager;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.ResponseCdn;
import com.sylero.app.models.apis.r1.ConfigResponse;
import com.sylero.app.models.apis.r1.GetConfigUrlResponse;
import com.sylero.app.models.apis.r2.TokenResponse;
import com.sylero.app.models.apis.r3.BookingRequest;
import com.sylero.app.models.apis.r3.CouponResponse;
import com.sylero.app.models.apis.r3.InfantInput;
import com.sylero.app.models.apis.r3.InsuredInfo;
import com.sylero.app.models.apis.r3.IssueTicketInput;
import com.sylero.app.models.apis.r3.IssueTicketRequest;
import com.sylero.app.models.apis.r3.IssueTicketResponse;
import com.sylero.app.models.apis.r3.LinePayConfirmRequest;
import com.sylero.app.models.apis.r3.LinePayRequest;
import com.sylero.app.models.apis.r3.LinePayResponse;
import com.sylero.app.models.apis.r3.MemberCheckResponse;
import com.sylero.app.models.apis.r3.PassengerInput;
import com.sylero.app.models.apis.r3.PassengerTicketInfo;
import com.sylero.app.models.apis.r3.ReserveRequest;
import com.sylero.app.models.apis.r3.SearchFlightRequest;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.apis.r3.SessionIdResponse;
import com.sylero.app.models.apis.r3.TravelPolicyRequest;
import com.sylero.app.models.apis.r3.TravelPolicyResponse;
import com.sylero.app.models.apis.r3.TravelQuoteRequest;
import com.sylero.app.models.apis.r3.TravelQuoteResponse;
import com.sylero.app.models.apis.r4.InfantInfo;
import com.sylero.app.models.apis.r4.InquiryETicketRequest;
import com.sylero.app.models.apis.r4.InquiryETicketResponse;
import com.sylero.app.models.apis.r4.PassengerInfo;
import com.sylero.app.models.apis.r4.RefundApplyRequest;
import com.sylero.app.models.apis.r4.RefundApplyResponse;
import com.sylero.app.models.apis.r4.RetrievePNRRequest;
import com.sylero.app.models.apis.r4.RetrievePNRResponse;
import com.sylero.app.models.apis.r5.FlightSchedule;
import com.sylero.app.models.apis.r5.FlightScheduleRequest;
import com.sylero.app.models.apis.r6.AvailableFlightRequest;
import com.sylero.app.models.apis.r6.AvailableFlightResponse;
import com.sylero.app.models.apis.r7.FaqResponse;
import com.sylero.app.models.apis.r7.NewsResponse;
import com.sylero.app.models.apis.r7.PromotionResponse;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.utils.DebugLog;
import com.sylero.app.utils.PassengerCipher;

import java.io.IOException;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.springframework.web.client.RestClientException;

public class AppApi {
    /**
     * Log tag used by checkResponse when it records the server's failure message.
     */
    private final String TAG = AppApi.class.getSimpleName();

    /**
     * Target of every alert dialog raised by checkResponse and handleErrorResponse, and the
     * context for the debuggable check that decides whether caught exceptions are printed.
     */
    Activity activity;
    /**
     * Supplies the stored token that goes into code1, the device identifier header, and the token
     * and entry-state setters that a status of 2001 resets.
     */
    MainApplication app;
    /**
     * Installed as the request factory before every REST call, so a CA resource switch made after
     * a handshake failure takes effect on the next call.
     */
    CustomSslRequestFactory sslConfig;
    RestClient restClient;
    TelephonyManager telephonyManager;

    /**
     * Written only by persistToken, which copies token into it.
     */
    String cachedToken;
    /**
     * Holds the value that persistToken copies into cachedToken and passes to
     * restClient.setLocale.
     */
    String token;

    /**
     * Static, so one value serves all AppApi instances; while it is null or empty, fetchConfig
     * reads it from StartupManager before downloading.
     */
    static String configUrl;
    static String newsUrl;
    static String promotionUrl;
    static String faqUrl;

    /**
     * Hour and minute come first, then year, month and day, all zero-padded, for a 12-character
     * string that is hashed into code2; dateTimeFormat2 formats the same instant for the datetime
     * header.
     */
    private static final DateFormat timestampFormat = new SimpleDateFormat("HHmmyyyyMMdd");
    private static final DateFormat dateTimeFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * 36 symbols, 26 lowercase letters and 10 digits, from which randomString draws.
     */
    private static final char[] alphanumerics = "abcdefghijklmnopqrstuvwxyz1234567890".toCharArray();

    /**
     * Copies token into cachedToken and passes that same value to restClient.setLocale.
     */
    void persistToken() {
        cachedToken = token;
        restClient.setLocale(cachedToken);
    }

    /**
     * Overwrites all four URLs from one server reply; resp, its data and its result must all be
     * non-null or this throws NullPointerException.
     */
    public static void loadConfigUrls(Response<GetConfigUrlResponse> resp) {
        configUrl = resp.getData().getResult().getConfigURL();
        newsUrl = resp.getData().getResult().getNewsURL();
        promotionUrl = resp.getData().getResult().getPromotionURL();
        faqUrl = resp.getData().getResult().getFaqURL();
    }

    /**
     * Setting an empty value makes the next fetchConfig look the URL up again through
     * StartupManager; the three setters below work the same way for their fetch methods.
     */
    public static void setConfigUrl(String configUrl) {
        AppApi.configUrl = configUrl;
    }

    public static void setNewsUrl(String newsUrl) {
        AppApi.newsUrl = newsUrl;
    }

    public static void setPromotionUrl(String promotionUrl) {
        AppApi.promotionUrl = promotionUrl;
    }

    public static void setFaqUrl(String faqUrl) {
        AppApi.faqUrl = faqUrl;
    }

    /**
     * Builds count characters drawn independently from alphanumerics; a count of 0 or less returns
     * an empty string.
     */
    public static String randomString(int count) {
        StringBuffer sb = new StringBuffer();

        // Math.random() is below 1, so the index stays within 0 to 35; a draw of 0.5 gives index
        // 18, the letter 's'.
        for (int i = 0; i < count; i++)
            sb.append(alphanumerics[(int)(Math.random() * alphanumerics.length)]);

        return sb.toString();
    }

    /**
     * Returns the MD5 digest of str as 32 lowercase hex characters, or an empty string if the MD5
     * algorithm cannot be obtained.
     */
    public static String md5(String str) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        // Each char is cast to a byte, keeping only its low 8 bits, so for ASCII text the hashed
        // bytes equal the text's ASCII encoding.
        char[] chars = str.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++)
            bytes[i] = (byte) chars[i];

        byte[] digest = md.digest(bytes);

        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xFF turns the signed byte into 0 to 255, so a byte of -1 prints as
            // "ff" rather than a long negative hex form.
            String s = Integer.toHexString(0xFF & digest[i]);
            // Pads single-digit values so every byte takes two characters; a byte of 10 gives "a"
            // and becomes "0a".
            if (s.length() < 2)
                s = "0" + s;
            hexString.append(s);
        }

        return hexString.toString();
    }

    // Sets the request headers; code2 is a double MD5 over the time, part of code1 and the function id.
    void putHeaders(String functionId, String registerationId) {
        // One timestamp feeds both code2 and the datetime header, so both describe the same
        // minute.
        Date currentTime = Calendar.getInstance().getTime();
        // code1 is 6 random characters, then the registration id (or 36 random characters when the
        // id is empty), then 5 random characters; with an empty id it is 47 characters long.
        String code1 = randomString(6) + (TextUtils.isEmpty(registerationId) ? randomString(36) : registerationId) + randomString(5);
        String deviceId = app.getDeviceIdentifier();
        restClient.putHeader("code1", code1);
        restClient.putHeader("device_id", deviceId);
        restClient.putHeader("function_id", functionId);
        // substring(3, 16) takes 13 characters: the last 3 of the random prefix and the first 10
        // of the id part. code1 must be at least 16 characters long, so a non-empty id must have
        // at least 5 characters or substring throws. The inner md5 yields 32 hex characters, which
        // the outer md5 hashes again.
        restClient.putHeader("code2", md5(md5(timestampFormat.format(currentTime) + code1.substring(3, 16) + functionId)));
        restClient.putHeader("datetime", dateTimeFormat2.format(currentTime));
    }

    /**
     * Used by getToken, which passes 36 random characters instead of a stored token, so code1 is
     * always 47 characters.
     */
    void putRandomHeaders(String functionId) {
        putHeaders(functionId, randomString(36));
    }

    /**
     * Returns true only when the HTTP code is 200 and the body status is 1000. A status of 2001
     * first clears the stored token and sets entry state 1, and because 2001 is not 1000 it then
     * also shows a dialog and returns false. response.getData() must be non-null. buttonMode goes
     * to the dialog unchanged; the booking, payment and ticketing calls pass 3 and the others pass
     * 0.
     */
    boolean checkResponse(Response response, int buttonMode) {
        boolean success = true;

        if (response.getData().getStatus() == 2001) {
            app.setToken("");
            app.setEntryState(1);
        }

        if (response.getCode() != 200 || response.getData().getStatus() != 1000) {
            DebugLog.error(TAG, response.getData().getMessage());
            ThreadSafeActivityAlertDialog.create(activity).showResponseWithMode(response, buttonMode);
            success = false;
        }

        return success;
    }

    /**
     * Same 2001 reset as checkResponse, but it shows a dialog only for a non-200 HTTP code and
     * returns nothing. A 200 reply with any other status is passed back silently for the caller to
     * judge.
     */
    void handleErrorResponse(Response response, int buttonMode) {
        if (response.getData().getStatus() == 2001) {
            app.setToken("");
            app.setEntryState(1);
        }

        if (response.getCode() != 200)
            ThreadSafeActivityAlertDialog.create(activity).showResponseWithMode(response, buttonMode);
    }

    /**
     * Returns null when no URL is known and StartupManager has no instance, when the HTTP call is
     * not successful, or when an IOException occurs; otherwise it returns the parsed envelope.
     */
    public ResponseCdn fetchConfig() throws Exception {
        if (TextUtils.isEmpty(configUrl)) {
            StartupManager manager = StartupManager.getInstance();
            if (manager == null) return null;
            configUrl = manager.getConfigUrlResponse().getConfigURL();
        }

        ResponseCdn resp = null;
        try {
            OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
            Request req = new Request.Builder()
                    .url(configUrl)
                    .build();
            okhttp3.Response response = okHttpClient.newCall(req).execute();
            // The body is read before the success check, so it is consumed on both paths and the
            // error branch does not log it.
            String responseBodyString = response.body().string();
            if (response.isSuccessful()) {
                // The anonymous subclass keeps the full generic type at run time, so Jackson
                // builds ConfigResponse objects rather than plain maps.
                TypeReference<ResponseCdn<ConfigResponse>> typeReference = new TypeReference<ResponseCdn<ConfigResponse>>() {
                };
                ObjectMapper objectMapper = new ObjectMapper();
                resp = objectMapper.readValue(responseBodyString, typeReference);
            } else {
                DebugLog.error("asd", "okHttp is request error");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Signs the request with function id 001003 and the stored app token as the registration id
     * inside code1.
     */
    public Response<Object> registerPushToken(String pushToken) {
        try {
            putHeaders("001003", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<Object> response = restClient.registerPushToken(pushToken);
            checkResponse(response, 0);
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * Function id 001005. On failure the caller gets an empty Response rather than an exception.
     */
    public Response<GetConfigUrlResponse> getConfigUrl() {
        try {
            putHeaders("001005", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<GetConfigUrlResponse> response = restClient.getConfig();
            checkResponse(response, 0);
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();

            // After a TLS handshake failure while the first CA resource is active, switches
            // sslConfig to the other CA resource so the next call uses it. The switch runs in that
            // one direction only, and this call still returns an empty Response.
            if ((e.getCause() instanceof SSLHandshakeException) && sslConfig.getCaCertResId() == R.raw.app_hibird_com_tw_2020)
                sslConfig.setCaCertResId(R.raw.amazon_root_ca);
        }
        return new Response<>();
    }

    /**
     * Uses random headers because no token exists yet; it shares the same one-way CA fallback as
     * getConfigUrl.
     */
    public Response<TokenResponse> getToken() {
        try {
            putRandomHeaders("002004");
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<TokenResponse> response = restClient.getToken();
            checkResponse(response, 0);
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();

            if ((e.getCause() instanceof SSLHandshakeException) && sslConfig.getCaCertResId() == R.raw.app_hibird_com_tw_2020)
                sslConfig.setCaCertResId(R.raw.amazon_root_ca);
        }
        return new Response<>();
    }

    /**
     * Function id 003001; the search criteria are sent without any field encryption.
     */
    public Response<ArrayList<SearchFlightResponse>> searchFlights(SearchFlightRequest req) {
        try {
            putHeaders("003001", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<ArrayList<SearchFlightResponse>> response = restClient.searchFlights(req);
            checkResponse(response, 0);
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * Function id 003002; the returned session id is what submitSession later sends back.
     */
    public Response<SessionIdResponse> reserveSeats(ReserveRequest req) {
        try {
            putHeaders("003002", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<SessionIdResponse> response = restClient.reserve(req);
            checkResponse(response, 0);
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * couponCount is converted to its decimal string before it is sent.
     */
    public Response<CouponResponse> getCoupon(String routeSelection, String promotionType, int couponCount) {
        try {
            putHeaders("003003", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<CouponResponse> response = restClient.getCoupon(routeSelection, promotionType, String.valueOf(couponCount));
            checkResponse(response, 0);
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * Function id 003004; the account and password are passed to restClient unchanged.
     */
    public Response<MemberCheckResponse> checkMember(String account, String password) {
        try {
            putHeaders("003004", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<MemberCheckResponse> response = restClient.checkMember(account, password);
            checkResponse(response, 0);
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    public Response<TravelQuoteResponse> getTravelQuote(TravelQuoteRequest req) throws CloneNotSupportedException {
        try {
            // Fields are rewritten on the object returned by clone() rather than on req itself.
            TravelQuoteRequest newReq = req.clone();
            newReq.getPolicyHoldersInfo().setSurname(encrypt(newReq.getPolicyHoldersInfo().getSurname()));
            newReq.getPolicyHoldersInfo().setGivenName(encrypt(newReq.getPolicyHoldersInfo().getGivenName()));
            // The policy holder's birthday and ID number are sent as empty strings, while each
            // insured person's birthday and ID number are sent encrypted.
            newReq.getPolicyHoldersInfo().setBirthday("");
            newReq.getPolicyHoldersInfo().setIDNumber("");

            for (InsuredInfo i : newReq.getInsuredInfo()) {
                i.setSurname(encrypt(i.getSurname()));
                i.setGivenName(encrypt(i.getGivenName()));
                i.setBirthday(encrypt(i.getBirthday()));
                i.setIDNumber(encrypt(i.getIDNumber()));
            }

            putHeaders("003005", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<TravelQuoteResponse> response = restClient.getTravelQuote(newReq);
            // Uses handleErrorResponse, so a 200 reply with a non-1000 status returns without a
            // dialog and the caller must check the status.
            handleErrorResponse(response, 0);
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * Encrypts each adult and infant passenger's names, birthday, id and passport, plus the three
     * contact fields, then posts the booking with function id 003006 and dialog mode 3.
     */
    public Response<BookingResponse> createBooking(BookingRequest req) throws CloneNotSupportedException {
        try {
            BookingRequest request = req.clone();

            for (PassengerInput i : request.getPassengerInputs()) {
                i.setLastName(encrypt(i.getLastName()));
                i.setFirstName(encrypt(i.getFirstName()));
                i.setBirthday(encrypt(i.getBirthday()));
                i.setId(encrypt(i.getId()));
                i.setPassport(encrypt(i.getPassport()));
            }

            for (InfantInput i : request.getInfantInputs()) {
                i.setIlastname(encrypt(i.getIlastname()));
                i.setIfirstname(encrypt(i.getIfirstname()));
                i.setBirthday(encrypt(i.getBirthday()));
                i.setId(encrypt(i.getId()));
                i.setPassport(encrypt(i.getPassport()));
            }

            request.setMobileContact(encrypt(request.getMobileContact()));
            request.setMobilePhone(encrypt(request.getMobilePhone()));
            request.setEmail(encrypt(request.getEmail()));

            putHeaders("003006", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<BookingResponse> response = restClient.booking(request);
            checkResponse(response, 3);
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * Same encryption as createBooking with passenger gender added, but it posts through
     * restClient.modifyBooking under function id 003007.
     */
    public Response<BookingResponse> confirmBooking(BookingRequest req) throws CloneNotSupportedException {
        try {
            BookingRequest request = req.clone();

            for (PassengerInput i : request.getPassengerInputs()) {
                i.setLastName(encrypt(i.getLastName()));
                i.setFirstName(encrypt(i.getFirstName()));
                i.setBirthday(encrypt(i.getBirthday()));
                i.setId(encrypt(i.getId()));
                i.setPassport(encrypt(i.getPassport()));
                // Gender is encrypted here but not in createBooking, so the two requests differ in
                // this one field.
                i.setGender(encrypt(i.getGender()));
            }

            for (InfantInput i : request.getInfantInputs()) {
                i.setIlastname(encrypt(i.getIlastname()));
                i.setIfirstname(encrypt(i.getIfirstname()));
                i.setBirthday(encrypt(i.getBirthday()));
                i.setId(encrypt(i.getId()));
                i.setPassport(encrypt(i.getPassport()));
            }

            request.setMobileContact(encrypt(request.getMobileContact()));
            request.setMobilePhone(encrypt(request.getMobilePhone()));
            request.setEmail(encrypt(request.getEmail()));

            putHeaders("003007", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<BookingResponse> response = restClient.modifyBooking(request);
            checkResponse(response, 3);
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * Function id 003008; the request goes out unencrypted and a failure shows a dialog in mode 3.
     */
    public Response<LinePayResponse> payWithLinePay(LinePayRequest req) {
        try {
            putHeaders("003008", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<LinePayResponse> response = restClient.requestLinePay(req);
            checkResponse(response, 3);
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * Function id 003009; a failed confirmation raises a mode 3 dialog.
     */
    public Response<Object> confirmLinePay(LinePayConfirmRequest req) {
        try {
            putHeaders("003009", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<Object> response = restClient.confirmLinePay(req);
            checkResponse(response, 3);
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * No checkResponse call here, so a failure shows no dialog and a status of 2001 does not clear
     * the token; the caller must read the status itself.
     */
    public Response<CouponResponse> redeemCoupon(String couponCode, String fareBasis, int fareAmount) {
        try {
            putHeaders("003010", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<CouponResponse> response = restClient.redeemCoupon(couponCode, fareBasis, String.valueOf(fareAmount));
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * Encrypts each ticket input's birthday, id number, card date and card back number before
     * posting with function id 003011.
     */
    public Response<IssueTicketResponse> issueTickets(IssueTicketRequest req) throws CloneNotSupportedException {
        try {
            IssueTicketRequest request = req.clone();

            for (IssueTicketInput i : request.getIssueTicketInputs()) {
                i.setBirthday(encrypt(i.getBirthday()));
                i.setIdNo(encrypt(i.getIdNo()));
                i.setCreditCardDate(encrypt(i.getCreditCardDate()));
                i.setCreditCardBackNo(encrypt(i.getCreditCardBackNo()));
            }

            putHeaders("003011", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<IssueTicketResponse> response = restClient.issueTicketRequest(request);
            // Passenger names are decrypted only when checkResponse succeeds; on failure they stay
            // as the server sent them.
            if (checkResponse(response, 3)) {
                for (PassengerTicketInfo i : response.getData().getResult().getPassengerTicketInfos()) {
                    i.setPassengerName(decrypt(i.getPassengerName()));
                }
            }
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * Same encryption and name decryption as issueTickets, sent through restClient.reissueTicket
     * under function id 003012.
     */
    public Response<IssueTicketResponse> reissueTickets(IssueTicketRequest req) throws CloneNotSupportedException {
        try {
            IssueTicketRequest request = req.clone();

            for (IssueTicketInput i : request.getIssueTicketInputs()) {
                i.setBirthday(encrypt(i.getBirthday()));
                i.setIdNo(encrypt(i.getIdNo()));
                i.setCreditCardDate(encrypt(i.getCreditCardDate()));
                i.setCreditCardBackNo(encrypt(i.getCreditCardBackNo()));
            }

            putHeaders("003012", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<IssueTicketResponse> response = restClient.reissueTicket(request);
            if (checkResponse(response, 3)) {
                for (PassengerTicketInfo i : response.getData().getResult().getPassengerTicketInfos()) {
                    i.setPassengerName(decrypt(i.getPassengerName()));
                }
            }
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * Returns the raw reply with no checkResponse, so the caller decides whether the code is valid
     * and no token reset occurs.
     */
    public Response<CouponResponse> getCouponByCode(String promotionCode, String couponCode) {
        try {
            putHeaders("003013", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<CouponResponse> response = restClient.verifyCoupon(promotionCode, couponCode);
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * Applies the same holder and insured rules as getTravelQuote, and also encrypts the contact
     * phone and email and all four card fields.
     */
    public Response<TravelPolicyResponse> getTravelPolicy(TravelPolicyRequest req) throws CloneNotSupportedException {
        try {
            TravelPolicyRequest request = req.clone();

            request.getPolicyHoldersInfo().setSurname(encrypt(request.getPolicyHoldersInfo().getSurname()));
            request.getPolicyHoldersInfo().setGivenName(encrypt(request.getPolicyHoldersInfo().getGivenName()));
            request.getPolicyHoldersInfo().setBirthday("");
            request.getPolicyHoldersInfo().setIDNumber("");

            for (InsuredInfo i : request.getInsuredInfo()) {
                i.setSurname(encrypt(i.getSurname()));
                i.setGivenName(encrypt(i.getGivenName()));
                i.setBirthday(encrypt(i.getBirthday()));
                i.setIDNumber(encrypt(i.getIDNumber()));
            }

            request.getCommunication().setPhoneNumber(encrypt(request.getCommunication().getPhoneNumber()));
            request.getCommunication().setEmail(encrypt(request.getCommunication().getEmail()));

            request.getPaymentProcess().setCardNumber(encrypt(request.getPaymentProcess().getCardNumber()));
            request.getPaymentProcess().setExpiryMonth(encrypt(request.getPaymentProcess().getExpiryMonth()));
            request.getPaymentProcess().setExpiryYear(encrypt(request.getPaymentProcess().getExpiryYear()));
            request.getPaymentProcess().setSecurityCode(encrypt(request.getPaymentProcess().getSecurityCode()));

            putHeaders("003015", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            // Returns the reply without any status check or dialog.
            return restClient.getTravelPolicy(request);
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * Function id 003017; the session returned by reserveSeats is sent to restClient.closeSession
     * and the reply is returned unchecked.
     */
    public Response<Object> submitSession(SessionIdResponse req) {
        try {
            putHeaders("003017", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<Object> response = restClient.closeSession(req);
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * Encrypts the surname and given name, then decrypts adult and infant names in a successful
     * reply.
     */
    public Response<RetrievePNRResponse> retrievePnr(RetrievePNRRequest req) throws CloneNotSupportedException {
        try {
            RetrievePNRRequest request = req.clone();
            request.setLastName(encrypt(request.getLastName()));
            request.setFirstName(encrypt(request.getFirstName()));
            putHeaders("004001", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<RetrievePNRResponse> response = restClient.retrievePnr(request);
            if (checkResponse(response, 0)) {
                for (PassengerInfo i : response.getData().getResult().getPassengerInfos())
                    i.setPassengerName(decrypt(i.getPassengerName()));
                for (InfantInfo i : response.getData().getResult().getInfantInfos()) {
                    i.setInfantName(decrypt(i.getInfantName()));
                    // Infants carry a second name field, and it is decrypted as well.
                    i.setInfantChtName(decrypt(i.getInfantChtName()));
                }
            }
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * The number and both name fields are encrypted; the reply is a list, and each entry's
     * passenger name is decrypted only after checkResponse succeeds.
     */
    public Response<ArrayList<InquiryETicketResponse>> inquireETicket(InquiryETicketRequest req) throws CloneNotSupportedException {
        try {
            InquiryETicketRequest request = req.clone();
            request.setNo(encrypt(request.getNo()));
            request.setLastName(encrypt(request.getLastName()));
            request.setFirstName(encrypt(request.getFirstName()));
            putHeaders("004002", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<ArrayList<InquiryETicketResponse>> response = restClient.inquireETicket(request);
            if (checkResponse(response, 0)) {
                for (InquiryETicketResponse i : response.getData().getResult())
                    i.setPassengername(decrypt(i.getPassengername()));
            }
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * Encrypts the contact name, phone and email, sends with function id 004003, and returns the
     * reply after the usual check.
     */
    public Response<RefundApplyResponse> applyRefund(RefundApplyRequest req) throws CloneNotSupportedException {
        try {
            RefundApplyRequest request = req.clone();
            request.setContactName(encrypt(request.getContactName()));
            request.setContactPhone(encrypt(request.getContactPhone()));
            request.setEmail(encrypt(request.getEmail()));
            putHeaders("004003", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<RefundApplyResponse> response = restClient.applyRefund(request);
            checkResponse(response, 0);
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * Function id 005001; the schedule request is sent as given.
     */
    public Response<ArrayList<FlightSchedule>> getFlightSchedules(FlightScheduleRequest req) {
        try {
            putHeaders("005001", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<ArrayList<FlightSchedule>> response = restClient.getFlightSchedule(req);
            checkResponse(response, 0);
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * Function id 006001; a failure shows a mode 0 dialog.
     */
    public Response<AvailableFlightResponse> getAvailableFlights(AvailableFlightRequest req) {
        try {
            putHeaders("006001", app.getToken());
            restClient.getRestTemplate().setRequestFactory(sslConfig);
            Response<AvailableFlightResponse> response = restClient.getAvailableFlights(req);
            checkResponse(response, 0);
            return response;
        } catch (RestClientException e) {
            if (AppInfo.isDebuggable(activity)) e.printStackTrace();
        }
        return new Response<>();
    }

    /**
     * Same flow as fetchConfig, but it uses newsUrl and parses the data as a list of NewsResponse;
     * it returns null on the same conditions.
     */
    public ResponseCdn fetchNews() throws Exception {
        if (TextUtils.isEmpty(newsUrl)) {
            StartupManager manager = StartupManager.getInstance();
            if (manager == null) return null;
            newsUrl = manager.getConfigUrlResponse().getNewsURL();
        }

        ResponseCdn resp = null;
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request req = new Request.Builder()
                    .url(newsUrl)
                    .build();
            okhttp3.Response response = okHttpClient.newCall(req).execute();
            String responseBodyString = response.body().string();
            if (response.isSuccessful()) {
                TypeReference<ResponseCdn<ArrayList<NewsResponse>>> typeReference = new TypeReference<ResponseCdn<ArrayList<NewsResponse>>>() {
                };
                ObjectMapper objectMapper = new ObjectMapper();
                resp = objectMapper.readValue(responseBodyString, typeReference);
            } else {
                DebugLog.error("asd", "okHttp is request error");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Same flow as fetchConfig for promotionUrl, parsing a list of PromotionResponse.
     */
    public ResponseCdn fetchPromotions() throws Exception {
        if (TextUtils.isEmpty(promotionUrl)) {
            StartupManager manager = StartupManager.getInstance();
            if (manager == null) return null;
            promotionUrl = manager.getConfigUrlResponse().getPromotionURL();
        }

        ResponseCdn resp = null;
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request req = new Request.Builder()
                    .url(promotionUrl)
                    .build();
            okhttp3.Response response = okHttpClient.newCall(req).execute();
            String responseBodyString = response.body().string();
            if (response.isSuccessful()) {
                TypeReference<ResponseCdn<ArrayList<PromotionResponse>>> typeReference = new TypeReference<ResponseCdn<ArrayList<PromotionResponse>>>() {
                };
                ObjectMapper objectMapper = new ObjectMapper();
                resp = objectMapper.readValue(responseBodyString, typeReference);
            } else {
                DebugLog.error("asd", "okHttp is request error");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Same flow as fetchConfig for faqUrl, parsing a list of FaqResponse.
     */
    public ResponseCdn fetchFaq() throws Exception {
        if (TextUtils.isEmpty(faqUrl)) {
            StartupManager manager = StartupManager.getInstance();
            if (manager == null) return null;
            faqUrl = manager.getConfigUrlResponse().getFaqURL();
        }

        ResponseCdn resp = null;
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request req = new Request.Builder()
                    .url(faqUrl)
                    .build();
            okhttp3.Response response = okHttpClient.newCall(req).execute();
            String responseBodyString = response.body().string();
            if (response.isSuccessful()) {
                TypeReference<ResponseCdn<ArrayList<FaqResponse>>> typeReference = new TypeReference<ResponseCdn<ArrayList<FaqResponse>>>() {
                };
                ObjectMapper objectMapper = new ObjectMapper();
                resp = objectMapper.readValue(responseBodyString, typeReference);
            } else {
                DebugLog.error("asd", "okHttp is request error");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resp;
    }

    // Encrypts personal data before it is sent to the API.
    public static final String encrypt(String input) {
        // Uses the same key and IV strings as decrypt, so every field sent out and every name
        // decrypted on return goes through one cipher setting.
        return PassengerCipher.encrypt(
                input,
                "CIPHER_KEY_PLACEHOLDER",
                "CIPHER_IV_PLACEHOLDER");
    }

    // Decrypts personal data returned by the API.
    public static final String decrypt(String input) {
        // Called only on name fields of replies that passed checkResponse.
        return PassengerCipher.decrypt(
                input,
                "CIPHER_KEY_PLACEHOLDER",
                "CIPHER_IV_PLACEHOLDER");
    }
}
