/*
 * Stand-in for the card billing service that the app's server charges (an outside service that
 * can't be had here). It declines every charge: the answer is UNPAID. Only tests set paid to true,
 * from src/test (server.billing.paid = true), to see what follows a paid charge; nothing in the
 * server or the app sets it.
 */
package com.evtaza.server;

public class Billing {

    public volatile boolean paid;

    /** Charges the amount (in dollars) to the saved card; answers PAID or UNPAID. */
    String charge(String cardId, double amount) {
        return paid && cardId != null && amount >= 0 ? "PAID" : "UNPAID";
    }
}
