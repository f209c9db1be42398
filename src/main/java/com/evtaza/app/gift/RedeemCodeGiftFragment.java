/*
 * Shows a received gift together with its redeem code and the place to redeem it. onCreateView
 * builds a GiftViewModel for the gift and a GiftInboxDetailViewModel for the exchange from the
 * host's authentication, starts a fetch on each with the ids in the arguments, and observes both.
 * update() checks which model notified: the inbox model fills the redeem code and location fields,
 * and the gift model fills the binding, the HTML description and the image. The host must
 * implement OnGiftFragmentInteractionListener for authentication, progress and navigation. The
 * help icon opens the help screen and back returns to the gift inbox.
 */
package com.evtaza.app.gift;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;

import com.evtaza.app.R;
import com.evtaza.app.common.BaseView;
import com.evtaza.app.databinding.GiftRedeemCodeBinding;
import com.evtaza.app.gift.impl.GiftInboxDetailViewModel;
import com.evtaza.app.gift.impl.GiftViewModel;
import com.evtaza.app.gift.listeners.OnGiftFragmentInteractionListener;
import com.evtaza.app.gift.model.Gift;
import com.evtaza.app.gift.viewModels.GiftDetailsViewModel;
import com.evtaza.app.main.BaseBackFragment;
import com.squareup.picasso.Picasso;

