// Stand-in for the support library's wakeful broadcast receiver, as the push receiver
// (AlernaMessageBroadcastReceiver) and AlernaMessagingIntentService use it: startWakefulService(Context, Intent)
// starts the service under a partial wake lock, completeWakefulIntent(Intent) releases it when the service is done.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
    private static final String EXTRA_ID = "android.support.v4.content.wakelock_id";
    private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<>();
    private static int nextId = 1;

    /** Starts the service the intent names, holding a wake lock (at most a minute) until completeWakefulIntent(Intent). */
    public static ComponentName startWakefulService(Context context, Intent intent) {
        synchronized (wakeLocks) {
            int id = nextId++;
            intent.putExtra(EXTRA_ID, id);
            ComponentName service = context.startService(intent);
            if (service != null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "wakeful:" + service.flattenToShortString());
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire(60 * 1000);
                wakeLocks.put(id, wakeLock);
            }
            return service;
        }
    }

    /** Releases the wake lock taken for this intent; false if it was not started by startWakefulService(Context, Intent). */
    public static boolean completeWakefulIntent(Intent intent) {
        int id = intent.getIntExtra(EXTRA_ID, 0);
        if (id == 0) {
            return false;
        }
        synchronized (wakeLocks) {
            PowerManager.WakeLock wakeLock = wakeLocks.get(id);
            if (wakeLock != null) {
                wakeLock.release();
                wakeLocks.remove(id);
            }
            return true;
        }
    }
}
