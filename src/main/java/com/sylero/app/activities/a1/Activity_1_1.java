/*
 * Shows the notices for the app's current language whose date range includes today, with the
 * latest start first. onComplete sets the title, queries the News table and passes the rows to the
 * adapter. setupList installs this class as the adapter's comparator, so the adapter orders the
 * rows through compare.
 */
package com.sylero.app.activities.a1;

import android.widget.ListView;

import com.sylero.app.adapters.NewsAdapter;
import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.stores.News;
import com.sylero.app.utils.DateFormatter;

import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import library.neetoffice.com.neetdao.Where;

public class Activity_1_1 extends DrawerActivity implements Comparator<News> {

    ListView listView;

    NewsAdapter adapter;

    AppDatabase database;

    @Override
    public void onComplete() {
        super.onComplete();

        titleBar.setTitle(app.strings.special_notice);

        // Formatting as yyyyMMdd and parsing as an integer keeps calendar order as numeric order.
        // That lets the date columns be compared with plain le and ge, and both bounds are
        // inclusive.
        int today = Integer.valueOf(DateFormatter.formatDate(Calendar.getInstance().getTime(), "yyyyMMdd"));
        Where where = Where.eq("_languageType", app.getLanguageType())
                .AND(Where.le("_startDate", today))
                .AND(Where.ge("_endDate", today));
        List<News> news = database.getDao(News.class).queryBuilder().where(where).list();
        adapter.setAll(news);
    }

    void setupList() {
        adapter.setSort(this);
        listView.setAdapter(adapter);
    }

    @Override
    public int compare(News left, News right) {
        return compareByStartDate(left, right);
    }

    // Latest start date first
    public int compareByStartDate(News left, News right) {
        // Sorts in descending order: with a right start of 7 and a left start of 3 the result is
        // 4, so left sorts after right.
        return right.getStartDate()-left.getStartDate();
    }

    @Override
    public String getScreenName() {
        return "1.1";
    }
}
