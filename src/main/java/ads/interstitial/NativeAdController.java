package ads.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.zegame.burgertycoon.R;

import i.f.analytics.AnalyticsReporter;
import i.f.analytics.SdkConfig;
import shared.util.app.ads.AdHelper;
import strings.StringDecoder;
import util.DisplayUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 穿山甲原生广告适配器
 */
public class NativeAdController extends InterstitialAdapter {
    public final static String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public LinearLayout adContainer; // 容器

    // 广告槽位数量
    private static final int AD_SLOT_COUNT = 4;

    /**
     * 广告槽位内部类
     * 用于管理每个广告槽位的状态、重试、价格等
     */
    public class AdSlot {
        public PAGNativeAd ad; // 广告对象
        public PAGNativeRequest request; // 广告请求对象
        public String unitId = null; // 广告单元ID
        public int retryCount = 0; // 重试次数
        public boolean isLoading = false; // 是否正在加载
        public boolean needsReload = true; // 是否已展示（需要重新加载）
        public double price; // 广告价格
    }

    public AdSlot[] slots = new AdSlot[AD_SLOT_COUNT]; // 广告槽位数组
    public int adHeight = 0; // 广告高度
    public int adWidth; // 广告宽度
    public int rotationIndex = 0; // 轮询索引
    public int currentIndex = 0; // 当前索引
    public int[] slotOrder = new int[AD_SLOT_COUNT]; // 槽位顺序
    public boolean initialized = false; // 是否已初始化
    public boolean isLandscape = false; // 是否横屏
    public boolean rewardedShowing = false; // 是否作为激励广告展示

    @SuppressLint("ClickableViewAccessibility")
    public NativeAdController(Activity context) {
        super(context);

        // 如果配置要求延后，登记稍后重新加载广告的任务
        SdkConfig sdkConfig = SdkConfig.InstanceHolder.INSTANCE;
        if (sdkConfig.enabled) {
            sdkConfig.pendingCallbacks.add(new Runnable() {
                @Override
                public void run() {
                    loadInterstitial();
                }
            });
        }
    }

