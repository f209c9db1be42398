/*
 * Two screen kinds; the upload code branches on which one opened it.
 */
package com.evtaza.app.user.support;

import java.io.Serializable;

public enum ProfilePages implements Serializable {
    CompleteProfile,
    MyProfile
}
