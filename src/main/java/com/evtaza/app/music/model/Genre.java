package com.evtaza.app.music.model;

import java.io.Serializable;

import lombok.Getter;

/**
 * A music genre; its title is the label of the genre spinner.
 */
@Getter
public class Genre implements Serializable {
    private Integer id;
    private String title;

    @Override
    public String toString() {
        return title;
    }
}
