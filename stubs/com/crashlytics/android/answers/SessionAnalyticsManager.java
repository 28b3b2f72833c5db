package com.crashlytics.android.answers;

/** Stand-in for the Answers session analytics manager: b_4 handles its events. */
public class SessionAnalyticsManager {
    public final AnswersEventsHandler eventsHandler = new AnswersEventsHandler();
}
