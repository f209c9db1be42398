package com.evtaza.app.payments.model;

/**
 * A gift sent from the couples screens.
 */
public class CoupleGiftOrderDetails extends OrderDetails {
}
