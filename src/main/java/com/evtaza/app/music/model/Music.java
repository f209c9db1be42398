package com.evtaza.app.music.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A song of the catalogue, as the server describes it for the signed-in member (purchased,
 * userRating). clicked marks the selected row of a list and is not sent or stored.
 */
@Getter
public class Music implements Serializable {
    private Integer id;
    private String title;
    private String artistName;
    private String lyrics;
    private Genre genre;
    private Double rating;
    private Double userRating;
    private boolean purchased;
    private String fileUrl;
    private String previewFileUrl;
    private String coverImageUrl;
    @Setter
    private transient boolean clicked;
}
