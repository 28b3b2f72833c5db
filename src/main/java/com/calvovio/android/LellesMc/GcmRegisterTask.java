/*
 * Registers the device for GCM push messages on a background thread. It stores the registration id
 * on the activity, sends it to the server and saves it locally. The status string it returns goes
 * to an empty onPostExecute.
 */
package com.calvovio.android.LellesMc;

import android.os.AsyncTask;

import java.io.IOException;

import com.google.android.gms.gcm.GoogleCloudMessaging;

final class GcmRegisterTask extends AsyncTask
{
    final MainActivity activity;
    GcmRegisterTask(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] nothing)
    {
        return registerDevice();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
    }

    private String registerDevice()
    {
        String msg;
        try
        {
            // The GCM client is created lazily once and then reused on the activity.
            if (activity.gcm == null)
            {
                activity.gcm = GoogleCloudMessaging.getInstance(activity);
            }
            // register blocks on the network, which is why this runs in doInBackground. The id
            // must be set before the two calls below read it.
            activity.registrationId = activity.gcm.register("YOUR_GCM_SENDER_ID");
            msg = "Device registered, registration ID=" + activity.registrationId;
            activity.sendPushToken();
            MainActivity.storeRegistrationId(activity, activity.registrationId);
        } catch (final IOException ex)
        {
            // On IOException the id is neither sent nor stored, and only this message is returned.
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }
}
