package com.sylero.app.models;

/**
 * One row of the passenger form: its 1-based slot number, the ticket it fills and the member card
 * number and password typed for a member fare. ID 0 with no ticket stands for "none".
 */
public class EditPassengerModel {
    private final int id;
    private final IssueTicket fareBundle;
    private String cardNumber = "";
    private String password = "";

    public EditPassengerModel(int id, IssueTicket fareBundle) {
        this.id = id;
        this.fareBundle = fareBundle;
    }

    public int getID() {
        return id;
    }

    public IssueTicket getFareBundle() {
        return fareBundle;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
