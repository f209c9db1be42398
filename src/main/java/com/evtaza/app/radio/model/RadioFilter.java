package com.evtaza.app.radio.model;

import com.evtaza.app.common.Gender;
import com.evtaza.app.common.ZodiacSigns;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

/**
 * What the member searches the radio feed for; sent as the body of the radio list request.
 */
@Setter
public class RadioFilter implements Serializable {
    @Getter
    private Integer userId;
    private Integer ageFrom;
    private Integer ageTo;
    private Gender gender;
    private PrefHeight height;
    private Size breastsSize;
    private Size buttsSize;
    private Boolean penisSizeMatter;
    private Set<String> languages;
    private ZodiacSigns[] zodiacsigns;
    @Getter
    private Map<String, String> lifestyles;
    @Getter
    private Map<String, String> personalities;
    @Getter
    private Map<String, String> statuses;
    private WithinRadius withinRadius;
}
