/*
 * Starts and stops a repeating alarm that launches a service with a given action. Both methods
 * build the same PendingIntent from the service class, the action and request code 0. That match
 * is what lets cancelScheduled find the alarm that scheduleRepeating set.
 */
package com.oa.eastfirst.support;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AlarmScheduler {

    /**
     * Schedules the given service action to be started repeatedly.
     *
     * @param context the context used to reach the alarm service
     * @param intervalSeconds the repeat interval in seconds
     */
    public static void scheduleRepeating(Context context, int intervalSeconds, Class<?> serviceClass,
            String action) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, serviceClass);
        i.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The first run fires immediately on elapsed real time, which does not wake a sleeping
        // device. The interval is multiplied in int, so 60 seconds gives 60000 ms, and values
        // above 2147483 seconds overflow.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                intervalSeconds * 1000, pendingIntent);
    }

    public static void cancelScheduled(Context context, Class<?> serviceClass,
            String action) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, serviceClass);
        i.setAction(action);
        am.cancel(PendingIntent.getService(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
}
