/*
 * A single eager instance starts Umeng. init reads the app key and the channel from the manifest
 * meta-data through AdHelper.getConfigValue, then passes both to UMConfigure.init for a phone
 * device.
 */
package com.dordevex.analytics.tools.cn;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import shared.util.app.ads.AdHelper;
import strings.StringDecoder;

/** Starts Umeng analytics with the key and channel of the manifest. */
public class UmengTools {
    private static final UmengTools instance = new UmengTools();

    public static UmengTools getInstance() {
        return instance;
    }

    public void init(Context context) {
        // A missing meta-data entry yields an empty string, which is passed on unchanged.
        String appKey = AdHelper.getConfigValue(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        String channel = AdHelper.getConfigValue(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
