package com.crashlytics.android.answers;

import io.fabric.sdk.android.Fabric;

/** Stand-in for the Answers events handler: processEvent(event, sync, flush) writes the event to the Fabric log. */
public class AnswersEventsHandler {
    public void processEvent(SessionEvent.Builder event, boolean sync, boolean flush) {
        Fabric.getLogger().d("Answers", event.type + " event " + event.customType + " " + event.predefinedAttributes + " " + event.customAttributes);
    }
}
