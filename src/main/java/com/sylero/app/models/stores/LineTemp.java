/*
 * Keeps a set of request, ticket and flight objects as one database row keyed by pnr, storing each
 * object as a JSON string. The constructors turn the pay confirmation request, ticket request,
 * ticket and infant lists and the flight responses into JSON with a new ObjectMapper. Each getter
 * parses its string back on every call, so each call returns a fresh object and changes to it are
 * not saved. Serialization or parsing errors are printed and leave the field or result null. Only
 * the ten-argument constructor fills the ship flights.
 */
package com.sylero.app.models.stores;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.r3.IssueTicketRequest;
import com.sylero.app.models.apis.r3.LinePayConfirmRequest;
import com.sylero.app.models.apis.r3.SearchFlightResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import library.neetoffice.com.neetdao.DatabaseField;
import library.neetoffice.com.neetdao.DatabaseTable;
import library.neetoffice.com.neetdao.Id;

@DatabaseTable
public class LineTemp {
    /**
     * Column name for the pnr, which serves as the row id.
     */
    public final static String ID = "_id";

    /**
     * The pnr string is the primary key, so a second LineTemp with the same pnr addresses the same
     * row.
     */
    @Id(ID)
    String pnr;
    /**
     * Each String field here holds the JSON text of one object or list, written by the
     * constructors and parsed by the matching getter.
     */
    @DatabaseField
    String linePayConfirmRequest;
    @DatabaseField
    String issueTicketRequest;
    /**
     * Stored as a plain flag; unlike the other fields it needs no JSON conversion.
     */
    @DatabaseField
    boolean isXMN;
    @DatabaseField
    String issueTickets;
    @DatabaseField
    String issueInfants;
    @DatabaseField
    String goAirplaneFlight;
    @DatabaseField
    String returnAirplaneFlight;
    @DatabaseField
    String goShipFlight;
    @DatabaseField
    String returnShipFlight;

    /**
     * Creates an instance with no arguments, leaving every field null or false.
     */
    public LineTemp() {
    }

    public LineTemp(String pnr, LinePayConfirmRequest linePayConfirmRequest, IssueTicketRequest issueTicketRequest, boolean isXMN,
                    ArrayList<IssueTicket> issueTickets, ArrayList<IssueTicket> issueInfants,
                    SearchFlightResponse goAirplaneFlight,
                    SearchFlightResponse returnAirplaneFlight) {
        // One mapper serves all six conversions. If a conversion throws, the stack trace is
        // printed and that field stays null; the rest are still attempted because each has its own
        // try.
        ObjectMapper objectMapper = new ObjectMapper();
        this.pnr = pnr;
        this.isXMN = isXMN;
        try {
            this.linePayConfirmRequest = objectMapper.writeValueAsString(linePayConfirmRequest);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        try {
            this.issueTicketRequest = objectMapper.writeValueAsString(issueTicketRequest);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        try {
            this.issueTickets = objectMapper.writeValueAsString(issueTickets);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        try {
            this.issueInfants = objectMapper.writeValueAsString(issueInfants);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        try {
            this.goAirplaneFlight = objectMapper.writeValueAsString(goAirplaneFlight);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        try {
            this.returnAirplaneFlight = objectMapper.writeValueAsString(returnAirplaneFlight);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the two ship flights to what the eight-argument constructor stores; an object built
     * with that constructor alone returns null from getGoShipFlight and getReturnShipFlight.
     */
    public LineTemp(String pnr, LinePayConfirmRequest linePayConfirmRequest, IssueTicketRequest issueTicketRequest, boolean isXMN,
                    ArrayList<IssueTicket> issueTickets, ArrayList<IssueTicket> issueInfants,
                    SearchFlightResponse goAirplaneFlight,
                    SearchFlightResponse returnAirplaneFlight,
                    SearchFlightResponse goShipFlight,
                    SearchFlightResponse returnShipFlight) {
        // Runs first, so pnr, the flag and the six other fields are set before the ship flights
        // are serialized with a second mapper.
        this(pnr, linePayConfirmRequest, issueTicketRequest, isXMN, issueTickets, issueInfants, goAirplaneFlight, returnAirplaneFlight);
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            this.goShipFlight = objectMapper.writeValueAsString(goShipFlight);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        try {
            this.returnShipFlight = objectMapper.writeValueAsString(returnShipFlight);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public String getPnr() {
        return pnr;
    }

    public IssueTicketRequest getIssueTicketRequest() {
        // A null string, from a failed serialization or a no-argument instance, gives null without
        // parsing.
        if (issueTicketRequest != null) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                // Parses the stored text anew, so each call returns a separate IssueTicketRequest;
                // a parse error is printed and null is returned.
                return objectMapper.readValue(issueTicketRequest, IssueTicketRequest.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public LinePayConfirmRequest getLinePayConfirmRequest() {
        if (linePayConfirmRequest != null) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                return objectMapper.readValue(linePayConfirmRequest, LinePayConfirmRequest.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public boolean isXMN() {
        return isXMN;
    }

    public ArrayList<IssueTicket> getIssueTickets() {
        if (issueTickets != null) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                // Jackson reads the text as an IssueTicket array. Arrays.asList gives a fixed-size
                // view, so the result is copied into an ArrayList that callers can add to or
                // remove from.
                return new ArrayList<>(Arrays.asList(objectMapper.readValue(issueTickets, IssueTicket[].class)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public ArrayList<IssueTicket> getIssueInfants() {
        if (issueInfants != null) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                return new ArrayList<>(Arrays.asList(objectMapper.readValue(issueInfants, IssueTicket[].class)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Like the other getters, this returns null when the string is null or cannot be parsed, so
     * callers must handle null for a missing flight.
     */
    public SearchFlightResponse getGoAirplaneFlight() {
        if (goAirplaneFlight != null) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                return objectMapper.readValue(goAirplaneFlight, SearchFlightResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public SearchFlightResponse getReturnAirplaneFlight() {
        if (returnAirplaneFlight != null) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                return objectMapper.readValue(returnAirplaneFlight, SearchFlightResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public SearchFlightResponse getGoShipFlight() {
        if (goShipFlight != null) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                return objectMapper.readValue(goShipFlight, SearchFlightResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public SearchFlightResponse getReturnShipFlight() {
        if (returnShipFlight != null) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                return objectMapper.readValue(returnShipFlight, SearchFlightResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
