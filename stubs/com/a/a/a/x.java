package com.a.a.a;

import java.math.BigDecimal;

/** Stand-in for the Answers purchase event: c holds its predefined attributes (prices in micros, d), a checks values. */
public class x extends c_2 {
    public static final BigDecimal d = BigDecimal.valueOf(1000000L);

    public final Validator a = new Validator();
    public final Attributes c = new Attributes();

    @Override
    public String a() {
        return "purchase";
    }

    @Override
    public String toString() {
        return super.toString() + " " + c.b;
    }
}
