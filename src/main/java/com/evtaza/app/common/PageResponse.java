/*
 * A serializable page of a server list: its items in content, whether it is the first page, and
 * the totals.
 */
package com.evtaza.app.common;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list the server pages.
 */
public class PageResponse<T> implements Serializable {

    private List<T> content;
    private Boolean first;
    private Integer size;
    private Integer totalPages;
    private Long totalElements;

    public List<T> getContent() {
        return content;
    }

    public Boolean getFirst() {
        return first;
    }

    public Long getTotalElements() {
        return totalElements;
    }
}
