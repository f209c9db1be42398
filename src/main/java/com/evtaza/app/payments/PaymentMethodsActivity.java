/*
 * Shows the user's payment methods in a list, lets them add a card through a form dialog, and lets
 * them select or remove a card through a details dialog. PaymentMethodPresenter does the work:
 * onCreate asks it for all methods, and it answers through append, onSelectSuccessful,
 * onRemovedSuccessful and the field error callbacks. For some orders named in the intent extras,
 * CreditPresenter loads credits for the ToUser, and showAvailableBalance adds a "credits" row to
 * the same list. Whether credits are the default is kept in shared preferences under
 * "defaultPayment" and "payment_description", which onViewMethod and showAvailableBalance both
 * write and clear.
 */
package com.evtaza.app.payments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.common.AbstractActivity;
import com.evtaza.app.credits.model.Credits;
import com.evtaza.app.credits.presenter.CreditPresenter;
import com.evtaza.app.credits.views.CreditView;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.payments.adapters.PaymentMethodRecyclerViewAdapter;
import com.evtaza.app.payments.model.MessageOrderDetails;
import com.evtaza.app.payments.model.MusicOrderDetails;
import com.evtaza.app.payments.model.OrderDetails;
import com.evtaza.app.payments.model.PaymentMethod;
import com.evtaza.app.payments.presenter.PaymentMethodPresenter;
import com.evtaza.app.payments.views.PaymentMethodView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Serves as the adapter's row listener, as the view for both presenters, and as the click listener
 * for the add-credit layout.
 */
public class PaymentMethodsActivity extends AbstractActivity implements PaymentMethodRecyclerViewAdapter.OnPaymentMehtodAdapterListner, PaymentMethodView, CreditView, View.OnClickListener {

    private static final String TAG = "com.evtaza.app.payments.PaymentMethodsActivity";

    private Toolbar toolbar;

    /**
     * Built lazily by showAddMethodPopUpView and reused afterwards; the four EditText fields below
     * belong to it.
     */
    private Dialog addMethodPopupWindow;

    /**
     * Built lazily the first time a card row is opened; mCardNumberDetails and mExpirationDetails
     * belong to it.
     */
    private Dialog methodDetailsPopupWindow;

    private PaymentMethodPresenter paymentMethodPresenter;

    private CreditPresenter creditPresenter;

    private RecyclerView paymentMethodsListView;

    private TextView mCardNumberDetails;
    private TextView mExpirationDetails;

