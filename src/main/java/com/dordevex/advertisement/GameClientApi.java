/*
 * Static bridge that lets game code request banner, interstitial, native and rewarded ads and send
 * named events. Each public request logs the calling thread's name and then posts its matching
 * ...Now method, or an EventMessage, to the main thread. The posted work reads the SessionManager
 * stored by setAdController and delegates to its provider (an InterstitialAdapter) and its
 * controller. The two readiness checks instead read SessionManager.Holder.INSTANCE and return on
 * the caller's thread.
 */
package com.dordevex.advertisement;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.session.EventMessage;
import app.session.SessionManager;

import ads.interstitial.InterstitialAdapter;
import app.thread.MainThread;
import strings.StringDecoder;
import shared.util.app.ads.AdHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GameClientApi {

	private final static String TAG = GameClientApi.class.getName();
	/**
	 * Shared by every ...Now method and both showBanner overloads. It is null until
	 * setAdController runs and is dereferenced without a check, so work that runs before then
	 * throws a NullPointerException.
	 */
	private static SessionManager sAdController;

	public static void setAdController(SessionManager controller){
		sAdController = controller;
	}

	public static void showBanner(){
		AdHelper.logInfo(TAG, Thread.currentThread().getName() + StringDecoder.decode(new byte[]{}, 
				new byte[]{}));
		// Passes true and false to enable, while showBanner(boolean) passes false and the
		// requested animation flag.
		MainThread.runOnMainThread(() -> sAdController.enable(true, false));
	}

	public static void hideBannerNow(){
		SessionManager manager = sAdController;
		if (manager.provider != null) {
			manager.provider.hideBanners();
			// The controller is told only after the provider has hidden the banners. With no
			// provider, neither call happens and a warning is logged instead.
			manager.controller.onBannerHidden();
		} else {
			AdHelper.logWarning(SessionManager.TAG,
					StringDecoder.decode(new byte[]{}, 
							new byte[]{}));
		}
	}

	public static void hideBanner(){
		AdHelper.logInfo(TAG, Thread.currentThread().getName() + StringDecoder.decode(new byte[]{}, 
				new byte[]{}));
		MainThread.runOnMainThread(GameClientApi::hideBannerNow);
	}

	public static void showInterNow() {
		SessionManager manager = sAdController;
		boolean show = false;
		if (manager.provider != null) {
			// Respect the minimum interval since start or since the last shown ad
			if (manager.endTime != 0L) {
				// Example: with a timeout of 30000 ms and the last ad ending 10000 ms ago, 10000 <
				// 30000, so nothing is shown and the elapsed time is logged.
				if (System.currentTimeMillis() - manager.endTime < manager.getTimeout()) {
					AdHelper.logWarning(SessionManager.TAG,
							StringDecoder.decode(new byte[]{}, new byte[]{}) + (System.currentTimeMillis() - manager.endTime));
				} else {
					show = true;
				}
			} else {
				// No ad has ended yet, so the interval is measured from startTime. Unlike the
				// other branch, this elapsed time is logged even when the ad goes on to show.
				long current = System.currentTimeMillis() - manager.startTime;
				AdHelper.logWarning(SessionManager.TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + current);
				if (current >= manager.getTimeout()) {
					show = true;
				}
			}
			if (show) {
				if (manager.provider.canShow()) {
					// onAdShown runs before the provider is asked to show, and only once both the
					// interval check and canShow pass.
					manager.controller.onAdShown();
					manager.provider.showIfStarted(false);
				} else {
					AdHelper.logWarning(SessionManager.TAG,
							StringDecoder.decode(new byte[]{}, new byte[]{}));
				}
			} else {
				AdHelper.logWarning(SessionManager.TAG,
						StringDecoder.decode(new byte[]{},
								new byte[]{}) + manager.provider);
			}
		} else {
			AdHelper.logWarning(SessionManager.TAG,
					StringDecoder.decode(new byte[]{},
							new byte[]{}) + manager.provider);
		}
	}

	public static void showInter(){
		AdHelper.logInfo(TAG, Thread.currentThread().getName() + StringDecoder.decode(new byte[]{}, 
				new byte[]{}));
		MainThread.runOnMainThread(GameClientApi::showInterNow);
	}

	public static boolean isInterReady(){
		boolean ready = false;
		// Reads the holder singleton, not sAdController, and runs on the calling thread; returns
		// false when there is no provider.
		SessionManager manager = SessionManager.Holder.INSTANCE;
		if (manager.provider != null) {
			ready = manager.provider.canShow();
		} else {
			AdHelper.logWarning(SessionManager.TAG,
					StringDecoder.decode(new byte[]{},
							new byte[]{}));
		}
		return ready;
	}

	public static void showNative(String data){
		AdHelper.logInfo(TAG, Thread.currentThread().getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + data);
		MainThread.runOnMainThread(() -> showNativeNow(data));		
	}

	public static void showNativeNow(String data) {
		SessionManager manager = sAdController;
		AdHelper.logInfo(SessionManager.TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + data);
		// Stays 1 only when data is not valid JSON; for valid JSON without the key, optInt yields
		// 0.
		int id = 1;
		try {
			id = new JSONObject(data).optInt(StringDecoder.decode(new byte[]{},
					new byte[]{}));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The provider must support the format id before any layout work happens; otherwise only a
		// log line is written.
		if (manager.provider != null && manager.provider.supportsFormat(id)) {
			InterstitialAdapter provider = manager.provider;
			// Needs a started provider with native support and a container to attach to. Otherwise
			// the container is logged and nothing is added.
			if (provider.started && provider.hasNative && provider.container != null) {
				try {
					JSONObject object = new JSONObject(data);
					// Missing size or margin keys become 0 through optInt, so a request without
					// width and height adds a zero-size view.
					int width = object.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
					int height = object.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
					int marginLeft = object.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
					int marginBottom = object.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
					int adType = object.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
					int adStyle = object.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
					// Native ad container anchored to the bottom of the root layout
					FrameLayout layout = new FrameLayout(provider.activity);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.leftMargin = marginLeft;
					params.bottomMargin = marginBottom;
					// Each call adds a new FrameLayout to the container, then hands it to layoutAd
					// along with the type and style to fill.
					provider.container.addView(layout, params);
					provider.layoutAd(layout, adType, adStyle);
				} catch (JSONException e) {
					e.printStackTrace();
					AdHelper.logError(InterstitialAdapter.LOG_TAG,
							StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
				}
			} else {
				AdHelper.logInfo(InterstitialAdapter.LOG_TAG,
						StringDecoder.decode(new byte[]{}, new byte[]{}) + provider.container);
			}
		} else {
			AdHelper.logInfo(SessionManager.TAG,
					StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
	}
	
	public static void hideNativeNow(){
		SessionManager manager = sAdController;
		if (manager.provider != null) {
			manager.provider.hideNative();
		} else {
			AdHelper.logWarning(SessionManager.TAG,
					StringDecoder.decode(new byte[]{}, 
							new byte[]{}));
		}
	}

	public static void hideNative(){
		AdHelper.logInfo(TAG, Thread.currentThread().getName() + StringDecoder.decode(new byte[]{}, 
				new byte[]{}));
		MainThread.runOnMainThread(GameClientApi::hideNativeNow);
	}	

	public static void showRewardNow(){
		SessionManager manager = sAdController;
		// Rewarded ads show only when the provider reports a cached ad, and onAdShown is signalled
		// before showRewarded.
		if (manager.provider != null && manager.provider.isCached()) {
			manager.controller.onAdShown();
			manager.provider.showRewarded();
		} else {
			AdHelper.logWarning(SessionManager.TAG,
					StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
	}

	public static void showReward(){
		AdHelper.logInfo(TAG, Thread.currentThread().getName() + StringDecoder.decode(new byte[]{}, 
				new byte[]{}));
		MainThread.runOnMainThread(GameClientApi::showRewardNow);
	}
	
	public static boolean isRewardReady(){
		boolean cached = false;
		// Like isInterReady, reads the holder singleton on the calling thread and returns false
		// when there is no provider.
		SessionManager manager = SessionManager.Holder.INSTANCE;
		if (manager.provider != null) {
			cached = manager.provider.isCached();
		} else {
			AdHelper.logWarning(SessionManager.TAG,
					StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
		return cached;
	}

	public static void event(String n, String p){
		AdHelper.logInfo(TAG, Thread.currentThread().getName() + StringDecoder.decode(new byte[]{}, 
				new byte[]{}) + n + StringDecoder.decode(new byte[]{}, new byte[]{}) + p);
		
		// The name and parameter are logged on the calling thread, then carried in an EventMessage
		// that runs on the main thread.
		MainThread.runOnMainThread(new EventMessage(n, p));
	}

    public static void showBanner(boolean animation) {
       	AdHelper.logInfo(TAG, Thread.currentThread().getName() + StringDecoder.decode(new byte[]{}, 
				new byte[]{}) + animation);
		MainThread.runOnMainThread(() -> sAdController.enable(false, animation));
    }

}
