// Stand-in for the support library's notification helpers, as AlernaMessagingIntentService uses
// them: the builder NotificationCompat.Builder and the big-text style NotificationCompat.BigTextStyle. build()
// builds a platform Notification, on a notification channel from Android 8 on.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public final class NotificationCompat {
    private static final String CHANNEL_ID = "messages";

    private NotificationCompat() {
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence text;
        private BigTextStyle style;
        /** Holds the icon, flags and time given to the built notification. */
        public final Notification notification = new Notification();
        /** Opened when the notification is tapped. */
        public PendingIntent contentIntent;
        /** Category, e.g. "promo". */
        public String category;
        /** Accent colour (ARGB). */
        public int color;

        public Builder(Context context) {
            this.context = context;
            notification.when = System.currentTimeMillis();
        }

        public Builder setContentTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setStyle(BigTextStyle style) {
            this.style = style;
            return this;
        }

        public Notification build() {
            Notification.Builder builder;
            // From Android 8 on, this stub creates a default-importance channel named after the
            // app's label and posts on it; the support library's builder creates no channel and
            // only uses a channel id it is given.
            if (Build.VERSION.SDK_INT >= 26) {
                CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, label, NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(notification.icon).setWhen(notification.when).setContentTitle(title).setContentText(text).setContentIntent(contentIntent);
            if (Build.VERSION.SDK_INT >= 21) {
                builder.setCategory(category).setColor(color);
            }
            if (style != null) {
                builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
            }
            Notification notification = builder.build();
            notification.flags |= this.notification.flags;
            return notification;
        }
    }

    public static class BigTextStyle {
        CharSequence bigText;

        public BigTextStyle bigText(CharSequence bigText) {
            this.bigText = bigText;
            return this;
        }
    }
}
