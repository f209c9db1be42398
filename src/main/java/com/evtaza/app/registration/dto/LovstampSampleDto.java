package com.evtaza.app.registration.dto;

/**
 * A sample voice introduction: its length in seconds and the address of its audio.
 */
public class LovstampSampleDto {

    private Integer duration;
    private String url;

    public Integer getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }
}
