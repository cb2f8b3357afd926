/*
 * Introduces flight and ferry booking through a web page and a start button. configureWebView
 * styles the page and disables caching. onComplete sets the title, reminder and button text, and
 * then loads the URL stored in the configuration row named "booking_note_xmn" for the current
 * language. openBooking opens the first booking step.
 */
package com.sylero.app.activities.a3;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.stores.ConfigInfo;
import com.sylero.app.utils.WebViewStyler;

import library.neetoffice.com.neetdao.Where;

// book a flight & ferry ticket
public class Activity_3_2_1 extends DrawerActivity {
    WebView webView;
    WebViewStyler webHelper;
    Button startButton;
    AppDatabase dao;

    void configureWebView() {
        webHelper.style(webView);
        // With LOAD_NO_CACHE, the note page is fetched from the network on every load instead of
        // coming from the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        titleBar.setTitle(app.strings.booking_flight_and_ferry);
        setReminderMessage(app.strings.leave_message_3);
        startButton.setText(app.strings.start_booking);
        // site content
        ConfigInfo config = dao.getDao(ConfigInfo.class)
                .queryBuilder()
                .where(Where.eq("_name", "booking_note_xmn")
                        .AND(Where.eq("_languageType", app.getLanguageType()))
                ).one();
        // The configuration value is loaded as the URL as it stands.
        webView.loadUrl(config.getValue());
    }

    void openBooking() {
        Activity_3_2_1_1_
                .intentBuilder(this)
                .start();
    }

    @Override
    public String getScreenName() {
        return "3.2.1";
    }
}
