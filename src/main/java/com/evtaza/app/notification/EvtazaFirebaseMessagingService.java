/*
 * Handles incoming Firebase Cloud Messaging messages. Any message whose sender starts with
 * /topics/stations opens InstantRadioActivity with the content id, media type and description
 * taken from the data payload. The sender and any notification body of every message are logged.
 */
package com.evtaza.app.notification;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evtaza.app.radio.InstantRadioActivity;

import java.util.Map;

public class EvtazaFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getFrom();

        if (remoteMessage.getFrom().startsWith("/topics/stations")) {
            Intent intent = new Intent(this, InstantRadioActivity.class);
            // The flag is needed because the activity is started from a service rather than from
            // an activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            Map<String, String> data = remoteMessage.getData();
            // radioContentId must be present and numeric; Integer.parseInt throws on null or
            // non-numeric text, which ends the handler before the logging below.
            bundle.putInt("radioContentId", Integer.parseInt(data.get("radioContentId")));
            bundle.putString("mediaType", data.get("mediaType"));
            bundle.putString("description", data.get("description"));
            intent.putExtras(bundle);
            startActivity(intent);
        }

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Data-only messages carry no notification payload
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
    }
}
