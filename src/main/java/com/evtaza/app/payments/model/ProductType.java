package com.evtaza.app.payments.model;

/**
 * What an order (or a featured radio item) is about; sent by name.
 */
public enum ProductType {
    credits,
    messages,
    gifts,
    music,
    events,
    dailyquestion,
    ads,
    pregameshow
}
