/*
 * Base screen for paying for one OrderDetails, optionally on behalf of a receiving member.
 * Subclasses are created through withArguments. onCreate reads the arguments back, and
 * onCreateView shows the item and a locally computed total, then asks the PaymentPresenter for the
 * server's price. onResume refreshes the payment method, the coupon button asks for a new price,
 * and the pay button either sends the member to choose a method or calls the subclass's pay(). The
 * hooks paysByCredits, isFree and getProductIds decide which method is needed and what the charge
 * request carries; navigation, progress and messages go through the host activity's listener.
 */
package com.evtaza.app.payments.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.payments.model.ChargeRequest;
import com.evtaza.app.payments.model.Order;
import com.evtaza.app.payments.model.OrderDetails;
import com.evtaza.app.payments.model.PaymentMethod;
import com.evtaza.app.payments.presenter.PaymentPresenter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Checkout of one order: what is bought, the server's total (with a coupon if one applies), the
 * payment method and the pay button. Subclasses say how their product is paid for and where to go
 * afterwards.
 */
public abstract class BasePaymentFragment extends Fragment implements PaymentView, View.OnClickListener {

    private static final String ARG_ORDER_DETAILS = "orderDetails";
    private static final String ARG_TO_USER = "toUser";

    protected OrderDetails orderDetails;
    protected ToUser toUser;
    protected PaymentPresenter presenter;
    /**
     * Set in onAttach and null after onDetach.
     */
    protected OnPaymentFragmentInteractionListener mListener;
    /**
     * The coupon the server accepted; null until then.
     */
    protected String coupon;
    private EditText mCouponText;
    private TextView mTotalPrice;
    private TextView mPaymentMethod;

