/*
 * First-start language picker. The member's spinner choice is mapped to a language code, saved
 * under "selectedLanguage" in the shared preferences, and then the find-or-continue-love screen
 * replaces the whole task.
 */
package com.evtaza.app.registration;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;

import com.evtaza.app.R;
import com.evtaza.app.common.AbstractActivity;

/**
 * First start: the member picks the app's language ("selectedLanguage"), then goes on to choose
 * between finding and continuing love.
 */
public class SelectLanguageActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        final Spinner spinner = findViewById(R.id.app_language_spinner);
        findViewById(R.id.continue_button).setOnClickListener(v -> {
            int position = spinner.getSelectedItemPosition();
            // Spinner position 0 counts as no choice. A required-field toast is shown and nothing
            // is saved.
            if (position == 0) {
                showToast(R.string.error_field_required);
                return;
            }
            // The code is read at the same position in a parallel array, so position 2 gives the
            // third code in app_language_codes.
            String language = getResources().getStringArray(R.array.app_language_codes)[position];
            // commit() writes synchronously, so the value is stored before the next screen starts.
            getSharedPreferences().edit().putString("selectedLanguage", language).commit();
            Intent intent = new Intent(getApplicationContext(), FindOrContinueLoveActivity.class);
            // NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back from the
            // next screen cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
    }
}
