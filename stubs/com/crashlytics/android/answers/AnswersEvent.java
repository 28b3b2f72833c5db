package com.crashlytics.android.answers;

import io.fabric.sdk.android.Fabric;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Answers event base: customAttributes holds the custom attributes, putCustomAttribute(key, value) adds
 * one, getEventName() names the event. Attributes keeps its values in attributes; Validator.isNull(value, name) is true (and logs) when the value is null.
 */
public abstract class AnswersEvent {
    public final Attributes customAttributes = new Attributes();

    public static class Attributes {
        public final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

        public void put(String key, Object value) {
            attributes.put(key, value);
        }
    }

    public static class Validator {
        public boolean isNull(Object value, String name) {
            if (value == null) {
                Fabric.getLogger().d("Answers", name + " must not be null");
            }
            return value == null;
        }
    }

    public abstract String getEventName();

    public AnswersEvent putCustomAttribute(String key, String value) {
        customAttributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return getEventName() + " " + customAttributes.attributes;
    }
}
