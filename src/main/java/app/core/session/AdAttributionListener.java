/*
 * Queued while attribution is pending. When run, it calls refresh on the session's controller so
 * that an ad held back until now can show.
 */
package app.core.session;

import app.session.SessionManager;

/** Runs when attribution ends SdkConfig's wait: the controller's ads go on. */
public class AdAttributionListener implements Runnable {
    public final SessionManager session;

    public AdAttributionListener(SessionManager session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.controller.refresh();
    }
}
