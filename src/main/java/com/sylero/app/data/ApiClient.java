/*
 * Builds and holds the app's single HTTP and Retrofit setup, created once by init with a context
 * and returned by getInstance, which gives null before init. The constructor makes one
 * OkHttpClient and one Retrofit from the base URL in the string resources, using synchronous
 * RxJava 3 call adapters and Jackson conversion. getApiService reuses that Retrofit, while
 * createApiService builds a fresh client and Retrofit on every call. buildHeaders computes the
 * per-request signing headers from the MainApplication's session and device id. fetchCdnResponse
 * downloads and parses a JSON document from an absolute URL outside Retrofit.
 */
package com.sylero.app.data;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylero.app.MainApplication;
import com.sylero.app.R;
import com.sylero.app.api.ApiService;
import com.sylero.app.api.AppApi;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.apis.ResponseCdn;
import com.sylero.app.utils.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ApiClient {

    /**
     * SimpleDateFormat is not thread-safe, so both shared formatters are used only inside the
     * class lock in buildHeaders. The compact pattern puts hour and minute before the date and
     * gives twelve digits, so at half past nine the string starts with 0930.
     */
    private static final DateFormat compactDateFormat = new SimpleDateFormat("HHmmyyyyMMdd");
    private static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private Context context;
    private static ApiClient instance = null;
    /**
     * Raw certificate resource trusted by the client the constructor builds for release builds;
     * createApiService pins a different raw resource.
     */
    private static int rootCertResId = R.raw.amazon_root_ca;
    private boolean debuggable;
    private OkHttpClient okHttpClient;
    private String baseUrl;
    private Retrofit retrofit;
    /**
     * Kept as fields so createApiService can reuse the same factories, recreating either one if it
     * is null.
     */
    private retrofit2.CallAdapter.Factory callAdapterFactory;
    private Converter.Factory converterFactory;

    private ApiClient(Context context) {
        this.context = context;
        // Read from the running package's manifest flag, so one check decides both body logging
        // and certificate pinning at runtime.
        this.debuggable = ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        this.baseUrl = this.context.getString(R.string.rool_url);
        // The synchronous adapter runs each call on whichever thread subscribes, so callers pick
        // the thread with subscribeOn.
        this.callAdapterFactory = RxJava3CallAdapterFactory.createSynchronous();

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Reads may take twice as long as connects and writes: 120 seconds against 60.
        builder.connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS);

        // Debug builds log request bodies; release builds pin the bundled certificate.
        okhttp3.logging.HttpLoggingInterceptor interceptor = null;
        if(this.debuggable) {
            interceptor = new okhttp3.logging.HttpLoggingInterceptor();
            interceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        } else {
            configureSsl(builder, rootCertResId);
        }

        if(interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        this.okHttpClient = builder.build();
        this.converterFactory = retrofit2.converter.jackson.JacksonConverterFactory.create();

        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(callAdapterFactory)
                .client(okHttpClient);
        // Retrofit requires a base URL that ends in a slash, so one is always appended to the
        // resource value.
        retrofitBuilder.addConverterFactory(converterFactory).baseUrl(baseUrl + "/");
        this.retrofit = retrofitBuilder.build();
    }

    /**
     * Replaces the builder's trust with a key store that holds only the certificate read from the
     * raw resource, so TLS succeeds only for chains that this certificate validates. Any exception
     * is printed and leaves the builder unchanged, and the platform's default trust then stays in
     * force.
     */
    private void configureSsl(OkHttpClient.Builder builder, int certResId) {
        try {
            final CertificateFactory cf = CertificateFactory.getInstance("X.509");
            final Certificate ca;
            try (final InputStream cerInputStream = context.getResources().openRawResource(certResId)) {
                ca = cf.generateCertificate(cerInputStream);
            }
            String keyStoreType = KeyStore.getDefaultType();
            final KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with nulls creates an empty store that can take the certificate entry; an
            // unloaded store throws on setCertificateEntry.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            // OkHttp needs the trust manager alongside the socket factory; the default factory's
            // first manager is the X509 one cast here.
            builder.sslSocketFactory(sslContext.getSocketFactory(),
                    (X509TrustManager) tmf.getTrustManagers()[0]);
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first call creates the client, and later calls with any other context are ignored.
     * The context is kept for the whole process, and buildHeaders and getDatabase do their work
     * only when it is the MainApplication.
     */
    public static final void init(Context context) {
        if(ApiClient.instance == null) {
            ApiClient.instance = new ApiClient(context);
        }
    }

    public static final ApiClient getInstance() {
        return ApiClient.instance;
    }

    private Context getContext() {
        return context;
    }

    private OkHttpClient buildOkHttpClient() {
        // Starts from the existing client's settings but empties both interceptor lists, so the
        // logging interceptor added below is never added twice.
        OkHttpClient.Builder builder = this.okHttpClient != null ? this.okHttpClient.newBuilder() : new OkHttpClient.Builder();
        if(this.okHttpClient != null) {
            builder.interceptors().clear();
            builder.networkInterceptors().clear();
        }
        builder.connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS);

        okhttp3.logging.HttpLoggingInterceptor interceptor = null;
        if(this.debuggable) {
            interceptor = new okhttp3.logging.HttpLoggingInterceptor();
            interceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        } else {
            // Release builds pin a different raw certificate here than in the constructor, so
            // services from createApiService and from getApiService trust different roots.
            configureSsl(builder, R.raw.app_hibird_com_tw_2020);
        }

        if(interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }

    /**
     * Returns an empty map when the stored context is not the MainApplication. Hashtable rejects
     * null values, so a null device id or a null function id throws NullPointerException.
     */
    public Map<String, String> buildHeaders(String functionId) {
        Map<String, String> headers = new Hashtable<>();
        final Context context = this.getContext();
        if(context instanceof MainApplication) {
            final MainApplication application = ((MainApplication) context);
            final String sessionId = application.getSessionId();
            final Date now = Calendar.getInstance().getTime();
            // code1 is 6 random characters, then the session id (or 36 random characters when
            // there is none), then 5 random characters, so its length is the session id length
            // plus 11.
            final String code1 = AppApi.randomString(6) + (TextUtils.isEmpty(sessionId) ? AppApi.randomString(36) : sessionId) + AppApi.randomString(5);
            final String deviceId = application.getDeviceIdentifier();

            headers.put("source", "01");
            headers.put("Authorization", "Basic TURBOjEyMzQ1");
            headers.put("code1", code1);
            headers.put("device_id", deviceId);
            headers.put("function_id", functionId);
            final String compactNow;
            final String dateTimeNow;
            // Locks on the class because the formatters are static and shared by every caller.
            synchronized (ApiClient.class) {
                compactNow = compactDateFormat.format(now);
                dateTimeNow = dateTimeFormat.format(now);
            }
            // Double hash of the time, part of code1 and the function id.
            headers.put("code2", AppApi.md5(AppApi.md5(compactNow + code1.substring(3, 16) + functionId)));
            headers.put("datetime", dateTimeNow);
        }
        return headers;
    }

    /**
     * Unlike getApiService, each call builds a new client through buildOkHttpClient, with its own
     * certificate choice, and a new Retrofit.
     */
    public ApiService createApiService() {
        if(this.callAdapterFactory == null) {
            this.callAdapterFactory = RxJava3CallAdapterFactory.createSynchronous();
        }
        if(this.converterFactory == null) {
            this.converterFactory = retrofit2.converter.jackson.JacksonConverterFactory.create();
        }

        final OkHttpClient okHttpClient = buildOkHttpClient();
        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(callAdapterFactory)
                .client(okHttpClient);
        retrofitBuilder.addConverterFactory(converterFactory).baseUrl(baseUrl + "/");
        return retrofitBuilder.build().create(ApiService.class);
    }

    public ApiService getApiService() {
        // Creates a new proxy each time over the Retrofit built in the constructor, so the service
        // shares that client's logging and pinning.
        return retrofit.create(ApiService.class);
    }

    public AppDatabase getDatabase() {
        // Null when the stored context is not the MainApplication.
        return getContext() instanceof MainApplication ? ((MainApplication) getContext()).getDatabase() : null;
    }

    /**
     * Returns null for an empty URL, a null type reference, a non-2xx status or an IOException.
     * Jackson's parse exceptions extend IOException, so malformed JSON also gives null instead of
     * throwing.
     */
    public <D> ResponseCdn<D> fetchCdnResponse(String url, TypeReference<ResponseCdn<D>> valueTypeRef) throws Exception {
        ResponseCdn<D> result = null;
        if(!TextUtils.isEmpty(url) && valueTypeRef != null) {
            // A plain default client: none of this class's timeouts, logging or certificate
            // pinning applies to these downloads.
            OkHttpClient client = new OkHttpClient();
            try {
                final Request request = new Request.Builder().url(url).build();
                final Response response = client.newCall(request).execute();
                // The body is read before the status check, so an error body is consumed but only
                // a fixed message is logged.
                final String body = response.body().string();
                if(response.isSuccessful()) {
                    final ObjectMapper mapper = new ObjectMapper();
                    result = mapper.readValue(body, valueTypeRef);
                } else {
                    DebugLog.error("asd", "okHttp is request error");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
