/*
 * Data-binding model for one catalogue gift in a list. It formats the gift's price and forwards
 * item clicks, with the gift id and the target user, to the hosting activity.
 */
package com.evtaza.app.gift.viewModels;

import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;

import com.evtaza.app.gift.listeners.OnGiftFragmentInteractionListener;
import com.evtaza.app.gift.model.Gift;

import java.text.DecimalFormat;

public class GiftItemViewModel extends BaseObservable {

	private Gift gift;
	private Context context;
	OnGiftFragmentInteractionListener interactionListener;
	DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
	private Integer toUser;


	public GiftItemViewModel(Gift gift, Context context, Integer toUser) {
		this.context = context;
		this.gift = gift;
		this.toUser = toUser;
	}

	public String getName() {
		notifyChange();
		return gift.getProductName();
	}


	public String getPrice() {
		double price = gift.getPrice();
		return "$ " + decimalFormat.format(price);
	}

	/**
	 * Returns the gift's own clicked flag, so selection state is kept on the Gift object.
	 */
	public Boolean getActive() {
		return gift.isClicked();
	}

	public void setGift(Gift gift, Integer toUser) {
		notifyChange();
		this.gift = gift;
		this.toUser = toUser;
	}


	/**
	 * The context must implement OnGiftFragmentInteractionListener, since it is cast on every
	 * click. toUser is passed through unchanged, even when it is null.
	 */
	public void onItemClick(View view) {
		interactionListener = (OnGiftFragmentInteractionListener) context;
		interactionListener.showGiftDetailsFragment(gift.getId(), toUser);
	}


}
