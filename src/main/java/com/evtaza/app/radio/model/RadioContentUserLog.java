/*
 * One playback log record; Lombok's @Data generates accessors, equals, hashCode and toString for
 * its fields.
 */
package com.evtaza.app.radio.model;

import lombok.Data;

@Data
public class RadioContentUserLog {
    private Long id;
    private Integer radioStationId;
    private Integer userId;
    private Long radioContentId;
    private Long radioFileId ;
    private Integer watchedDuration_seconds;
}
