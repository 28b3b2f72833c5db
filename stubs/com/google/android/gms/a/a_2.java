package com.google.android.gms.a;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for GoogleCloudMessaging (the push service is not rebuilt): a(context) gives the instance,
 * a(senderIds) registers and returns a new registration id made from a random UUID.
 */
public class a_2 {
    private static a_2 instance;

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public String a(String... senderIds) throws IOException {
        return "gcm-" + UUID.randomUUID();
    }
}
