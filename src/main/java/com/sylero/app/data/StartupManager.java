/*
 * Runs the launch-time fetches for a visitor token, the remote configuration, the news list and
 * the splash image, from one instance that init creates with the MainApplication. fetchConfigUrl
 * must finish with a success status before fetchNews can do anything, because fetchNews reads the
 * news URL from the stored configUrlResponse. Network work runs on the RxJava io scheduler and
 * delivers results on the Android main thread. Each fetch first checks the phone-state permission,
 * and when the permission is missing it requests it and returns early.
 */
package com.sylero.app.data;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sylero.app.AppPreferences2;
import com.sylero.app.DataService;
import com.sylero.app.DataService_;
import com.sylero.app.MainApplication;
import com.sylero.app.api.ResponseObserver;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.ResponseCdn;
import com.sylero.app.models.apis.r1.GetConfigUrlResponse;
import com.sylero.app.models.apis.r2.TokenResponse;
import com.sylero.app.models.apis.r7.NewsResponse;
import com.sylero.app.models.stores.LaunchImage;
import com.sylero.app.models.stores.News;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.utils.DateFormatter;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import library.neetoffice.com.neetdao.Dao;

public class StartupManager {
    private static StartupManager instance = null;
    private MainApplication application;
    /**
     * Each flag has its own lock, so setting one flag never waits on another, while reads and
     * writes of the same flag stay ordered.
     */
    private Object flagLock = new Object();
    private Object newsLock = new Object();
    private Object configLock = new Object();
    private Object readyLock = new Object();

    private boolean newsInProgress;
    private boolean newsActive;
    private boolean newsReady;

    /**
     * Written on the main thread by fetchConfigUrl and read by fetchNews; null until a response
     * with code 200 and status 1000 arrives.
     */
    private GetConfigUrlResponse configUrlResponse;

    private StartupManager(MainApplication application) {
        this.application = application;
    }

    public static final void init(MainApplication application) {
        if (StartupManager.instance == null) {
            synchronized (StartupManager.class) {
                // A null application is ignored, so getInstance keeps returning null and a later
                // call can still initialise.
                if (StartupManager.instance == null && application != null) {
                    StartupManager.instance = new StartupManager(application);
                }
            }
        }
    }

    public static final StartupManager getInstance() {
        return StartupManager.instance;
    }

    public GetConfigUrlResponse getConfigUrlResponse() {
        return configUrlResponse;
    }

    public void setNewsInProgress(boolean value) {
        synchronized (flagLock) {
            this.newsInProgress = value;
        }
    }

    public void setNewsActive(boolean value) {
        synchronized (newsLock) {
            this.newsActive = value;
        }
    }

    public boolean isNewsReady() {
        synchronized (readyLock) {
            // Guarded by readyLock because the io thread sets it while other threads poll it.
            return newsReady;
        }
    }

    public void setNewsReady(boolean value) {
        synchronized (readyLock) {
            this.newsReady = value;
        }
    }

    public AppDatabase getDatabaseHelper() {
        if(application != null) {
            return application.getDatabase();
        }
        return null;
    }

    /**
     * images must not be null. A list that is empty or holds more than three images clears the
     * pending URL instead of choosing one; three images select index 2.
     */
    public void updateLaunchImage(List<LaunchImage> images) {
        boolean currentInUse = false;
        LaunchImage launchImage = null;
        final AppPreferences2 preferences = AppPreferences2.getInstance();
        final int size = images.size();
        // Only lists of one to three images are used; the last one is taken.
        if(size == 1) {
            currentInUse = true;
        } else if(size == 2) {
            currentInUse = true;
        } else if(size == 3) {
            currentInUse = true;
        }

        if(currentInUse) {
            launchImage = images.get(size - 1);
        }

        if(launchImage != null) {
            // The pending URL is saved first and then read back below, so the comparison uses
            // whatever the preferences hold.
            preferences.setSplashImageUrlNew(launchImage.getUrl());
        } else {
            preferences.setSplashImageUrlNew(null);
        }

        final String newImageUrl = preferences.getSplashImageUrlNew();
        final String currentImageUrl = preferences.getSplashImageUrl();
        final String currentImagePath = preferences.getSplashImagePath();

        // With a stored path, an empty new URL deletes the cached file and clears the stored URL,
        // a changed URL downloads a replacement, and an unchanged URL keeps the file. Without a
        // stored path, any non-empty new URL is downloaded.
        if(!TextUtils.isEmpty(currentImagePath)) {
            if(TextUtils.isEmpty(newImageUrl)) {
                deleteFile(currentImagePath);
                preferences.setSplashImageUrl(null);
            } else {
                if(!TextUtils.equals(currentImageUrl, newImageUrl)) {
                    downloadLaunchImage(preferences, newImageUrl);
                }
            }
        } else {
            if(TextUtils.isEmpty(newImageUrl)) {
                preferences.setSplashImageUrl(null);
            } else {
                downloadLaunchImage(preferences, newImageUrl);
            }
        }
    }

