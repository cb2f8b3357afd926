/*
 * Lists the promotions that are valid today in a vertical list on a drawer screen. setupList fills
 * the adapter from the local database through loadPromotions and then attaches it with a vertical
 * LinearLayoutManager, so recyclerView, adapter and dbHelper must already be set. Back navigation
 * restarts the main screen in a fresh task instead of finishing normally.
 */
package com.sylero.app.activities.a7;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylero.app.adapters.PromotionAdapter;
import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.fragments.PromotionBannerFragment;
import com.sylero.app.models.stores.Promotion;
import com.sylero.app.utils.DateFormatter;

import java.util.Calendar;
import java.util.List;

import library.neetoffice.com.neetdao.Where;

public class Activity_7_0
        extends DrawerActivity
{

    RecyclerView recyclerView;

    PromotionBannerFragment promotionsFragment;

    PromotionAdapter adapter;

    AppDatabase dbHelper;

    @Override
    public void onComplete()
    {
        super.onComplete();

        // The title is set after the base onComplete, so it is applied after the base class's own
        // completion work.
        titleBar.setTitle(app.strings.special_offer);
    }

    void setupList()
    {
        // The adapter is filled before it is attached, so the list shows the query result when it
        // first lays out.
        loadPromotions();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    // Shows the promotions in the current language whose date range includes today (dates stored as yyyyMMdd)
    void loadPromotions()
    {
        // Formatting today the same way lets the start and end bounds be checked by plain integer
        // comparison, with both ends inclusive; a later day always gives a larger number.
        int date = Integer.valueOf(DateFormatter.formatDate(Calendar.getInstance().getTime(), "yyyyMMdd"));
        Where where = Where.eq("_languageType", app.getLanguageType())
                .AND(Where.le("_startDate", date))
                .AND(Where.ge("_endDate", date));

        // Rows come back sorted by _sort ascending and are passed whole to adapter.setAll.
        List<Promotion> promotions = dbHelper.getDao(Promotion.class)
                .queryBuilder()
                .where(where)
                .orderAsc("_sort")
                .list();

        adapter.setAll(promotions);
    }

    @Override
    public void onBackPressed()
    {
        // The three flags clear the whole task and start the main screen as its new root, so this
        // screen goes away without super.onBackPressed being called.
        MainActivity_.builder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    @Override
    public String getScreenName() { return "7.0"; }
}
