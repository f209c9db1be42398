package com.evtaza.app.gift.model;

import lombok.Getter;

/**
 * A company that sells a gift and has locations where it is redeemed.
 */
@Getter
public class Vendor {
    private Integer id;
    private String name;

    /** Label in the vendor spinner. */
    @Override
    public String toString() {
        return name;
    }
}
