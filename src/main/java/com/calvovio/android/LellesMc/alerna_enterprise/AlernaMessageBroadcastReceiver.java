/*
 * Forwards each broadcast it receives to AlernaMessagingIntentService in this app's package, using
 * startWakefulService so the device stays awake until the service calls completeWakefulIntent.
 */
package com.calvovio.android.LellesMc.alerna_enterprise;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class AlernaMessageBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        ComponentName comp = new ComponentName(context.getPackageName(), AlernaMessagingIntentService.class.getName());
        startWakefulService(context, intent.setComponent(comp));
    }

}
