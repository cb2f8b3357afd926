/*
 * Contact details screen: sets the title and four HTML texts. Two are fixed labels from
 * app.strings, and two are values read from ConfigInfo rows that match the current language and
 * the names contact_info1 and contact_info2.
 */
package com.sylero.app.activities.a10;

import android.widget.TextView;

import com.sylero.app.activities.BarActivity;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.stores.ConfigInfo;

import library.neetoffice.com.neetdao.Where;

public class Activity_10_1 extends BarActivity {

    TextView customerServiceLabel;

    TextView infoText1;

    TextView domesticAirportLabel;

    TextView infoText2;

    AppDatabase database;

    @Override
    public void onComplete() {

        titleBar.setTitle(app.strings.contact_info);

        setHtmlText(customerServiceLabel, app.strings.customer_service);
        // The query matches on both language and name and takes a single row with one(). Its value
        // is passed directly to setHtmlText.
        ConfigInfo contactInfo1 = database.getDao(ConfigInfo.class).queryBuilder().where(Where.eq("_languageType", app.getLanguageType()).AND(Where.eq("_name", "contact_info1"))).one();
        setHtmlText(infoText1, contactInfo1.getValue());
        setHtmlText(domesticAirportLabel, app.strings.domestic_airport);
        ConfigInfo contactInfo2 = database.getDao(ConfigInfo.class).queryBuilder().where(Where.eq("_languageType", app.getLanguageType()).AND(Where.eq("_name", "contact_info2"))).one();
        setHtmlText(infoText2, contactInfo2.getValue());
    }

    @Override
    public String getScreenName() {
        return "10.1";
    }
}
