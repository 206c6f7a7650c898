/*
 * Process-wide singleton that pauses the game through the registered host activity, or logs an
 * error when no host is set.
 */
package i.f.audio;

import com.dordevex.unitydemo.MainActivity;

import shared.util.app.ads.AdHelper;
import strings.StringDecoder;

/**
 * Forwards notifications to the registered host activity.
 */
public class UnityBridge {
    public static final String TAG = "";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object.
     */
    public volatile static UnityBridge instance;

    /**
     * Must hold a MainActivity, since notifyActivity casts it to that type.
     */
    public Host activity;

    public static UnityBridge getInstance() {
        if (instance == null) {
            synchronized (UnityBridge.class) {
                if (instance == null) {
                    instance = new UnityBridge();
                }
            }
        }
        return instance;
    }

    public void notifyActivity() {
        if (activity != null) {
            ((MainActivity) activity).pauseGame();
        } else {
            AdHelper.logError(TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
    }

    /**
     * Implemented by the activity that receives the notifications.
     */
    public interface Host {
    }
}
