/*
 * Handles the remote lock check response. An "ok" message unlocks the activity, and any other
 * message locks it and shows the lock screen.
 */
package com.calvovio.android.LellesMc;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import roboguice.util.temp.Ln;

import com.calvovio.android.LellesMc.requests.TextPair;

final class RemoteLockCallback implements FutureCallback
{
    final MainActivity activity;

    RemoteLockCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCompleted(Exception exception, Object result)
    {
        JsonObject body = (JsonObject) result;
        // An exception is only logged. If the body is also null, neither the completed flag nor
        // the lock state is set.
        if (exception != null)
        {
            Ln.d(exception.toString());
        }
        if (body != null)
        {
            Ln.d(body.toString());
            Gson gson = new Gson();
            TextPair pair = gson.fromJson(body, TextPair.class);
            // The body must contain a string "message" field, or this line throws.
            String status = body.get("message").getAsString();
            // Matched case-insensitively, so "OK" or "Ok" also unlocks.
            if (status.compareToIgnoreCase("ok") == 0)
            {
                Ln.d("remote lock not triggered, response: " + status);
                activity.setCheckCompleted(true);
                activity.setLocked(false);
                // Drops any stored lock message so a stale one is not reused.
                activity.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                        .remove("lock_message").apply();
            } else
            {
                // Any other message locks the activity. The whole JSON body, not just the message,
                // becomes the lock text.
                activity.setCheckCompleted(true);
                activity.setLocked(true);
                activity.setLockMessage(body.toString());
                activity.showLockScreen(body.toString());
                Ln.d("calling blocking dialog");
            }
        }
    }
}
