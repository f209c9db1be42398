package com.evtaza.app.gift.model;

import lombok.Getter;

/**
 * A gift brand, offered as a search filter.
 */
@Getter
public class Brand {
    private Integer id;
    private String brandName;

    /** Label in the brand spinner. */
    @Override
    public String toString() {
        return brandName;
    }
}
