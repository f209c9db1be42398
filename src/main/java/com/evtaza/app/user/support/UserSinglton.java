/*
 * Enum singleton that holds one member profile and one reload flag, shared by all code in the
 * process.
 */
package com.evtaza.app.user.support;

import com.evtaza.app.user.model.MemberProfile;

public enum UserSinglton {

    INSTANCE;

    /**
     * Both fields start unset: the flag is false and the profile is null until a setter runs.
     */
    boolean isNeedLoad;
    MemberProfile memberProfile;

    public boolean isNeedLoad() {
        return isNeedLoad;
    }

    public void setNeedLoad(boolean needLoad) {
        isNeedLoad = needLoad;
    }

    public void setMemberProfile(MemberProfile memberProfile) {
        this.memberProfile = memberProfile;
    }

    public MemberProfile getMemberProfile() {
        return memberProfile;
    }
}
