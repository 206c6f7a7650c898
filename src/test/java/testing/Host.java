/*
 * Test helpers that must be called in order. install sets the installer and the manifest meta-data
 * before any activity is built, and start builds MainActivity through its full setup. provide then
 * attaches a GoogleAd to that activity and to the session. idle and runFor drive the paused main
 * looper, where posted work and scheduled ad loads run.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dordevex.advertisement.model.GoogleAd;
import com.dordevex.unitydemo.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ads.interstitial.InterstitialAdapter;
import app.session.SessionManager;

/** Does the host's part for the tests: the install, the start, and the main looper's time. */
public final class Host {
    /**
     * The Play Store's installer package name, which the app treats as its primary store.
     */
    public static final String PRIMARY_STORE = "com.android.vending";

    /** Installs the app from the given store; every manifest meta-data lookup (their keys are hidden alike) gives metaValue. */
    public static Application install(String installer, String metaValue) {
        Application app = RuntimeEnvironment.getApplication();
        // This must be set before an activity starts, because onCreate reads the installer to pick
        // the store type.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), installer);
        Bundle metaData = new Bundle();
        if (metaValue != null) {
            metaData.putString("", metaValue);
        }
        // Replaces the app's meta-data Bundle. With a null metaValue the Bundle is empty, so every
        // lookup finds nothing.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        return app;
    }

    public static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Hands the session the provider as MainActivity's reflection and the lines after it would, and starts it. */
    public static GoogleAd provide(MainActivity activity) {
        SessionManager session = SessionManager.Holder.INSTANCE;
        GoogleAd provider = new GoogleAd(activity);
        session.provider = provider;
        RelativeLayout layout = new RelativeLayout(activity);
        activity.addContentView(layout, new ViewGroup.LayoutParams(-1, -1));
        // The adapters the controller already holds get the same container as the provider.
        for (InterstitialAdapter adapter : session.controller.providers) {
            adapter.setContainer(layout);
        }
        provider.setContainer(layout);
        // The start time is set to now, so a test that needs an elapsed wait moves it back
        // afterwards.
        session.startTime = System.currentTimeMillis();
        try {
            provider.initialize(activity);
        } catch (RuntimeException e) {
            // the Pangle native container's colour is a hidden string: NativeAdController stops there, the networks before it run
        }
        // Runs what initialize posted, which leaves the networks' first loads queued on the clock.
        idle();
        return provider;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void runFor(long millis) {
        // Advances the looper's clock and runs every task that falls due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
