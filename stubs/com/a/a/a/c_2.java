package com.a.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Answers event base: b_4 holds the custom attributes, a(key, value) adds one, a() names the
 * event. Attributes keeps its values in b; Validator.a(value, name) is true (and logs) when the value is null.
 */
public abstract class c_2 {
    public final Attributes b_4 = new Attributes();

    public static class Attributes {
        public final Map<String, Object> b = new LinkedHashMap<String, Object>();

        public void a(String key, Object value) {
            b.put(key, value);
        }
    }

    public static class Validator {
        public boolean a(Object value, String name) {
            if (value == null) {
                b.a.a.a.d.a().a("Answers", name + " must not be null");
            }
            return value == null;
        }
    }

    public abstract String a();

    public c_2 a(String key, String value) {
        b_4.a(key, value);
        return this;
    }

    @Override
    public String toString() {
        return a() + " " + b_4.b;
    }
}
