package com.evtaza.app.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The JSON body of a failed call: an error code (such as "invalid_token"), its description, a
 * message and the messages of each field that failed.
 */
public class ErrorStatus {

    private String error;
    @SerializedName("error_description")
    private String errorDescription;
    private String message;
    private List<String> errorMessages;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getErrorMessages() {
        return errorMessages;
    }

    @Override
    public String toString() {
        return "ErrorStatus{error='" + error + "', errorDescription='" + errorDescription + "', message='" + message
                + "', errorMessages=" + errorMessages + "}";
    }
}
