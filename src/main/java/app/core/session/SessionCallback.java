package app.core.session;

import android.app.Activity;

import ads.interstitial.InterstitialAdapter;
import app.session.SessionManager;

/** Runs on the main thread when the config request ends, well or badly: starts the controller's providers. */
public class SessionCallback implements Runnable {
    public final SessionManager session;
    public final Activity activity;

    public SessionCallback(SessionManager session, Activity activity) {
        this.session = session;
        this.activity = activity;
    }

    @Override
    public void run() {
        for (InterstitialAdapter provider : session.controller.providers) {
            provider.initialize(activity);
        }
        session.controller.running = true;
    }
}
