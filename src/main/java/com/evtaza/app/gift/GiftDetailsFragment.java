/*
 * Shows one gift that can be sent to a user and starts the sending flow. onCreateView builds a
 * GiftViewModel and a UserViewModel from the host's authentication, asks each to fetch by the ids
 * in the arguments, and registers this fragment as an Observer of both. update() fills the
 * binding, the HTML description and up to three images with their popups once the gift model
 * notifies. The attend button turns the loaded gift into a one-item OrderDetails and passes it,
 * with the user model's recipient, to the send-gift screen through the host listener.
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

import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;

import com.evtaza.app.R;
import com.evtaza.app.common.BaseView;
import com.evtaza.app.common.ImagePopup;
import com.evtaza.app.databinding.GiftDetailsBinding;
import com.evtaza.app.gift.impl.GiftViewModel;
import com.evtaza.app.gift.listeners.OnGiftFragmentInteractionListener;
import com.evtaza.app.gift.model.Gift;
import com.evtaza.app.gift.viewModels.GiftDetailsViewModel;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.payments.model.OrderDetails;
import com.evtaza.app.payments.model.ProductType;
import com.evtaza.app.user.viewModels.UserViewModel;
import com.squareup.picasso.Picasso;

import java.util.Observable;
import java.util.Observer;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class GiftDetailsFragment extends BaseBackFragment implements Observer, BaseView {
    /**
     * Read from the arguments in onCreate and used for the fetch. It is also the order's product
     * id, so the order carries this id rather than any id on the loaded Gift.
     */
    private int giftId;
    private GiftViewModel giftViewModel;
    private GiftDetailsBinding giftDetailsBinding;
    /**
     * Three popups serve four images: giftImage and giftImage0 share giftImagePopup, while
     * giftImage1 and giftImage2 each have their own.
     */
    ImagePopup giftImagePopup,giftImagePopup1,giftImagePopup2;
    /**
     * Recipient id, passed to the user model's fetch and handed back to the browse screen by
     * onBack.
     */
    private Integer userId;

    private TextView textView;
    ImageView giftImage ,giftImage0, giftImage1 ,giftImage2;
    private OnGiftFragmentInteractionListener interactionListener;
    private UserViewModel userViewModel;


    /**
     * id is unboxed by putInt, so a null id throws NullPointerException. toUser is stored as a
     * Serializable Integer and read back with getInt in onCreate.
     */
    public static GiftDetailsFragment newInstance(Integer id,Integer toUser ) {
        GiftDetailsFragment fragment = new GiftDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("giftId", id);
        args.putSerializable("userId", toUser);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        // The title is set on every resume, so it is restored when the user comes back to this
        // fragment.
        addTitle();

        super.onResume();
    }

    @Override
    public void addTitle() {
        super.setTitle(getString(R.string.send_gift_title));
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            giftId = getArguments().getInt("giftId");
            userId = getArguments().getInt("userId");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        giftDetailsBinding = DataBindingUtil.inflate(inflater, R.layout.gift_details, container, false);
        // Relies on onAttach having set interactionListener; the authentication it supplies is
        // given to both view models.
        giftViewModel = new GiftViewModel(interactionListener.authentication(), getContext());

        textView = giftDetailsBinding.giftDescription;
        giftImage = giftDetailsBinding.giftImage;
        giftImage0 = giftDetailsBinding.giftImage0;
        giftImage1 = giftDetailsBinding.giftImage1;
        giftImage2 = giftDetailsBinding.giftImage2;
        // The fetch starts here, and registering as observer lets the model's notifications reach
        // update.
        giftViewModel.fetchGiftById(giftId);
        setupObserver(giftViewModel);


        userViewModel = new UserViewModel(interactionListener.authentication(), getContext());
        // Only gift-model notifications change the screen in update. The user model is read later,
        // through getToUser, when the attend button is tapped.
        userViewModel.fetchById(userId);
        setupObserver(userViewModel);

        View view = giftDetailsBinding.getRoot();

        int color = getResources().getColor(R.color.backgroundBlue);

        // All three popups get the same settings: they close on an image tap, fill the screen and
        // use the backgroundBlue colour.
        giftImagePopup = new ImagePopup(getContext());
        giftImagePopup.setImageOnClickClose(true);
        giftImagePopup.setFullScreen(true);
        giftImagePopup.setBackgroundColor(color);

        giftImagePopup1 = new ImagePopup(getContext());
        giftImagePopup1.setImageOnClickClose(true);
        giftImagePopup1.setFullScreen(true);
        giftImagePopup1.setBackgroundColor(color);

        giftImagePopup2 = new ImagePopup(getContext());
        giftImagePopup2.setImageOnClickClose(true);
        giftImagePopup2.setFullScreen(true);
        giftImagePopup2.setBackgroundColor(color);

        giftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftImagePopup.viewPopup();

            }

        });

        // giftImage0 opens the same popup as giftImage because update loads the same image URL
        // into both views.
        giftImage0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftImagePopup.viewPopup();

            }

        });
        giftImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftImagePopup1.viewPopup();

            }

        });
        giftImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftImagePopup2.viewPopup();

            }

        });


        Button attend_gift_btn = (Button) view.findViewById(R.id.attend_gift_btn);
        attend_gift_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This uses whatever gift the model holds at the time of the tap. creatOrderObject
                // reads its price and image, so the tap does nothing until a gift has loaded.
                Gift gift=giftViewModel.getGift();
                if (gift == null) {
                    return;
                }
                OrderDetails product=creatOrderObject(gift);
                // The recipient is whatever the user model holds at tap time.
                interactionListener.showSendGiftFragment(product,userViewModel.getToUser());
            }
        });

        showProgress(true);
        return view;
    }

    /**
     * Builds a single-item gift order. Price and image come from the Gift, the product id comes
     * from the giftId argument, quantity is fixed at 1 and the type is ProductType.gifts.
     */
    public OrderDetails creatOrderObject(Gift gift) {
        OrderDetails product=new OrderDetails();
        product.setPrice(gift.getPrice());
        product.setProductId(giftId);
        product.setQuantity(1);
        product.setImageUrl(gift.getImage());
        product.setProductType(ProductType.gifts);
        return product;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement the listener. Any other context fails at attach time with a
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
        giftViewModel.reset();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Any notification hides the progress indicator, including one from the user model, which
        // then matches no branch.
        showProgress(false);

        if (observable instanceof GiftViewModel) {

            Gift gift = ((GiftViewModel) observable).getGift();
            // The binding gets a new GiftDetailsViewModel wrapping the gift, and the description
            // is parsed as HTML into textView.
            giftDetailsBinding.setGiftDetails(new GiftDetailsViewModel(gift));
            Spanned spanned  = Html.fromHtml(gift.getProductDescription());
            textView.setText(spanned);
            // Each image slot is filled only when its URL is non-null; a missing URL leaves that
            // view and its popup untouched. Images are resized to 600 by 600, centre-cropped and
            // given 20-pixel rounded corners with no margin, with an animated placeholder while
            // they load.
            if (gift.getImage() != null) {
                Picasso.get().load(gift.getImage()).resize(600, 600).centerCrop().placeholder(R.drawable.progress_animation).transform(new RoundedCornersTransformation(20, 0)).into(giftImage);
                Picasso.get().load(gift.getImage()).resize(600, 600).centerCrop().placeholder(R.drawable.progress_animation).transform(new RoundedCornersTransformation(20, 0)).into(giftImage0);
                giftImagePopup.initiatePopupWithPicasso(gift.getImage());

            }
            if (gift.getImage1() != null) {
                Picasso.get().load(gift.getImage1()).resize(600, 600).centerCrop().placeholder(R.drawable.progress_animation).transform(new RoundedCornersTransformation(20, 0)).into(giftImage1);
                giftImagePopup1.initiatePopupWithPicasso(gift.getImage1());

            }
            if (gift.getImage2() != null) {
                Picasso.get().load(gift.getImage2()).resize(600, 600).centerCrop().placeholder(R.drawable.progress_animation).transform(new RoundedCornersTransformation(20, 0)).into(giftImage2);
                giftImagePopup2.initiatePopupWithPicasso(gift.getImage2());

            }
        }

    }

    public void setupObserver(Observable observable) {
        observable.addObserver(this);
    }

    @Override
    public void showProgress(boolean visibility) {
        // The listener is null until onAttach, and calls made before then are skipped.
        if (interactionListener != null) {
            interactionListener.showProgress(visibility);
        }
    }

    @Override
    public void showToast(@StringRes int message) {

    }

    @Override
    public void onBack() {
        if (interactionListener != null) {
            // Back goes to the gift browsing screen for the same recipient.
            interactionListener.showBrowseGiftFragment(userId);

        }
    }


}
