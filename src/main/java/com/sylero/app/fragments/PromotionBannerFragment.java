/*
 * Shows up to three current promotions in an auto-turning banner and refreshes the stored
 * promotions from the API. fetchPromotions runs only with phone-state permission. On a non-null
 * response it deletes every stored Promotion, then inserts each returned promotion with its
 * language and with its start and end dates as yyyyMMdd integers, and then redraws the banner.
 * showBanner picks rows for the current language whose range covers today, ordered by _sort and
 * capped at three, and sets them as banner pages with a click handler. Turning starts in onResume
 * and stops in onPause.
 */
package com.sylero.app.fragments;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.sylero.app.R;
import com.sylero.app.activities.a7.Activity_7_1_;
import com.sylero.app.api.AppApi;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.apis.ResponseCdn;
import com.sylero.app.models.apis.r7.PromotionResponse;
import com.sylero.app.models.stores.Promotion;
import com.sylero.app.promotions.PromotionViewHolderCreator;
import com.sylero.app.utils.DateFormatter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import library.neetoffice.com.neetdao.Dao;
import library.neetoffice.com.neetdao.QueryBuilderOrder;
import library.neetoffice.com.neetdao.QueryBuilderResult;
import library.neetoffice.com.neetdao.Where;

public class PromotionBannerFragment extends BaseFragment {

    ConvenientBanner<Promotion> bannerView;

    PromotionViewHolderCreator pageHolderCreator;

    AppApi promotionService;

    AppDatabase dbHelper;

    /**
     * Only showBanner changes this list: it clears it and refills it with the rows it shows.
     */
    final ArrayList<Promotion> promotions = new ArrayList<>();

    void refreshPromotions() {
        fetchPromotions();
    }

    @Override
    public void onComplete() {
        showBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns pages every 5000 ms. bannerView must be bound by onResume, since it is
        // dereferenced here and in onPause without a null check.
        bannerView.startTurning(5000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerView.stopTurning();
    }

    void fetchPromotions() {
        // Without the permission nothing is fetched, and the stored rows and banner stay as they
        // are.
        if (hasPhoneStatePermission()) {
            try {

                final ResponseCdn<ArrayList<PromotionResponse>> result = promotionService.fetchPromotions();

                // A null response leaves the store untouched and the banner is not redrawn.
                if (result != null) {

                    Dao<Promotion> storeDao = dbHelper.getDao(Promotion.class);

                    final List<Promotion> existingPromotion = storeDao.list();

                    if (existingPromotion != null && !existingPromotion.isEmpty()) {
                        // Every stored promotion is deleted before the new ones are inserted, so
                        // the store holds only the latest response. Null entries are skipped.
                        for (Promotion old : existingPromotion) {
                            if (old != null) {
                                storeDao.delete(old);
                            }
                        }
                    }

                    // An exception thrown from here to showBanner is caught by the outer catch.
                    // Rows deleted above stay deleted, and only the promotions inserted before the
                    // failure remain.
                    for (PromotionResponse promotionResponse : result.getResult()) {

                        for (Promotion promotion : promotionResponse.getPromotions()) {
                            try {
                                promotion.setLanguageType(promotionResponse.getLanguageType());
                                // Reformatting drops the slashes, so year, month and day become
                                // one integer whose numeric order matches calendar order, and
                                // showBanner relies on that for its range test. On a
                                // ParseException the dates keep whatever values the promotion
                                // already had, and it is still inserted.
                                promotion.setStartDate(Integer.valueOf(
                                        DateFormatter.reformatDate(promotion.getPublishStartDate(), "yyyy/MM/dd", "yyyyMMdd")));
                                promotion.setEndDate(Integer.valueOf(
                                        DateFormatter.reformatDate(promotion.getPublishEndDate(), "yyyy/MM/dd", "yyyyMMdd")));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            try {
                                // A failed insert is logged and the loop moves on to the next
                                // promotion.
                                storeDao.insertOrReplace(promotion);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    showBanner();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void showBanner() {
        // A null bannerView means the views are not bound yet, and then nothing is queried or
        // shown.
        if (bannerView != null && promotions.size() < 4) {

            // Today becomes the same yyyyMMdd integer, so the query keeps rows with _startDate ≤
            // today ≤ _endDate, both ends inclusive.
            int today = Integer.valueOf(DateFormatter.formatDate(Calendar.getInstance().getTime(), "yyyyMMdd"));

            Where where = Where.eq("_languageType", app.getLanguageType())
                    .AND(Where.le("_startDate", today))
                    .AND(Where.ge("_endDate", today));

            QueryBuilderOrder<Promotion> queryBuilder =
                    dbHelper.getDao(Promotion.class).queryBuilder().where(where);

            QueryBuilderResult<Promotion> queryResult = null;

            if (queryBuilder != null) {
                queryResult = queryBuilder.orderAsc("_sort");
            }

            List<Promotion> data = null;

            if (queryResult != null) {
                // At most three promotions become banner pages.
                data = queryResult.limit(3).list();
            }

            if (data != null) {
                promotions.clear();
                promotions.addAll(data);
                bannerView.setPages(pageHolderCreator, data);

                bannerView.setPageIndicator(new int[]{
                        R.drawable.ic_page_indicator,
                        R.drawable.ic_page_indicator_focused});

                // The listener captures the same list given to setPages, so a click index maps to
                // the promotion on that page.
                final List<Promotion> bannerPromotions = data;

                bannerView.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        Promotion promotion = bannerPromotions.get(index);
                        // Opens Activity_7_1_ with the clicked promotion, using this fragment's
                        // context at the time of the click.
                        Activity_7_1_.createBuilder(PromotionBannerFragment.this.getContext())
                                .setPromotion(promotion)
                                .start();
                    }
                });
            }
        }
    }

}
