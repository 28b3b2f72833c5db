package com.crashlytics.android.answers;

import android.content.Context;
import io.fabric.sdk.android.Fabric;

/**
 * Stand-in for the Answers kit (analytics are not rebuilt; events are logged): getInstance() is the kit Fabric started
 * (before that, one without a manager), analyticsManager is its event manager once started, logCustom(CustomEvent) logs a custom event through it.
 */
public class Answers extends Fabric.Kit {
    private static Answers instance = new Answers();

    public SessionAnalyticsManager analyticsManager;

    public static Answers getInstance() {
        return instance;
    }

    @Override
    protected void onStart(Context context) {
        analyticsManager = new SessionAnalyticsManager();
        instance = this;
    }

    public void logCustom(CustomEvent event) {
        if (analyticsManager != null) {
            SessionEvent.Builder sessionEvent = new SessionEvent.Builder(SessionEvent.Type.CUSTOM);
            sessionEvent.customType = event.getEventName();
            sessionEvent.customAttributes = event.customAttributes.attributes;
            analyticsManager.eventsHandler.processEvent(sessionEvent, false, false);
        }
    }
}
