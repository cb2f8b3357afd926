/*
 * Holds one lazily created, process-wide instance with the ticket orders returned by a
 * booking-number lookup and the names used for that lookup. getInstance creates it on first use.
 * clear resets AppPreferences2 and then drops the instance, so the next getInstance starts empty.
 */
package com.sylero.app.activities.booking;

import com.sylero.app.AppPreferences2;
import com.sylero.app.models.apis.v2.OrderedTicketsData;

import java.util.List;

public class OrderedTicketCache {

    private static OrderedTicketCache instance;

    private String lastName;
    private String firstName;
    private List<OrderedTicketsData> orders;

    private OrderedTicketCache() {
    }

    public static final OrderedTicketCache getInstance() {
        if (instance == null) {
            instance = new OrderedTicketCache();
        }
        return instance;
    }

    /**
     * AppPreferences2 is reset even when no instance has been created yet.
     */
    public static final void clear() {
        AppPreferences2.getInstance().reset();
        if (instance != null) {
            instance.firstName = null;
            instance.lastName = null;
            instance.orders = null;
            instance = null;
        }
    }

    public void setNames(String first, String last) {
        this.firstName = first;
        this.lastName = last;
    }

    public void setOrders(List<OrderedTicketsData> orders) {
        this.orders = orders;
    }

    public List<OrderedTicketsData> getOrders() {
        return orders;
    }
}
