/*
 * Adapts the ironSource mediation SDK to the InterstitialAdapter base class, covering banners,
 * interstitials and rewarded video. initialize reads an app key from config, registers the
 * LevelPlay rewarded and interstitial listeners and the impression listener, then starts the SDK.
 * Its completion callback starts the adapter, hides the banner and loads one into the layout that
 * loadConfig creates. SDK callbacks and the caller's UI calls share state: retry counters,
 * per-format revenue figures, and the banner's requested edge and visibility. View changes from
 * callbacks are posted to the main thread through MainThread.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.gameanalytics.sdk.GameAnalytics;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.ironsource.mediationsdk.utils.IronSourceUtils;

import i.f.analytics.AnalyticsReporter;
import strings.StringDecoder;
import app.thread.MainThread;
import shared.util.app.ads.AdHelper;

import java.util.concurrent.TimeUnit;

/**
 * Implements the older listener interfaces as well as holding LevelPlay listeners, so both
 * callback sets update the same fields.
 */
public class IronSourceAdAdapter extends InterstitialAdapter implements
InterstitialListener, RewardedVideoListener, ImpressionDataListener {
	public static final String logTag = StringDecoder.decode(new byte[] {},
			new byte[] {});
	/**
	 * Failed interstitial loads since the last ready ad; it is the exponent of the retry delay,
	 * and both ready callbacks reset it to 0.
	 */
	public int interstitialRetryCount = 0;
	/**
	 * Failed banner loads since the last successful one; it drives the banner retry delay, and
	 * onAdLoaded resets it.
	 */
	public int bannerRetryCount = 0;
	/**
	 * Grows only on impressions whose network and ad unit both match the decoded values in
	 * onImpressionSuccess; at 15 or more, a banner loaded from the matching network is hidden and
	 * its revenue zeroed.
	 */
	public int rewardedImpressionCount = 0;
	/**
	 * CPM of the latest ready interstitial, returned by getCpm.
	 */
	public double interstitialRevenue = 0;
	/**
	 * CPM of the available rewarded ad, returned by getFloor; it is zeroed when the ad opens,
	 * fails to show or becomes unavailable.
	 */
	public double rewardedRevenue = 0;
	/**
	 * Banner figure returned by getRevenue: Double.MAX_VALUE after an ordinary load, 0 after a
	 * failure, any impression, or the impression cap.
	 */
	public double bannerRevenue = 0;
	/**
	 * The edge and whether any showAd request came are kept so loadConfig can replay a request
	 * made before the banner layout existed.
	 */
	public boolean bannerAtTop = true;
	public boolean positionSet = false;
	/**
	 * True while the caller wants the banner shown; banner load callbacks read it to decide
	 * whether to re-show or reload.
	 */
	public boolean bannerVisible = false;
	public IronSourceBannerLayout bannerLayout;
	/**
	 * Set from doShow and read in onInterstitialAdOpened to choose whether the banner stays
	 * visible during the interstitial.
	 */
	public boolean interstitialRequested = false;

	public IronSourceAdAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public void onActivityPause(Activity activity) {
		// Lifecycle events are forwarded to the SDK.
		IronSource.onPause(activity);
	}

	@Override
	public void onActivityResume(Activity activity) {
		IronSource.onResume(activity);
	}

	@Override
	public void showAd(boolean atTop) {
		// The request is stored first so it survives when bannerLayout is still null.
		bannerAtTop = atTop;
		positionSet = true;
		bannerVisible = true;

		if (bannerLayout != null) {
			// The cast holds because loadConfig adds the banner to a RelativeLayout. Removing the
			// opposite rule before adding keeps only one alignment: switching to bottom removes
			// ALIGN_PARENT_TOP, then adds ALIGN_PARENT_BOTTOM.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
			params.removeRule(atTop ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(atTop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
			bannerLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void closeNative() {
	}

	@Override
	public void loadInterstitial() {
		AdHelper.logDebug(logTag, StringDecoder.decode(new byte[] {},
				new byte[] {}));
		IronSource.loadInterstitial();
		StringDecoder.decode(new byte[] {}, new byte[] {});
	}

	@Override
	public void loadRewarded() {
	}

	@Override
	public void doShow(boolean useDelay) {
		// The flag only takes effect later, when the SDK reports the interstitial as opened.
		interstitialRequested = useDelay;
		IronSource.showInterstitial();
	}

	@Override
	public void loadSpots() {
		// Loads into the layout made by loadConfig; it is called again after banner failures,
		// interstitial close or show failure, and SDK init.
		IronSource.loadBanner(bannerLayout);
		StringDecoder.decode(new byte[] {}, new byte[] {});
	}

	@Override
	public void showRewarded() {
		IronSource.showRewardedVideo();
	}

	@Override
	public void loadNative() {
	}

	@Override
	public void hideBanners() {
		// Clearing the flag stops onAdLoaded from showing the banner again and stops the
		// load-failure path from reloading immediately.
		bannerVisible = false;
		if (bannerLayout != null) {
			bannerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void layoutAd(FrameLayout layout, int w, int h) {
	}

	@Override
	public boolean supportsFormat(int adType) {
		// No ad type is reported as supported.
		return false;
	}

	@Override
	public double getRevenue() {
		// getRevenue reports the banner figure, getCpm the interstitial figure and getFloor the
		// rewarded figure.
		return bannerRevenue;
	}

	@Override
	public double getCpm() {
		return interstitialRevenue;
	}

  @Override
  public String getNetworkName() {
    return logTag;
  }

  @Override
	public double getFloor() {
		return rewardedRevenue;
	}

	@Override
	public boolean loadConfig(RelativeLayout bannerLayer) {
		AdHelper.logInfo(logTag, StringDecoder.decode(new byte[] {},
				new byte[] {}));

		// A SMART banner spans the parent's width and wraps its height. Index 0 makes it the first
		// child of bannerLayer, so later children draw over it.
		bannerLayout = IronSource.createBanner(activity, ISBannerSize.SMART);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerLayer.addView(bannerLayout, 0, params);

		// The listener is attached before any load so every banner result reaches bannerListener.
		bannerLayout.setLevelPlayBannerListener(bannerListener);

		// Replays a showAd request made before the layout existed; otherwise the banner stays
		// hidden until showAd is called.
		if (positionSet) {
			showAd(bannerAtTop);
		} else {
			bannerLayout.setVisibility(View.GONE);
		}

		return true;
	}

	@Override
	public void onImpressionSuccess(ImpressionData impressionData) {
		// Each impression is forwarded to GameAnalytics with its full data and the SDK version.
		GameAnalytics.addImpressionIronSourceEvent(IronSourceUtils.getSDKVersion(),
				impressionData.getAllData());

		// Any impression zeroes the banner figure; the counter grows only when both the network
		// and the ad unit match.
		bannerRevenue = 0;
		if (StringDecoder.decode(new byte[] {}, new byte[] {})
				.equalsIgnoreCase(impressionData.getAdNetwork()) && StringDecoder.decode(new byte[] {}, new byte[] {}).equals(impressionData.getAdUnit())) {
			if (rewardedImpressionCount >= 15) {
				bannerRevenue = 0;
			}
			rewardedImpressionCount++;
		}
	}

	/**
	 * Banner callbacks; the load result drives bannerRetryCount, bannerRevenue and the banner's
	 * visibility.
	 */
	public final LevelPlayBannerListener bannerListener = new LevelPlayBannerListener() {
		@Override
		public void onAdClicked(AdInfo adInfo) {
			AdHelper.logDebug(StringDecoder.decode(new byte[] {},
					new byte[] {}),
					StringDecoder.decode(new byte[] {},
					new byte[] {}));
		}

		@Override
		public void onAdLeftApplication(AdInfo adInfo) {
			AdHelper.logDebug(StringDecoder.decode(new byte[] {},
					new byte[] {}),
					StringDecoder.decode(new byte[] {}, new byte[] {}));
		}

		@Override
		public void onAdLoadFailed(IronSourceError ironSourceError) {
			AdHelper.logError(
					StringDecoder.decode(new byte[] {},
							new byte[] {}),
					bannerRetryCount + StringDecoder.decode(new byte[] {}, new byte[] {})
							+ ironSourceError.toString());
			bannerRevenue = 0;
			// The delay is 2^min(6, count) seconds, converted to milliseconds: the first failure
			// waits 2000 ms, the second 4000, and the sixth and later 64000.
			bannerRetryCount++;
			// Exponential backoff, capped at 64 seconds
			final long RETRY_ATTEMPT_TIMER_SEC = TimeUnit.SECONDS
					.toMillis((long) Math.pow(2, Math.min(6, bannerRetryCount)));
			MainThread.postOnMainThreadDelayed(new Runnable() {
				@Override
				public void run() {
					// started is checked when the retry runs, so a retry that fires after the
					// adapter stops does not load.
					if (started) {
						loadSpots();
					}
				}
			}, (long) RETRY_ATTEMPT_TIMER_SEC);
			// While the banner should be visible, it is hidden and an immediate reload is queued
			// besides the delayed one.
			if (bannerVisible) {
				hideBanners();
				MainThread.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						loadSpots();
					}
				});
			}
		}

		@Override
		public void onAdLoaded(AdInfo adInfo) {
			AdHelper.logDebug(
					StringDecoder.decode(new byte[] {},
							new byte[] {}),
					StringDecoder.decode(new byte[] {}, new byte[] {}) + adInfo.getRevenue() + StringDecoder.decode(new byte[] {}, new byte[] {}) + adInfo.getPrecision());
			// A success restarts the backoff from its first step.
			bannerRetryCount = 0;

			// After 15 matching impressions, a banner from the matching network gets zero revenue
			// and is hidden; any other load sets the figure to Double.MAX_VALUE.
			if (rewardedImpressionCount >= 15
					&& StringDecoder.decode(new byte[] {}, new byte[] {})
							.equalsIgnoreCase(adInfo.getAdNetwork())) {
				bannerRevenue = 0;
				MainThread.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						bannerLayout.setVisibility(View.GONE);
					}
				});
			} else {
				bannerRevenue = Double.MAX_VALUE; // Double.MAX_VALUE
			}

			// Re-applies the saved edge and VISIBLE only if the caller still wants the banner,
			// overriding the GONE set by the branch above.
			MainThread.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (bannerVisible) {
						showAd(bannerAtTop);
					}
				}
			});
		}

		@Override
		public void onAdScreenDismissed(AdInfo adInfo) {
			AdHelper.logDebug(StringDecoder.decode(new byte[] {},
					new byte[] {}),
					StringDecoder.decode(new byte[] {}, new byte[] {}));
		}

		@Override
		public void onAdScreenPresented(AdInfo adInfo) {
			AdHelper.logDebug(StringDecoder.decode(new byte[] {}, new byte[] {}),
					StringDecoder.decode(new byte[] {}, new byte[] {}));
		}
	};

	@Override
	public void onInterstitialAdClicked() {
		AdHelper.logDebug(logTag,
				StringDecoder.decode(new byte[] {}, new byte[] {}));
	}

	@Override
	public void onInterstitialAdClosed() {
		AdHelper.logDebug(logTag,
				StringDecoder.decode(new byte[] {}, new byte[] {}));
		// The banner is reloaded after an interstitial closes, but only while the adapter is
		// started.
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (started) {
					loadSpots();
				}
			}
		});
	}

	@Override
	public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
		AdHelper.logError(logTag, StringDecoder.decode(new byte[] {},
				new byte[] {}) + ironSourceError.toString());
		// Uses the same backoff as banners: the third failure waits 8000 ms before
		// loadInterstitial runs.
		interstitialRetryCount++;
		// Exponential backoff, capped at 64 seconds
		final long RETRY_ATTEMPT_TIMER_SEC = TimeUnit.SECONDS
				.toMillis((long) Math.pow(2, Math.min(6, interstitialRetryCount)));
		MainThread.postOnMainThreadDelayed(this::loadInterstitial, RETRY_ATTEMPT_TIMER_SEC);
	}

	@Override
	public void onInterstitialAdOpened() {
		AdHelper.logDebug(logTag, StringDecoder.decode(new byte[] {},
				new byte[] {}));
		// When doShow was given true, the banner is shown at the saved edge; otherwise an existing
		// banner is hidden.
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (interstitialRequested) {
					showAd(bannerAtTop);
				} else if (bannerLayout != null) {
					bannerLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onInterstitialAdReady() {
		AdHelper.logDebug(logTag, StringDecoder.decode(new byte[] {},
				new byte[] {}));
		// A ready interstitial resets the backoff.
		interstitialRetryCount = 0;
	}

	@Override
	public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
		AdHelper.logDebug(logTag, StringDecoder.decode(new byte[] {},
				new byte[] {}) + ironSourceError.toString());
		// Unlike the close path, this reload does not check started.
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				loadSpots();
			}
		});
	}

	@Override
	public void onInterstitialAdShowSucceeded() {
		AdHelper.logDebug(logTag, StringDecoder.decode(new byte[] {},
				new byte[] {}));
	}

	@Override
	public void onRewardedVideoAdClicked(Placement aPlacement) {
		AdHelper.logDebug(logTag, StringDecoder.decode(new byte[] {},
				new byte[] {}));
	}

	@Override
	public void onRewardedVideoAdClosed() {
		AdHelper.logDebug(logTag, StringDecoder.decode(new byte[] {},
				new byte[] {}));
		// AdHelper is told on the main thread here, while onRewardedVideoAdRewarded calls
		// onRewardedCompleted directly on the callback's thread.
		MainThread.runOnMainThread(AdHelper::onRewardedHidden);
	}

	@Override
	public void onRewardedVideoAdEnded() {
		AdHelper.logDebug(logTag, StringDecoder.decode(new byte[] {},
				new byte[] {}));
	}

	@Override
	public void onRewardedVideoAdOpened() {
		AdHelper.logDebug(logTag, StringDecoder.decode(new byte[] {},
				new byte[] {}));
		// The shown ad is consumed, so its figure is cleared until onAdAvailable sets a new one.
		rewardedRevenue = 0;
		MainThread.runOnMainThread(AdHelper::onRewardedDisplayed);
	}

	@Override
	public void onRewardedVideoAdRewarded(Placement aPlacement) {
		AdHelper.logDebug(logTag, StringDecoder.decode(new byte[] {},
				new byte[] {}));
		AdHelper.onRewardedCompleted();
	}

	@Override
	public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
		AdHelper.logDebug(logTag, StringDecoder.decode(new byte[] {},
				new byte[] {}) + ironSourceError.toString());
		rewardedRevenue = 0;
	}

	@Override
	public void onRewardedVideoAdStarted() {
		AdHelper.logDebug(logTag, StringDecoder.decode(new byte[] {},
				new byte[] {}));
	}

	@Override
	public void onRewardedVideoAvailabilityChanged(boolean available) {
		AdHelper.logInfo(logTag, StringDecoder.decode(new byte[] {},
				new byte[] {}) + available);
		// Only unavailability changes the figure; availability leaves the value set by
		// onAdAvailable.
		if (!available) {
			rewardedRevenue = 0;
		}
	}

	@Override
	public void initialize(final Context context) {
		// With an empty or null key, no listener is registered, the SDK is not started and the
		// adapter is never started from here.
		final String key = AdHelper.getConfigValue(context, StringDecoder.decode(new byte[] {}, new byte[] {}));
		AdHelper.logDebug(logTag,
				StringDecoder.decode(new byte[] {},
						new byte[] {}) + key);
		if (!TextUtils.isEmpty(key)) {
			// Events from this listener reach the base-class report methods with format code 2;
			// the interstitial listener uses code 1.
			IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
				@Override
				public void onAdAvailable(AdInfo adInfo) {
					// A per-impression revenue of 0.002 becomes a CPM of 2.0, which getFloor then
					// returns.
					AdHelper.logDebug(StringDecoder.decode(new byte[] {},
							new byte[] {}),
							StringDecoder.decode(new byte[] {}, new byte[] {}) + adInfo.getRevenue() + StringDecoder.decode(new byte[] {}, new byte[] {}) + adInfo.getAdUnit());
					// Revenue per impression to CPM
					rewardedRevenue = adInfo.getRevenue() * 1000;
					StringDecoder.decode(new byte[] {}, new byte[] {});
				}

				@Override
				public void onAdClicked(Placement placement, AdInfo adInfo) {
					AdHelper.logDebug(StringDecoder.decode(new byte[] {},
							new byte[] {}),
							StringDecoder.decode(new byte[] {}, new byte[] {}));
					reportAdEvent(2, StringDecoder.decode(new byte[] {}, new byte[] {}));
				}

				@Override
				public void onAdClosed(AdInfo adInfo) {
					AdHelper.logDebug(StringDecoder.decode(new byte[] {}, new byte[] {}),
							StringDecoder.decode(new byte[] {}, new byte[] {}));
					MainThread.runOnMainThread(AdHelper::onRewardedHidden);
				}

				@Override
				public void onAdOpened(AdInfo adInfo) {
					AdHelper.logDebug(StringDecoder.decode(new byte[] {},
							new byte[] {}),
							StringDecoder.decode(new byte[] {}, new byte[] {}));
					reportAdResult(2, StringDecoder.decode(new byte[] {}, new byte[] {}));
					rewardedRevenue = 0;
					MainThread.runOnMainThread(AdHelper::onRewardedDisplayed);
				}

				@Override
				public void onAdRewarded(Placement placement, AdInfo adInfo) {
					AdHelper.logDebug(StringDecoder.decode(new byte[] {},
							new byte[] {}),
							StringDecoder.decode(new byte[] {}, new byte[] {}));
					AdHelper.onRewardedCompleted();
					// The reward is also sent to AnalyticsReporter with codes 4 and 2, using the
					// lower-cased logTag as the network name.
					AnalyticsReporter.InstanceHolder.INSTANCE.reportAdEvent(4, 2, logTag.toLowerCase(), StringDecoder.decode(new byte[] {}, new byte[] {}));
				}

				@Override
				public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
					AdHelper.logDebug(StringDecoder.decode(new byte[] {}, new byte[] {}),
							StringDecoder.decode(new byte[] {}, new byte[] {}) + ironSourceError.toString());
					rewardedRevenue = 0;
					reportAdFailure(2, StringDecoder.decode(new byte[] {}, new byte[] {}), ironSourceError.toString());
				}

				@Override
				public void onAdUnavailable() {
					rewardedRevenue = 0;
					StringDecoder.decode(new byte[] {}, new byte[] {});
					StringDecoder.decode(new byte[] {}, new byte[] {});
				}
			});

			IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
				@Override
				public void onAdClicked(AdInfo adInfo) {
					AdHelper.logDebug(StringDecoder.decode(new byte[] {}, new byte[] {}),
							StringDecoder.decode(new byte[] {}, new byte[] {}));
					reportAdEvent(1, StringDecoder.decode(new byte[] {}, new byte[] {}));
				}

				@Override
				public void onAdClosed(AdInfo adInfo) {
					AdHelper.logDebug(StringDecoder.decode(new byte[] {}, new byte[] {}),
							StringDecoder.decode(new byte[] {}, new byte[] {}));
					// Posts ReloadAdRunnable first and then a canShow call guarded by started;
					// both run in that order on the main thread.
					MainThread.runOnMainThread(new ReloadAdRunnable(IronSourceAdAdapter.this));
					MainThread.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							if (started) {
								canShow();
							}
						}
					});
				}

				@Override
				public void onAdLoadFailed(IronSourceError ironSourceError) {
					AdHelper.logError(StringDecoder.decode(new byte[] {}, new byte[] {}),
							StringDecoder.decode(new byte[] {}, new byte[] {}) + ironSourceError.toString());
					StringDecoder.decode(new byte[] {}, new byte[] {});
					ironSourceError.toString();
					// Same backoff as onInterstitialAdLoadFailed, sharing interstitialRetryCount
					// with it.
					interstitialRetryCount++;
					// Exponential backoff, capped at 64 seconds
					final long RETRY_ATTEMPT_TIMER_SEC = TimeUnit.SECONDS
							.toMillis((long) Math.pow(2, Math.min(6, interstitialRetryCount)));

					MainThread.postOnMainThreadDelayed(new Runnable() {
						@Override
						public void run() {
							loadInterstitial();
						}
					}, RETRY_ATTEMPT_TIMER_SEC);
				}

				@Override
				public void onAdOpened(AdInfo adInfo) {
					AdHelper.logDebug(StringDecoder.decode(new byte[] {}, new byte[] {}),
							StringDecoder.decode(new byte[] {}, new byte[] {}));
					// On open, ShowAdRunnable runs first, then the next interstitial is requested
					// while this one is on screen, if started.
					MainThread.runOnMainThread(new ShowAdRunnable(IronSourceAdAdapter.this));
					MainThread.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							if (started) {
								loadInterstitial();
							}
						}
					});
				}

				@Override
				public void onAdReady(AdInfo adInfo) {
					AdHelper.logDebug(StringDecoder.decode(new byte[] {}, new byte[] {}),
							StringDecoder.decode(new byte[] {}, new byte[] {}) + adInfo.getRevenue() + StringDecoder.decode(new byte[] {}, new byte[] {}) + adInfo.getPrecision());
					// Resets the backoff shared with both load-failure handlers.
					interstitialRetryCount = 0;

					// Revenue per impression to CPM
					interstitialRevenue = adInfo.getRevenue() * 1000;
					StringDecoder.decode(new byte[] {}, new byte[] {});
				}

				@Override
				public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
					AdHelper.logDebug(StringDecoder.decode(new byte[] {}, new byte[] {}),
							StringDecoder.decode(new byte[] {}, new byte[] {}) + ironSourceError.toString());
					reportAdFailure(1, StringDecoder.decode(new byte[] {}, new byte[] {}), ironSourceError.toString());
					// After reporting the failure under code 1, ResetTask runs on the main thread.
					MainThread.runOnMainThread(new ResetTask(IronSourceAdAdapter.this));
				}

				@Override
				public void onAdShowSucceeded(AdInfo adInfo) {
					AdHelper.logDebug(StringDecoder.decode(new byte[] {}, new byte[] {}),
							StringDecoder.decode(new byte[] {}, new byte[] {}));
					reportAdResult(1, StringDecoder.decode(new byte[] {}, new byte[] {}));
				}
			});
			// The impression listener is registered before init.
			IronSource.addImpressionDataListener(this);
			// On completion, the adapter starts if it has not already, and the banner is hidden
			// before loading, so it appears only after a later showAd.
			IronSource.init(activity, key, () -> {
				if (!started)
					start();
				hideBanners();
				loadSpots();
			});
		} else {
			AdHelper.logInfo(logTag,
					StringDecoder.decode(new byte[] {},
							new byte[] {}));
		}
	}

	@Override
	public boolean isAdReady() {
		// True once loadConfig has created the layout, whether or not a banner has loaded.
		return bannerLayout != null;
	}

	@Override
	public boolean canShow() {
		// Requires both a started adapter and an interstitial that the SDK reports as ready.
		return started && IronSource.isInterstitialReady();
	}

	@Override
	public boolean isCached() {
		// The SDK is queried on every call, and the result is logged before being returned.
		boolean available = IronSource.isRewardedVideoAvailable();
		AdHelper.logDebug(logTag,
				StringDecoder.decode(new byte[] {},
						new byte[] {}) + available);
		return available;
	}

	@Override
	public boolean initNative() {
		return false;
	}

	@Override
	public boolean initInterstitial() {
		// Interstitial and rewarded setup report support; native does not.
		return true;
	}

	@Override
	public boolean initRewarded() {
		return true;
	}
}