    /**
     * Loads the image through Glide and writes it into the cache directory. The stored URL and
     * path change only after the file is written, so a failed load keeps the old values, and the
     * next call sees a different URL and tries again.
     */
    private void downloadLaunchImage(final AppPreferences2 preferences, String url) {
        final CachedImageUrl cached = new CachedImageUrl(url);
        RequestBuilder<Bitmap> request = Glide.with(application).asBitmap().load(cached.url);
        // A non-zero timeStamp becomes Glide's cache signature, so the same URL with a new
        // timestamp is fetched again instead of being served from Glide's cache.
        if(cached.timeStamp > 0) {
            request.signature(new com.bumptech.glide.signature.ObjectKey(cached.timeStamp));
        }
        request.into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                try {
                    final File file = new File(application.getCacheDir(), cached.fileName);
                    // An earlier file with the same name, meaning the same timestamp and last path
                    // segment, is replaced.
                    if(file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    final OutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
                    Bitmap.CompressFormat format;
                    // The format is chosen by substring match on the file name, so a name
                    // containing both .png and .jpg becomes JPEG, and unknown extensions are also
                    // saved as JPEG. Quality 100 has no effect for PNG.
                    if(cached.fileName.contains(".jpg") || cached.fileName.contains(".jepg")) {
                        format = Bitmap.CompressFormat.JPEG;
                    } else if(cached.fileName.contains(".png")) {
                        format = Bitmap.CompressFormat.PNG;
                    } else {
                        format = Bitmap.CompressFormat.JPEG;
                    }
                    resource.compress(format, 100, stream);
                    stream.close();
                    preferences.setSplashImageUrl(cached.url);
                    preferences.setSplashImagePath(file.getAbsolutePath());
                } catch(FileNotFoundException e) {
                    e.printStackTrace();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    private void deleteFile(String pathname) {
        final File file = new File(pathname);
        if(file.exists()) {
            file.delete();
        }
    }

    /**
     * A null activity skips the check and counts as granted. Otherwise a missing READ_PHONE_STATE
     * grant starts a request with code 112 and returns false at once. The user's answer goes to
     * the activity's permission callback, and nothing here retries.
     */
    public boolean hasPhonePermission(Activity activity) {
        if(activity == null) {
            return true;
        }
        if (androidx.core.app.ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 112);
            return false;
        }
        return true;
    }

    public boolean fetchToken(Activity activity, ResponseObserver<TokenResponse> observer) {
        // Needs both the permission and the application; false means no request was started.
        if(hasPhonePermission(activity) && application != null) {
            final ApiClient apiClient = ApiClient.getInstance();
            final Map<String, String> headers = apiClient.buildHeaders("002004");
            // Subscribing on the io scheduler moves the synchronous call off the main thread, and
            // the observer receives the raw Retrofit events.
            apiClient.getApiService().getVisitor(headers)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(observer);
            return true;
        }
        return false;
    }

    public boolean fetchConfigUrl(Activity activity, final ResponseObserver<GetConfigUrlResponse> observer) {
        if(hasPhonePermission(activity)) {
            final ApiClient apiClient = ApiClient.getInstance();
            final Map<String, String> headers = apiClient.buildHeaders("001005");
            apiClient.getApiService().getConfigUrl(headers)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<GetConfigUrlResponse>>() {
                        @Override
                        public void onNext(Response<GetConfigUrlResponse> value) {
                            // With a null observer the response is dropped without being stored,
                            // so configUrlResponse is filled only when an observer is passed.
                            if(observer != null) {
                                // Only envelope code 200 with inner status 1000 is stored. Any
                                // other response keeps the previous value but still reaches the
                                // observer.
                                if(value.getCode() == 200) {
                                    if (value.getData().getStatus() == 1000) {
                                        configUrlResponse = value.getData().getResult();
                                    }
                                }
                                observer.handleResponse(value);
                            }
                        }

                        @Override
                        public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {
                            if(observer != null) {
                                observer.onSubscribe(d);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if(observer != null) {
                                observer.onError(e);
                            }
                        }

                        @Override
                        public void onComplete() {
                            if(observer != null) {
                                observer.onComplete();
                            }
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Needs the permission, the database, the ApiClient and a stored configuration, and only
     * clears newsInProgress when any of them is missing. Otherwise it marks the fetch as in
     * progress and runs the download and the store on the io scheduler.
     */
    public void fetchNews(Activity activity) {
        if (hasPhonePermission(activity)) {
            final AppDatabase db = getDatabaseHelper();
            if(db != null && ApiClient.getInstance() != null && configUrlResponse != null) {
                this.setNewsInProgress(true);
                final DataService config = DataService_.create(activity, null);
                // The news URL is read when fetchNews is called, so a configuration fetched later
                // does not change a job that is already running.
                Observable.just(configUrlResponse.getNewsURL())
                        .flatMap(new io.reactivex.rxjava3.functions.Function<String, ObservableSource<ResponseCdn<ArrayList<NewsResponse>>>>() {
                            @Override
                            public ObservableSource<ResponseCdn<ArrayList<NewsResponse>>> apply(final String url) {
                                return Observable.fromCallable(new Callable<ResponseCdn<ArrayList<NewsResponse>>>() {
                                    @Override
                                    public ResponseCdn<ArrayList<NewsResponse>> call() throws Exception {
                                        final TypeReference<ResponseCdn<ArrayList<NewsResponse>>> typeRef = new TypeReference<ResponseCdn<ArrayList<NewsResponse>>>() {
                                        };

                                        final ApiClient apiClient = ApiClient.getInstance();
                                        // A blocking download, allowed because the callable runs
                                        // on the io scheduler. It gives null on any download or
                                        // parse failure, and that leaves the stored news
                                        // untouched.
                                        final ResponseCdn<ArrayList<NewsResponse>> response = apiClient.fetchCdnResponse(url, typeRef);
                                        if (response != null) {
                                            // Replace the stored news with the downloaded list.
                                            final Dao dao = db.getDao(News.class);
                                            try {
                                                // Exceptions from drop and create are ignored, so a
                                                // missing table does not stop create, and a create
                                                // on a table that exists does not stop the inserts.
                                                dao.drop();
                                            } catch (Exception e) {
                                            }
                                            try {
                                                dao.create();
                                            } catch (Exception e) {
                                            }
                                            for (final NewsResponse newsResponse : response.getResult()) {
                                                for (final News news : newsResponse.getNews()) {
                                                    // Dates written as year/month/day with slashes
                                                    // become eight-digit integers, year*10000 +
                                                    // month*100 + day, so they compare numerically. If
                                                    // the reformatted text is not a number,
                                                    // Integer.valueOf throws NumberFormatException and
                                                    // the job ends in onError before newsReady is set.
                                                    final int start = Integer.valueOf(DateFormatter.reformatDate(news.getPublishStartDate(), "yyyy/MM/dd", "yyyyMMdd"));
                                                    news.setLanguageType(newsResponse.getLanguageType());
                                                    news.setStartDate(start);
                                                    news.setEndDate(Integer.valueOf(DateFormatter.reformatDate(news.getPublishEndDate(), "yyyy/MM/dd", "yyyyMMdd")));
                                                    dao.insertOrReplace(news);
                                                }
                                            }
                                        }
                                        // The screens a link opens read the stored config, so it
                                        // is there before the launcher routes, as the home waits.
                                        config.isReady();
                                        // Also reached when the download returned null, so
                                        // newsReady reports that the attempt finished without an
                                        // exception, not that news was stored.
                                        setNewsReady(true);
                                        return response;
                                    }
                                });
                            }
                        })
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResponseCdn<ArrayList<NewsResponse>>>() {
                            @Override
                            public void onNext(ResponseCdn<ArrayList<NewsResponse>> value) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any exception thrown inside the callable arrives here, and the
                                // stack trace is printed only for debuggable builds.
                                setNewsActive(false);
                                if(AppInfo.isDebuggable(activity)) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {
                            }

                            @Override
                            public void onComplete() {
                                setNewsActive(false);
                            }
                        });
            } else {
                setNewsInProgress(false);
            }
        } else {
            setNewsInProgress(false);
        }
    }

    /**
     * Derives Glide's cache key and the cache file name from a splash URL. A missing or empty
     * timeStamp query value gives 0, and a non-numeric one makes Long.parseLong throw
     * NumberFormatException. Example: a URL ending in /splash.png?timeStamp=42 gives timeStamp 42
     * and the file name 42splash.png, and without the parameter the name is 0splash.png.
     */
    private static class CachedImageUrl {
        final String url;
        final long timeStamp;
        final String pathSegment;
        final String fileName;

        CachedImageUrl(String url) {
            final Uri uri = Uri.parse(url);
            this.url = url;
            final String param = uri.getQueryParameter("timeStamp");
            timeStamp = TextUtils.isEmpty(param) ? 0 : Long.parseLong(param);
            this.pathSegment = uri.getLastPathSegment();
            this.fileName = timeStamp + pathSegment;
        }
    }
}
