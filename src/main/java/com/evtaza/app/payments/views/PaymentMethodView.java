/*
 * Callbacks PaymentMethodPresenter uses to drive the saved payment methods screen. They show and
 * close the add-method pop-up and the details view, confirm selection or removal by method id, add
 * one or several methods to the list, and report each card field error with its message.
 */
package com.evtaza.app.payments.views;

import com.evtaza.app.common.BaseView;
import com.evtaza.app.payments.model.PaymentMethod;

import java.util.List;

/**
 * The payment methods screen as PaymentMethodPresenter sees it.
 */
public interface PaymentMethodView extends BaseView {
    void dismissAddMethodPopUpView();

    void showAddMethodPopUpView();

    void dismissShowDetails();

    void onSelectSuccessful(String id);

    void onRemovedSuccessful(String id);

    void showDefault();

    void append(PaymentMethod method);

    void append(List<PaymentMethod> methods);

    void onInvalidCardNumber(String message);

    void onEmptyCardNumber(String message);

    void onEmptyExpireYear(String message);

    void onInvalidExpireYear(String message);

    void onInvalidExpireMonth(String message);

    void onEmptyExpireMonth(String message);

    void onInvalidCVC(String message);
}
