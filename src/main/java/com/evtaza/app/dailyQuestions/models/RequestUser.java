/*
 * Serializable Lombok data holder for a request about a question, with its requester, seen flag
 * and both dates.
 */
package com.evtaza.app.dailyQuestions.models;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class RequestUser implements Serializable {
    private Long id;
    private Integer requesterId;
    private String question;
    private Long questionId;
    private Boolean seen;
    private Date requestedDate;
    private Date questionDate;
}
