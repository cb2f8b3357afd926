/*
 * Splash screen that shows a stored or default image, obtains phone-state permission, then runs a
 * chain of startup requests before routing the user. A successful token request triggers the
 * config request, and saveConfigUrls stores its result, starts the news fetch and posts a
 * SplashWaiter. The waiter polls until news is ready and holds the splash for a minimum time
 * counted from startTime. Then routeByIntent picks a deep-link handler or the push/home handler.
 * Every route ends by finishing the launcher, and the shared handler carries all delayed steps so
 * onDestroy can cancel them.
 */
package com.sylero.app.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.sylero.app.AppPreferences2;
import com.sylero.app.MainApplication;
import com.sylero.app.R;
import com.sylero.app.activities.a0.Activity_0_1_2_;
import com.sylero.app.activities.a1.Activity_1_1_;
import com.sylero.app.activities.a11.Activity_11_0_;
import com.sylero.app.activities.a3.Activity_3_0_0_;
import com.sylero.app.activities.a3.Activity_3_1_2_;
import com.sylero.app.activities.a3.Activity_3_2_1_1_;
import com.sylero.app.activities.a5.Activity_5_1_1_;
import com.sylero.app.activities.a7.Activity_7_0_;
import com.sylero.app.api.ApiService;
import com.sylero.app.api.AppApi;
import com.sylero.app.api.ResponseObserver;
import com.sylero.app.data.ApiClient;
import com.sylero.app.data.StartupManager;
import com.sylero.app.models.PushModel;
import com.sylero.app.models.apis.r1.GetConfigUrlResponse;
import com.sylero.app.models.apis.r2.TokenResponse;
import com.sylero.app.models.apis.r3.SearchFlightRequest;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class LauncherActivity extends AppCompatActivity {

    /**
     * Main-thread handler shared by SplashWaiter and its delayed launch; everything queued on it
     * is dropped in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Set when the token request starts, so scheduleLaunch measures the minimum splash time from
     * the request, not from onCreate.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window requests must come before setContentView; requesting a window feature after
        // content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_launcher);
        // Three cases: no stored path shows the bundled image; a stored path whose file no longer
        // exists falls back to the bundled image; an existing file is loaded into the second view
        // with Glide while the default view is hidden.
        String splashImagePath = AppPreferences2.getInstance().getSplashImagePath();
        if (TextUtils.isEmpty(splashImagePath)) {
            ImageView imagePreview = (ImageView) findViewById(R.id.splash_img_default);
            imagePreview.setImageResource(R.drawable.img_splash);
            imagePreview.setVisibility(View.VISIBLE);
        } else {
            File imageFile = new File(splashImagePath);
            ImageView imagePreview = (ImageView) findViewById(R.id.splash_img);
            ImageView defaultImagePreview = (ImageView) findViewById(R.id.splash_img_default);
            if (!imageFile.exists()) {
                imagePreview.setVisibility(View.GONE);
                defaultImagePreview.setVisibility(View.VISIBLE);
            } else {
                defaultImagePreview.setVisibility(View.GONE);
                imagePreview.setVisibility(View.VISIBLE);
                Glide.with(LauncherActivity.this)
                    .load(imageFile)
                    .into(imagePreview);
            }
        }
        // Starts the startup chain; without the permission this only raises the permission prompt,
        // and onRequestPermissionsResult retries on a grant.
        fetchToken();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removes every queued runnable, so a pending SplashWaiter or delayed launch cannot start
        // another activity after the launcher is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 112:
                // 112 must match the request code used in hasPhonePermission. Without the
                // permission the launcher closes instead of asking again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fetchToken();
                } else {
                    finish();
                }
                break;
        }
    }

    private void fetchToken() {
        if (hasPhonePermission()) {
            startTime = System.currentTimeMillis();
            StartupManager.getInstance().fetchToken(this, new ResponseObserver<TokenResponse>() {
                // Re-issues the visitor request on the renewed service, runs it on an IO thread,
                // delivers on the main thread and subscribes this same observer, so the retried
                // result still reaches onSuccess.
                @Override
                protected void onSessionRenewed(ApiService apiService) {
                    java.util.Map<String, String> deviceId = ApiClient.getInstance().buildHeaders("002004");
                    apiService.getVisitor(deviceId)
                            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(this);
                }

                // The token is stored even when empty. The chain moves on to the config request if
                // either the token or the trace id is non-empty; when both are empty it stops here
                // and no route is taken.
                @Override
                public void onSuccess(TokenResponse response) {
                    MainApplication mainApplication = (MainApplication) getApplication();
                    String traceId = mainApplication.getTraceId();
                    String token = response.getToken();
                    mainApplication.setToken(token);
                    if (!TextUtils.isEmpty(token) || !TextUtils.isEmpty(traceId)) {
                        fetchConfig();
                    }
                }
            });
        }
    }

    private void fetchConfig() {
        StartupManager.getInstance().fetchConfigUrl(this, new ResponseObserver<GetConfigUrlResponse>() {
            // Same renewal pattern as the token request: the config call is repeated on the
            // renewed service and its result is fed back into this observer.
            @Override
            protected void onSessionRenewed(ApiService apiService) {
                java.util.Map<String, String> requestId = ApiClient.getInstance().buildHeaders("001005");
                apiService.getConfigUrl(requestId)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this);
            }

            @Override
            public void onSuccess(GetConfigUrlResponse response) {
                saveConfigUrls(response);
            }
        });
    }

    /**
     * A null response leaves whatever URLs AppApi already holds, but the news fetch and the splash
     * wait still run, so routing does not depend on the config response.
     */
    private void saveConfigUrls(final GetConfigUrlResponse urlResponse) {
        if (urlResponse != null) {
            AppApi.setConfigUrl(urlResponse.getConfigURL());
            AppApi.setNewsUrl(urlResponse.getNewsURL());
            AppApi.setPromotionUrl(urlResponse.getPromotionURL());
            AppApi.setFaqUrl(urlResponse.getFaqURL());
        }

        StartupManager.getInstance().fetchNews(this);

        // Posted rather than run directly, so even the first readiness check sits on the handler
        // queue that onDestroy clears.
        handler.post(new SplashWaiter());
    }

    /**
     * Returns true only when READ_PHONE_STATE is already granted; otherwise it opens the system
     * prompt as a side effect and returns false.
     */
    private boolean hasPhonePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 112);
            return false;
        } else {
            return true;
        }
    }

    // Waits for the news to be ready, then keeps the splash for at least 3 seconds
    private class SplashWaiter implements Runnable {

        /**
         * Re-posts itself every 1000 ms for as long as isNewsReady returns false.
         */
        @Override
        public void run() {
            if (!StartupManager.getInstance().isNewsReady()) {
                handler.postDelayed(this, 1000);
            } else {
                scheduleLaunch();
            }
        }

        private void scheduleLaunch() {
            // Elapsed milliseconds are turned into whole seconds with integer division before
            // subtracting. After 1800 ms, 1800 / 1000 = 1, so timeRemain is 2 and routing runs
            // about 3800 ms after startTime. After 3200 ms, timeRemain is 0 and routing happens at
            // once.
            long waitTime = 3;
            int timeRemain = (int) (waitTime - (System.currentTimeMillis() - startTime) / 1000);
            if (timeRemain <= 0) {
                routeByIntent();
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        routeByIntent();
                    }
                }, timeRemain * 1000);
            }
        }
    }

    /**
     * Builds a flight search from the link's trip, departurecity, arrivalcity, departuredate and
     * arrivaldate query parameters; an absent parameter reaches the request as null, since
     * getQueryParameter returns null for a missing key.
     */
    private void handleDomesticLink(Uri uri) {
        try {
            String param1 = uri.getQueryParameter("trip");

            String param2 = uri.getQueryParameter("departurecity");

            String param3 = uri.getQueryParameter("arrivalcity");

            String param4 = uri.getQueryParameter("departuredate");

            String param5 = uri.getQueryParameter("arrivaldate");

            SearchFlightRequest entity = new SearchFlightRequest(param1, param2, param3, param4, param5, 1);

            // Selectable dates run from now to 359 days ahead; the lower bound is read before the
            // same Calendar is advanced.
            Calendar cal = Calendar.getInstance();
            Date minDate = cal.getTime();
            cal.add(Calendar.DATE, 359);
            Date maxDate = cal.getTime();

            // The flags clear any existing task for the target, so the search page becomes the
            // only activity in its task.
            Activity_3_1_2_.intentBuilder(LauncherActivity.this)
                .withSearchFlightRequest(entity)
                .withMaxDate(maxDate)
                .withMinDate(minDate)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();

        } catch (Exception e) {
            // Any exception while building or starting the search sends the user to the booking
            // start page instead.
            Activity_3_0_0_.intentBuilder(LauncherActivity.this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
        }

        // Reached on both the success and the fallback path, so the launcher is closed whichever
        // page opened.
        finish();
    }

    /**
     * Parses the same five query parameters as handleDomesticLink, but opens a different search
     * page without date bounds; it uses the same fallback to the booking start page.
     */
    private void handleMiniLink(Uri uri) {
        try {
            String param1 = uri.getQueryParameter("trip");

            String param2 = uri.getQueryParameter("departurecity");

            String param3 = uri.getQueryParameter("arrivalcity");

            String param4 = uri.getQueryParameter("departuredate");

            String param5 = uri.getQueryParameter("arrivaldate");
            SearchFlightRequest entity = new SearchFlightRequest(param1, param2, param3, param4, param5, 1);
            Activity_3_2_1_1_.intentBuilder(LauncherActivity.this)
                    .withSearchRequest(entity)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .start();
        } catch (Exception e) {
            Activity_3_0_0_.intentBuilder(LauncherActivity.this)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .start();
        }
        finish();
    }

    /**
     * Use levels 1 and 2 get push-based routing or the main screen; any other level goes to
     * Activity_0_1_2_. A push_model extra picks the target page by its page id, and an
     * unrecognised id also falls back to the main screen.
     */
    private void handlePushOrHome() {
        // push intent, or just a launch
        MainApplication mainApplication = (MainApplication) getApplication();
        // Absent for a plain launch, in which case getParcelableExtra returns null and the main
        // screen opens.
        PushModel pushModel = getIntent().getParcelableExtra("push_model");

        if (mainApplication.getUseLevel() == 2 || mainApplication.getUseLevel() == 1) {
            if (pushModel != null) {
                String pageId = pushModel.getPageId();
                if ("P00002".equals(pageId)) {
                    Activity_3_0_0_.intentBuilder(LauncherActivity.this)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .start();

                } else if ("P00003".equals(pageId)) {
                    // Launches the other installed app by package name, or a store page view when
                    // it is not installed. If no activity can handle either intent, the exception
                    // is swallowed and the launcher still finishes.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.chinaairlines.mobile30");
                    if (intent == null) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.chinaairlines.mobile30"));
                    }
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException aex) {
                        // don't do anything if can't find market
                    }

                } else if ("P00004".equals(pageId)) {
                    Activity_5_1_1_.newIntentBuilder(LauncherActivity.this)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .start();

                } else if ("P00005".equals(pageId)) {
                    Activity_7_0_.createBuilder(LauncherActivity.this)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .start();

                } else if ("P00006".equals(pageId)) {
                    // Started without the task-clearing flags used for the other page ids.
                    Activity_1_1_.builder(LauncherActivity.this)
                            .start();

                } else if ("P00007".equals(pageId)) {
                    Activity_11_0_.builder(LauncherActivity.this)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .start();
                } else {
                    MainActivity_.builder(LauncherActivity.this).start();
                }
            } else {
                MainActivity_.builder(LauncherActivity.this).start();
            }
        } else {
            Activity_0_1_2_.builder(LauncherActivity.this)
                .start();
        }
        // Every branch above ends here, so the launcher is removed after starting its target.
        finish();
    }

    /**
     * A link is recognised only when its path exactly equals the domestic_path or
     * minithreelinks_path string resource. A missing Intent, a missing data Uri or any other path
     * is handled as a push or plain launch.
     */
    private void routeByIntent() {
        Intent intent = getIntent();
        if (intent == null || intent.getData() == null) {
            handlePushOrHome();

        } else {
            Uri uri = getIntent().getData();
            String path = uri.getPath();
            if (getString(R.string.domestic_path).equals(path)) {
                handleDomesticLink(uri);

            } else if (getString(R.string.minithreelinks_path).equals(path)) {
                handleMiniLink(uri);

            } else {
                handlePushOrHome();
            }
        }
    }
}
