/*
 * Drives the saved-cards screen: each operation shows progress, calls the payment web service for
 * the given credentials and reports the outcome to the view. setDefault and remove act on the id
 * last passed to setSelectedCardId, so that call must come first. Every callback checks the view,
 * which onDestroy clears, so answers that arrive after the screen is gone are dropped. A new card
 * is checked locally, with each field fault reported to the view, and is sent only when every
 * field passes.
 */
package com.evtaza.app.payments.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.Presenter;
import com.evtaza.app.payments.model.PaymentMethod;
import com.evtaza.app.payments.services.PaymentWebService;
import com.evtaza.app.payments.views.PaymentMethodView;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads, adds, selects and removes the member's saved cards. A new card is checked here (number,
 * expiry, CVC) before it is sent.
 */
public class PaymentMethodPresenter implements Presenter {

    private PaymentMethodView view;
    private Context context;
    /**
     * Set by the screen when a card is picked; cleared after a successful remove.
     */
    private String selectedCardId;

    public PaymentMethodPresenter(PaymentMethodView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Callbacks test view for null, so clearing it here turns late network answers into
        // no-ops.
        view = null;
        context = null;
    }

    public void setSelectedCardId(String id) {
        selectedCardId = id;
    }

    /**
     * A service is built for each request from the credentials passed in.
     */
    private PaymentWebService service(AuthenticationDto authenticationDto) {
        return ApiClient.getAuthenticatedClient(authenticationDto).create(PaymentWebService.class);
    }

    public void getAll(AuthenticationDto authenticationDto) {
        view.showProgress(true);
        service(authenticationDto).getMethods().enqueue(new Callback<List<PaymentMethod>>() {
            @Override
            public void onResponse(Call<List<PaymentMethod>> call, Response<List<PaymentMethod>> response) {
                if (view != null) {
                    // A successful status with an empty body is treated as an error.
                    if (response.isSuccessful() && response.body() != null) {
                        view.showProgress(false);
                        view.append(response.body());
                    } else {
                        showError(R.string.something_went_wrong);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<PaymentMethod>> call, Throwable t) {
                showError(R.string.something_went_wrong);
            }
        });
    }

    public void addMethod(String cardNumber, String cvc, String month, String year, AuthenticationDto authenticationDto) {
        // Invalid input sends no request; the field errors are already on the view.
        if (!isValidCard(cardNumber, cvc, month, year)) {
            return;
        }
        view.showProgress(true);
        service(authenticationDto).addMethod(cardNumber, cvc, month, year).enqueue(new Callback<PaymentMethod>() {
            @Override
            public void onResponse(Call<PaymentMethod> call, Response<PaymentMethod> response) {
                if (view != null) {
                    if (response.isSuccessful() && response.body() != null) {
                        view.showProgress(false);
                        view.append(response.body());
                    } else {
                        // Any rejection of the new card is shown as an invalid card number,
                        // whatever the server's reason was.
                        showError(R.string.error_invalid_card_number);
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentMethod> call, Throwable t) {
                showError(R.string.something_went_wrong);
            }
        });
    }

    public void setDefault(AuthenticationDto authenticationDto) {
        // The id is copied into a final local so the success callback reports the id that was
        // sent, even if the selection changes before the answer arrives.
        final String id = selectedCardId;
        view.showProgress(true);
        service(authenticationDto).setDefault(id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (view != null) {
                    if (response.isSuccessful()) {
                        view.showProgress(false);
                        view.onSelectSuccessful(id);
                    } else {
                        showError(R.string.something_went_wrong);
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showError(R.string.something_went_wrong);
            }
        });
    }

    public void remove(AuthenticationDto authenticationDto) {
        final String id = selectedCardId;
        view.showProgress(true);
        service(authenticationDto).remove(id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (view != null) {
                    if (response.isSuccessful()) {
                        view.showProgress(false);
                        // The removed card can no longer be the target of setDefault or remove.
                        selectedCardId = null;
                        view.onRemovedSuccessful(id);
                    } else {
                        showError(R.string.something_went_wrong);
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showError(R.string.something_went_wrong);
            }
        });
    }

    /**
     * Hides progress before showing the message; used both for failed statuses and for network
     * failures.
     */
    private void showError(int resId) {
        if (view != null) {
            view.showProgress(false);
            view.showToast(resId);
        }
    }

    /**
     * Reports the first fault of each field to the view: the number needs 12 to 19 digits passing
     * the Luhn check, the month 1 to 12, the year (2 or 4 digits) not past, the CVC 3 or 4 digits.
     */
    private boolean isValidCard(String cardNumber, String cvc, String month, String year) {
        // valid collects the result instead of returning early, so every field's fault is reported
        // in one pass.
        boolean valid = true;
        // Spaces and hyphens are stripped, so "4111 1111-1111 1111" is checked as sixteen digits.
        String number = cardNumber.replaceAll("[\\s-]", "");
        if (TextUtils.isEmpty(number)) {
            view.onEmptyCardNumber(context.getString(R.string.error_field_required));
            valid = false;
        } else if (!number.matches("\\d{12,19}") || !luhn(number)) {
            view.onInvalidCardNumber(context.getString(R.string.error_invalid_card_number));
            valid = false;
        }
        Calendar now = Calendar.getInstance();
        // Stays 0 unless the month parses within range, which turns off the current-year month
        // check below.
        int expMonth = 0;
        if (TextUtils.isEmpty(month)) {
            view.onEmptyExpireMonth(context.getString(R.string.error_field_required));
            valid = false;
        } else if (!month.matches("\\d{1,2}") || (expMonth = Integer.parseInt(month)) < 1 || expMonth > 12) {
            view.onInvalidExpireMonth(context.getString(R.string.error_invalid_month_exp));
            valid = false;
        }
        if (TextUtils.isEmpty(year)) {
            view.onEmptyExpireYear(context.getString(R.string.error_field_required));
            valid = false;
        } else {
            // Any other length, or a non-digit, yields -1, which falls below the current year and
            // is reported as a past year.
            int expYear = year.matches("\\d{2}|\\d{4}") ? Integer.parseInt(year) : -1;
            if (expYear >= 0 && expYear < 100) {
                // A two-digit year is read in the 2000s, so yy becomes 20yy.
                expYear += 2000;
            }
            int thisYear = now.get(Calendar.YEAR);
            if (expYear < thisYear) {
                view.onInvalidExpireYear(context.getString(R.string.error_invalid_year_exp));
                valid = false;
            } else if (expYear == thisYear && expMonth > 0 && expMonth < now.get(Calendar.MONTH) + 1) {
                view.onInvalidExpireMonth(context.getString(R.string.error_invalid_month_exp));
                valid = false;
            }
        }
        if (!cvc.matches("\\d{3,4}")) {
            view.onInvalidCVC(context.getString(R.string.error_field_required));
            valid = false;
        }
        return valid;
    }

    /**
     * Walks the digits from the right, doubling every second one and subtracting 9 from doubles
     * above 9, so 7 becomes 14 and then 5. For "4111111111111111", eight undoubled 1s give 8,
     * seven doubled 1s give 14 and the leading 4 doubles to 8. The sum of 30 ends in 0, so the
     * number passes.
     */
    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            // Subtracting '0' turns the character into its value; the caller has already ensured
            // the string holds only digits.
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
