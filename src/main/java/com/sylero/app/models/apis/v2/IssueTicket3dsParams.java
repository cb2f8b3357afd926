/*
 * Mutable holder for the values used to continue ticket issuing after the 3ds step. It keeps the
 * booking reference, the paRes text, card and device values, three session strings, and the ticket
 * inputs from the earlier attempt. Those earlier inputs are kept both as untyped maps and as
 * IssueTicketInput objects. The class declares no constructor and no annotations, so every field
 * starts null and is only reached through its accessors.
 */
package com.sylero.app.models.apis.v2;

import com.sylero.app.models.apis.r3.IssueTicketInput;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IssueTicket3dsParams {
    private String pnr;
    private String paRes;
    private String hasTravelCard;
    private String creditCardType;
    /**
     * The single value and the array are set independently. Setting one never updates the other,
     * so callers must fill whichever one the consumer reads.
     */
    private String fPTattoNumber;
    private String[] fPTattoNumbers;
    private String deviceID;
    private String goAirline;
    /**
     * The session values are three separate Strings. Nothing here ties them together or checks
     * that all three are present.
     */
    private String sessionId;
    private String sessionNo;
    private String sessionToke;
    /**
     * Earlier ticket data can be held here as map lists and also in previousIssueTicketInput as
     * typed objects. This class does not keep the two forms in step, so a caller that changes one
     * must update the other if both are read.
     */
    private List<Map<String, Object>> previousIssueTickInputs;
    private List<Map<String, Object>> previousInfantInfo;
    /**
     * Holds a single OrderedTicketsData object as a reference; the getter returns that same
     * object.
     */
    private OrderedTicketsData orderedTicketsData;
    private ArrayList<IssueTicketInput> previousIssueTicketInput;

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public String getPaRes() {
        return paRes;
    }

    public void setPaRes(String paRes) {
        this.paRes = paRes;
    }

    public String getHasTravelCard() {
        return hasTravelCard;
    }

    public void setHasTravelCard(String hasTravelCard) {
        this.hasTravelCard = hasTravelCard;
    }

    public String getCreditCardType() {
        return creditCardType;
    }

    public void setCreditCardType(String creditCardType) {
        this.creditCardType = creditCardType;
    }

    /**
     * The accessor names keep the field's lowercase leading f. Code that finds properties by
     * accessor name therefore sees that exact spelling.
     */
    public String getfPTattoNumber() {
        return fPTattoNumber;
    }

    public void setfPTattoNumber(String fPTattoNumber) {
        this.fPTattoNumber = fPTattoNumber;
    }

    public String[] getfPTattoNumbers() {
        return fPTattoNumbers;
    }

    public void setfPTattoNumbers(String[] fPTattoNumbers) {
        this.fPTattoNumbers = fPTattoNumbers;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getGoAirline() {
        return goAirline;
    }

    public void setGoAirline(String goAirline) {
        this.goAirline = goAirline;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionNo() {
        return sessionNo;
    }

    public void setSessionNo(String sessionNo) {
        this.sessionNo = sessionNo;
    }

    public String getSessionToke() {
        return sessionToke;
    }

    public void setSessionToke(String sessionToke) {
        this.sessionToke = sessionToke;
    }

    public List<Map<String, Object>> getPreviousIssueTickInputs() {
        return previousIssueTickInputs;
    }

    public void setPreviousIssueTickInputs(List<Map<String, Object>> previousIssueTickInputs) {
        this.previousIssueTickInputs = previousIssueTickInputs;
    }

    public List<Map<String, Object>> getPreviousInfantInfo() {
        return previousInfantInfo;
    }

    public void setPreviousInfantInfo(List<Map<String, Object>> previousInfantInfo) {
        this.previousInfantInfo = previousInfantInfo;
    }

    public OrderedTicketsData getOrderedTicketsData() {
        return orderedTicketsData;
    }

    public void setOrderedTicketsData(OrderedTicketsData orderedTicketsData) {
        this.orderedTicketsData = orderedTicketsData;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<IssueTicketInput> getPreviousIssueTicketInput() {
        return previousIssueTicketInput;
    }

    public void setPreviousIssueTicketInput(ArrayList<IssueTicketInput> previousIssueTicketInput) {
        this.previousIssueTicketInput = previousIssueTicketInput;
    }
}
