/*
 * Contact screen with a toolbar whose back arrow closes the activity. A button opens an email app
 * addressed to the support address held in the string resources.
 */
package com.evtaza.app.registration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.evtaza.app.R;
import com.evtaza.app.common.AbstractActivity;

/**
 * How to reach the company: its support address, and a button that writes to it.
 */
public class ContactUsActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.nav_contactus);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        findViewById(R.id.contact_email_button).setOnClickListener(v -> {
            // ACTION_SENDTO with a mailto: URI limits handlers to email apps and fills in the
            // recipient.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_email)));
            // When no app can handle the intent, the tap does nothing instead of startActivity
            // throwing ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        });
    }
}
