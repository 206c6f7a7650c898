/*
 * Singleton holding attribution state shared by AnalyticsReporter.init and AttributionCallback:
 * store id and type, attribution value, the enabled flag derived from it, and callbacks to run
 * when attribution disables it.
 */
package i.f.analytics;

import com.tenjin.android.TenjinSDK;

import java.util.ArrayList;
import java.util.List;

import strings.StringDecoder;

public class SdkConfig {
    public static final String sourceKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String attributionKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String logTag = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public String storeId;

    public TenjinSDK.AppStoreType storeType;

    /**
     * Stays true until a non-matching attribution value arrives.
     */
    public boolean enabled = true;

    public String attributionValue = null;

    public List<Runnable> pendingCallbacks = new ArrayList<>();

    private SdkConfig() {

    }

    public static class InstanceHolder {
        public static final SdkConfig INSTANCE = new SdkConfig();
    }
}
