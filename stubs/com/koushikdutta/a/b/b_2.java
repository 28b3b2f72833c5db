package com.koushikdutta.a.b;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;

/** Stand-in for Ion's request builder types: a_2.a_3 takes the first form field, a_2.d more fields and the answer type. */
public interface b_2 {
    interface a_2 {
        interface a_3 {
            d a(String name, String value);
        }

        interface d {
            d a(String name, String value);

            Future<JsonObject> a();

            <T> Future<T> a(Class<T> type);
        }
    }
}
