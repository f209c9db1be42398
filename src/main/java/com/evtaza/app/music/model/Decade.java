package com.evtaza.app.music.model;

import lombok.Getter;

/**
 * A decade songs can be filtered by; its title (e.g. "1980s") is the label of the decade spinner.
 */
@Getter
public class Decade {
    private Integer id;
    private String title;

    @Override
    public String toString() {
        return title;
    }
}
