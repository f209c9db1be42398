package com.evtaza.app.common;

/**
 * Review state of content a member submits.
 */
public enum ApprovalStatus {
    PENDING, APPROVED, REJECTED
}
