/*
 * Serializable Lombok data holder for a daily question, with its text, date, answered flag and the
 * responses to it.
 */
package com.evtaza.app.dailyQuestions.models;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class DailyQuestion implements Serializable {
    private Long questionId;
    private String question;
    private Long questionDate;
    private Boolean answered;
    private List<UserResponse> userResponseList;
    private String responseUrl;
}
