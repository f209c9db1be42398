package com.evtaza.app.registration;

import android.os.Bundle;

import com.evtaza.app.R;
import com.evtaza.app.common.AbstractActivity;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.support.UserSinglton;

/**
 * The member chooses the single path (find love: the start profile) or the couple path
 * (continue love: couple registration).
 */
public class FindOrContinueLoveActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_or_continue_love);
        final MemberProfile profile = UserSinglton.INSTANCE.getMemberProfile();
        findViewById(R.id.find_love).setOnClickListener(v -> toStartProfileActivity(profile != null ? profile : new MemberProfile()));
        findViewById(R.id.continue_love).setOnClickListener(v -> toCoupleActivity(profile != null ? profile.getCoupleProfile() : null));
    }
}
