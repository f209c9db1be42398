/*
 * Hosts SendCreditsFragment for a recipient given in the launching intent and acts as its
 * listener. Both return paths simply close the activity.
 */
package com.evtaza.app.credits;

import android.os.Bundle;

import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.BaseBackActivity;

public class SendCreditsActivity extends BaseBackActivity implements CreditBaseFragment.OnCreditFragmentInteractionListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			// The recipient is stored under ToUser's canonical class name, and "from" picks the
			// fragment's back path. Without extras, no fragment is shown.
			ToUser toUser = (ToUser)bundle.getSerializable(ToUser.class.getCanonicalName());
			String from = bundle.getString("from");
			showSendCreditsFragment(toUser,from);
		}
	}


	public void showSendCreditsFragment(ToUser toUser, String from) {
		showFragment(SendCreditsFragment.newInstance(toUser,from), false, null);
	}

	@Override
	public void backToViewProfile(Integer userId) {
		finish();
	}

	@Override
	public void showLikesFragment() {
		finish();
	}
}
