package com.crashlytics.android.answers;

import java.util.Map;

/** Stand-in for the Answers session event: Builder builds one of type Type (customType name, predefinedAttributes and customAttributes). */
public class SessionEvent {
    public enum Type { PREDEFINED, CUSTOM }

    public static class Builder {
        final Type type;
        public String customType;
        public Map<String, Object> predefinedAttributes;
        public Map<String, Object> customAttributes;

        public Builder(Type type) {
            this.type = type;
        }
    }
}
