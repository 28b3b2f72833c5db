package com.crashlytics.android.answers;

import java.math.BigDecimal;

/** Stand-in for the Answers purchase event: predefinedAttributes holds its predefined attributes (prices in micros, MICRO_CONSTANT), validator checks values. */
public class PurchaseEvent extends AnswersEvent {
    public static final BigDecimal MICRO_CONSTANT = BigDecimal.valueOf(1000000L);

    public final Validator validator = new Validator();
    public final Attributes predefinedAttributes = new Attributes();

    @Override
    public String getEventName() {
        return "purchase";
    }

    @Override
    public String toString() {
        return super.toString() + " " + predefinedAttributes.attributes;
    }
}
