/*
 * Holds one dating place as a plain data object, filled from and written to JSON by Gson and
 * passable between components because it is Serializable. Lombok generates the usual accessors,
 * equals, hashCode and toString; the hand-written methods add extra names for the Boolean flags.
 * All numeric and flag fields use wrapper types, so each is null when the JSON omits its key.
 */
package com.evtaza.app.datingPlaces.models;

import com.google.gson.annotations.SerializedName;
import com.evtaza.app.common.Gender;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class DatingPlace implements Serializable {
    private String datingPlacesId;
    private String placeName;
    private String country;
    private String city;
    private String addressLine;
    private String addressLineTwo;
    private String zipCode;
    private String createEmail;
    private String userType;
    private Gender gender;
    private DatingAgeRange ageRange;
    private PriceRange priceRange;
    private NeighborHood neighborHood;
    private Double createdDate;
    private String state;
    private Double latitude;
    private Double longitude;
    private Double overAllRating;
    private Double averageRatingByUser;
    /**
     * Gson maps the JSON key "securityAverage" onto this field, so renaming the field does not
     * change the wire format; fields without the annotation use their own names as keys.
     */
    @SerializedName("securityAverage")
    private Double securityRating;
    @SerializedName("parkingAverage")
    private Double parkingRating;
    @SerializedName("transportAverage")
    private Double transportRating;
    @SerializedName("googleAverage")
    private Double googleRating;
    private Double datingPlaceRating;
    private Integer maleCount;
    private Integer femaleCount;
    private Integer bothCount;
    private Boolean isFeatured;
    private Boolean isMapFeatured;
    private Boolean isLovStampFeatured;
    private Boolean isPetsAllowed;
    private Boolean isGoodForMarriedCouple;
    /**
     * Each list stays null, not empty, when its collection key is missing, so callers must check
     * before iterating.
     */
    @SerializedName("foodTypesCollection")
    private List<FoodTypes> foodTypesList;
    @SerializedName("atmosphereDtoCollection")
    private List<PlaceAtmosphere> atmosphereList;
    @SerializedName("personTypeDtoCollection")
    private List<PersonType> personTypeList;
    @SerializedName("reviews")
    private List<DatingPlaceReview> reviewList;
    private String coverPictureUrl;
    private String phoneNumber;
    private CoverPicture coverPicture;

    /**
     * Lombok keeps the "is" prefix for wrapper Boolean fields and generates getIsFeatured; this
     * method adds getFeatured alongside it, and it can return null.
     */
    public Boolean getFeatured() {
        return isFeatured;
    }

    public void setFeatured(Boolean featured) {
        isFeatured = featured;
    }

    public Boolean getMapFeatured() {
        return isMapFeatured;
    }

    public void setMapFeatured(Boolean mapFeatured) {
        isMapFeatured = mapFeatured;
    }

    public Boolean getLovStampFeatured() {
        return isLovStampFeatured;
    }

    public void setLovStampFeatured(Boolean lovStampFeatured) {
        isLovStampFeatured = lovStampFeatured;
    }

    public Boolean getPetsAllowed() {
        return isPetsAllowed;
    }

    public void setPetsAllowed(Boolean petsAllowed) {
        isPetsAllowed = petsAllowed;
    }

    public Boolean getGoodForMarriedCouple() {
        return isGoodForMarriedCouple;
    }

    public void setGoodForMarriedCouple(Boolean goodForMarriedCouple) {
        isGoodForMarriedCouple = goodForMarriedCouple;
    }
}
