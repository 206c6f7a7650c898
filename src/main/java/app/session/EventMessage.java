/*
 * Carries a design event's name and parameter string onto the main thread, where run passes both
 * unchanged to the analytics reporter's reportDesign.
 */
package app.session;

import i.f.analytics.AnalyticsReporter;

/** A design event from the game, reported on the main thread. */
public class EventMessage implements Runnable {
    public final String name;
    public final String params;

    public EventMessage(String name, String params) {
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        AnalyticsReporter.InstanceHolder.INSTANCE.reportDesign(name, params);
    }
}
