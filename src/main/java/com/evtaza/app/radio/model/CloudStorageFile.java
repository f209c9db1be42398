package com.evtaza.app.radio.model;

import java.io.Serializable;

import lombok.Getter;

/**
 * A file kept in the server's storage: its URL and whether a moderator approved it.
 */
@Getter
public class CloudStorageFile implements Serializable {
    private String url;
    private Boolean approved;

    public CloudStorageFile() {
    }

    public CloudStorageFile(String url) {
        this.url = url;
    }
}
