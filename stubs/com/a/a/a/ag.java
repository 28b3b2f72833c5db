package com.a.a.a;

import java.util.Map;

/** Stand-in for the Answers session event: a_2 builds one of type b_2 (f name, g predefined and e custom attributes). */
public class ag {
    public enum b_2 { PREDEFINED, CUSTOM }

    public static class a_2 {
        final b_2 type;
        public String f;
        public Map<String, Object> g;
        public Map<String, Object> e;

        public a_2(b_2 type) {
            this.type = type;
        }
    }
}
