package com.evtaza.app.datingPlaces.models;

import com.evtaza.app.common.Gender;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * One member's review of a dating place: ratings, who it suits, and a comment. reviewDate is epoch
 * ms; averageRating is the mean of the four ratings, set by the server.
 */
@Data
public class DatingPlaceReview implements Serializable {
    private String reviewerId;
    private String reviewerEmail;
    private String reviewerZipCode;
    private String comment;
    private double securityRating;
    private double parkingRating;
    private double transportRating;
    private double overAllRating;
    private Double averageRating;
    private Long reviewDate;
    private List<PersonType> personTypes;
    private DatingAgeRange suitableAgeRange;
    private PriceRange suitablePriceRange;
    private Gender suitableGender;
    private Boolean goodForCouple;
}
