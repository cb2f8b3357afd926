/*
 * Plain mutable holder for everything used to issue tickets on an ordered booking: passenger and
 * infant ticket lists, outbound and return flight search results, quote and policy
 * request/response pairs, card payment values, the booking response and ordered input maps. It
 * carries no serialization annotations and is not Parcelable, so it is only filled and read
 * through its setters and getters. Every field stays null until its setter runs, and nothing here
 * checks that the fields agree with each other.
 */
package com.sylero.app.models.apis.v2;

import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.apis.r3.TravelPolicyRequest;
import com.sylero.app.models.apis.r3.TravelPolicyResponse;
import com.sylero.app.models.apis.r3.TravelQuoteRequest;
import com.sylero.app.models.apis.r3.TravelQuoteResponse;
import com.sylero.app.models.stores.BookingResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IssueOrderedTicketParams {
    
    /**
     * Passengers and infants are kept in two lists of the same IssueTicket type. Which list an
     * entry belongs to depends only on the setter the caller uses.
     */
    private ArrayList<IssueTicket> issueTickets;
    private ArrayList<IssueTicket> issueInfants;
    /**
     * Both flight legs share the SearchFlightResponse type, so only the getter used tells the
     * outbound leg from the return leg.
     */
    private SearchFlightResponse goAirplaneFlight;
    private SearchFlightResponse returnAirplaneFlight;
    private TravelQuoteRequest travelQuoteRequest;
    private TravelQuoteResponse travelQuoteResponse;

    /**
     * The card values are plain Strings with no format checks here. Even hasTravelCard is a String
     * rather than a boolean, so writers and readers must agree on its exact text values.
     */
    private String cardType;
    private String cardNumber;
    private String securityCodeOfCard;
    private String cardExpire;
    private String hasTravelCard;

    private BookingResponse bookingResponse;
    private TravelPolicyRequest travelPolicyRequest;
    private TravelPolicyResponse travelPolicyResponse;
    /**
     * These are lists of untyped maps. Their keys and value types are chosen by whoever fills
     * them, and the Object values have to be cast when they are read.
     */
    private List<Map<String, Object>> orderedIssueTickInputs;
    private List<Map<String, Object>> orderedInfantInfo;

    /**
     * Leaves every field null. Callers must set each value the issue step reads before passing
     * this object on.
     */
    public IssueOrderedTicketParams() {

    }

    /**
     * Returns the stored list reference rather than a copy, so edits made through it change this
     * holder.
     */
    public ArrayList<IssueTicket> getIssueTickets() {
        return issueTickets;
    }

    /**
     * Stores the caller's list as given, without copying. Later changes the caller makes to that
     * list are visible here.
     */
    public void setIssueTickets(ArrayList<IssueTicket> issueTickets) {
        this.issueTickets = issueTickets;
    }

    public ArrayList<IssueTicket> getIssueInfants() {
        return issueInfants;
    }

    public void setIssueInfants(ArrayList<IssueTicket> issueInfants) {
        this.issueInfants = issueInfants;
    }

    public SearchFlightResponse getGoAirplaneFlight() {
        return goAirplaneFlight;
    }

    public void setGoAirplaneFlight(SearchFlightResponse goAirplaneFlight) {
        this.goAirplaneFlight = goAirplaneFlight;
    }

    public SearchFlightResponse getReturnAirplaneFlight() {
        return returnAirplaneFlight;
    }

    public void setReturnAirplaneFlight(SearchFlightResponse returnAirplaneFlight) {
        this.returnAirplaneFlight = returnAirplaneFlight;
    }

    public TravelQuoteRequest getTravelQuoteRequest() {
        return travelQuoteRequest;
    }

    public void setTravelQuoteRequest(TravelQuoteRequest travelQuoteRequest) {
        this.travelQuoteRequest = travelQuoteRequest;
    }

    public TravelQuoteResponse getTravelQuoteResponse() {
        return travelQuoteResponse;
    }

    public void setTravelQuoteResponse(TravelQuoteResponse travelQuoteResponse) {
        this.travelQuoteResponse = travelQuoteResponse;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getSecurityCodeOfCard() {
        return securityCodeOfCard;
    }

    public void setSecurityCodeOfCard(String securityCodeOfCard) {
        this.securityCodeOfCard = securityCodeOfCard;
    }

    public String getCardExpire() {
        return cardExpire;
    }

    public void setCardExpire(String cardExpire) {
        this.cardExpire = cardExpire;
    }

    public String getHasTravelCard() {
        return hasTravelCard;
    }

    public void setHasTravelCard(String hasTravelCard) {
        this.hasTravelCard = hasTravelCard;
    }

    public BookingResponse getBookingResponse() {
        return bookingResponse;
    }

    public void setBookingResponse(BookingResponse bookingResponse) {
        this.bookingResponse = bookingResponse;
    }

    public TravelPolicyRequest getTravelPolicyRequest() {
        return travelPolicyRequest;
    }

    public void setTravelPolicyRequest(TravelPolicyRequest travelPolicyRequest) {
        this.travelPolicyRequest = travelPolicyRequest;
    }

    public TravelPolicyResponse getTravelPolicyResponse() {
        return travelPolicyResponse;
    }

    public void setTravelPolicyResponse(TravelPolicyResponse travelPolicyResponse) {
        this.travelPolicyResponse = travelPolicyResponse;
    }

    public List<Map<String, Object>> getOrderedIssueTickInputs() {
        return orderedIssueTickInputs;
    }

    public void setOrderedIssueTickInputs(List<Map<String, Object>> orderedIssueTickInputs) {
        this.orderedIssueTickInputs = orderedIssueTickInputs;
    }

    public List<Map<String, Object>> getOrderedInfantInfo() {
        return orderedInfantInfo;
    }

    public void setOrderedInfantInfo(List<Map<String, Object>> orderedInfantInfo) {
        this.orderedInfantInfo = orderedInfantInfo;
    }
}
