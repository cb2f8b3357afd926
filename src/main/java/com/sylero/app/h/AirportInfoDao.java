/*
 * Gives typed access to the AirportInfo table and answers which airports can be reached from a
 * departure airport. The untyped Dao interface methods cast their argument to AirportInfo and
 * forward to the typed methods. Those delegate to a single library Dao looked up once in the
 * constructor. findArrivalsByCode reads route rows from the ArrivalCityInfo table, then loads the
 * matching AirportInfo rows for the app's current language.
 */
package com.sylero.app.h;

import android.content.Context;

import com.sylero.app.MainApplication;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.models.stores.ArrivalCityInfo;

import java.util.ArrayList;
import java.util.List;

import library.neetoffice.com.neetdao.Dao;
import library.neetoffice.com.neetdao.QueryBuilder;
import library.neetoffice.com.neetdao.Where;

public class AirportInfoDao implements Dao {
    private final AppDatabase database;
    private final Dao<AirportInfo> dao;
    private final MainApplication app;

    /**
     * Passing anything other than an AirportInfo to these untyped overrides throws
     * ClassCastException.
     */
    @Override
    public int delete(Object o) {
        return deleteAirport((AirportInfo) o);
    }

    @Override
    public long insert(Object o) {
        return insertAirport((AirportInfo) o);
    }

    @Override
    public long insertOrReplace(Object o) {
        return upsertAirport((AirportInfo) o);
    }

    @Override
    public Object one() {
        return airportDao();
    }

    @Override
    public int update(Object o) {
        return updateAirport((AirportInfo) o);
    }

    public AirportInfoDao(AppDatabase database, Context context) {
        this.database = database;
        dao = database.getDao(AirportInfo.class);
        // The application context must be a MainApplication, or this cast throws; it supplies the
        // language used in findArrivalsByCode.
        app = (MainApplication) context.getApplicationContext();
    }

    public List<AirportInfo> findArrivals(AirportInfo selected) {
        return findArrivalsByCode(selected.getAirportCode());
    }

    /**
     * Runs two queries: first the route rows departing from selectedCode, then the AirportInfo
     * rows whose code is among their arrival codes. For example, routes to three airports, one of
     * them XMN, yield the rows for the other two only.
     */
    public List<AirportInfo> findArrivalsByCode(String selectedCode) {
        List<ArrivalCityInfo> arrivalCityInfos = database.getDao(ArrivalCityInfo.class)
                .queryBuilder()
                .where(Where.eq("_departureAirportCode", selectedCode))
                .list();
        List<String> airportCodes = new ArrayList<>();
        for (ArrivalCityInfo arrivalCityInfo : arrivalCityInfos) {
            if (!"XMN".equals(arrivalCityInfo.getArrivalAirportCode())) {
                airportCodes.add(arrivalCityInfo.getArrivalAirportCode());
            }
        }
        // Airports are matched on both language and code, so an airport stored only under another
        // language is not returned.
        Where code = Where.eq("_languageType", app.getLanguageType()).AND(Where.in("_airportCode", airportCodes));
        return database.getDao(AirportInfo.class).queryBuilder().where(code).list();
    }

    @Override
    public QueryBuilder<AirportInfo> queryBuilder() {
        return dao.queryBuilder();
    }

    @Override
    public int count() {
        return dao.count();
    }

    public long insertAirport(AirportInfo entity) {
        return dao.insert(entity);
    }

    public long upsertAirport(AirportInfo entity) {
        return dao.insertOrReplace(entity);
    }

    public int updateAirport(AirportInfo entity) {
        return dao.update(entity);
    }

    public int deleteAirport(AirportInfo entity) {
        return dao.delete(entity);
    }

    @Override
    public List<AirportInfo> list() {
        return dao.list();
    }

    public AirportInfo airportDao() {
        return dao.one();
    }

    @Override
    public void create() {
        dao.create();
    }

    @Override
    public void drop() {
        dao.drop();
    }
}
