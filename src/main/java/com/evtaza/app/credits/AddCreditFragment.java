/*
 * Lets the user pick a number of credits to buy for themselves and hands the order to the host
 * activity's payment flow. The base class builds the picker and loads the balance and price
 * through the presenter. This class supplies the total-price text and the refresh call. When the
 * buy button is pressed, it builds an order from the loaded price and the picked count.
 */
package com.evtaza.app.credits;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evtaza.app.R;
import com.evtaza.app.credits.views.CreditView;
import com.evtaza.app.payments.model.OrderDetails;
import com.evtaza.app.payments.model.ProductType;

public class AddCreditFragment extends CreditBaseFragment implements View.OnClickListener, CreditView {
	/**
	 * Bundle keys for the two string arguments that onCreate reads back.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private Button buyBtn;
	private String mParam1;
	private String mParam2;


	/**
	 * Goes through arguments rather than constructor fields, so the values survive the fragment
	 * being recreated.
	 */
	public static AddCreditFragment newInstance(String param1, String param2) {
		AddCreditFragment fragment = new AddCreditFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public AddCreditFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_add_credit, container, false);
		buyBtn = view.findViewById(R.id.buy);
		buyBtn.setOnClickListener(this);
		initializeUI(view);
		return view;
	}

	@Override
	void onChangeValue(int newVal) {
		// Shows count × the loaded price with two decimals.
		mTotalPrice.setText(String.format("%s : $%.2f", getString(R.string.total), (newVal * price)));
	}

	/**
	 * Called from initializeUI and from onResume. While detached, mListener is null and nothing
	 * loads.
	 */
	@Override
	public void refreshCredit() {
		if (mListener != null) {
			presenter.loadCredit(mListener.authentication());
		}
	}

	/**
	 * Uses the price last set by showAvailableBalance, which is 0.0 until the first load returns.
	 * For example, 3 credits are ordered at that unit price with no recipient.
	 */
	void submit() {
		Integer selectedValue = mNumberOfCreditsPicker.getValue();
		if (mListener != null) {
			OrderDetails orderDetails = new OrderDetails(price, selectedValue, null, ProductType.credits);
			mListener.toPaymentActivity(orderDetails, null);
		}
	}

	/**
	 * Only the buy button is wired to this listener. mListener is checked here and again inside
	 * submit.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buy:
				if (mListener != null) {
					submit();
				}
				break;
		}
	}

	/**
	 * Buying for oneself needs no shortfall dialog, so this is left empty.
	 */
	@Override
	public void showBuyDailog(Integer creditsToBuy) {
	}
}