    /**
     * These stay null until the add form is first built, and the field error callbacks write to
     * them, so those callbacks must only arrive after the form has been shown.
     */
    private EditText mCardNumber;
    private EditText mYear;
    private EditText mMonth;
    private EditText mCVV;
    /**
     * Read from the extras; in this class it only decides whether credits are loaded.
     */
    private OrderDetails orderDetails;
    /**
     * Id of the credits row, set only when that row is added while credits are the saved default;
     * when it is non-null, append(List) clears the selection on incoming cards.
     */
    private String creditsMethodId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_methods);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Payments");
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        paymentMethodPresenter = new PaymentMethodPresenter(this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        paymentMethodsListView = (RecyclerView) findViewById(R.id.card_method_list);
        findViewById(R.id.add_credit_layout).setOnClickListener(this);
        paymentMethodsListView.setLayoutManager(layoutManager);
        // The list starts empty and is filled by the append callbacks; every later cast of
        // getAdapter relies on this adapter type.
        paymentMethodsListView.setAdapter(new PaymentMethodRecyclerViewAdapter(new ArrayList<PaymentMethod>(), this));
        paymentMethodPresenter.getAll(authentication());
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Both extras are keyed by the canonical class name, so a missing key yields null and
            // skips the credits branch.
            ToUser toUser = (ToUser) b.getSerializable(ToUser.class.getCanonicalName());
            orderDetails = (OrderDetails) b.getSerializable(OrderDetails.class.getCanonicalName());
            // Credits are only offered for message and music orders to a member, so creditPresenter
            // stays null for other orders, a song bought for oneself, and when no extras are passed.
            if ((orderDetails instanceof MessageOrderDetails || orderDetails instanceof MusicOrderDetails) && toUser != null) {
                creditPresenter = new CreditPresenter(this);
                creditPresenter.loadCredit(toUser.getId(), authentication());
            }
        }
    }


    @Override
    public void dismissAddMethodPopUpView() {
        if (addMethodPopupWindow != null && addMethodPopupWindow.isShowing()) {
            addMethodPopupWindow.dismiss();
        }
    }

    @Override
    public void showAddMethodPopUpView() {
        if (addMethodPopupWindow == null) {
            initPopUpWindow();
        }
        addMethodPopupWindow.show();

    }

    @Override
    public void dismissShowDetails() {
        if (methodDetailsPopupWindow != null) {
            methodDetailsPopupWindow.dismiss();
        }
    }

    @Override
    public void onSelectSuccessful(String id) {
        // The details dialog is closed after the list is refreshed; when the credits row calls
        // this directly, dismissShowDetails does nothing if that dialog was never built.
        PaymentMethodRecyclerViewAdapter adapter = (PaymentMethodRecyclerViewAdapter) paymentMethodsListView.getAdapter();
        adapter.select(id);
        adapter.notifyDataSetChanged();
        dismissShowDetails();
    }

    @Override
    public void onRemovedSuccessful(String id) {
        PaymentMethodRecyclerViewAdapter adapter = (PaymentMethodRecyclerViewAdapter) paymentMethodsListView.getAdapter();
        adapter.remove(id);
        adapter.notifyDataSetChanged();
        dismissShowDetails();
    }

    /**
     * Wires the add-card form. The button passes raw text to the presenter in the order number,
     * CVV, month, year; problems come back through the onInvalid and onEmpty callbacks, and
     * success comes back as append(PaymentMethod), which closes this dialog.
     */
    private void initPopUpWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.dialog_payment_form, null);
        final Button addCardButton = (Button) customView.findViewById(R.id.add_card);
        TextView closeUpPopoupBtn = (TextView) customView.findViewById(R.id.close_card_btn);

        mCardNumber = (EditText) customView.findViewById(R.id.cardNumber);
        mYear = (EditText) customView.findViewById(R.id.cardYear);

        mMonth = (EditText) customView.findViewById(R.id.cardMonth);

        mCVV = (EditText) customView.findViewById(R.id.cardcvc);

        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMethodPresenter.addMethod(mCardNumber.getText().toString(), mCVV.getText().toString(), mMonth.getText().toString(), mYear.getText().toString(), authentication());
            }
        });

        addMethodPopupWindow = new Dialog(this);
        addMethodPopupWindow.setContentView(customView);
        addMethodPopupWindow.setCancelable(true);
        // Back still closes the form, but a tap outside does not, so typed card data is not thrown
        // away by a stray touch.
        addMethodPopupWindow.setCanceledOnTouchOutside(false);
        closeUpPopoupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMethodPopupWindow.dismiss();
            }
        });
    }

    @Override
    public void onViewMethod(final PaymentMethod mehtod) {
        // Credits are chosen locally, with no presenter call: the type goes into preferences, the
        // row label (for example "... (15)") becomes the description, and the row is selected at
        // once.
        if (mehtod.getMethodType().equalsIgnoreCase("credits")) {
            SharedPreferences.Editor sharedPrefsEditor = getSharedPreferences().edit();
            sharedPrefsEditor.putString("defaultPayment", "credits");
            sharedPrefsEditor.putString("payment_description", mehtod.getCardNumber());
            sharedPrefsEditor.commit();
            onSelectSuccessful(mehtod.getId());
        } else {
            // Opening a card row drops a saved credits default even before Select is pressed, so
            // preferences no longer name credits.
            String defaultPayment = getSharedPreferences().getString("defaultPayment", "");

            if (defaultPayment.equalsIgnoreCase("credits")) {
                SharedPreferences.Editor sharedPrefsEditor = getSharedPreferences().edit();
                sharedPrefsEditor.remove("defaultPayment");
                sharedPrefsEditor.remove("payment_description");
                sharedPrefsEditor.commit();
            }
            // Select and Remove in the details dialog take no id, so the presenter must hold this
            // card's id before the dialog opens.
            paymentMethodPresenter.setSelectedCardId(mehtod.getId());
            if(methodDetailsPopupWindow == null){
                initMethodPopUpWindow();
            }

            // Only the stored card number is shown, behind "****", with month and year joined by
            // "/".
            mCardNumberDetails.setText("****" + mehtod.getCardNumber());
            mExpirationDetails.setText(mehtod.getCardExpMonth() + "/" + mehtod.getCardExpYear());
            methodDetailsPopupWindow.show();
        }
    }

    /**
     * Builds the details dialog; its buttons act on the card id set in onViewMethod, and results
     * arrive as onSelectSuccessful or onRemovedSuccessful.
     */
    private void initMethodPopUpWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.dialog_payment_details, null);
        final Button selectMethodBtn = (Button) customView.findViewById(R.id.select_card);
        final Button removeMethodBtnBtn = (Button) customView.findViewById(R.id.remove_card);
        TextView closeUpPopoupBtn = (TextView) customView.findViewById(R.id.close_card_btn);
        mCardNumberDetails = (TextView) customView.findViewById(R.id.cardNumber_txt);
        mExpirationDetails = (TextView) customView.findViewById(R.id.card_exp_txt);

        selectMethodBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMethodPresenter.setDefault(authentication());
            }
        });
        removeMethodBtnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMethodPresenter.remove(authentication());
            }
        });

        methodDetailsPopupWindow = new Dialog(this);
        methodDetailsPopupWindow.setContentView(customView);
        methodDetailsPopupWindow.setCancelable(true);
        // Unlike the add form, this dialog holds no typed input, so a tap outside may close it.
        methodDetailsPopupWindow.setCanceledOnTouchOutside(true);
        closeUpPopoupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                methodDetailsPopupWindow.dismiss();
            }
        });

    }
    @Override
    public void showBuyDailog(Integer balance) {

    }

    @Override
    public void showAvailableBalance(Credits credits) {

        // Both balances are summed, for example 10 + 5 = 15 gives a row ending in "(15)"; a sum of
        // zero or less adds no row.
        if (credits.getBalance().intValue() + credits.getRecievedBalance().intValue() > 0) {
            PaymentMethod method = new PaymentMethod();
            method.setSelected(false);
            // A fresh random id is made on each load, so the credits row is recognised as the
            // default by its type in preferences, never by a saved id.
            method.setId(UUID.randomUUID().toString());
            method.setMethodType("credits");
            method.setCardNumber(getString(R.string.evtaza_credits_available) + " (" + (credits.getBalance().intValue() + credits.getRecievedBalance().intValue()) + ")");
            PaymentMethodRecyclerViewAdapter adapter = (PaymentMethodRecyclerViewAdapter) paymentMethodsListView.getAdapter();
            String defaultPayment = getSharedPreferences().getString("defaultPayment", "");
            if (defaultPayment.equalsIgnoreCase("credits")) {
                method.setSelected(true);
                // The presenter is told this id as well, so it treats credits as the current
                // choice just as it would a card opened in onViewMethod.
                paymentMethodPresenter.setSelectedCardId(method.getId());
                creditsMethodId = method.getId();
            }

            adapter.appendList(Arrays.asList(new PaymentMethod[]{method}));
            // Runs only when credits are the saved default; the row is appended first so that it
            // is in the adapter when select is called with its id.
            if (creditsMethodId != null) {
                adapter.select(creditsMethodId);
            }
            adapter.notifyDataSetChanged();
        } else {
            // With no credits left, a saved credits default is removed so no later screen falls
            // back on an empty balance.
            String defaultPayment = getSharedPreferences().getString("defaultPayment", "");

            if (defaultPayment.equalsIgnoreCase("credits")) {

                SharedPreferences.Editor sharedPrefsEditor = getSharedPreferences().edit();
                sharedPrefsEditor.remove("defaultPayment");
                sharedPrefsEditor.remove("payment_description");
                sharedPrefsEditor.commit();
            }
        }
    }

    @Override
    public void showDefault() {

    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void showPaymentScreen() {
        // Reporting that the payment screen should show simply closes this activity, returning to
        // whatever opened it.
        back();
    }

    @Override
    public void append(PaymentMethod method) {
        dismissAddMethodPopUpView();
        PaymentMethodRecyclerViewAdapter adapter = (PaymentMethodRecyclerViewAdapter) paymentMethodsListView.getAdapter();
        // A method added to an empty list becomes selected; the credits row counts as an item, so
        // a new card is not selected while that row is present.
        if (adapter.getItemCount() == 0) {
            method.setSelected(true);
        }
        adapter.appendList(Arrays.asList(new PaymentMethod[]{method}));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void append(List<PaymentMethod> methods) {
        dismissAddMethodPopUpView();
        // The full list is the answer to the getAll request made in onCreate, so the progress
        // indicator is turned off here.
        showProgress(false);

        PaymentMethodRecyclerViewAdapter adapter = (PaymentMethodRecyclerViewAdapter) paymentMethodsListView.getAdapter();
        // When the credits row is shown as the selected default, the cards arrive
        // unselected, so only the credits row shows as selected.
        if(creditsMethodId != null){
            for (PaymentMethod method : methods) {
                method.setSelected(false);
            }
        }
        adapter.appendList(methods);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidCardNumber(String message) {
        // Each field error callback ignores the presenter's message and sets a local string on the
        // matching form field.
        mCardNumber.setError(getString(R.string.error_invalid_card_number));
    }

    @Override
    public void onEmptyCardNumber(String message) {
        mCardNumber.setError(getString(R.string.error_field_required));
    }

    @Override
    public void onEmptyExpireYear(String message) {
        mYear.setError(getString(R.string.error_field_required));
    }

    @Override
    public void onBackPressed() {
        // The form is closed before the default back handling finishes the activity.
        if (addMethodPopupWindow != null && addMethodPopupWindow.isShowing()) {
            dismissAddMethodPopUpView();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still showing are dismissed here, since a dialog left open when its activity is
        // destroyed leaks its window.
        if (addMethodPopupWindow != null && addMethodPopupWindow.isShowing()) {
            dismissAddMethodPopUpView();
        }
        if (methodDetailsPopupWindow != null && methodDetailsPopupWindow.isShowing()) {
            dismissShowDetails();
        }

        // Both presenters are released and their references dropped, as each was created by this
        // activity.
        if (creditPresenter != null) {
            creditPresenter.onDestroy();
            creditPresenter = null;
        }

        if (paymentMethodPresenter != null) {
            paymentMethodPresenter.onDestroy();
            paymentMethodPresenter = null;
        }
    }

    @Override
    public void onInvalidExpireYear(String message) {
        mYear.setError(getString(R.string.error_invalid_year_exp));
    }

    @Override
    public void onInvalidExpireMonth(String message) {
        mMonth.setError(getString(R.string.error_invalid_month_exp));
    }

    @Override
    public void onEmptyExpireMonth(String message) {
        mMonth.setError(getString(R.string.error_field_required));
    }

    @Override
    public void onInvalidCVC(String message) {
        mCVV.setError(getString(R.string.error_field_required));
    }

    @Override
    public void onClick(View view) {
        // Only the add-credit layout is registered with this listener in onCreate, and it opens
        // the add-card form.
        if(view.getId() == R.id.add_credit_layout){
            showAddMethodPopUpView();
        }
    }
}
