/*
 * Holds the outcome of a call: a status and a result, and in the four-argument form also error
 * messages and a message.
 */
package com.evtaza.app.common;

/**
 * A status with its result; also the JSON body the server answers a sign-up with.
 */
public class JsonResponse {

    private ResponseStatus status;
    private Object result;
    private Object errorMessages;
    private String message;

    public JsonResponse(ResponseStatus status, Object result) {
        this.status = status;
        this.result = result;
    }

    /**
     * The two-argument form leaves errorMessages and message null.
     */
    public JsonResponse(ResponseStatus status, Object result, Object errorMessages, String message) {
        this(status, result);
        this.errorMessages = errorMessages;
        this.message = message;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public Object getResult() {
        return result;
    }

    public Object getErrorMessages() {
        return errorMessages;
    }

    public String getMessage() {
        return message;
    }
}