    @Override
    public void doShow(boolean rewardedType) {
        rewardedShowing = rewardedType;
        if (!started) {
            // 未开始时不处理
            AdHelper.logWarning(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        currentIndex = 0;
        int index = rotationIndex % AD_SLOT_COUNT;
        int leftIndex = 0;
        int rightIndex = AD_SLOT_COUNT;

        // 构建槽位顺序，优先分配有广告的槽位
        for (int i = 0; i < AD_SLOT_COUNT; i++) {
            index = index % AD_SLOT_COUNT;
            if (slots[index].ad != null) {
                slotOrder[leftIndex++] = index;
            } else {
                slotOrder[--rightIndex] = -1;
            }
            index++;
        }

        // 如果没有可用广告，直接返回
        if (slotOrder[0] == -1) {
            AdHelper.logWarning(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        rotationIndex++;

        AnalyticsReporter.InstanceHolder.INSTANCE.reportDesign(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + rotationIndex + StringDecoder.decode(new byte[]{}, new byte[]{}) + isLandscape);

        // 如果第三个槽位无效，设置为单个广告模式
        boolean singleAdMode = slotOrder[2] == -1;
        View[] adViews = new View[2];
        // 创建广告视图
        for (int i = 0; i < 2; i++) {
            adViews[i] = createAdView(slotOrder[i], singleAdMode);
        }
        adContainer.removeAllViews();
        // 添加广告视图到容器
        for (int i = 0; i < 2; i++) {
            if (adViews[i] != null) {
                adContainer.addView(adViews[i], adWidth, adHeight);
            }
        }

        adContainer.setVisibility(View.VISIBLE);

        setupCloseButton(singleAdMode);

        if (rewardedShowing) {
            AdHelper.onRewardedDisplayed();
        } else {
            AdHelper.onInterstitialDisplayed();
        }
    }

    /**
     * 创建广告视图
     *
     * @param slotIndex     广告槽位索引
     * @param isSingleAd    是否为单个广告模式
     * @return              广告视图
     */
    public final View createAdView(final int slotIndex, boolean isSingleAd) {
        if (slotIndex == -1 || slotIndex >= AD_SLOT_COUNT) {
            return null;
        }
        final AdSlot adSlot = slots[slotIndex];
        final PAGNativeAd ad = adSlot.ad;
        if (ad == null) {
            return null;
        }
        // 获取广告的原生数据
        PAGNativeAdData adData = ad.getNativeAdData();
        if (adData == null) {
            AdHelper.logWarning(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }

        // 加载广告布局
        RelativeLayout adLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.pangle_native, null);

        TextView adTitleView = adLayout.findViewById(R.id.ad_title);
        adTitleView.setText(adData.getTitle());

        TextView adDescView = adLayout.findViewById(R.id.ad_desc);
        adDescView.setText(adData.getDescription());

        ImageView adIconView = adLayout.findViewById(R.id.ad_icon);
        // 加载广告图标
        if (adData.getIcon() == null || TextUtils.isEmpty(adData.getIcon().getImageUrl())) {
            AdHelper.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adData.getIcon());
        } else {
            // 加载广告图片
            Glide.with(activity).load(adData.getIcon().getImageUrl()).into(adIconView);
        }

        Button adActionButton = adLayout.findViewById(R.id.ad_call_to_action);
        adActionButton.setText(TextUtils.isEmpty(adData.getButtonText()) ? activity.getString(R.string.download_text) : adData.getButtonText());

        RelativeLayout adLogoLayout = adLayout.findViewById(R.id.ad_logo);
        adLogoLayout.addView(adData.getAdLogoView()); // 广告标志

        FrameLayout adMediaLayout = adLayout.findViewById(R.id.ad_media);
        adMediaLayout.addView(adData.getMediaView()); // 广告海报

        View closeButton = adLayout.findViewById(R.id.ad_close);

        // 注册广告交互视图
        ArrayList<View> clickViews = new ArrayList<>(); // 可点击视图
        clickViews.add(adActionButton);
        clickViews.add(adIconView);
        clickViews.add(adTitleView);
        clickViews.add(adDescView);
        if (!isSingleAd) clickViews.add(closeButton);
        ArrayList<View> creativeViews = new ArrayList<>(); // 创意视图
        creativeViews.add(adActionButton);
        ad.registerViewForInteraction(adLayout, clickViews, creativeViews, null, new PAGNativeAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdHelper.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + slotIndex);
                reportAdEvent(1, adSlot.unitId);
                Runnable clickTask = new CloseClickListener(NativeAdController.this);
                if (AdHelper.handler == null)
                    AdHelper.handler = new Handler();
                AdHelper.handler.postDelayed(clickTask, 1000);
            }

            @Override
            public void onAdDismissed() {
                // 广告被关闭
                AdHelper.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAdShowed() {
                AdHelper.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + slotIndex);

                adSlot.needsReload = true;
                // 上报广告展示
                reportAdResult(1, adSlot.unitId);

                // 上报广告展示数据
                JSONObject adData = new JSONObject();
                try {
                    adData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (slots[slotIndex].unitId));
                    adData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (slots[slotIndex].price / 1000d));
                    adData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activity.getResources().getConfiguration().locale.getCountry());
                    adData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    adData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 上报到统计
                AnalyticsReporter reporter = AnalyticsReporter.InstanceHolder.INSTANCE;
                StringDecoder.decode(new byte[]{}, new byte[]{});
                reporter.reportImpression(PAGSdk.getSDKVersion(), adData);
            }
        });
        return adLayout;
    }

    @Override
    public void loadSpots() {
    }

    @Override
    public void showRewarded() {
        // 此方法此处未使用
    }

    @Override
    public void showAd(boolean showAd) {
        // 此方法此处未使用
    }

    @Override
    public boolean initNative() {
        return false;
    }

    @Override
    public void loadNative() {
        // 此方法此处未使用
    }

    /**
     * 隐藏广告容器，释放已展示的广告，然后重新加载。
     */
    public void clearAds() {
        adContainer.setVisibility(View.GONE);
        adContainer.removeAllViews();
        // 释放广告对象
        for (int i = 0; i < AD_SLOT_COUNT; i++) {
            final AdSlot nativeAdSlot = slots[i];
            if (nativeAdSlot.needsReload) {
                nativeAdSlot.ad = null;
            }
        }

        if (rewardedShowing) {
            AdHelper.onRewardedHidden();
            AdHelper.onRewardedCompleted();
        } else {
            AdHelper.onInterstitialHidden();
        }

        // 重新加载广告
        loadInterstitial();
    }

    @Override
    public void loadInterstitial() {
        // 配置要求延后时不加载
        if (SdkConfig.InstanceHolder.INSTANCE.enabled) {
            AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // 遍历广告槽并加载新广告以替换已展示的广告
        for (AdSlot adSlot : slots) {
            if (adSlot.needsReload && !TextUtils.isEmpty(adSlot.unitId)) {
                loadSlot(adSlot);
            }
        }
    }

    /**
     * 加载广告槽
     *
     * @param slot  要加载的广告槽
     */
    public final void loadSlot(final AdSlot slot) {
        AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + slot.unitId + StringDecoder.decode(new byte[]{}, new byte[]{}) + slot.isLoading);

        if (slot.isLoading)
            return;

        slot.isLoading = true;
        PAGNativeAd.loadAd(slot.unitId, slot.request, new PAGNativeAdLoadListener() {
            @Override
            public void onAdLoaded(PAGNativeAd ad) {
                AdHelper.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getMediaExtraInfo().get(StringDecoder.decode(new byte[]{}, new byte[]{})));
                slot.retryCount = 0;
                slot.ad = ad;
                slot.isLoading = false;
                slot.needsReload = false;

                try {
                    slot.price = Double.parseDouble(String.valueOf(ad.getMediaExtraInfo().get(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                } catch (Throwable throwable) {
                    AdHelper.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), throwable);
                    slot.price = 0.3d;
                }
            }

            @Override
            public void onError(int code, String message) {
                AdHelper.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);

                slot.retryCount++;
                slot.isLoading = false;

                // 按重试次数指数退避
                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, slot.retryCount)));

                Runnable retryTask = new RetryLoadTask(NativeAdController.this, slot);
                if (AdHelper.handler == null)
                    AdHelper.handler = new Handler();
                AdHelper.handler.postDelayed(retryTask, delay);
            }
        });
    }

    /**
     * 设置关闭按钮
     *
     * @param isSingleAd 是否为单个广告模式
     */
    public final void setupCloseButton(boolean isSingleAd) {
        View closeButton = null;
        if (isLandscape) {
            // 横屏模式下从最后一个子视图向前查找关闭按钮
            for (int i = AD_SLOT_COUNT / 2 - 1; i >= 0; i--) {
                closeButton = adContainer.getChildAt(i);
                if (closeButton != null) {
                    closeButton = closeButton.findViewById(R.id.ad_close);
                    if (closeButton != null)
                        break;
                }
            }
        } else {
            // 竖屏模式下查找第一个子视图
            closeButton = adContainer.getChildAt(0);
            closeButton = closeButton.findViewById(R.id.ad_close);
        }

        closeButton.setVisibility(View.VISIBLE);
        if (isSingleAd) {
            closeButton.setOnClickListener(new CloseClickListener(this));
        }
    }

    @Override
    public double getCpm() {
        double cpm = 0;
        for (int i = 0; i < AD_SLOT_COUNT; i++) {
            if (slots[i] != null && slots[i].ad != null && !slots[i].needsReload) {
                cpm += slots[i].price;
            }
        }
        return cpm;
    }

    @Override
    public double getRevenue() {
        return hasLayout ? 0 : -1;
    }

    @Override
    public boolean supportsFormat(int format) {
        return false;
    }

    @Override
    public String getNetworkName() {
        return TAG;
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public boolean initRewarded() {
        return false;
    }

    @Override
    public boolean initInterstitial() {
        for (AdSlot adSlot : slots) {
            if (!TextUtils.isEmpty(adSlot.unitId))
                return true;
        }
        return false;
    }

    @Override
    public boolean isAdReady() {
        return false;
    }

    @Override
    public void closeNative() {
    }

    @Override
    public void loadRewarded() {
    }

    @Override
    public double getFloor() {
        return 0;
    }

    @Override
    public boolean loadConfig(RelativeLayout adView) {
        return false;
    }

    @Override
    public boolean canShow() {
        for (int i = 0; i < AD_SLOT_COUNT; i++) {
            final AdSlot nativeAdSlot = slots[i];
            if (nativeAdSlot != null && nativeAdSlot.ad != null && !nativeAdSlot.needsReload) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void hideBanners() {
    }

    @Override
    public void layoutAd(FrameLayout adView, int width, int height) {
    }

    @Override
    public void initialize(Context context) {
        // 广告适配器初始化其状态和环境
        if (initialized)
            return;

        initialized = true;

        // 初始化广告槽位
        for (int i = 0; i < AD_SLOT_COUNT; i++) {
            slots[i] = new AdSlot();
            slots[i].unitId = AdHelper.getConfigValue(context, StringDecoder.decode(new byte[]{}, new byte[]{}) + (i + 1));
            slots[i].request = new PAGNativeRequest();
        }

        // 仅竖屏（orientation == 1）视为非横屏，出错时按横屏处理
        boolean landscape;
        try {
            int orientation = activity.getResources().getConfiguration().orientation;
            if (orientation != 2 && orientation == 1) {
                landscape = false;
            } else {
                landscape = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            landscape = true;
        }
        isLandscape = landscape;

        adContainer = new LinearLayout(activity);
        adContainer.setOnTouchListener(TouchBlocker.INSTANCE);
        activity.addContentView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        adContainer.setVisibility(View.GONE);
        adContainer.setGravity(isLandscape ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        adContainer.setOrientation(!isLandscape ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

        adContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));

        adHeight = DisplayUtils.dpToPx(activity, 282.0F);
        adWidth = DisplayUtils.dpToPx(activity, 400.0F);

        // 读取应用id
        String appId = AdHelper.getConfigValue(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));

        // 初始化穿山甲广告配置
        PAGConfig config = new PAGConfig.Builder().appId(appId).debugLog(false).supportMultiProcess(true).build();
        PAGSdk.init(activity, config, new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                AdHelper.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                start();
            }

            @Override
            public void fail(int code, String msg) {
                AdHelper.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
            }
        });
    }
}
