/*
 * Presenter that sends payment, purchase and delivery requests to the backend through Retrofit and
 * reports each outcome to a PaymentView. Each public request method builds an authenticated client
 * from the given AuthenticationDto, enqueues one asynchronous call, and in the callback either
 * passes the result to the view or routes to showError, which stops the progress indicator and
 * shows a toast. Music and gift purchases chain a second call: once the order succeeds, the item
 * is sent, and the first call's Order is handed to the view only after that second call succeeds.
 * The view reference is cleared by onDestroy, so every view access in a callback is guarded by a
 * null check. The default payment method is cached when loadDefaultMethod's response arrives and
 * is read back through the getter.
 */
package com.evtaza.app.payments.presenter;

import android.text.TextUtils;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.Presenter;
import com.evtaza.app.events.service.PregameShowService;
import com.evtaza.app.gift.service.GiftService;
import com.evtaza.app.messages.service.MessageService;
import com.evtaza.app.music.service.MusicService;
import com.evtaza.app.payments.model.CalculatePrice;
import com.evtaza.app.payments.model.ChargeRequest;
import com.evtaza.app.payments.model.Order;
import com.evtaza.app.payments.model.PaymentMethod;
import com.evtaza.app.payments.model.ProductType;
import com.evtaza.app.payments.services.PaymentWebService;
import com.evtaza.app.payments.views.PaymentView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Holds no request state beyond the cached payment method, so the same instance can run several
 * requests at once, each reporting independently to the same view.
 */
public class PaymentPresenter implements Presenter {

    /**
     * Cleared by onDestroy; callbacks that arrive after that find it null and skip all UI work
     * instead of touching a released screen.
     */
    private PaymentView paymentView;
    /**
     * Null until loadDefaultMethod's response arrives, and null again after onDestroy.
     */
    private PaymentMethod selectedPaymentMethod;

    public PaymentPresenter(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Clearing both references drops the presenter's links to the screen and its data;
        // requests already in flight still complete, but their callbacks then do nothing visible.
        selectedPaymentMethod = null;
        paymentView = null;
    }

    public void loadDefaultMethod(AuthenticationDto authenticationDto) {
        // This method uses the upload variant of the authenticated client, while every other
        // request in this class uses the plain authenticated client.
        Retrofit retrofit = ApiClient.getUploadAuthenticatedClient(authenticationDto);
        PaymentWebService service = retrofit.create(PaymentWebService.class);

        Call<PaymentMethod> call = service.getDefaultMethod();
        call.enqueue(new Callback<PaymentMethod>() {
            @Override
            public void onResponse(Call<PaymentMethod> call, Response<PaymentMethod> response) {
                // The body is stored without checking isSuccessful; for an error status Retrofit's
                // body() is null, so the cache and the view both receive null in that case.
                selectedPaymentMethod = response.body();

                if (paymentView != null) {
                    paymentView.updateDefaultMethod(selectedPaymentMethod);
                }
            }

            @Override
            public void onFailure(Call<PaymentMethod> call, Throwable t) {
                // On a network failure the cached method keeps whatever value it had before.
                showError(R.string.something_went_wrong);
            }
        });
    }

