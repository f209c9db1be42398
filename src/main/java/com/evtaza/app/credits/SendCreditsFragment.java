/*
 * Lets the user send a picked number of credits to another member, buying any shortfall first.
 * Picking a count shows a total for the missing credits only. The send button either sends
 * directly through the presenter or opens the payment activity. isSend records that a purchase was
 * started, so the next refreshCredit sends the picked count instead of reloading the balance. The
 * "from" argument decides where back navigation goes.
 */
package com.evtaza.app.credits;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.evtaza.app.R;
import com.evtaza.app.credits.model.Credits;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.payments.model.OrderDetails;
import com.evtaza.app.payments.model.ProductType;

public class SendCreditsFragment extends CreditBaseFragment implements View.OnClickListener {
	/**
	 * Bundle keys for the recipient and the origin string.
	 */
	private static final String ARG_PROFILE = "memberProfile";
	private static final String ARG_FROM = "param2";

	private ToUser toUser;
	private String mFrom;
	/**
	 * Set just before leaving for payment, then read and cleared by refreshCredit.
	 */
	boolean isSend = false;

	private Button mSendBtn;

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() != null && !getActivity().isFinishing()) {
			// The toolbar is in this fragment's own layout, which exists once onCreateView has
			// run.
			Toolbar toolbar = (Toolbar) getView().findViewById(R.id.back_toolbar);
			toolbar.setTitle(R.string.sendCreditsTitle);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBack();
				}
			});
		}
	}

	public SendCreditsFragment() {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

    public static SendCreditsFragment newInstance(ToUser toUser, String from) {
		SendCreditsFragment fragment = new SendCreditsFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_PROFILE, toUser);
		args.putString(ARG_FROM, from);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
            toUser = (ToUser) getArguments().getSerializable(ARG_PROFILE);
            mFrom = getArguments().getString(ARG_FROM);
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_send_credits, container, false);
		mSendBtn = view.findViewById(R.id.send);
		mSendBtn.setOnClickListener(this);

		initializeUI(view);
		initializeProfileUI(view);
		return view;
	}

	/**
	 * Relies on toUser having been read from the arguments in onCreate.
	 */
	private void initializeProfileUI(View view) {
		ImageView genderImageView = view.findViewById(R.id.user_gender);
		TextView ageTextView = view.findViewById(R.id.user_age);
		TextView stateTextView = view.findViewById(R.id.user_state);
		TextView langTextView = view.findViewById(R.id.user_lang);

		ageTextView.setText(toUser.getAge() + "");
		stateTextView.setText(toUser.getState());
		langTextView.setText(toUser.getLanguage());

		// Any gender other than MALE, compared without case, shows the female icon.
		if (toUser.getGender().equalsIgnoreCase("MALE")) {
			genderImageView.setImageResource(R.drawable.male_icon);
		} else {
			genderImageView.setImageResource(R.drawable.female_icon);
		}
	}

	@Override
	void onChangeValue(int newVal) {
		// The total covers only the shortfall. Picking 5 with a balance of 2 shows 3 × the loaded
		// price.
		if (availableBalance < newVal) {
			mTotalPrice.setVisibility(View.VISIBLE);
			mTotalPrice.setText(String.format("%s : $%.2f", getString(R.string.total), (newVal - availableBalance) * price));
		} else {
			mTotalPrice.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void showAvailableBalance(Credits credits) {
		availableBalance = credits.getBalance();
		price = credits.getPrice() == null ? 1.99 : credits.getPrice().doubleValue();
		mTotalCreditText.setText(" " + credits.getBalance() + " " + getContext().getResources().getString(R.string.credits));
		// Hides the total when there is a balance. With a zero balance, the text keeps whatever
		// visibility the picker last set.
		if(availableBalance > 0) {
			mTotalPrice.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void refreshCredit() {
		if (mListener != null) {
			// After returning from a purchase, send the selected credits
			if(isSend) {
				isSend = false;
				presenter.sendCredit(mListener.authentication(), toUser.getId(), mNumberOfCreditsPicker.getValue());
			}else {
				// Loads the balance together with the recipient's id.
				presenter.loadCredit(toUser.getId(), mListener.authentication());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.send:
				submit();
				break;
		}
	}

	void submit() {
		Integer selectedValue = mNumberOfCreditsPicker.getValue();
		if (mListener != null) {
			// With an empty balance, the whole pick is bought. For example, picking 4 orders 4
			// credits at the loaded price.
			if (availableBalance == 0) {
				isSend = true;
				OrderDetails orderDetails = new OrderDetails(0, price, selectedValue, null, ProductType.credits);
				mListener.toPaymentActivity(orderDetails, toUser);
			} else {
				// Balance 5 and picking 3 sends 3 at once, while picking 7 opens the buy dialog.
				if (availableBalance - selectedValue >= 0) {
					presenter.sendCredit(mListener.authentication(), toUser.getId(), selectedValue);
				} else {
					showBuyDailog(selectedValue);
				}
			}
		}
	}

	@Override
	public void showBuyDailog(final Integer creditsToBuy) {
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(getString(R.string.credit_not_available))
				.setPositiveButton(getString(R.string.buy), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Orders only the shortfall. Picking 7 with a balance of 5 buys 2, and
						// after payment refreshCredit sends the picker's value.
						OrderDetails orderDetails = new OrderDetails(0, price, (creditsToBuy - availableBalance), null, ProductType.credits);
						isSend = true;
						mListener.toPaymentActivity(orderDetails, toUser);
					}
				})
				.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.create();
		dialog.show();
		// Button colors are set after show, because the dialog creates its buttons when it is
		// first shown.
		dialog.getButton(dialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
		dialog.getButton(dialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
	}

	public void onBack() {
		back();
	}

	@Override
	public void back() {
		if (mListener != null) {
			// VIEW_PROFILE returns to the recipient's profile, and any other value goes to the
			// likes screen.
			if (mFrom.equals("VIEW_PROFILE")) {
				mListener.backToViewProfile(toUser.getId());
			} else {
				mListener.showLikesFragment();
			}
		}
	}
}
