// Stand-in for the Pangle SDK (not served as a jar): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PAGNativeAd {
    public static boolean noFill;
    public static double revenue;

    private final String slotId;

    PAGNativeAd(String slotId) {
        this.slotId = slotId;
    }

    public static void loadAd(String slotId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (noFill) {
                listener.onError(-1, "no fill");
            } else {
                listener.onAdLoaded(new PAGNativeAd(slotId));
            }
        });
    }

    public PAGNativeAdData getNativeAdData() {
        return new PAGNativeAdData(slotId);
    }

    /* Gives the revenue under whatever key is asked for */
    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<String, Object>() {
            @Override
            public Object get(Object key) {
                return revenue;
            }
        };
    }

    /**
     * Ignores container and dislikeView, replaces any click listener already on the given views,
     * and reports a showing at once rather than on a real impression.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, PAGNativeAdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked());
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdClicked());
        }
        new Handler(Looper.getMainLooper()).post(listener::onAdShowed);
    }
}