    /**
     * Buys credits. A successful order is handed back to the view via back; any non-2xx status,
     * not only an authentication failure, shows the token_invalid message.
     */
    public void orderCredit(ChargeRequest chargeRequest, AuthenticationDto authenticationDto) {
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        PaymentWebService service = retrofit.create(PaymentWebService.class);

        Call<Order> call = service.orderCredits(chargeRequest);
        call.enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                if (response.isSuccessful()) {

                    if (paymentView != null) {
                        paymentView.back(response.body());
                    }
                } else {
                    showError(R.string.token_invalid);
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                showError(R.string.something_went_wrong);
            }
        });
    }

    /**
     * Buys a pregame show through the generic order endpoint, using ProductType.events with the
     * show id as the product id; status handling matches orderCredit.
     */
    public void orderEvent(Integer pregameShowId, ChargeRequest chargeRequest, AuthenticationDto authenticationDto) {
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        PaymentWebService service = retrofit.create(PaymentWebService.class);

        Call<Order> call = service.order(ProductType.events, pregameShowId, chargeRequest);
        call.enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                if (response.isSuccessful()) {

                    if (paymentView != null) {
                        paymentView.back(response.body());
                    }
                } else {
                    showError(R.string.token_invalid);
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                // The stack trace is printed before the generic error toast, which is the only
                // signal the user gets.
                t.printStackTrace();
                showError(R.string.something_went_wrong);
            }
        });
    }

    /**
     * Registers attendance for an event without a charge; the response has no body, so on success
     * the view receives back(null) rather than an Order.
     */
    public void attendEvent(Integer id, AuthenticationDto authenticationDto) {
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        PregameShowService service = retrofit.create(PregameShowService.class);

        Call<Void> call = service.attend(id);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {

                    if (paymentView != null) {
                        paymentView.back(null);
                    }
                } else {
                    showError(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                t.printStackTrace();
                showError(R.string.something_went_wrong);
            }
        });
    }

    /**
     * Asks the server for the total price of a quantity of a product, optionally with a coupon;
     * coupon is final because the callback reads it to decide whether to warn.
     */
    public void calculatePrice(Integer productId, Integer quantity, final String coupon, ProductType productType, AuthenticationDto authenticationDto) {
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        PaymentWebService service = retrofit.create(PaymentWebService.class);

        Call<CalculatePrice> call = service.calculate(productType, productId, coupon, quantity);
        call.enqueue(new Callback<CalculatePrice>() {
            @Override
            public void onResponse(Call<CalculatePrice> call, Response<CalculatePrice> response) {
                if (response.isSuccessful()) {

                    // A null coupon in the response means no coupon was applied. If the caller
                    // sent a non-empty code, for example "SAVE10", the code was rejected, so the
                    // invalid-coupon toast is shown and the returned price is still displayed;
                    // with a null or empty code, TextUtils.isEmpty is true and only the price is
                    // updated.
                    if (response.body().getCoupon() == null) {
                        if (paymentView != null) {
                            if (!TextUtils.isEmpty(coupon)) {
                                // showError runs before updatePrice, so the progress indicator is
                                // hidden even when the price update follows.
                                showError(R.string.coupon_invalid);
                            }
                            paymentView.updatePrice(response.body().getTotalPrice());
                        }
                    } else if (paymentView != null) {
                        paymentView.updateCoupon();
                        paymentView.updatePrice(response.body().getTotalPrice());
                    }
                } else {
                    // Both an error status and a network failure report an invalid coupon, even
                    // when no coupon was given.
                    showError(R.string.coupon_invalid);
                }
            }

            @Override
            public void onFailure(Call<CalculatePrice> call, Throwable t) {
                showError(R.string.coupon_invalid);
            }
        });
    }

    /**
     * Uploads a voice message paid for with a coupon. The file is wrapped as a multipart part
     * named "file" with the audio/3gpp type and its own file name; the server answers with an
     * Order, which goes to back after a success toast.
     */
    public void sendMessage(File voiceMessage, Integer userId, String language, String coupon, AuthenticationDto authenticationDto) {
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        MessageService service = retrofit.create(MessageService.class);

        // The file must exist and be readable when the request body is written, which happens when
        // the enqueued call runs, not at this line.
        RequestBody requestFile = RequestBody.create(MediaType.parse("audio/3gpp"), voiceMessage);
        MultipartBody.Part voiceMessagePart = MultipartBody.Part.createFormData("file", voiceMessage.getName(), requestFile);

        Call<Order> call = service.send(voiceMessagePart, userId, language, coupon);
        call.enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                if (response.isSuccessful()) {

                    if (paymentView != null) {
                        paymentView.showToast(R.string.message_sent_successful);
                        paymentView.back(response.body());
                    }
                } else {
                    showError(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                showError(R.string.something_went_wrong);
            }
        });
    }

    /**
     * Shared error path for every request: hides progress first, then toasts the given string
     * resource; does nothing once the view is released.
     */
    private void showError(int resId) {
        if (paymentView != null) {
            paymentView.showProgress(false);
            paymentView.showToast(resId);
        }
    }

    /**
     * Same upload as sendMessage but paid from credits; the response has no body, so success hides
     * progress, toasts, and returns with back(null).
     */
    public void sendMessageByCredit(File voiceMessage, Integer userId, String language, AuthenticationDto authenticationDto) {
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        MessageService service = retrofit.create(MessageService.class);

        RequestBody requestFile = RequestBody.create(MediaType.parse("audio/3gpp"), voiceMessage);
        MultipartBody.Part voiceMessagePart = MultipartBody.Part.createFormData("file", voiceMessage.getName(), requestFile);

        Call<Void> call = service.sendByCredits(voiceMessagePart, userId, language);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {

                    if (paymentView != null) {
                        paymentView.showProgress(false);
                        paymentView.showToast(R.string.message_sent_successful);
                        paymentView.back(null);
                    }
                } else {
                    showError(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showError(R.string.something_went_wrong);
            }
        });
    }

    /**
     * Buys a song. With a null userId the purchase alone is the result and the Order goes straight
     * to back. With a userId, for example 42, the Order is passed into sendMusic, and the view
     * only sees it after the song has been delivered to that user.
     */
    public void orderMusic(final Integer musicId, final Integer userId, final String lyrics, ChargeRequest chargeRequest, final AuthenticationDto authenticationDto) {
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        PaymentWebService service = retrofit.create(PaymentWebService.class);

        Call<Order> call = service.order(ProductType.music, musicId, chargeRequest);
        call.enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                if (response.isSuccessful()) {
                    if (userId != null) {

                        // Progress is left running here; it stops when sendMusic finishes, through
                        // the view's back call or through showError.
                        sendMusic(response.body(), musicId, userId, lyrics, authenticationDto);
                    } else {
                        if (paymentView != null) {
                            paymentView.showProgress(false);
                            paymentView.back(response.body());
                        }
                    }
                } else {
                    showError(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                showError(R.string.something_went_wrong);
            }
        });
    }

    /**
     * The Order is not sent to the server; it is only carried through the callback so that back
     * receives the purchase result after delivery succeeds.
     */
    public void sendMusic(final Order order, final Integer musicId, Integer userId, String lyrics, AuthenticationDto authenticationDto) {
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        MusicService service = retrofit.create(MusicService.class);

        Call<Void> call = service.send(musicId, userId, lyrics);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {

                    if (paymentView != null) {
                        paymentView.showToast(R.string.song_sent_successful);
                        paymentView.back(order);
                    }
                } else {
                    showError(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showError(R.string.something_went_wrong);
            }
        });
    }

    /**
     * Sends a song paid from credits; on success the view is sent to the outbox with toOutbox
     * instead of returning through back.
     */
    public void sendMusicByCredits(final Integer musicId, Integer userId, String lyrics, AuthenticationDto authenticationDto){
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        MusicService service = retrofit.create(MusicService.class);

        Call<Void> call = service.sendMusicByCredit(musicId, userId, lyrics);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {

                    if (paymentView != null) {
                        paymentView.showProgress(false);
                        paymentView.showToast(R.string.song_sent_successful);
                        paymentView.toOutbox();
                    }
                } else {
                    showError(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showError(R.string.something_went_wrong);
            }
        });
    }

    /**
     * Buys a gift and always chains into sendGift; unlike orderMusic, a null userId does not skip
     * delivery.
     */
    public void orderGift(final Integer giftId, final Integer userId, ChargeRequest chargeRequest, final AuthenticationDto authenticationDto) {
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        PaymentWebService service = retrofit.create(PaymentWebService.class);

        Call<Order> call = service.order(ProductType.gifts, giftId, chargeRequest);
        call.enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                if (response.isSuccessful()) {
                    // The order body is passed on without a null check; sendGift dereferences it
                    // at once.
                    sendGift(response.body(), giftId, userId, authenticationDto);
                } else {
                    showError(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                showError(R.string.something_went_wrong);
            }
        });
    }

    /**
     * Delivers a purchased gift, linking it to the purchase through order.getId(); order must be
     * non-null because it is dereferenced before the call is built.
     */
    public void sendGift(final Order order, final Integer giftId, Integer userId, AuthenticationDto authenticationDto) {
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        GiftService service = retrofit.create(GiftService.class);

        Call<Void> call = service.send(giftId, userId, order.getId());
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {

                    if (paymentView != null) {
                        paymentView.showToast(R.string.gift_sent_successful);
                        paymentView.back(order);
                    }
                } else {
                    showError(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showError(R.string.something_went_wrong);
            }
        });
    }

    /**
     * Checks out a list of products with one charge; status handling matches orderCredit,
     * including the token_invalid message for any error status.
     */
    public void orderProducts(ChargeRequest chargeRequest, AuthenticationDto authenticationDto) {
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        PaymentWebService service = retrofit.create(PaymentWebService.class);

        Call<Order> call = service.orderProductList(chargeRequest);
        call.enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                if (response.isSuccessful()) {

                    if (paymentView != null) {
                        paymentView.back(response.body());
                    }
                } else {
                    showError(R.string.token_invalid);
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                showError(R.string.something_went_wrong);
            }
        });
    }

    /**
     * Returns the cached default method, which stays null until loadDefaultMethod has received its
     * response.
     */
    public PaymentMethod getSelectedPaymentMethod() {
        return selectedPaymentMethod;
    }
}
