/*
 * Exercises three information flows from a home screen switched to language 3: the notice list,
 * the offers list with its detail pages, booking and Facebook sharing, and the contact page with
 * its FAQ. setUp prepares AppDriver, sets the entry state and language and applies them, and only
 * then launches. The home screen it opens is kept in a field that each test starts from.
 * Assertions check English texts, their order on screen, entries that must stay hidden, and which
 * detail pages offer booking.
 */
package com.sylero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.activities.a1.Activity_1_1_;
import com.sylero.app.activities.a10.Activity_10_0_;
import com.sylero.app.activities.a10.Activity_10_1_;
import com.sylero.app.activities.a10.Activity_10_4_;
import com.sylero.app.activities.a3.Activity_3_0_0_;
import com.sylero.app.activities.a7.Activity_7_0_;
import com.sylero.app.activities.a7.Activity_7_1_;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Special notices, special offers and contact us / FAQ, from home in English. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    /**
     * Set anew in setUp for each test; every test's first click is made on it.
     */
    private MainActivity_ home;

    @Before
    public void setUp() {
        AppDriver.prepare();
        MainApplication_.getInstance().setEntryState(1);
        // The language is stored and applied before AppDriver.launch, so the first screen opened
        // already uses it.
        MainApplication_.getInstance().setLanguageType(3);
        MainApplication_.getInstance().applyLanguage();
        AppDriver.launch();
        home = AppDriver.next(MainActivity_.class);
    }

    @Test
    public void noticeLineListsTodaysNoticesInTheChosenLanguageNewestFirst() {
        AppDriver.click(home, R.id.notificationLayout1);
        Activity_1_1_ notices = AppDriver.next(Activity_1_1_.class);

        List<String> texts = AppDriver.texts(notices);
        int typhoon = texts.indexOf("Typhoon schedule changes"), kinmen = texts.indexOf("Extra Kinmen flights");
        // Both notices must be present and in this order: a missing Extra Kinmen notice gives
        // indexOf -1, and -1 > typhoon fails.
        assertTrue(texts.toString(), typhoon >= 0 && kinmen > typhoon);
        assertTrue(texts.contains("Check flight status and arrive early."));
        // These are two negatives: an English title that must not be listed, and a Chinese title
        // that must not appear while the app is in English.
        assertFalse(texts.contains("Maintenance finished"));
        assertFalse(texts.contains("颱風航班異動"));
    }

    @Test
    public void specialOffersListTodaysOffersAndABookableOfferBooksAndShares() {
        // Android grants INTERNET at install and starts Facebook's SDK through its init provider;
        // Robolectric does neither.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        // The banner's first child holds its pages, and the test waits for at least one page
        // before opening the offers list.
        ViewGroup pages = (ViewGroup) ((ViewGroup) home.findViewById(R.id.convenientBanner)).getChildAt(0);
        AppDriver.waitFor("the promotions", () -> pages.getChildCount() > 0);
        AppDriver.click(home, R.id.button3);
        Activity_7_0_ offers = AppDriver.next(Activity_7_0_.class);

        RecyclerView list = offers.findViewById(R.id.recyclerView);
        assertTrue(AppDriver.texts(offers).contains("From 20% off"));
        // RecyclerView only binds items that are laid out, so the second offer's text is looked
        // for after scrolling to it.
        list.scrollToPosition(1);
        AppDriver.waitFor("the second offer", () -> AppDriver.texts(offers).contains("Kinmen-Xiamen in one ticket"));
        assertEquals(2, list.getAdapter().getItemCount());
        // The second offer is opened first; its detail page hides button1, so it cannot be booked.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity_7_1_ notBookable = AppDriver.next(Activity_7_1_.class);
        assertEquals(View.INVISIBLE, notBookable.findViewById(R.id.button1).getVisibility());

        list.scrollToPosition(0);
        // After returning, position 0 may have no view holder, so the test scrolls back and waits
        // for one before clicking it.
        AppDriver.waitFor("the first offer", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity_7_1_ offer = AppDriver.next(Activity_7_1_.class);
        WebView page = offer.findViewById(R.id.webView);
        // The detail body is loaded with loadDataWithBaseURL and read back through the WebView's
        // shadow.
        assertEquals("Book early for early-bird fares.", shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, offer.findViewById(R.id.button1).getVisibility());

        // The Facebook menu item must start FacebookActivity with a feed share whose params link
        // is the offer's image address on the local host.
        shadowOf(offer).clickMenuItem(R.id.action_facebook);
        Intent share = shadowOf(offer).getNextStartedActivity();
        assertNotNull("no share dialog", share);
        assertEquals(com.facebook.FacebookActivity.class.getName(), share.getComponent().getClassName());
        Bundle feed = share.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
        assertEquals("feed", feed.getString("action"));
        assertEquals("http://127.0.0.1:8790/img/promo1.png", feed.getBundle("params").getString("link"));

        // On a bookable offer, button1 leads to Activity_3_0_0_.
        AppDriver.click(offer, R.id.button1);
        AppDriver.next(Activity_3_0_0_.class);
    }

    @Test
    public void contactUsShowsContactTextAndFaqByCategory() {
        // Waits for MainApplication.versionChecked before opening the menu; menu09 opens the
        // contact page, whose button1 shows the contact texts and button4 the FAQ.
        AppDriver.waitFor("the config", () -> MainApplication.versionChecked);
        AppDriver.click(home, R.id.menu09);
        Activity_10_0_ contact = AppDriver.next(Activity_10_0_.class);

        AppDriver.click(contact, R.id.button1);
        Activity_10_1_ info = AppDriver.next(Activity_10_1_.class);
        List<String> texts = AppDriver.texts(info);
        assertTrue(texts.toString(), texts.contains("Hotline 0800-000-123 (08:00-20:00)")
                && texts.contains("Airport counters: check in 60 minutes before departure."));

        AppDriver.click(contact, R.id.button4);
        Activity_10_4_ faq = AppDriver.next(Activity_10_4_.class);
        RecyclerView categories = faq.findViewById(R.id.recyclerView);
        AppDriver.waitFor("the FAQ", () -> AppDriver.texts(faq).contains("Refunds"));
        // getChildCount counts the rows laid out: two categories while both are collapsed.
        assertEquals(2, categories.getChildCount());
        List<String> collapsed = AppDriver.texts(faq);
        assertTrue(collapsed.toString(), collapsed.contains("Booking") && collapsed.indexOf("Booking") < collapsed.indexOf("Refunds"));
        assertFalse(collapsed.contains("How many passengers per booking?"));

        // Checking the first category's checkBox1 expands it; its questions appear, while the
        // Refunds category stays collapsed.
        categories.getChildAt(0).findViewById(R.id.checkBox1).performClick();
        AppDriver.waitFor("the booking questions", () -> AppDriver.texts(faq).contains("How do I book an infant?"));
        List<String> expanded = AppDriver.texts(faq);
        assertTrue(expanded.toString(), expanded.contains("How many passengers per booking?"));
        assertFalse(expanded.contains("How do I get a refund?"));
    }
}