    /**
     * Both values must be Serializable because they travel in the fragment's argument Bundle,
     * which Android also uses to rebuild the fragment after it is recreated.
     */
    protected static <T extends BasePaymentFragment> T withArguments(T fragment, OrderDetails orderDetails, ToUser toUser) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ORDER_DETAILS, orderDetails);
        args.putSerializable(ARG_TO_USER, toUser);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts the charge (or the free/credits action) once a payment method is known.
     */
    abstract void pay();

    /**
     * Empty when the order has no receiver.
     */
    protected String getDetails() {
        return toUser == null ? "" : toUser.getUserDetails();
    }

    /**
     * These defaults describe a paid card order with no product id list; subclasses override them
     * to hide the method picker, skip the method check or fill productIds.
     */
    protected boolean paysByCredits() {
        return false;
    }

    protected boolean isFree() {
        return false;
    }

    protected List<Long> getProductIds() {
        return null;
    }

    /**
     * Credits were chosen on the payment methods screen.
     */
    protected boolean creditsChosen() {
        // Compares the stored "defaultPayment" value with case ignored. A missing value reads as
        // empty and so means credits were not chosen.
        return "credits".equalsIgnoreCase(mListener.getSharedPreferences().getString("defaultPayment", ""));
    }

    protected AuthenticationDto authentication() {
        return mListener.authentication();
    }

    /**
     * Needs a selected payment method, whose id it sends. The coupon is null unless the server
     * accepted one.
     */
    protected ChargeRequest chargeRequest() {
        return new ChargeRequest(presenter.getSelectedPaymentMethod().getId(), coupon,
                orderDetails.getQuantity(), orderDetails.getProductType(), getProductIds());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The arguments hold what withArguments stored; onCreateView relies on orderDetails
            // being present.
            orderDetails = (OrderDetails) getArguments().getSerializable(ARG_ORDER_DETAILS);
            toUser = (ToUser) getArguments().getSerializable(ARG_TO_USER);
        }
        presenter = new PaymentPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        ImageView image = view.findViewById(R.id.product_image);
        // Without a picture the image view is hidden rather than left blank.
        if (!TextUtils.isEmpty(orderDetails.getImageUrl())) {
            Picasso.get().load(orderDetails.getImageUrl()).fit().centerCrop().into(image);
        } else {
            image.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.product_details)).setText(getDetails());
        mTotalPrice = view.findViewById(R.id.total_price);
        mCouponText = view.findViewById(R.id.coupon);
        mPaymentMethod = view.findViewById(R.id.payment_method);
        mPaymentMethod.setOnClickListener(this);
        view.findViewById(R.id.apply_coupon).setOnClickListener(this);
        view.findViewById(R.id.pay).setOnClickListener(this);
        // A free order needs no payment method or coupon, so both controls are hidden.
        if (isFree()) {
            mPaymentMethod.setVisibility(View.GONE);
            view.findViewById(R.id.coupon_layout).setVisibility(View.GONE);
        }
        // A first total from unit price times quantity, so 2.50 times 3 shows 7.50 until the
        // server's price arrives.
        if (orderDetails.getPrice() != null && orderDetails.getQuantity() != null) {
            updatePrice(orderDetails.getPrice() * orderDetails.getQuantity());
        }
        // Priced without a coupon; a coupon is sent only from the apply button.
        presenter.calculatePrice(orderDetails.getProductId(), orderDetails.getQuantity(), null,
                orderDetails.getProductType(), authentication());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the payment methods screen the choice may have changed.
        if (paysByCredits()) {
            // For credits, the description is read from preferences instead of loading a card from
            // the server.
            mPaymentMethod.setText(mListener.getSharedPreferences().getString("payment_description", ""));
        } else if (!isFree()) {
            presenter.loadDefaultMethod(authentication());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_coupon:
                // An empty field sends no request.
                if (!TextUtils.isEmpty(mCouponText.getText())) {
                    presenter.calculatePrice(orderDetails.getProductId(), orderDetails.getQuantity(),
                            mCouponText.getText().toString(), orderDetails.getProductType(), authentication());
                }
                break;
            case R.id.payment_method:
                // true tells the methods screen that no payment method is selected yet.
                mListener.toPaymentMethodsScreen(presenter.getSelectedPaymentMethod() == null);
                break;
            case R.id.pay:
                // Free and credits orders skip the method check. A card order without a method is
                // sent to pick one instead of paying.
                if (!isFree() && !paysByCredits() && presenter.getSelectedPaymentMethod() == null) {
                    showToast(R.string.choose_payment_method);
                    mListener.toPaymentMethodsScreen(true);
                } else {
                    // pay() runs with progress already shown.
                    showProgress(true);
                    pay();
                }
                break;
        }
    }

    @Override
    public void updateDefaultMethod(PaymentMethod paymentMethod) {
        if (!paysByCredits()) {
            // Cards show their type and last digits; credits orders keep the text set in onResume.
            mPaymentMethod.setText(paymentMethod == null ? getString(R.string.choose_payment_method)
                    : paymentMethod.getMethodType() + " ****" + paymentMethod.getCardNumber());
        }
    }

    @Override
    public void updatePrice(Double totalPrice) {
        // A null total leaves the previous text in place. The format gives two decimals, so 7.5
        // shows as $7.50 after the localised word for total.
        if (totalPrice != null) {
            mTotalPrice.setText(String.format("%s : $%.2f", getString(R.string.total), totalPrice));
        }
    }

    @Override
    public void updateCoupon() {
        // Takes the field's text as the accepted coupon and locks the field, so the coupon charged
        // is the one that was priced.
        coupon = mCouponText.getText().toString();
        mCouponText.setEnabled(false);
    }

    @Override
    public void back(Order order) {
        mListener.back(order);
    }

    @Override
    public void toOutbox() {
        back(null);
    }

    @Override
    public void showProgress(boolean show) {
        // Presenter answers may arrive after onDetach, when there is no host to show them.
        if (mListener != null) {
            mListener.showProgress(show);
        }
    }

    @Override
    public void showToast(int resId) {
        if (mListener != null) {
            mListener.showToast(resId);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPaymentFragmentInteractionListener) {
            mListener = (OnPaymentFragmentInteractionListener) context;
        } else {
            // Fails at attach time, so a host without the listener is found at once rather than at
            // the first callback.
            throw new RuntimeException(context.toString() + " must implement OnPaymentFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the presenter the screen is gone.
        presenter.onDestroy();
    }

    /**
     * What the host activity must provide: credentials, preferences, progress and toasts, and the
     * screens to move to after paying.
     */
    public interface OnPaymentFragmentInteractionListener {
        AuthenticationDto authentication();

        SharedPreferences getSharedPreferences();

        void showProgress(boolean show);

        void showToast(int resId);

        void toPaymentMethodsScreen(Boolean isNew);

        void back(Order order);

        void toEventConfirmScreen(Order order, Integer eventId);

        void toMusicOutboxScreen(Order order);

        void tosMessageOutboxScreen(Order order);

        void toGiftOutboxScreen();

        void toSendCreditsScreen(ToUser toUser);
    }
}
