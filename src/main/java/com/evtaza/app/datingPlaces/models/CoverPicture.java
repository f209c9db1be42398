package com.evtaza.app.datingPlaces.models;

import java.io.Serializable;

import lombok.Data;

/**
 * The stored cover image of a dating place.
 */
@Data
public class CoverPicture implements Serializable {
    private String url;
}
