package com.evtaza.app.events.models;

import com.evtaza.app.radio.model.CloudStorageFile;

import java.io.Serializable;

import lombok.Getter;

/**
 * A musician of a pregame show with the likes and dislikes given to them.
 */
@Getter
public class LiveEventMusician implements Serializable {
    private Integer userId;
    private Integer eventId;
    private String name;
    private String songTitle;
    private String location;
    private String photoIdentification;
    private CloudStorageFile photo;
    private Integer likeCount;
    private Integer disLikeCount;
    private Boolean liked;
    private Boolean disLiked;
}
