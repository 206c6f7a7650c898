// Stand-in for the IronSource SDK (not served as a jar): only the members this project calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public final class IronSource {
    public static boolean noFill;
    public static double revenue;

    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoListener rewardedListener;
    private static ImpressionDataListener impressionListener;
    private static boolean interstitialReady;
    private static boolean rewardedAvailable;

    private IronSource() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Clears both ready flags, then runs the callback and reports rewarded video as available or
     * unavailable at once, so a rewarded listener must already be set.
     */
    public static void init(Activity activity, String appKey, Runnable listener) {
        interstitialReady = rewardedAvailable = false;
        post(() -> {
            listener.run();
            if (noFill) {
                rewardedListener.onAdUnavailable();
            } else {
                rewardedAvailable = true;
                rewardedListener.onAdAvailable(new AdInfo());
            }
        });
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> {
            if (noFill) {
                interstitialListener.onAdLoadFailed(new IronSourceError("no fill"));
            } else {
                interstitialReady = true;
                interstitialListener.onAdReady(new AdInfo());
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Shows nothing: opened, show succeeded, impression and closed are all posted together, or
     * with noFill the show fails.
     */
    public static void showInterstitial() {
        interstitialReady = false;
        post(() -> {
            if (noFill) {
                interstitialListener.onAdShowFailed(new IronSourceError("no fill"), new AdInfo());
                return;
            }
            interstitialListener.onAdOpened(new AdInfo());
            interstitialListener.onAdShowSucceeded(new AdInfo());
            impressed();
            interstitialListener.onAdClosed(new AdInfo());
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedAvailable;
    }

    /**
     * Never checks rewardedAvailable or clears it, and always grants the reward without any
     * watched video.
     */
    public static void showRewardedVideo() {
        post(() -> {
            rewardedListener.onAdOpened(new AdInfo());
            impressed();
            rewardedListener.onAdRewarded(new Placement(), new AdInfo());
            rewardedListener.onAdClosed(new AdInfo());
        });
    }

    private static void impressed() {
        if (impressionListener != null) {
            impressionListener.onImpressionSuccess(new ImpressionData());
        }
    }

    /**
     * Ignores size, so the layout is a plain FrameLayout with no ad content.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout layout) {
        post(() -> {
            if (layout == null || layout.listener == null) {
                return;
            }
            if (noFill) {
                layout.listener.onAdLoadFailed(new IronSourceError("no fill"));
            } else {
                layout.listener.onAdLoaded(new AdInfo());
            }
        });
    }
}
