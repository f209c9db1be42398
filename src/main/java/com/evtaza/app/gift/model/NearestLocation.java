package com.evtaza.app.gift.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The location offered for redeeming: its company and its address as one line.
 */
@Getter
@AllArgsConstructor
public class NearestLocation {
    private String customerName;
    private String address;
}
