package com.a.a.a;

/** Stand-in for the Answers events handler: a(event, sync, flush) writes the event to the Fabric log. */
public class e {
    public void a(ag.a_2 event, boolean sync, boolean flush) {
        b.a.a.a.d.a().a("Answers", event.type + " event " + event.f + " " + event.g + " " + event.e);
    }
}
