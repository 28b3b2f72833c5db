package com.a.a.a;

/** Stand-in for the Answers custom event: named at construction, attributes added with a(key, value). */
public class r extends c_2 {
    private final String name;

    public r(String name) {
        this.name = name;
    }

    @Override
    public String a() {
        return name;
    }
}
