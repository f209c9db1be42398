/*
 * Serializable holder for a credit balance, a received balance and a price. The two balance
 * getters turn an unset value into 0, while the price getter can return null.
 */
package com.evtaza.app.credits.model;

import java.io.Serializable;

public class Credits implements Serializable {

    private Integer balance;
    private Double price;
    private Integer recievedBalance;

    public Integer getBalance() {
        return (balance == null ? 0 : balance);
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public Integer getRecievedBalance() {
        return (recievedBalance == null ? 0 : recievedBalance);
    }

    public void setRecievedBalance(Integer recievedBalance) {
        this.recievedBalance = recievedBalance;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

}
