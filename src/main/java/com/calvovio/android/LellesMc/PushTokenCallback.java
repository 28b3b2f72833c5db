/*
 * Logs the server's answer to a push token upload, cast to SelectionState.
 */
package com.calvovio.android.LellesMc;

import android.util.Log;

import com.koushikdutta.async.future.FutureCallback;
import com.calvovio.android.LellesMc.requests.SelectionState;

final class PushTokenCallback implements FutureCallback
{
    final MainActivity activity;

    PushTokenCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCompleted(Exception exception, Object result)
    {
        // The exception is never read; a null result alone selects the error log.
        SelectionState state = (SelectionState) result;

        if (state != null)
        {
            Log.d(MainActivity.logTag, "push token status: " + state.selectedValue);
        } else
        {
            Log.d(MainActivity.logTag, "error push");
        }
    }
}
