/*
 * Adds up money amounts from fare lists and issued tickets into int totals. Each method loops over
 * its whole list, so a null list throws a NullPointerException, except itmaFares, which may be
 * null.
 */
package com.sylero.app.utils;

import com.sylero.app.models.Fare;
import com.sylero.app.models.IssueTicket;

import java.util.List;

public class FareCalculator {

    /**
     * Each fare adds its amount times its count. For example, two fares of 1500 and one of 750
     * give 3750. The sum is plain int arithmetic, so a total above Integer.MAX_VALUE wraps around.
     */
    public static int sumFareTotals(List<Fare> fares, List<Fare> itmaFares) {
        int totalAmount = 0;
        for (Fare fare : fares) {
            totalAmount += fare.getFareInfo().getFareAmount() * fare.getCount();
        }
        if (itmaFares != null) {
            for (Fare itmaFare : itmaFares) {
                totalAmount += itmaFare.getFareInfo().getFareAmount() * itmaFare.getCount();
            }
        }

        return totalAmount;
    }

    /**
     * Adds the go and return amounts of each ticket and skips a leg whose input is null, so a
     * ticket with only a go leg adds just that amount.
     */
    public static int sumIssueFareAmounts(List<IssueTicket> tickets){
        int totalAmount = 0;

        for (IssueTicket ticket : tickets) {
            if (ticket.getGoFareInput() != null) {
                totalAmount += ticket.getGoFareInput().getFareAmount();
            }
            if (ticket.getReturnFareInput() != null) {
                totalAmount += ticket.getReturnFareInput().getFareAmount();
            }
        }

        return totalAmount;
    }

    /**
     * Only go-leg discounts are added, and return-leg discounts are not counted here.
     */
    public static int sumGoDiscounts(List<IssueTicket> tickets) {
        int totalDiscount = 0;

        for (IssueTicket ticket : tickets) {
            if (ticket.getGoFareInput() != null) {
                totalDiscount += ticket.getGoFareInput().getDiscount();
            }
        }

        return totalDiscount;
    }
}
