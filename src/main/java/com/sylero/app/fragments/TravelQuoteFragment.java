/*
 * Fills the travel-insurance quote screen and opens the matching plan documents. onComplete sets
 * fixed labels from app.strings and shows the quote amount and the valid and over-aged counts,
 * using 0 for all three when there is no response. openPlanBd and openPlanA look up a ConfigInfo
 * entry by the current language and by a name chosen from trip and isXmn, then open its value as a
 * URI with ACTION_VIEW. travelQuoteResponse, isXmn, trip, appDatabase and the view fields must be
 * set before either path runs.
 */
package com.sylero.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.apis.r3.TravelQuoteResponse;
import com.sylero.app.models.stores.ConfigInfo;

import library.neetoffice.com.neetdao.Where;

public class TravelQuoteFragment extends BaseFragment {

    TextView valueAddedServiceView;

    TextView underwriterView;

    TextView noteView;

    TextView amountView;

    TextView currencyView;

    TextView feeNoteView;

    TextView validCountView;

    TextView bitOneView;

    TextView insuranceNoteView;

    TextView overAgedCountView;

    TextView bitTwoView;

    TextView notesButton;

    TextView productsButton;

    /**
     * May be null; onComplete then shows 0 for the amount and for both counts.
     */
    TravelQuoteResponse travelQuoteResponse;

    /**
     * Selects the international config names when true and the domestic ones when false.
     */
    boolean isXmn;

    /**
     * Values other than 292 and 306 make both open methods do nothing.
     */
    int trip;

    AppDatabase appDatabase;

    @Override
    public void onComplete() {
        // value added service
        valueAddedServiceView.setText(app.strings.value_added_service);
        // underwrite by chubb
        int n = app.getLanguageType();
        // Language type 3 gets a two-line underwriter label; every other language type gets one
        // line.
        boolean useUnderlines = (n == 3);
        underwriterView.setLines(useUnderlines ? 2 : 1);
        underwriterView.setText(app.strings.underwritten_by_chubb_travel_insurance);

        noteView.setText(app.strings.text_3_1_4_1);

        if (travelQuoteResponse != null) {
            // The raw amount is shown with String.valueOf and no currency formatting; the currency
            // label is a separate view.
            amountView.setText(String.valueOf
                    (travelQuoteResponse.getAmt()));
            validCountView.setText(String.valueOf
                    (travelQuoteResponse.getValidCount()));
            overAgedCountView.setText(String.valueOf
                    (travelQuoteResponse.getOverAgedCount()));
        } else {
            amountView.setText(String.valueOf(0));
            validCountView.setText(String.valueOf(0));
            overAgedCountView.setText(String.valueOf(0));
        }

        currencyView.setText(app.strings.yuan);
        feeNoteView.setText(app.strings.text_3_1_4_2);
        bitOneView.setText(app.strings.bit);
        insuranceNoteView.setText(app.strings.text_3_1_4_3);
        bitTwoView.setText(app.strings.bit);
        notesButton.setText(app.strings.notes_for_application);
        productsButton.setText(app.strings.products);
    }

    /**
     * Looks up the _BD-suffixed config name. For example, trip 306 with isXmn false reads
     * round_trip_plan_domestic_BD for the current language.
     */
    void openPlanBd() {
        Where where = null;
        // 292: one-way trip, 306: round trip
        if (trip == 292) {
            if (isXmn)
                where = Where.eq("_languageType", app.getLanguageType())
                        .AND(Where.eq("_name", "one_way_plan_international_BD"));
            else
                where = Where.eq("_languageType", app.getLanguageType())
                        .AND(Where.eq("_name", "one_way_plan_domestic_BD"));
        } else if (trip == 306) {
            if (isXmn)
                where = Where.eq("_languageType", app.getLanguageType())
                        .AND(Where.eq("_name", "round_trip_plan_international_BD"));
            else
                where = Where.eq("_languageType", app.getLanguageType())
                        .AND(Where.eq("_name", "round_trip_plan_domestic_BD"));
        }

        // where stays null for any other trip value, so nothing is queried or opened.
        if (where != null) {
            ConfigInfo configInfo = appDatabase.getDao(ConfigInfo.class).queryBuilder()
                    .where(where)
                    .one();
            // No config row for this language and name means there is no link, so the method
            // returns silently.
            if (configInfo == null) return;

            // The stored value is parsed as a URI and handed to whichever app handles ACTION_VIEW
            // for it.
            Intent intent = new Intent(Intent.ACTION_VIEW
                    , Uri.parse(configInfo.getValue()));
            startActivity(intent);

        }
    }

    /**
     * Same lookup as openPlanBd but with the _A suffix. For example, trip 292 with isXmn true
     * reads one_way_plan_international_A.
     */
    void openPlanA() {
        Where where = null;
        // 292: one-way trip, 306: round trip
        if (trip == 292) {
            if (isXmn)
                where = Where.eq("_languageType", app.getLanguageType())
                        .AND(Where.eq("_name", "one_way_plan_international_A"));
            else
                where = Where.eq("_languageType", app.getLanguageType())
                        .AND(Where.eq("_name", "one_way_plan_domestic_A"));
        } else if (trip == 306) {
            if (isXmn)
                where = Where.eq("_languageType", app.getLanguageType())
                        .AND(Where.eq("_name", "round_trip_plan_international_A"));
            else
                where = Where.eq("_languageType", app.getLanguageType())
                        .AND(Where.eq("_name", "round_trip_plan_domestic_A"));
        }

        if (where != null) {
            ConfigInfo configInfo = appDatabase.getDao(ConfigInfo.class).queryBuilder()
                    .where(where)
                    .one();
            if (configInfo == null) return;

            Intent intent = new Intent(Intent.ACTION_VIEW
                    , Uri.parse(configInfo.getValue()));
            startActivity(intent);

        }
    }

}