import java.util.Observable;
import java.util.Observer;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class RedeemCodeGiftFragment extends BaseBackFragment implements Observer, BaseView {
    private GiftViewModel giftViewModel;
    private GiftInboxDetailViewModel giftInboxDetailViewModel;
    private int giftId;
    private GiftRedeemCodeBinding giftRedeemBinding;
    TextView textView;
    ImageView image;
    private OnGiftFragmentInteractionListener interactionListener;
    /**
     * Id of the exchange record. It is passed to the inbox model's fetch, separately from giftId,
     * which goes to the gift model.
     */
    private int giftExchangeId;


    /**
     * These views are looked up by id in onCreateView and written only when the inbox model
     * notifies.
     */
    TextView    textRedeemCode,
            textRedeemCompany,
            textRedeemCompanyName,
            textRedeemAddressLine1,
            textRedeemAddressLine2,
            textRedeemState,
            textRedeemPhone;

    public void onResume() {
        this.addTitle();
        super.onResume();
    }

    public void addTitle() {
        super.setTitle(this.getString(R.string.gift_for_you));
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Hides the shared main bar only while the activity is still present and not finishing.
     */
    public void hideActionBar() {
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            this.getActivity().findViewById(R.id.main_bar).setVisibility(View.GONE);
        }

    }

    public void showActionBar() {
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            this.getActivity().findViewById(R.id.main_bar).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Both ids are unboxed by putInt, so a null argument throws NullPointerException.
     */
    public static RedeemCodeGiftFragment newInstance(Integer id, Integer exchangeId) {
        RedeemCodeGiftFragment fragment = new RedeemCodeGiftFragment();
        Bundle args = new Bundle();
        args.putInt("giftId", id);
        args.putInt("giftExchangeId", exchangeId);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.giftId = this.getArguments().getInt("giftId");
            this.giftExchangeId = this.getArguments().getInt("giftExchangeId");
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.giftRedeemBinding = (GiftRedeemCodeBinding) DataBindingUtil.inflate(inflater, R.layout.gift_redeem_code, container, false);
        // Both models need interactionListener, so this depends on onAttach having run first.
        this.giftViewModel = new GiftViewModel(this.interactionListener.authentication(), this.getContext());
        this.giftInboxDetailViewModel = new GiftInboxDetailViewModel(this.interactionListener.authentication(), this.getContext());
        this.textView = this.giftRedeemBinding.giftDescription;
        this.image = this.giftRedeemBinding.giftImage;
        this.giftViewModel.fetchGiftById(this.giftId);
        this.setupObserver(this.giftViewModel);
        // The inbox model's fetchGiftById is given the exchange id, not the gift id.
        this.giftInboxDetailViewModel.fetchGiftById(this.giftExchangeId);
        this.setupObserver(this.giftInboxDetailViewModel);
        View view = this.giftRedeemBinding.getRoot();

        textRedeemCode=(TextView) view.findViewById(R.id.textRedeemCode);
        textRedeemCompany=(TextView) view.findViewById(R.id.textRedeemCompany);
        textRedeemCompanyName=(TextView) view.findViewById(R.id.textRedeemCompanyName);
        textRedeemAddressLine1=(TextView) view.findViewById(R.id.textRedeemAddressLine1);
        textRedeemAddressLine2=(TextView) view.findViewById(R.id.textRedeemAddressLine2);
        textRedeemState=(TextView) view.findViewById(R.id.textRedeemState);
        textRedeemPhone=(TextView) view.findViewById(R.id.textRedeemPhone);

        ImageView help_icon = (ImageView) view.findViewById(R.id.helpIcon);
        help_icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The help screen is opened through the host listener, not by this fragment.
                interactionListener.showGiftHelpScreen();
            }
        });


        // Progress stays visible until the first notification from either model reaches update.
        this.showProgress(true);
        return view;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the listener fails right away at attach time with a RuntimeException.
        if (context instanceof OnGiftFragmentInteractionListener) {
            this.interactionListener = (OnGiftFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        // giftViewModel is reset; the inbox model stops notifying this fragment.
        this.giftViewModel.reset();
        this.giftInboxDetailViewModel.deleteObserver(this);
    }

    public void update(Observable observable, Object o) {
        // The first of the two fetches to notify hides the progress, even if the other is still
        // pending.
        this.showProgress(false);

        if (observable instanceof GiftInboxDetailViewModel) {

            // Reads the inbox through the field rather than the observable argument. The field
            // holds the same instance that was registered in onCreateView.
            textRedeemCode.setText(   giftInboxDetailViewModel.getInbox().getRedeemCode());
            // Prefixes the redeem_at string and a space to the company name. For a company named
            // "Central Store" this gives the redeem_at text followed by " Central Store".
            textRedeemCompany.setText(getContext().getResources().getString(R.string.redeem_at)+" "+   giftInboxDetailViewModel.getInbox().getRedeemLocation().getCompanyName());
            textRedeemCompanyName.setText(   giftInboxDetailViewModel.getInbox().getRedeemLocation().getCompanyName());
            textRedeemAddressLine1.setText(   giftInboxDetailViewModel.getInbox().getRedeemLocation().getAddressLine1());
            textRedeemAddressLine2.setText(   giftInboxDetailViewModel.getInbox().getRedeemLocation().getAddressLine2());
            // Joins state, country and zip code with ", ", so "CA", "US" and "90001" become "CA,
            // US, 90001".
            textRedeemState.setText(   giftInboxDetailViewModel.getInbox().getRedeemLocation().getState()+", "+giftInboxDetailViewModel.getInbox().getRedeemLocation().getCountry()+", "+giftInboxDetailViewModel.getInbox().getRedeemLocation().getZipCode());
            textRedeemPhone.setText(   giftInboxDetailViewModel.getInbox().getRedeemLocation().getLocationContact());
        }

        if (observable instanceof GiftViewModel) {
            Gift gift = ((GiftViewModel) observable).getGift();
            this.giftRedeemBinding.setGiftDetails(new GiftDetailsViewModel(gift));
            // The product description is treated as HTML, so its markup is rendered rather than
            // shown as text.
            Spanned spanned  = Html.fromHtml(gift.getProductDescription());
            this.textView.setText(spanned);

            // Uses the same look as the details screen: 600 by 600, centre-cropped, 20-pixel
            // rounded corners and an animated placeholder.
            Picasso.get().load(gift.getImage()).resize(600, 600).centerCrop().placeholder(R.drawable.progress_animation).transform(new RoundedCornersTransformation(20, 0)).into(this.image);
        }

    }

    public void setupObserver(Observable observable) {
        observable.addObserver(this);
    }

    public void showProgress(boolean visibility) {
        if (this.interactionListener != null) {
            this.interactionListener.showProgress(visibility);
        }

    }

    public void showToast(@StringRes int message) {
    }

    @Override
    public void onBack() {
        // Back always returns to the gift inbox rather than to the previous screen.
        interactionListener.showGiftInboxFragment();
    }
}
