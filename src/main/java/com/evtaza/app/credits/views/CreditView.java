/*
 * Screen contract the credit presenter drives to show balances, go back and offer buying credits.
 */
package com.evtaza.app.credits.views;

import com.evtaza.app.common.BaseView;
import com.evtaza.app.credits.model.Credits;

public interface CreditView extends BaseView {

    void showAvailableBalance(Credits credits);

    void back();

    void showPaymentScreen();

    void showBuyDailog(final Integer balance);
}
