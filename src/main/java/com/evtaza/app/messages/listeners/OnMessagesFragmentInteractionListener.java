/*
 * Callbacks a messages fragment makes on its host: moving between send, inbox, outbox and profile
 * screens, showing progress and toasts, and reading the current authentication.
 */
package com.evtaza.app.messages.listeners;

import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.payments.model.MessageOrderDetails;

public interface OnMessagesFragmentInteractionListener {

    void onShowSendMessagesView(Integer messageType);

    void showToast(int message);

    void showProgress(boolean show);
    AuthenticationDto authentication();
    void goBack(Integer messageType);
    void showViewProfileFragment(Integer userId);
    void showSendMessageFragment(MessageOrderDetails messageOrderDetails, ToUser toUser);
    void showMyMessagesFragment();
    void showMyMessageOutboxFragment();
}
