package com.evtaza.app.database.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A downloaded song kept in the local database: what it is, who sent it and when, its cover and
 * the DownloadManager id (refId) under which its file (path) arrives.
 */
@Getter
@Setter
public class Song {
    private String title;
    private String artistName;
    private Integer fromUser;
    private byte[] image;
    private String imagePath;
    private String receivedDate;
    private String refId;
    private String path;
}
