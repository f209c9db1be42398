/*
 * Receives broadcasts through an empty onReceive, so a delivery triggers no work.
 */
package com.evtaza.app.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
