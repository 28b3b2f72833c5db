package com.crashlytics.android.answers;

/** Stand-in for the Answers custom event: named at construction, attributes added with putCustomAttribute(key, value). */
public class CustomEvent extends AnswersEvent {
    private final String name;

    public CustomEvent(String name) {
        this.name = name;
    }

    @Override
    public String getEventName() {
        return name;
    }
}
