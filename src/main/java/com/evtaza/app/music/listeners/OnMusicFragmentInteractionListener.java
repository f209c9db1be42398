/*
 * Callbacks a music screen uses to reach its host: toasts, back navigation, the progress indicator
 * and the current authentication. It also opens the browse, profile, buy, send, search,
 * credit-sending and details screens with the ids, order details or recipient each one needs.
 */
package com.evtaza.app.music.listeners;

import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.payments.model.MusicOrderDetails;

public interface OnMusicFragmentInteractionListener {
    void showToast(int messageResId);

    void goBack();

    void goBack(Integer fragmentResId);

    void showProgress(boolean show);

    AuthenticationDto authentication();

    void showBrowseMusicFragment(Integer count);

    void showViewProfileFragment(Integer profileId);

    void showBuyMusicFragment(final MusicOrderDetails musicOrderDetails);

    void showSendMusicFragment(final MusicOrderDetails musicOrderDetails, ToUser toUser);

    void showSearchMusicFragment(final Integer requestCode);

    void showSendCreditsFragment(ToUser toUser, final String musicTitle);

    void showMusicDetailsFragment(final Integer musicExchangeId, final Integer musicId);
}
