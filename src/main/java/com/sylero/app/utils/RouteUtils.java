/*
 * Works out the direction code and the order of flight legs for the "XMN" and "KNH" city pair,
 * using city codes from the request and response models. Every test takes the form
 * "literal".equals(value), so a null city simply fails the test instead of throwing.
 */
package com.sylero.app.utils;

import com.sylero.app.models.apis.r3.SearchFlightRequest;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.apis.r4.ItineraryInfo;

public abstract class RouteUtils {

    public static boolean isXmnKnhRoute(ItineraryInfo itineraryInfo) {
        String depart = itineraryInfo.getDepartureCity();
        String arrive = itineraryInfo.getArrivalCity();

        return isXmnKnhPair(depart, arrive);
    }

    /**
     * Returns true for either direction of the pair and false for anything else, null included.
     */
    public static boolean isXmnKnhPair(String depart, String arrive) {
        if ("XMN".equals(depart) && "KNH".equals(arrive)) {
            return true;
        }
        if ("XMN".equals(arrive) && "KNH".equals(depart)) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 to 3, chosen from the response's cities and from whether the request departs from
     * "XMN". A response from XMN to KNH gives 1 if the request departs XMN and 3 otherwise, and
     * KNH to XMN gives the reverse. Any other response that arrives at KNH gives 2 or 0, and
     * everything else gives 0 or 2, again depending on whether the request departs XMN.
     */
    public static int getTripDirection(SearchFlightRequest request, SearchFlightResponse response) {
        String depart = response.getDepartureCity();
        String arrive = response.getArrivalCity();

        if ("XMN".equals(depart) && "KNH".equals(arrive)) {
            return "XMN".equals(request.getDepartureCity()) ? 1 : 3;
        }

        if ("KNH".equals(depart) && "XMN".equals(arrive)) {
            return "XMN".equals(request.getDepartureCity()) ? 3 : 1;
        }

        if ("KNH".equals(arrive)) {
            return "XMN".equals(request.getDepartureCity()) ? 2 : 0;
        }

        return "XMN".equals(request.getDepartureCity()) ? 0 : 2;
    }

    /**
     * Returns a new two-element array and leaves the inputs unchanged. When leg1 has type 0 and
     * leg2 has type 1, leg1 stays first only if it arrives at KNH and leg2 departs from KNH. For
     * any other type pair, leg2 goes first only if it arrives at KNH and leg1 departs from KNH.
     */
    public static SearchFlightResponse[] orderLegs(SearchFlightResponse leg1, SearchFlightResponse leg2) {
        SearchFlightResponse[] orderedLegs = new SearchFlightResponse[2];

        if (leg1.getType() == 0 && leg2.getType() == 1) {
            if ("KNH".equals(leg1.getArrivalCity()) && "KNH".equals(leg2.getDepartureCity())) {
                orderedLegs[0] = leg1;
                orderedLegs[1] = leg2;
            } else {
                orderedLegs[0] = leg2;
                orderedLegs[1] = leg1;
            }
        } else {
            if ("KNH".equals(leg2.getArrivalCity()) && "KNH".equals(leg1.getDepartureCity())) {
                orderedLegs[0] = leg2;
                orderedLegs[1] = leg1;
            } else {
                orderedLegs[0] = leg1;
                orderedLegs[1] = leg2;
            }
        }

        return orderedLegs;
    }
}
