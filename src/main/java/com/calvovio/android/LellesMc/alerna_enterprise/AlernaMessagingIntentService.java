/*
 * Turns an incoming cloud push into a status bar notification. The wakeful receiver starts this
 * service with the push intent. onHandleIntent works out the message type and logs send errors and
 * server-side deletions. For ordinary messages it builds a notification titled with the app label,
 * whose text is the "alert" extra. Tapping the notification opens PushContentPresenter with the
 * "url" extra, placed above that screen's declared parent activities. completeWakefulIntent at the
 * end releases the wake lock the receiver took.
 */
package com.calvovio.android.LellesMc.alerna_enterprise;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.WakefulBroadcastReceiver;
import roboguice.util.temp.Ln;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.calvovio.android.LellesMc.R;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class AlernaMessagingIntentService extends IntentService {
    public AlernaMessagingIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging.getInstance(this);
        String messageType;
        // Only the push receive action carries a message type, so any other action leaves it null
        // and nothing is shown. A receive intent with no "message_type" extra is an ordinary
        // message and counts as "gcm".
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()))
            messageType = null;
        else
            if ((messageType = intent.getStringExtra("message_type")) == null)
                messageType = "gcm";

        if (!extras.isEmpty()) {
            if ("send_error".equals(messageType)) {
                Ln.d("Send error: " + extras.toString());
            } else if ("deleted_messages".equals(messageType)) {
                Ln.d("Deleted messages on server: " + extras.toString());
            } else {
                if ("gcm".equals(messageType)) {
                    Ln.i("Completed work @ " + SystemClock.elapsedRealtime());
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    Context ctx = getApplication();
                    int labelRes = ctx.getApplicationInfo().labelRes;
                    String url = extras.getString("url");
                    String content = extras.getString("alert");
                    String title = ctx.getString(labelRes);

                    Ln.d("making notfication with url: " + url + " with content: " + content);

                    Intent pushIntent = new Intent(this, PushContentPresenter.class);
                    pushIntent.putExtra("push_url", url);
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    // The parent activities declared for PushContentPresenter go first and the
                    // push intent goes on top, so Back from the pushed page walks up through them
                    // instead of leaving the app.
                    stackBuilder.addParentStack(new ComponentName(stackBuilder.sourceContext, PushContentPresenter.class));
                    stackBuilder.intents.add(pushIntent);

                    if (stackBuilder.intents.isEmpty())
                        throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
                    Intent[] intents = stackBuilder.intents.toArray(new Intent[stackBuilder.intents.size()]);
                    // The first intent is copied before the flags are added, which leaves the
                    // builder's own list unchanged. The flags clear any existing task and put the
                    // new one above the home screen.
                    intents[0] = (new Intent(intents[0])).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                    PendingIntent resultPendingIntent = TaskStackBuilder.Impl.getPendingIntent(stackBuilder.sourceContext, intents);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                    builder.notification.icon = R.drawable.ic_stat_notify_msg;
                    builder.setContentTitle(title).setContentText(content);
                    builder.category = "promo";

                    builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));

                    builder.color = 0xd950c447;
                    builder.notification.flags = builder.notification.flags | Notification.FLAG_AUTO_CANCEL;
                    builder.contentIntent = resultPendingIntent;

                    // Because the id is always 1, each new push replaces the notification still
                    // showing from the last one instead of stacking beside it.
                    mNotificationManager.notify(1, builder.build());
                    Ln.i("Received: " + extras.toString());
                }
            }
        }

        // This must be reached for ignored intents too, or the wake lock taken by the receiver is
        // not released.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
}
