package com.crashlytics.android.answers;

import java.util.Map;

/** Stand-in for the Answers session event: a_2 builds one of type Type (f name, g predefined and e custom attributes). */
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
