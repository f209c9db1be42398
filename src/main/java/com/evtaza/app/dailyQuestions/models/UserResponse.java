/*
 * Serializable Lombok data holder for one user's audio response to a question, with approval
 * status, recording length, language and purchase state.
 */
package com.evtaza.app.dailyQuestions.models;

import com.google.gson.annotations.SerializedName;
import com.evtaza.app.common.ApprovalStatus;
import com.evtaza.app.radio.model.CloudStorageFile;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserResponse implements Serializable {

    private Long responseId;
    private ApprovalStatus approvalStatus;
    private CloudStorageFile audioResponse;
    private Integer userId;
    private Long questionId;

    /**
     * Gson maps this field to the JSON key questionString.
     */
    @SerializedName("questionString")
    private String question;

    private Integer recordSeconds;
    private Integer languageId;
    /**
     * Lombok names the getter getIsPurchased; the adapter unboxes it in an if test, so a null
     * value there would throw.
     */
    private Boolean isPurchased;
    private Long responseDate;
}
