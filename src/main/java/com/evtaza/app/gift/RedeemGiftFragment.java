/*
 * Shows one gift's details, pictures, main vendor and nearest redeem location, and leads the user
 * to the map where a location is picked. onCreateView builds four observable view models, starts
 * the gift and vendor fetches, and subscribes this fragment to all four. update() handles each
 * result by its observable type. The vendor result starts the location fetch, so the nearest
 * location only appears after the vendor is known. The interaction listener must be set by
 * onAttach before onCreateView runs, since every view model is built with its authentication.
 */
package com.evtaza.app.gift;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evtaza.app.R;
import com.evtaza.app.common.BaseView;
import com.evtaza.app.common.ImagePopup;
import com.evtaza.app.databinding.GiftRedeemBinding;
import com.evtaza.app.gift.impl.GiftInboxDetailViewModel;
import com.evtaza.app.gift.impl.GiftViewModel;
import com.evtaza.app.gift.impl.LocationViewModel;
import com.evtaza.app.gift.impl.VendorViewModel;
import com.evtaza.app.gift.listeners.OnGiftFragmentInteractionListener;
import com.evtaza.app.gift.model.Gift;
import com.evtaza.app.gift.model.Location;
import com.evtaza.app.gift.model.NearestLocation;
import com.evtaza.app.gift.model.Vendor;
import com.evtaza.app.gift.util.LocationUtil;
import com.evtaza.app.gift.viewModels.GiftDetailsViewModel;
import com.evtaza.app.main.BaseBackFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * my gift redeem fragment
 */
public class RedeemGiftFragment extends BaseBackFragment implements Observer, BaseView {

    // Gift details
    private GiftViewModel giftViewModel;

    // vendor details
    private VendorViewModel vendorViewModel;

    // location details
    private LocationViewModel locationViewModel;

    /**
     * An update from this model replaces this screen with RedeemCodeGiftFragment for the same gift
     * and exchange.
     */
    private GiftInboxDetailViewModel giftInboxDetailViewModel;

    private GiftRedeemBinding giftRedeemBinding;
    /**
     * Both ids come from the arguments in onCreate and stay 0 when no arguments were set.
     */
    private int giftId;
    private int giftExchangeId;

    /**
     * Stays null until VendorViewModel reports, and the redeem button does nothing while it is
     * null.
     */
    private Vendor vendor;

    /**
     * Set in onAttach; most methods use it without a null check, so it must be attached first.
     */
    private OnGiftFragmentInteractionListener interactionListener;

    /**
     * Rebuilt as a new list on every location update.
     */
    private List<Location> markers;

    // location views
    private TextView nearestLocationTxt;
    private TextView redeemAt;

    // views taken from the binding
    TextView giftDescription;
    ImageView giftImage;
    ImageView giftImage0;
    ImageView giftImage1;
    ImageView giftImage2;

    //Popup image view of gift image
    ImagePopup giftImagePopup;
    ImagePopup giftImage1Popup;
    ImagePopup giftImage2Popup;


    /**
     * The title is set on each resume, so it is restored when the user returns to this screen.
     */
    @Override
    public void onResume() {
        addTitle();
        super.onResume();
    }

