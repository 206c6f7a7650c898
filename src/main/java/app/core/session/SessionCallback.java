/*
 * Starts every provider registered on the session's controller with the given activity, then marks
 * the controller running so that refresh may show ads.
 */
package app.core.session;

import android.app.Activity;

import ads.interstitial.InterstitialAdapter;
import app.session.SessionManager;
import shared.util.app.ads.AdHelper;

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
            // Each start is guarded, so an exception from one provider is logged under the session
            // tag and the remaining providers still start.
            try {
                provider.initialize(activity);
            } catch (Exception e) {
                AdHelper.logError(SessionManager.TAG, provider.getNetworkName() + " did not start", e);
            }
        }
        // This is set even if every provider failed, because refresh checks only this flag and not
        // whether each provider started.
        session.controller.running = true;
    }
}
