// Stand-in for the support library's notification helpers, as AlernaMessagingIntentService uses
// them: the builder ao.d and the big-text style ao.c_2. a() builds a platform Notification, on a
// notification channel from Android 8 on.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public final class ao {
    private static final String CHANNEL_ID = "messages";

    private ao() {
    }

    public static class d {
        private final Context context;
        private CharSequence title;
        private CharSequence text;
        private c_2 style;
        /** Holds the icon, flags and time given to the built notification. */
        public final Notification B = new Notification();
        /** Opened when the notification is tapped. */
        public PendingIntent d;
        /** Category, e.g. "promo". */
        public String w;
        /** Accent colour (ARGB). */
        public int y;

        public d(Context context) {
            this.context = context;
            B.when = System.currentTimeMillis();
        }

        public d a(CharSequence title) {
            this.title = title;
            return this;
        }

        public d b(CharSequence text) {
            this.text = text;
            return this;
        }

        public d a(c_2 style) {
            this.style = style;
            return this;
        }

        public Notification a() {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, label, NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(B.icon).setWhen(B.when).setContentTitle(title).setContentText(text).setContentIntent(d);
            if (Build.VERSION.SDK_INT >= 21) {
                builder.setCategory(w).setColor(y);
            }
            if (style != null) {
                builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
            }
            Notification notification = builder.build();
            notification.flags |= B.flags;
            return notification;
        }
    }

    public static class c_2 {
        CharSequence bigText;

        public c_2 a(CharSequence bigText) {
            this.bigText = bigText;
            return this;
        }
    }
}
