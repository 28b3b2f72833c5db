// Stand-in for the support library's task stack builder, as AlernaMessagingIntentService uses it:
// the intents to start (intents) with the parent activities the manifest declares placed before them,
// and TaskStackBuilder.Impl.getPendingIntent(Context, Intent[]) for the PendingIntent that starts them together.
package android.support.v4.app;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public final class TaskStackBuilder {
    public final ArrayList<Intent> intents = new ArrayList<>();
    public final Context sourceContext;

    private TaskStackBuilder(Context context) {
        sourceContext = context;
    }

    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    /** Appends the parent chain of this activity (from its manifest parentActivityName), root first. */
    public void addParentStack(ComponentName component) {
        android.app.TaskStackBuilder parents = android.app.TaskStackBuilder.create(sourceContext).addParentStack(component);
        for (int i = 0; i < parents.getIntentCount(); i++) {
            intents.add(parents.editIntentAt(i));
        }
    }

    public static final class Impl {
        private Impl() {
        }

        /** One PendingIntent starting all the intents as a back stack (immutable, replacing an earlier one). */
        public static PendingIntent getPendingIntent(Context context, Intent[] intents) {
            return PendingIntent.getActivities(context, 0, intents,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
    }
}
