package com.crashlytics.android.answers;

/** Stand-in for the Answers session analytics manager: eventsHandler handles its events. */
public class SessionAnalyticsManager {
    public final AnswersEventsHandler eventsHandler = new AnswersEventsHandler();
}
