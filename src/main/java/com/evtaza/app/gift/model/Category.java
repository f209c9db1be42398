package com.evtaza.app.gift.model;

import lombok.Getter;

/**
 * A gift category (the server's product type), offered as a search filter.
 */
@Getter
public class Category {
    private Integer id;
    private String name;

    /** Label in the category spinner. */
    @Override
    public String toString() {
        return name;
    }
}
