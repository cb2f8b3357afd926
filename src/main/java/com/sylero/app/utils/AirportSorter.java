package com.sylero.app.utils;

import com.sylero.app.models.stores.AirportInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AirportSorter {

    /**
     * Sorts in place into the order the config listed the airports, which is the order of their
     * row ids. The list must be mutable.
     */
    public static void sortAirports(List<AirportInfo> airports) {
        Collections.sort(airports, new Comparator<AirportInfo>() {
            @Override
            public int compare(AirportInfo a, AirportInfo b) {
                return Long.compare(a.getId(), b.getId());
            }
        });
    }
}
