/*
 * Opens BlockUserFragment for the user passed in the intent extras under toUser and, once the
 * fragment reports success, moves to the radio activity.
 */
package com.evtaza.app.user;

import android.os.Bundle;

import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.BaseBackActivity;

public class BlockUserActivity extends BaseBackActivity implements BlockUserFragment.OnFragmentInteractionListener{

    private String fromPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


        Bundle bundle = getIntent().getExtras();
        // Without extras no fragment is shown and the screen stays empty.
        if(bundle!=null) {
            ToUser toUser = (ToUser) bundle.getSerializable("toUser");
            fromPage = bundle.getString("fromPage");

            showFragment(BlockUserFragment.newInstance(toUser), false, BlockUserFragment.class.getCanonicalName());

        }

    }



    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Called by BlockUserFragment after its action succeeds.
     */
    @Override
    public void onSuccessAction() {
        toRadioActivity();
    }


}
