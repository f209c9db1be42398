package com.evtaza.app.common;

/**
 * Outcome of a server call: SUCCESS, AUTH (the token was refused) or FAIL.
 */
public enum ResponseStatus {
    SUCCESS, AUTH, FAIL
}
