/*
 * Holds the shared screen logic for buying and sending credits. initializeUI styles a 1-to-100
 * number picker, routes its changes to onChangeValue, creates the CreditPresenter and triggers
 * refreshCredit. The presenter reports back through the CreditView methods. showAvailableBalance
 * stores the balance and unit price that the subclasses use for totals and orders. The host
 * activity must implement OnCreditFragmentInteractionListener, which receives toasts, progress and
 * payment requests.
 */
package com.evtaza.app.credits;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.HorizontalNumberPicker;
import com.evtaza.app.common.HorizontalNumberPickerListener;
import com.evtaza.app.credits.model.Credits;
import com.evtaza.app.credits.presenter.CreditPresenter;
import com.evtaza.app.credits.views.CreditView;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.payments.model.OrderDetails;

public abstract class CreditBaseFragment extends Fragment implements CreditView {
	TextView mTotalCreditText;


	/**
	 * Last balance reported by the presenter. It is 0 until the first load.
	 */
	Integer availableBalance = 0;
	/**
	 * Unit price of one credit. It is 0.0 until loaded, and 1.99 when the server sends none.
	 */
	Double price = 0.0;
	protected OnCreditFragmentInteractionListener mListener;
	HorizontalNumberPicker mNumberOfCreditsPicker;
	protected CreditPresenter presenter;
	TextView mTotalPrice;

	abstract void onChangeValue(int newVal);

	/**
	 * Must run after inflation, because it looks up views in the given layout.
	 */
	protected void initializeUI(final View view) {
		mTotalCreditText = view.findViewById(R.id.creditTotal);
		mTotalPrice = view.findViewById(R.id.totalPrice);
		mNumberOfCreditsPicker = view.findViewById(R.id.horizontal_number_picker);
		mNumberOfCreditsPicker.setBackgroundResource(R.drawable.edit_text_background);
		mNumberOfCreditsPicker.setBackgroundColor(getResources().getColor(R.color.whiteColor));
		mNumberOfCreditsPicker.getButtonMinusView().setBackgroundColor(getResources().getColor(R.color.grey));
		mNumberOfCreditsPicker.getButtonPlusView().setBackgroundColor(getResources().getColor(R.color.grey));
		mNumberOfCreditsPicker.getButtonMinusView().setTextColor(getResources().getColor(R.color.whiteColor));
		mNumberOfCreditsPicker.getButtonPlusView().setTextColor(getResources().getColor(R.color.whiteColor));
		mNumberOfCreditsPicker.getButtonPlusView().setWidth(55);
		mNumberOfCreditsPicker.getButtonMinusView().setWidth(55);
		mNumberOfCreditsPicker.getButtonPlusView().setText("+");

		// Every picker change is forwarded, so subclasses recompute their total text.
		mNumberOfCreditsPicker.setListener(new HorizontalNumberPickerListener() {
			@Override
			public void onHorizontalNumberPickerChanged(HorizontalNumberPicker horizontalNumberPicker, int value) {
				onChangeValue(value);
			}
		});

		mNumberOfCreditsPicker.getButtonMinusView().setText("-");

		// Limits the pick to between 1 and 100 credits.
		mNumberOfCreditsPicker.setMaxValue(100);
		mNumberOfCreditsPicker.setMinValue(1);
		// Overrides the grey backgrounds set above, since the last call wins.
		mNumberOfCreditsPicker.getButtonMinusView().setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
		mNumberOfCreditsPicker.getButtonPlusView().setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

		// The presenter must exist before refreshCredit, which calls into it.
		presenter = new CreditPresenter(this);
		refreshCredit();
	}


	@Override
	public void showAvailableBalance(Credits credits) {
		availableBalance = credits.getBalance();
		// A missing price falls back to 1.99.
		price = credits.getPrice() == null ? 1.99 : credits.getPrice().doubleValue();
		mTotalCreditText.setText(" " + credits.getBalance() + " " + getContext().getResources().getString(R.string.credits));
	}

	abstract void refreshCredit();

	@Override
	public void onResume() {
		super.onResume();
		// Recreates the presenter if onDetach cleared it. On first display, refreshCredit runs
		// both from initializeUI and here.
		if (mListener != null) {
			if(presenter == null)
				presenter = new CreditPresenter(this);
			refreshCredit();
		}
	}

	@Override
	public void showToast(int messageId) {
		if (mListener != null) {
			mListener.showToast(messageId);
		}
	}

	@Override
	public void showProgress(boolean visible) {
		if (mListener != null) {
			mListener.showProgress(visible);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Fails at attach time if the host cannot take the callbacks.
		if (!(context instanceof OnCreditFragmentInteractionListener)) {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
		mListener = (OnCreditFragmentInteractionListener) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Releases the presenter and drops the listener. The mListener checks in showToast,
		// showProgress and refreshCredit then do nothing.
		presenter.onDestroy();
		presenter = null;
		mListener = null;
	}

	@Override
	public void showPaymentScreen() {

	}

	@Override
	public void back() {

	}

	/**
	 * Implemented by the host activity, which supplies authentication and handles navigation on
	 * the fragment's behalf.
	 */
	public interface OnCreditFragmentInteractionListener {
		AuthenticationDto authentication();

		void showToast(int messageId);

		void showProgress(boolean visible);

		void toPaymentActivity(OrderDetails orderDetails, ToUser toUser);

		void backToViewProfile(Integer userProfile);

		void showLikesFragment();
	}
}
