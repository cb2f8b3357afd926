package com.sylero.app.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylero.app.models.stores.AirportInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import library.neetoffice.com.neetdao.Dao;
import library.neetoffice.com.neetdao.QueryBuilder;
import library.neetoffice.com.neetdao.Where;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    private static AirportInfo airport(int language, String code, String name) throws Exception {
        return new ObjectMapper().readValue("{\"language_type\":" + language + ",\"airport_code\":\"" + code
                + "\",\"airport_name\":\"" + name + "\"}", AirportInfo.class);
    }

    private static List<String> codes(List<AirportInfo> airports) {
        List<String> codes = new ArrayList<>();
        for (AirportInfo airport : airports) {
            codes.add(airport.getAirportCode());
        }
        return codes;
    }

    @Test
    public void rowsAreStoredQueriedOrderedAndDeleted() throws Exception {
        AppDatabaseImpl database = AppDatabaseImpl.create(RuntimeEnvironment.getApplication(), null);
        Dao<AirportInfo> dao = database.getDao(AirportInfo.class);
        for (String code : new String[]{"TSA", "KHH", "KNH", "MZG"}) {
            dao.insert(airport(1, code, code + "-1"));
            dao.insert(airport(3, code, code + "-3"));
        }
        assertEquals(8, dao.count());

        Where english = Where.eq("_languageType", 3);
        assertEquals(Arrays.asList("KHH", "KNH", "MZG", "TSA"), codes(dao.queryBuilder()
                .where(english.AND(Where.in("_airportCode", Arrays.asList("KHH", "KNH", "MZG", "TSA"))))
                .orderAsc("_airportCode").list()));
        assertEquals(Arrays.asList("KHH", "KNH"), codes(dao.queryBuilder()
                .where(Where.eq("_languageType", 1).AND(Where.ge("_airportCode", "KHH")).AND(Where.le("_airportCode", "KNH")))
                .orderAsc("_airportCode").list()));
        assertEquals(Arrays.asList("MZG", "TSA"), codes(dao.queryBuilder()
                .where(english.AND(Where.eq("_airportCode", "TSA").OR(Where.eq("_airportCode", "MZG"))))
                .orderAsc("_airportCode").limit(2).list()));
        assertEquals(1, dao.queryBuilder().where(english).orderAsc("_airportCode").limit(1).list().size());
        assertNull(dao.queryBuilder().where(Where.eq("_airportCode", "XMN")).one());

        QueryBuilder<AirportInfo> knh = dao.queryBuilder();
        knh.where(Where.in("_airportCode", "KNH"));
        knh.delete();
        assertEquals(6, dao.count());
        AirportInfo first = dao.queryBuilder().where(english).orderAsc("_airportCode").one();
        dao.delete(first);
        assertEquals(Arrays.asList("MZG", "TSA"), codes(dao.queryBuilder().where(english).orderAsc("_airportCode").list()));
    }
}
