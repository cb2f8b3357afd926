package com.sylero.app;

import android.content.Context;
import android.text.TextUtils;

import com.sylero.app.api.AppApi;
import com.sylero.app.data.StartupManager;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.ResponseCdn;
import com.sylero.app.models.apis.r1.ConfigResponse;
import com.sylero.app.models.apis.r2.TokenResponse;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.models.stores.ArrivalCityInfo;
import com.sylero.app.models.stores.BinCodeInfo;
import com.sylero.app.models.stores.BookingTerm;
import com.sylero.app.models.stores.CardPayInfo;
import com.sylero.app.models.stores.ConfigInfo;
import com.sylero.app.models.stores.CreditCardInfo;
import com.sylero.app.models.stores.FareBasisInfo;
import com.sylero.app.models.stores.FareBasisXmnInfo;
import com.sylero.app.models.stores.FareSpecification;
import com.sylero.app.models.stores.FareTerm;
import com.sylero.app.models.stores.LaunchImage;
import com.sylero.app.models.stores.LinePayInfo;
import com.sylero.app.models.stores.NationalityInfo;
import com.sylero.app.models.stores.VersionInfo;

import java.util.List;

import library.neetoffice.com.neetdao.Dao;

/**
 * Startup data: the visitor token and the config lists downloaded from the config URL. Built
 * through DataService_.create. The blocking calls (checkSession, syncConfig, isReady) must run off
 * the UI thread.
 */
public class DataService {

    /**
     * Device type of this app in the config's version_info, cardPay_info and linePay_info.
     */
    static final String DEVICE_TYPE = "01";

    /**
     * Set once a sync has stored the config, for the rest of the process.
     */
    private static volatile boolean configSynced;

    protected Context context;
    protected MainApplication app;
    protected AppApi api;
    protected AppDatabase database;
    protected ProgressDialog loadingDialog;

    public interface Callback {
        /**
         * The token received, or an empty string when none came.
         */
        void onResult(String result);
    }

    /**
     * Shows the loading dialog, asks the server for a visitor token, stores a received token and
     * passes it to the callback.
     */
    public void checkSession(Callback callback) {
        loadingDialog.show();
        String token = "";
        Response<TokenResponse> response = api.getToken();
        if (response.getCode() == 200 && response.getData() != null && response.getData().getStatus() == 1000
                && response.getData().getResult() != null) {
            token = response.getData().getResult().getToken();
            app.setToken(token);
        }
        callback.onResult(token);
    }

    public boolean hasSession() {
        return !TextUtils.isEmpty(app.getToken());
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * True once the config is stored in this process; otherwise syncs it first.
     */
    public boolean isReady() {
        return configSynced || syncConfig();
    }

    /**
     * Downloads the config and replaces each stored list the config carries. Returns false, with
     * the stored data unchanged, when no config could be read.
     */
    @SuppressWarnings("unchecked")
    public boolean syncConfig() {
        ResponseCdn<ConfigResponse> response;
        try {
            response = (ResponseCdn<ConfigResponse>) api.fetchConfig();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (response == null || response.getResult() == null) {
            return false;
        }
        ConfigResponse config = response.getResult();

        replace(database.getDao(AirportInfo.class), config.getAirportInfo());
        replace(database.getDao(ArrivalCityInfo.class), config.getArrivalCityInfo());
        replace(database.getDao(FareBasisInfo.class), config.getFareBasisInfo());
        replace(database.getDao(FareBasisXmnInfo.class), config.getFareBasisXmnInfo());
        replace(database.getDao(FareSpecification.class), config.getFareSpecifications());
        replace(database.getDao(CreditCardInfo.class), config.getCreditCardInfos());
        replace(database.getDao(BinCodeInfo.class), config.getBinCodeInfos());
        replace(database.getDao(ConfigInfo.class), config.getConfigInfos());
        replace(database.getDao(NationalityInfo.class), config.getNationalityInfos());
        storeBookingTerms(config.getBookingTerms());

        if (config.getVersionInfo() != null) {
            for (VersionInfo versionInfo : config.getVersionInfo()) {
                if (DEVICE_TYPE.equals(versionInfo.getDeviceType())) {
                    MainApplication.versionInfo = versionInfo;
                }
            }
        }
        if (config.getCardPayInfo() != null) {
            boolean enabled = false;
            for (CardPayInfo info : config.getCardPayInfo()) {
                if (DEVICE_TYPE.equals(info.getDeviceType()) && "Y".equals(info.getIsOpen())) {
                    enabled = true;
                }
            }
            MainApplication.creditCardEnabled = enabled;
        }
        if (config.getLinePayInfo() != null) {
            boolean enabled = false;
            for (LinePayInfo info : config.getLinePayInfo()) {
                if (DEVICE_TYPE.equals(info.getDeviceType()) && "Y".equals(info.getIsOpen())) {
                    enabled = true;
                }
            }
            MainApplication.linePayEnabled = enabled;
        }

        final List<LaunchImage> launchImages = config.getLaunchImages();
        final StartupManager manager = StartupManager.getInstance();
        if (launchImages != null && manager != null) {
            // The image download has to be started on the UI thread.
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    manager.updateLaunchImage(launchImages);
                }
            }, 0L);
        }

        configSynced = true;
        return true;
    }

    /**
     * The fare terms of each booking term are stored with its language type and new row id.
     */
    private void storeBookingTerms(List<BookingTerm> bookingTerms) {
        if (bookingTerms == null) {
            return;
        }
        Dao<BookingTerm> bookingTermDao = database.getDao(BookingTerm.class);
        Dao<FareTerm> fareTermDao = database.getDao(FareTerm.class);
        bookingTermDao.drop();
        bookingTermDao.create();
        fareTermDao.drop();
        fareTermDao.create();
        for (BookingTerm bookingTerm : bookingTerms) {
            long bookingTermId = bookingTermDao.insert(bookingTerm);
            if (bookingTerm.getFareTerms() != null) {
                for (FareTerm fareTerm : bookingTerm.getFareTerms()) {
                    fareTerm.setLanguageType(bookingTerm.getLanguageType());
                    fareTerm.setBookingTermId(bookingTermId);
                    fareTermDao.insert(fareTerm);
                }
            }
        }
    }

    /**
     * A list the config lacks (null) leaves its table as it is.
     */
    private static <T> void replace(Dao<T> dao, List<T> rows) {
        if (rows == null) {
            return;
        }
        dao.drop();
        dao.create();
        for (T row : rows) {
            dao.insert(row);
        }
    }
}
