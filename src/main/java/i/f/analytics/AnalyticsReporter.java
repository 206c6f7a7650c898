/*
 * Sends ad, impression and design events to the GameAnalytics SDK and sets up the attribution
 * state used with Tenjin. Callers reach it through the InstanceHolder singleton. init fills the
 * shared SdkConfig singleton with the store id, a store type chosen by build flavor and the stored
 * attribution value, which decides SdkConfig.enabled; AttributionCallback later updates those same
 * fields. The ad reporting methods turn integer ad type codes into GameAnalytics types through
 * toAdType.
 */
package i.f.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordevex.analytics.tools.cn.UmengTools;
import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdError;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GameAnalytics;
import com.tenjin.android.TenjinSDK;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import i.f.config.SettingsConfig;
import app.network.ConfigReader;
import app.crypto.PrefsStore;
import strings.StringDecoder;
import sdk.log.impl.LogConfig;
import sdk.log.impl.LogManager;
import sdk.log.impl.Logger;
import shared.util.app.ads.AdHelper;

public class AnalyticsReporter {
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    private AnalyticsReporter() {

    }

    /**
     * Always sends a FailedShow action with an Unknown error and an empty detail map, so callers
     * supply only the type code, network name and message.
     */
    public void reportAdFailed(int adType, String advertiserName, String msg) {
        GAAdAction action = GAAdAction.FailedShow;
        GAAdError gaAdError = GAAdError.Unknown;
        HashMap errorDetails = new HashMap();
        GameAnalytics.addAdEvent(action, toAdType(adType), advertiserName, msg, gaAdError, errorDetails);
    }

    public void reportAdEvent(int ev, int adType, String advertiserName, String noticeMessage) {
        GAAdAction action = GAAdAction.Undefined;
        // Event codes map as 1 click, 2 show, 3 and 7 failed show, 4 reward, 5 request and 6
        // loaded; any other code is logged and still sent with an Undefined action.
        switch (ev) {
            case 1:
                action = GAAdAction.Clicked;
                break;
            case 2:
                action = GAAdAction.Show;
                break;
            case 3:
            case 7:
                action = GAAdAction.FailedShow;
                break;
            case 4:
                action = GAAdAction.RewardReceived;
                break;
            case 5:
                action = GAAdAction.Request;
                break;
            case 6:
                action = GAAdAction.Loaded;
                break;
            default:
                AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{},
                        new byte[]{}) + ev);
        }
        GameAnalytics.addAdEvent(action, toAdType(adType), advertiserName, noticeMessage);
    }

    /**
     * Mutates the caller's impression JSON by adding one fixed key/value pair, then logs it and
     * sends it to GameAnalytics. A JSONException skips only the logging, and the impression event
     * is sent either way.
     */
    public void reportImpression(String platformName, JSONObject impressionData) {
        try {
            impressionData.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String json = impressionData.toString();
            LogManager.ensureInitialized();
            Logger logger = LogManager.logger;
            LogConfig config = logger.config;
            // Level 3 is only printed when the configured level allows it
            if (3 >= config.level) {
                // For example, a configured level of 3 prints the formatted JSON, while a level of
                // 4 skips it.
                logger.print(3, config.jsonFormatter.format(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameAnalytics.addImpressionEvent(StringDecoder.decode(new byte[]{},
                new byte[]{}), platformName, impressionData);
    }

    /**
     * Does nothing unless SettingsConfig.debugEnabled is true; otherwise it logs the event, wraps
     * data in a one-field JSON object and sends that object's string with the design event.
     */
    public void reportDesign(String event, String data) {
        if (SettingsConfig.InstanceHolder.INSTANCE.debugEnabled) {
            AdHelper.logInfo(SettingsConfig.logTag, StringDecoder.decode(new byte[]{},
                    new byte[]{}) + event + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + data);
            JSONObject dataJson = new JSONObject();
            try {
                dataJson.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GameAnalytics.addDesignEvent(event, dataJson.toString());
        }
    }

    /**
     * For example, 2 gives RewardedVideo, while 0 or any code above 3 gives Undefined.
     */
    public final GAAdType toAdType(int adType) {
        switch (adType) {
            case 1:
                return GAAdType.Interstitial;
            case 2:
                return GAAdType.RewardedVideo;
            case 3:
                return GAAdType.Banner;
            default:
                return GAAdType.Undefined;
        }
    }

    /**
     * INSTANCE is created once, when the JVM first initializes this holder class.
     */
    public static class InstanceHolder {
        public static final AnalyticsReporter INSTANCE = new AnalyticsReporter();
    }

    public void init(Context context) {
        SdkConfig sdkconfig = SdkConfig.InstanceHolder.INSTANCE;

        sdkconfig.storeId = AdHelper.getConfigValue(context, SdkConfig.sourceKey);
        // Primary flavor builds report Google Play as the store; all other builds report other.
        if (AdHelper.isPrimaryFlavor(context)) {
            sdkconfig.storeType = TenjinSDK.AppStoreType.googleplay;
        } else {
            sdkconfig.storeType = TenjinSDK.AppStoreType.other;
        }

        // Read the attribution value from the cache, falling back to the preferences
        String attribution = PrefsStore.cache.get(SdkConfig.attributionKey);
        if (attribution == null) {
            SharedPreferences preferences = PrefsStore.sharedPreferences;
            // Without preferences only a warning is logged, and attribution stays null.
            if (preferences == null) {
                AdHelper.logWarning(PrefsStore.TAG,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                attribution = preferences.getString(SdkConfig.attributionKey, null);
            }
            // Whatever was found, possibly null, is written to the cache so later reads skip the
            // preferences.
            PrefsStore.cache.put(SdkConfig.attributionKey, attribution);
        }
        sdkconfig.attributionValue = attribution;
        AdHelper.logInfo(SdkConfig.logTag, StringDecoder.decode(new byte[]{},
                new byte[]{}) + sdkconfig.attributionValue);
        // With no attribution value, enabled keeps its default of true; otherwise it is true only
        // when the value equals a fixed decoded string, ignoring case.
        if (sdkconfig.attributionValue != null) {
            sdkconfig.enabled = StringDecoder.decode(new byte[]{},
                    new byte[]{}).equalsIgnoreCase(sdkconfig.attributionValue);
        }
        // UmengTools is initialized only in non-primary flavors.
        if (!AdHelper.isPrimaryFlavor(context)) {
            UmengTools.getInstance().init(context);
        }

        AdHelper.configReader = new ConfigReader() {

        };
    }
}
