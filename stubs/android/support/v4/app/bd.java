// Stand-in for the support library's task stack builder, as AlernaMessagingIntentService uses it:
// the intents to start (b) with the parent activities the manifest declares placed before them,
// and bd.a.a(Context, Intent[]) for the PendingIntent that starts them together.
package android.support.v4.app;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public final class bd {
    public final ArrayList<Intent> b = new ArrayList<>();
    public final Context c;

    private bd(Context context) {
        c = context;
    }

    public static bd a(Context context) {
        return new bd(context);
    }

    /** Appends the parent chain of this activity (from its manifest parentActivityName), root first. */
    public void a(ComponentName component) {
        TaskStackBuilder parents = TaskStackBuilder.create(c).addParentStack(component);
        for (int i = 0; i < parents.getIntentCount(); i++) {
            b.add(parents.editIntentAt(i));
        }
    }

    public static final class a {
        private a() {
        }

        /** One PendingIntent starting all the intents as a back stack (immutable, replacing an earlier one). */
        public static PendingIntent a(Context context, Intent[] intents) {
            return PendingIntent.getActivities(context, 0, intents,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
    }
}
