/*
 * Schedules, cancels and handles a repeating wake-up broadcast sent to this same class. setAlarm
 * and cancelAlarm build matching PendingIntents, and each delivery reaches onReceive, which takes
 * a partial wake lock and releases it straight away.
 */
package com.evtaza.app.music;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public class Alarm extends BroadcastReceiver
{


    @Override
    public void onReceive(Context context, Intent intent) {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);


        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");

        wl.acquire();

        wl.release();
    }

    public void setAlarm(Context context)
    {
        AlarmManager am =( AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, Alarm.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        // The first alarm fires at the current wall-clock time, then repeats every 500 ms and
        // wakes the device each time.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 500, pi);
    }

    public void cancelAlarm(Context context)
    {
        Intent intent = new Intent(context, Alarm.class);
        // This uses the same target class, request code 0 and flags as setAlarm, so the
        // PendingIntent matches the scheduled one and cancel can remove it.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }
}