    @Override
    public void addTitle() {
        super.setTitle(getString(R.string.gift_for_you));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public RedeemGiftFragment() {
        // Required empty public constructor
    }

    /**
     * putInt takes an int, so a null giftId or giftExchangeId throws a NullPointerException when
     * unboxed.
     */
    public static RedeemGiftFragment newInstance(Integer giftId,Integer giftExchangeId) {
        RedeemGiftFragment fragment = new RedeemGiftFragment();
        Bundle args = new Bundle();
        args.putInt( "giftId", giftId);
        args.putInt( "giftExchangeId", giftExchangeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both ids keep their default of 0, and the fetches below run with that
        // id.
        if (getArguments() != null) {
            giftId = getArguments().getInt( "giftId");
            giftExchangeId = getArguments().getInt( "giftExchangeId");
           }
        }

    @Override
    public void  hideActionBar(){
        // The activity can be null while detached or finishing, and then the bar is left alone.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().findViewById(R.id.main_bar).setVisibility(View.GONE);
        }
    }

    @Override
    public void showActionBar(){
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().findViewById(R.id.main_bar).setVisibility(View.VISIBLE);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        giftRedeemBinding =   DataBindingUtil.inflate(inflater, R.layout.gift_redeem, container, false);
        // interactionListener.authentication() is needed here, which is why onAttach must have set
        // the listener.
        giftViewModel = new GiftViewModel(interactionListener.authentication(),getContext());
        giftInboxDetailViewModel = new GiftInboxDetailViewModel(interactionListener.authentication(),getContext());

        giftDescription = giftRedeemBinding.giftDescription;
        giftImage = giftRedeemBinding.giftImage;
        giftImage0 = giftRedeemBinding.giftImage0;
        giftImage1 = giftRedeemBinding.giftImage1;
        giftImage2 = giftRedeemBinding.giftImage2;

        // The gift and vendor fetches start here, and their results come back through update().
        giftViewModel.fetchGiftById(giftId);
        setupObserver(giftViewModel);

        nearestLocationTxt = giftRedeemBinding.nearestLocation;
        redeemAt = giftRedeemBinding.redeemAt;

        vendorViewModel = new VendorViewModel(interactionListener.authentication(),getContext());
        vendorViewModel.getMainVendor(giftId);
        setupObserver(vendorViewModel);

        // No fetch is started for locations here; update() starts it once the vendor id is known.
        locationViewModel = new LocationViewModel(interactionListener.authentication(),getContext());
        setupObserver(locationViewModel);
        setupObserver(giftInboxDetailViewModel);

        //using popup image
        int color = getResources().getColor(R.color.backgroundBlue);
        // All three popups close on tap, fill the screen and use the blue background, and each is
        // given an image URL in update().
        giftImagePopup = new ImagePopup(getContext());
        giftImagePopup.setImageOnClickClose(true);
        giftImagePopup.setFullScreen(true);
        giftImagePopup.setBackgroundColor(color);

        giftImage1Popup = new ImagePopup(getContext());
        giftImage1Popup.setImageOnClickClose(true);
        giftImage1Popup.setFullScreen(true);
        giftImage1Popup.setBackgroundColor(color);

        giftImage2Popup = new ImagePopup(getContext());
        giftImage2Popup.setImageOnClickClose(true);
        giftImage2Popup.setFullScreen(true);
        giftImage2Popup.setBackgroundColor(color);

        giftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftImagePopup.viewPopup();
            }
        });

        // giftImage and giftImage0 both show gift.getImage(), so both open the same popup.
        giftImage0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftImagePopup.viewPopup();
            }
        });

        giftImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftImage1Popup.viewPopup();
            }
        });

        giftImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftImage2Popup.viewPopup();
            }
        });

        View view = giftRedeemBinding.getRoot();
        final Button redeem_btn = (Button)view.findViewById(R.id.redeem_btn);
        redeem_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen needs the vendor id, so taps before the vendor arrives are
                // ignored.
                if (vendor == null) return;
                interactionListener.showRedeemGiftMapFragment(giftId, vendor.getId(), giftExchangeId);
            }
        });

        final ImageView helpIcon = (ImageView) view.findViewById(R.id.helpIcon);
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionListener.showGiftHelpScreen();
            }
        });

        // The indicator stays until the first notification of any subscribed model, which hides it
        // in update().
        showProgress(true);
        return view;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnGiftFragmentInteractionListener) {
            interactionListener = (OnGiftFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the gift, location and inbox models when the view goes away.
        giftViewModel.reset();
        locationViewModel.reset();
        giftInboxDetailViewModel.reset();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Any notification hides progress, whichever model sent it.
        showProgress(false);

        // The observed types differ, so each notification matches exactly one branch below.
        if(observable instanceof GiftInboxDetailViewModel){
            // getContext() is cast to AppCompatActivity, and the swap is not added to the back
            // stack.
            FragmentManager fm = ((AppCompatActivity)getContext()).getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.main_frame, RedeemCodeGiftFragment.newInstance(giftId, giftExchangeId), null);
            transaction.commit();
        }

        if(observable instanceof GiftViewModel){
            Gift gift = ((GiftViewModel)observable).getGift();
            GiftDetailsViewModel giftDetails = new GiftDetailsViewModel(gift);
            // The gift is wrapped for the layout's data binding, while the HTML description is
            // turned into styled text by hand.
            giftRedeemBinding.setGiftDetails(giftDetails);

            Spanned spanned = Html.fromHtml(gift.getProductDescription());
            giftDescription.setText(spanned);

            // Each image slot is filled only when its URL is present. Picasso resizes to 600x600,
            // center crops, and rounds the corners with radius 20 and margin 0. The matching popup
            // gets the same URL so a tap shows it full screen.
            if(gift.getImage() != null) {
                Picasso.get().load(gift.getImage()).resize(600,600).centerCrop()
                        .placeholder(R.drawable.progress_animation)
                        .transform(new RoundedCornersTransformation(20, 0))
                        .into(giftImage);

                Picasso.get().load(gift.getImage()).resize(600,600).centerCrop()
                        .placeholder(R.drawable.progress_animation)
                        .transform(new RoundedCornersTransformation(20, 0))
                        .into(giftImage0);

                giftImagePopup.initiatePopupWithPicasso(gift.getImage());
            }

            if(gift.getImage1() != null) {
                Picasso.get().load(gift.getImage1()).resize(600,600).centerCrop()
                        .placeholder(R.drawable.progress_animation)
                        .transform(new RoundedCornersTransformation(20, 0))
                        .into(giftImage1);
                giftImage1Popup.initiatePopupWithPicasso(gift.getImage1());
            }

            if(gift.getImage2() != null) {
                Picasso.get().load(gift.getImage2()).resize(600,600).centerCrop()
                        .placeholder(R.drawable.progress_animation)
                        .transform(new RoundedCornersTransformation(20, 0))
                        .into(giftImage2);
                giftImage2Popup.initiatePopupWithPicasso(gift.getImage2());
            }
        }

        if (observable instanceof VendorViewModel) {
            this.vendor = ((VendorViewModel) observable).getVendor();
            // Chains the vendor to its locations: a LocationViewModel notification follows this
            // fetch.
            locationViewModel.fetchAllItems(vendor.getId());
        }

        if(observable instanceof LocationViewModel){
            locationViewModel = ((LocationViewModel)observable);
            markers = new ArrayList<>();
            // The list is copied so LocationUtil works on its own list.
            markers.addAll(locationViewModel.getLocationList());
            // Null means no closest location was found, and the two text views then keep their
            // layout text.
            NearestLocation closestLocation = LocationUtil.getClosestLocation(markers);
            if (closestLocation != null) {
                nearestLocationTxt.setText(closestLocation.getAddress());
                // Builds HTML from the redeem_at string followed by the customer name in bold.
                redeemAt.setText(Html.fromHtml(getContext().getResources().getString(R.string.redeem_at)+" <b>"+closestLocation.getCustomerName()+"</b>"));
            }
        }
    }

    public void setupObserver(Observable observable) {
        observable.addObserver(this);
    }
    @Override
    public void showProgress(boolean show) {
        // Skipped when detached, because the listener is then null.
        if (interactionListener != null) interactionListener.showProgress(show);
    }

    @Override
    public void onBack() {
        // Back returns to the gift inbox, not to the previous fragment.
        interactionListener.showGiftInboxFragment();
    }

    @Override
    public void showToast(int resourceId) {

    }
}
