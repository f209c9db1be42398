package com.evtaza.app.radio.model;

import java.io.Serializable;

import lombok.Getter;

/**
 * A jingle played before (or, as endSound, after) a radio item.
 */
@Getter
public class StartSound implements Serializable {
    private StartSoundType type;
    private CloudStorageFile audioFileCloud;
}
