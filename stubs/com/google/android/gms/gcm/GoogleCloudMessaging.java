package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for GoogleCloudMessaging (the push service is not rebuilt): getInstance(context) gives the instance,
 * register(senderIds) registers and returns a new registration id made from a random UUID.
 */
public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        return "gcm-" + UUID.randomUUID();
    }
}
