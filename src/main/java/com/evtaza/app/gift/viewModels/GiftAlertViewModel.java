/*
 * Data-binding model that exposes one Location's company, contact and address as labelled display
 * strings.
 */
package com.evtaza.app.gift.viewModels;

import androidx.databinding.BaseObservable;

import com.evtaza.app.gift.model.Location;

public class GiftAlertViewModel extends BaseObservable {
	Location location;


	public GiftAlertViewModel(Location location) {
		this.location = location;
	}

	public String getCompany() {
		return location.getCompanyName();
	}

	public String getContact() {
		return "Contact: " + location.getLocationContact();
	}

	/**
	 * Builds the same "/ "-joined address as LocationUtil.getAddress, but here the location must
	 * be non-null. If only line2 and country are set, the text starts with a separator, as in
	 * "Address: / Suite 4/ US".
	 */
	public String getAddress() {
		StringBuilder address = new StringBuilder();
		if (location.getAddressLine1() != null) {
			address.append(location.getAddressLine1());
		}
		if (location.getAddressLine2() != null) {
			address.append("/ ");
			address.append(location.getAddressLine2());
		}
		if (location.getState() != null) {
			address.append("/ ");
			address.append(location.getState());
		}
		if (location.getCountry() != null) {
			address.append("/ ");
			address.append(location.getCountry());
		}
		return "Address: " + address.toString();
	}


}
