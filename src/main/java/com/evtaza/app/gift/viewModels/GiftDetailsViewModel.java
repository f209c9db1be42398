/*
 * Data-binding model that exposes one Gift's name, description and price, with the price shown
 * using thousands grouping and two decimals.
 */
package com.evtaza.app.gift.viewModels;

import androidx.databinding.BaseObservable;

import com.evtaza.app.gift.model.Gift;

import java.text.DecimalFormat;

public class GiftDetailsViewModel extends BaseObservable {

	private Gift gift;
	DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

	public GiftDetailsViewModel(Gift gift) {
		this.gift = gift;
	}

	public String getName() {
		return gift.getProductName();
	}

	public String getDescription() {
		return gift.getProductDescription();
	}

	/**
	 * For example, a price of 1234.5 becomes "$ 1,234.50".
	 */
	public String getPrice() {
		double price = gift.getPrice();
		return "$ " + decimalFormat.format(price);
	}


}
