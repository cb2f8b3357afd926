/*
 * Opens the app's SQLite file through the neetdao DatabaseHelper, registering every entity class
 * the app stores, and hands out the two custom DAO wrappers. The context is kept so that
 * AirportInfoDao can reach the application object.
 */
package com.sylero.app.h;

import android.content.Context;

import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.models.stores.ArrivalCityInfo;
import com.sylero.app.models.stores.BinCodeInfo;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.models.stores.BookingTerm;
import com.sylero.app.models.stores.ConfigInfo;
import com.sylero.app.models.stores.ContactPassenger;
import com.sylero.app.models.stores.CreditCardInfo;
import com.sylero.app.models.stores.FareBasisInfo;
import com.sylero.app.models.stores.FareBasisXmnInfo;
import com.sylero.app.models.stores.FareSpecification;
import com.sylero.app.models.stores.FareTerm;
import com.sylero.app.models.stores.LineTemp;
import com.sylero.app.models.stores.NationalityInfo;
import com.sylero.app.models.stores.News;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.models.stores.Promotion;

import library.neetoffice.com.neetdao.DatabaseHelper;

public class AppDatabase extends DatabaseHelper {
    private Context context;

    public AppDatabase(Context context) {
        // DatabaseUpgradeHelper opens this same file name with the same version 11. Changing one
        // without the other leaves them disagreeing about when an upgrade runs.
        super(context, "njenj.db3", 11,
                AirportInfo.class,
                ArrivalCityInfo.class,
                BinCodeInfo.class,
                BookingTerm.class,
                ConfigInfo.class,
                NationalityInfo.class,
                CreditCardInfo.class,
                FareBasisInfo.class,
                FareBasisXmnInfo.class,
                FareSpecification.class,
                FareTerm.class,
                Promotion.class,
                News.class,
                Passenger.class,
                ContactPassenger.class,
                BookingResponse.class,
                LineTemp.class);
        this.context = context;
    }

    /**
     * Each call builds a new wrapper instead of reusing one; AirportInfoDao looks up its Dao and
     * the application object when it is constructed.
     */
    public AirportInfoDao airportDao() {
        return new AirportInfoDao(this, context);
    }

    public ContactPassengerDao contactPassengerDao() {
        return new ContactPassengerDao(this);
    }
}
