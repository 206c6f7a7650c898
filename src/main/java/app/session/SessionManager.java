/*
 * A process-wide singleton, created on first access to Holder.INSTANCE, that holds the main
 * provider, the controller over the others and two timestamps. getTimeout turns the remote
 * config's seconds into milliseconds, and enable passes the banner edge to the main provider.
 */
package app.session;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import ads.interstitial.InterstitialAdapter;
import app.network.Config;
import shared.util.app.ads.AdHelper;
import strings.StringDecoder;

/** The game's ad session: the main provider, the controller of the others, and the times the interval counts from. */
public class SessionManager {
    public static final String TAG = SessionManager.class.getSimpleName();

    public final ActivityCloser controller = new ActivityCloser();
    public InterstitialAdapter provider;
    public long startTime;
    /**
     * Set when the game shows its own ad, through ActivityCloser.onAdShown.
     */
    public long endTime;

    public static class Holder {
        public static final SessionManager INSTANCE = new SessionManager();
    }

    /** The minimum interval before an interstitial, in milliseconds: the remote config's seconds, 30 without it. */
    public long getTimeout() {
        // The config value is read as whole seconds, so "45" becomes 45000.
        String seconds = Config.InstanceHolder.INSTANCE.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(seconds))
            return 30000L;
        // A value such as "abc" throws NumberFormatException, which is caught here so the
        // 30-second default applies. A huge value saturates at Long.MAX_VALUE in toMillis.
        try {
            return TimeUnit.SECONDS.toMillis(Long.parseLong(seconds));
        } catch (Exception e) {
            e.printStackTrace();
            return 30000L;
        }
    }

    /** Shows the banner: at the bottom by default, else at the edge the game asks for. */
    public void enable(boolean byDefault, boolean atTop) {
        if (provider != null) {
            // The top edge is used only when byDefault is false and atTop is true. The other three
            // combinations pass false.
            provider.showAd(!byDefault && atTop);
        } else {
            AdHelper.logWarning(TAG, "no provider for the banner");
        }
    }
}
