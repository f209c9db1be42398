package com.evtaza.app.datingPlaces.models;

import java.io.Serializable;

import lombok.Data;

/**
 * A kind of person a place suits, e.g. "Foodie".
 */
@Data
public class PersonType implements Serializable {
    private Integer id;
    private String personTypeName;
}
