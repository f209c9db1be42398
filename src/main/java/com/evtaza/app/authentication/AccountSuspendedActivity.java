/*
 * Reads the MemberProfile that the sign-in screen put into the Intent under the class's canonical
 * name. Shows the suspended or paused message depending on the banned flag. Each tap on the reason
 * button sends the member's user id through SuspendReasonTask, using the stored authentication.
 */
package com.evtaza.app.authentication;

import android.os.Bundle;
import android.widget.TextView;

import com.evtaza.app.R;
import com.evtaza.app.authentication.api.SuspendReasonTask;
import com.evtaza.app.common.AbstractActivity;
import com.evtaza.app.user.model.MemberProfile;

/**
 * Tells a banned or paused member so, and lets them ask the server to email them the reason.
 */
public class AccountSuspendedActivity extends AbstractActivity {

    private SuspendReasonTask suspendReasonTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_suspended);
        final MemberProfile profile = (MemberProfile) getIntent().getSerializableExtra(MemberProfile.class.getCanonicalName());
        // getBanned is a boxed Boolean; null counts as not banned, so the paused text shows.
        boolean banned = profile.getBanned() != null && profile.getBanned();
        ((TextView) findViewById(R.id.suspended_message)).setText(banned ? R.string.account_suspended : R.string.account_paused);
        // Built once with the session from the preferences file; every tap reuses it.
        suspendReasonTask = new SuspendReasonTask(authentication(), this);
        findViewById(R.id.suspend_reason_button).setOnClickListener(
                v -> suspendReasonTask.getUserSuspendReason(profile.getUserId()));
    }
}
