package com.evtaza.app.datingPlaces.models;

import android.net.Uri;

import com.evtaza.app.common.Gender;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Body of the request that proposes a new dating place, with the proposer's first review.
 * coverPictureUrl holds the local cropped file; imageUri is kept out of JSON and serialization.
 */
@Data
public class AddDatingPlaceRequest implements Serializable {
    private String placeName;
    private String addressLine;
    private String addressLineTwo;
    private String city;
    private String state;
    private String country;
    private String zipCode;
    private Double latitude;
    private Double longitude;
    private String createEmail;
    private String phoneNumber;
    private String coverPictureUrl;
    private transient Uri imageUri;
    private String userType;
    private String placeDescription;
    private List<Integer> foodTypesIds;
    private List<Integer> atmosphereIds;
    private DatingAgeRange ageRange;
    private PriceRange priceRange;
    private Gender gender;
    private NeighborHood neighborHood;
    private Boolean petsAllowed;
    private Boolean goodForMarriedCouple;
    private List<DatingPlaceReview> reviews;
    private Boolean featured;
    private Boolean lovStampFeatured;
    private Boolean claimed;
}
