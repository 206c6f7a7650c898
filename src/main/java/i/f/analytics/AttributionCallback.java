/*
 * Handles the Tenjin attribution result by copying the value into the shared SdkConfig and
 * recomputing its enabled flag. When enabled turns false, the queued pendingCallbacks run. The
 * value is then saved to both the PrefsStore cache and SharedPreferences, where
 * AnalyticsReporter.init reads it back.
 */
package i.f.analytics;

import android.content.SharedPreferences;

import com.tenjin.android.AttributionInfoCallback;

import java.util.Map;

import app.crypto.PrefsStore;
import strings.StringDecoder;
import shared.util.app.ads.AdHelper;

/**
 * Stores the attribution value received from Tenjin and caches it in the preferences.
 */
public final class AttributionCallback implements AttributionInfoCallback {
    public final SdkConfig owner;

    @Override
    public final void onSuccess(Map info) {
        // A result without the attribution key changes nothing.
        if (info.containsKey(SdkConfig.attributionKey)) {
            owner.attributionValue = (String) info.get(SdkConfig.attributionKey);
            owner.enabled = StringDecoder.decode(new byte[]{}, new byte[]{})
                    .equalsIgnoreCase(owner.attributionValue);
            if (!owner.enabled) {
                try {
                    // One exception stops the remaining callbacks and is logged. The list is not
                    // cleared here, so a later result can run them again.
                    for (Runnable runnable : owner.pendingCallbacks) {
                        runnable.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AdHelper.logError(SdkConfig.logTag, e.getMessage());
                }
            }
            AdHelper.logDebug(SdkConfig.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + owner.attributionValue);
            PrefsStore.cache.put(SdkConfig.attributionKey, owner.attributionValue);
            SharedPreferences preferences = PrefsStore.sharedPreferences;
            if (preferences == null) {
                AdHelper.logWarning(PrefsStore.TAG,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                // commit writes synchronously on the calling thread.
                preferences.edit().putString(SdkConfig.attributionKey, owner.attributionValue).commit();
            }
        }
    }

    public AttributionCallback(SdkConfig owner) {
        this.owner = owner;
    }
}
