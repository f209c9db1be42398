package com.evtaza.app.common;

/**
 * A page of gifts with the category it was taken from.
 */
public class GiftPageResponse<T> extends PageResponse<T> {

    private String category;

    public String getCategory() {
        return category;
    }
}
