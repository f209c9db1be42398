package com.evtaza.app.utils;

import com.evtaza.app.common.ErrorStatus;
import com.google.gson.Gson;

import retrofit2.Response;

/**
 * Reads the error body of a failed server call.
 */
public class ErrorUtils {

    /**
     * An empty ErrorStatus when the body is missing or is not the JSON of one.
     */
    public static ErrorStatus parseError(Response<?> response) {
        ErrorStatus status = null;
        try {
            if (response.errorBody() != null) {
                status = new Gson().fromJson(response.errorBody().string(), ErrorStatus.class);
            }
        } catch (Exception e) {
            status = null;
        }
        return status != null ? status : new ErrorStatus();
    }
}
