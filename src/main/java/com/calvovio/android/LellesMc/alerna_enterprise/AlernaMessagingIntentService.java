package com.calvovio.android.LellesMc.alerna_enterprise;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.a.d;
import android.support.v4.app.ao;
import android.support.v4.app.bd;

import com.calvovio.android.LellesMc.R;

/**
 * Turns one push message into a notification. Its extras supply the alert text and a url that is
 * opened on tap.
 */
public class AlernaMessagingIntentService extends IntentService {
    public AlernaMessagingIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        com.google.android.gms.a.a_2.a(this);
        String messageType;
        // Only c2dm RECEIVE intents get a type. A missing message_type means a regular message and
        // is treated as gcm.
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()))
            messageType = null;
        else
            if ((messageType = intent.getStringExtra("message_type")) == null)
                messageType = "gcm";

        // Empty extras carry no payload, so nothing is logged or shown.
        if (!extras.isEmpty()) {
            if ("send_error".equals(messageType)) {
                c.a.a.a_2.b("Send error: " + extras.toString(), new Object[0]);
            } else if ("deleted_messages".equals(messageType)) {
                c.a.a.a_2.b("Deleted messages on server: " + extras.toString(), new Object[0]);
            } else {
                if ("gcm".equals(messageType)) {
                    c.a.a.a_2.a((new StringBuilder()).append("Completed work @ ").append(SystemClock.elapsedRealtime()).toString());
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService("notification");
                    Context ctx = getApplication();
                    // The notification title is the app label, read from its string resource.
                    int icon = ctx.getApplicationInfo().labelRes;
                    String url = extras.getString("url");
                    String content = extras.getString("alert");
                    String title = ctx.getString(icon);

                    c.a.a.a_2.b("making notfication with url: " + url + " with content: " + content, new Object[0]);

                    Intent pushIntent = new Intent(this, PushContentPresenter.class);
                    // The push url is passed on as the push_url extra.
                    pushIntent.putExtra("push_url", url);
                    bd stackBuilder = bd.a(this);
                    stackBuilder.a(new ComponentName(stackBuilder.c, PushContentPresenter.class));
                    stackBuilder.b.add(pushIntent);

                    // Guards the array copy below, since intents[0] must exist before flags are
                    // added to it.
                    if (stackBuilder.b.isEmpty())
                        throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
                    Intent[] intents = stackBuilder.b.toArray(new Intent[stackBuilder.b.size()]);
                    intents[0] = (new Intent(intents[0])).addFlags(0x1000c000);
                    PendingIntent resultPendingIntent = bd.a.a(stackBuilder.c, intents);

                    ao.d mBuilder = new ao.d(this);
                    mBuilder.B.icon = R.drawable.ic_stat_notify_msg;
                    ao.d builder = mBuilder.a(title).b(content);
                    builder.w = "promo";

                    ao.d mNotifyBuilder = builder.a(new ao.c_2().a(content));

                    mNotifyBuilder.y = 0xd950c447;
                    mNotifyBuilder.B.flags = mNotifyBuilder.B.flags | 0x10;
                    mNotifyBuilder.d = resultPendingIntent;

                    // With the fixed id 1, each new push replaces the previous notification
                    // instead of adding another.
                    mNotificationManager.notify(1, mNotifyBuilder.a());
                    c.a.a.a_2.a((new StringBuilder()).append("Received: ").append(extras.toString()).toString());
                }
            }
        }

        d.a(intent);
    }
}
