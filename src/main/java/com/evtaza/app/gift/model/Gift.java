package com.evtaza.app.gift.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A gift of the catalogue, as the server sends it (the description is HTML).
 */
@Getter
public class Gift {
    private Integer id;
    private String productName;
    private String productDescription;
    private Double price;
    private String image;
    private String image1;
    private String image2;
    /** Selection in the gift grid; client only, never sent or read as JSON. */
    @Setter
    private transient boolean clicked;
}
