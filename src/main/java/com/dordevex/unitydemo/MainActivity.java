/*
 * Hosts a Unity player as the whole screen and forwards input, configuration, memory and intent
 * events to it, while tying ads, analytics and attribution into the activity lifecycle. onCreate
 * builds the player, stores the app context and preferences in shared singletons, may start
 * GameAnalytics, creates an interstitial adapter by reflection, overlays an ad layout and sends an
 * encrypted, region-tagged request whose result reaches a SessionCallback. pauseGame and
 * resumeGame switch the player, audio focus and the shared ActivityCloser, guarded by the paused
 * flag. onPause and onResume call them normally, but onStop and onStart call them instead when the
 * window is resizable.
 */
package com.dordevex.unitydemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dordevex.tools.MobileManager;
import com.gameanalytics.sdk.GameAnalytics;
import com.tenjin.android.TenjinSDK;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

import shared.util.app.ads.AdHelper;

import app.session.ActivityCloser;
import app.core.session.AdAttributionListener;
import app.core.session.SessionCallback;
import app.session.SessionManager;
import ads.interstitial.InterstitialAdapter;
import i.f.analytics.AnalyticsReporter;
import i.f.analytics.AttributionCallback;
import i.f.config.SettingsConfig;
import i.f.analytics.SdkConfig;
import i.f.audio.AudioFocusHelper;
import i.f.audio.UnityBridge;
import app.thread.MainThread;
import app.crypto.AesCrypto;
import util.DisplayUtils;
import app.network.ApiClient;
import app.network.Config;
import app.network.ResponseCallback;
import app.core.common.ResultListener;
import strings.StringDecoder;

import app.crypto.PrefsStore;
import com.dordevex.advertisement.GameClientApi;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import okhttp3.Request;

public class MainActivity extends Activity implements IUnityPlayerLifecycleEvents, UnityBridge.Host {
    /**
     * Passed unchanged to requestPermissions in onCreate.
     */
    public static final String[] permissions = new String[]{};
    public static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Starts true so the first resumeGame call really resumes the player; once false, further
     * resumeGame calls only log.
     */
    public boolean paused = true;
    public UnityPlayer unityPlayer;
    public AudioFocusHelper audioFocusHelper;
    public AdAttributionListener attributionListener;

    /**
     * Pauses for real only when the shared ActivityCloser is inactive or already marked paused.
     * Otherwise it just marks it paused and logs. For example, with active true and paused false,
     * the first call only sets the flag and a second call then pauses the player, drops audio
     * focus and releases the controller.
     */
    public void pauseGame() {
        SessionManager sessionManager = SessionManager.Holder.INSTANCE;
        ActivityCloser activityCloser = sessionManager.controller;
        if (activityCloser.active ? activityCloser.paused : true) {
            this.paused = true;
            this.unityPlayer.pause();
            AudioFocusHelper audioFocusHelper = this.audioFocusHelper;
            Objects.requireNonNull(audioFocusHelper);
            // abandonAudioFocusRequest exists only from API 26, so below that audio focus is not
            // given up here.
            if (Build.VERSION.SDK_INT >= 26) {
                audioFocusHelper.audioManager.abandonAudioFocusRequest(audioFocusHelper.focusRequest);
            }
            sessionManager.controller.release();
            return;
        }
        activityCloser.paused = true;
        AdHelper.logError(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Runs only when paused is set, which makes repeated resume callbacks harmless. It resumes the
     * player, reports window focus, takes audio focus, then restarts the shared controller.
     */
    public void resumeGame() {
        if (this.paused) {
            this.paused = false;
            this.unityPlayer.resume();
            this.unityPlayer.windowFocusChanged(true);
            this.audioFocusHelper.requestFocus();
            SessionManager sessionManager = SessionManager.Holder.INSTANCE;
            ActivityCloser activityCloser = sessionManager.controller;
            Objects.requireNonNull(activityCloser);
            String tag = ActivityCloser.TAG;
            AdHelper.logInfo(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Cleared before the running check, so it is reset even when refresh is skipped.
            activityCloser.released = false;
            if (activityCloser.running) {
                activityCloser.refresh();
                return;
            } else {
                AdHelper.logError(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

        }
        AdHelper.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Action 2 is KeyEvent.ACTION_MULTIPLE, which goes straight to the player; other actions
        // take normal dispatch and reach onKeyDown or onKeyUp.
        return keyEvent.getAction() == 2 ? this.unityPlayer.injectEvent(keyEvent) : super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.unityPlayer.configurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Value 1 is Window.FEATURE_NO_TITLE; it has to be requested before any content view is
        // set.
        requestWindowFeature(1);
        super.onCreate(bundle);
        // Checked only on API 23 and up and only for the non-primary flavor; a result other than 0
        // means PERMISSION_GRANTED was not returned. Request code 1000 is not examined in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AdHelper.isPrimaryFlavor(this) && ContextCompat.checkSelfPermission(this, StringDecoder.decode(new byte[]{}, new byte[]{})) != 0) {
            requestPermissions(permissions, 1000);
        }
        // Copies one intent extra under a second key; if the extra is absent, null is stored.
        String stringExtra = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
        getIntent().putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), stringExtra);
        this.unityPlayer = new UnityPlayer(this, this);
        setContentView(this.unityPlayer);
        this.unityPlayer.requestFocus();
        AnalyticsReporter analyticsReporter = AnalyticsReporter.InstanceHolder.INSTANCE;
        Objects.requireNonNull(analyticsReporter);
        // Config holds only a weak reference to the application context; the region and package
        // lookups later in this method read it back.
        Config.InstanceHolder.INSTANCE.contextRef = new WeakReference<>(getApplicationContext());
        PrefsStore.sharedPreferences = getPreferences(MODE_PRIVATE);
        analyticsReporter.init(this);
        if (AdHelper.isPrimaryFlavor(this)) {
            SettingsConfig settingsConfig = SettingsConfig.InstanceHolder.INSTANCE;
            Objects.requireNonNull(settingsConfig);
            String gameKey = AdHelper.getConfigValue(this, SettingsConfig.gameKeyName);
            String secretKey = AdHelper.getConfigValue(this, SettingsConfig.secretKeyName);
            // GameAnalytics starts only when both keys are non-empty. The error log prints the
            // game key but shows the secret only as *** when present, or nothing when empty.
            if (!TextUtils.isEmpty(gameKey) && !TextUtils.isEmpty(secretKey)) {
                GameAnalytics.configureAutoDetectAppVersion(true);
                GameAnalytics.initialize(this, gameKey, secretKey);
                settingsConfig.debugEnabled = true;
            } else {
                AdHelper.logError(SettingsConfig.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + gameKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + (TextUtils.isEmpty(secretKey) ? "" : "***"));
            }
        }
        SessionManager sessionManager = SessionManager.Holder.INSTANCE;
        Objects.requireNonNull(sessionManager);
        GameClientApi.setAdController(sessionManager);
        // The whole ad setup is skipped when the adapter class cannot be created
        adSetup:
        {
            try {
                // The class name is chosen by flavor and must have a public constructor taking an
                // Activity. Any failure here, including a bad cast, is caught and skips the rest
                // of the block.
                sessionManager.provider = (InterstitialAdapter) Class.forName(AdHelper.isPrimaryFlavor(this) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})).getConstructor(Activity.class).newInstance(this);
            } catch (Exception e) {
                AdHelper.logError(SessionManager.TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                break adSetup;
            }
            // A full-screen RelativeLayout is layered over the Unity view and given as ad
            // container to every adapter in controller.providers and to the main provider.
            RelativeLayout relativeLayout = new RelativeLayout(this);
            addContentView(relativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Iterator<InterstitialAdapter> it = sessionManager.controller.providers.iterator();
            while (it.hasNext()) {
                it.next().setContainer(relativeLayout);
            }
            sessionManager.provider.setContainer(relativeLayout);
            sessionManager.startTime = System.currentTimeMillis();
            Config config = Config.InstanceHolder.INSTANCE;
            // Serves both as the success path through ResponseCallback and as the fallback posted
            // to the main thread when building the request throws.
            SessionCallback sessionCallback = new SessionCallback(sessionManager, this);
            Objects.requireNonNull(config);
            try {
                // Any exception in this block, such as a cleared context reference, lands in the
                // outer catch, which runs sessionCallback.
                String contentRegion = DisplayUtils.getContentRegion(config.contextRef.get());
                Context context = config.contextRef.get();
                // Stays empty if the package lookup fails, and the request still goes out.
                String versionName = "";
                try {
                    versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    AdHelper.logWarning(DisplayUtils.TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                }
                // The key is always 16 characters: cut down or padded
                String cipherKey = contentRegion.length() >= 16 ? contentRegion.substring(0, 16) : contentRegion + StringDecoder.decode(new byte[]{}, new byte[]{}).substring(0, 16 - contentRegion.length());
                // The plaintext joins region and version with a separator and is encrypted under
                // the key built from the region; the same key goes to ResponseCallback.
                String encrypted = AesCrypto.encrypt(contentRegion + StringDecoder.decode(new byte[]{}, new byte[]{}) + versionName, cipherKey);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), contentRegion);
                hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), versionName);
                // URL-encoded so the ciphertext can travel as a query value.
                hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(encrypted, StringDecoder.decode(new byte[]{}, new byte[]{})));
                ApiClient apiClient = config.httpClient;
                // The endpoint depends on whether the freshly read region contains a decoded
                // marker.
                String endpoint = DisplayUtils.getContentRegion(config.contextRef.get()).contains(StringDecoder.decode(new byte[]{}, new byte[]{})) ? Config.primaryKey : Config.secondaryKey;
                ResponseCallback responseCallback = new ResponseCallback(config, sessionCallback, cipherKey);
                Objects.requireNonNull(apiClient);
                try {
                    String url = apiClient.buildQuery(endpoint, hashMap);
                    // enqueue runs the call asynchronously on the shared static OkHttp client, so
                    // onCreate does not wait for the response.
                    ApiClient.client.newCall(new Request.Builder().url(url).build()).enqueue(responseCallback);
                } catch (Exception e) {
                    // Failures building or enqueuing the request are only printed; unlike the
                    // outer catch, no fallback callback runs.
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MainThread.runOnMainThread(sessionCallback);
            }
            SdkConfig attributionManager = SdkConfig.InstanceHolder.INSTANCE;
            attributionListener = new AdAttributionListener(sessionManager);
            // Registered for attribution results and removed again in onDestroy.
            attributionManager.pendingCallbacks.add(attributionListener);
            // Initialized last, after the container, start time and request are in place.
            sessionManager.provider.initialize(this);
        }
        UnityBridge.getInstance().activity = this;
        ResultListener resultListener = ResultListener.INSTANCE;
        // Guards against adding the same listener again when the activity is recreated.
        if (!MainThread.listeners.contains(resultListener)) {
            MainThread.listeners.add(resultListener);
        }
        AdHelper.resultListener = resultListener;
        MobileManager.init(this);
        // Created at the very end; pauseGame and resumeGame dereference it, so they rely on
        // onCreate finishing.
        this.audioFocusHelper = new AudioFocusHelper(this);
    }

    @Override
    public void onDestroy() {
        // The player is destroyed before the framework teardown in super.onDestroy.
        this.unityPlayer.destroy();
        super.onDestroy();
        SdkConfig.InstanceHolder.INSTANCE.pendingCallbacks.remove(attributionListener);
        // Cleared only if no newer activity has replaced this one in the bridge.
        if (UnityBridge.getInstance().activity == this) {
            UnityBridge.getInstance().activity = null;
        }
        SessionManager sessionManager = SessionManager.Holder.INSTANCE;
        InterstitialAdapter interstitialAdapter = sessionManager.provider;
        if (interstitialAdapter != null) {
            interstitialAdapter.onPause();
        }
        AnalyticsReporter analyticsReporter = AnalyticsReporter.InstanceHolder.INSTANCE;
        Objects.requireNonNull(analyticsReporter);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        return this.unityPlayer.injectEvent(motionEvent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return this.unityPlayer.injectEvent(keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return this.unityPlayer.injectEvent(keyEvent);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.unityPlayer.lowMemory();
    }

    @Override
    public void onNewIntent(Intent intent) {
        setIntent(intent);
        this.unityPlayer.newIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        SessionManager sessionManager = SessionManager.Holder.INSTANCE;
        InterstitialAdapter interstitialAdapter = sessionManager.provider;
        if (interstitialAdapter != null) {
            interstitialAdapter.onActivityPause(this);
        }
        AnalyticsReporter analyticsReporter = AnalyticsReporter.InstanceHolder.INSTANCE;
        Objects.requireNonNull(analyticsReporter);
        // With a resizable window, pausing waits for onStop, so the game keeps running while
        // visible but unfocused.
        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        pauseGame();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] requestedPermissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionManager sessionManager = SessionManager.Holder.INSTANCE;
        InterstitialAdapter interstitialAdapter = sessionManager.provider;
        if (interstitialAdapter != null) {
            interstitialAdapter.onActivityResume(this);
        }
        AnalyticsReporter analyticsReporter = AnalyticsReporter.InstanceHolder.INSTANCE;
        Objects.requireNonNull(analyticsReporter);
        SdkConfig attributionManager = SdkConfig.InstanceHolder.INSTANCE;
        // Tenjin connects on every resume when a store id is set; attribution is fetched only
        // while no value has been stored yet.
        if (!TextUtils.isEmpty(attributionManager.storeId)) {
            TenjinSDK instance = TenjinSDK.getInstance(this, attributionManager.storeId);
            instance.setAppStore(attributionManager.storeType);
            instance.connect();
            if (attributionManager.attributionValue == null) {
                AdHelper.logInfo(SdkConfig.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                instance.getAttributionInfo(new AttributionCallback(attributionManager));
            }
        }
        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        resumeGame();
    }

    @Override
    public void onStart() {
        super.onStart();
        SessionManager sessionManager = SessionManager.Holder.INSTANCE;
        InterstitialAdapter interstitialAdapter = sessionManager.provider;
        if (interstitialAdapter != null) {
            interstitialAdapter.onResume();
        }
        AnalyticsReporter analyticsReporter = AnalyticsReporter.InstanceHolder.INSTANCE;
        Objects.requireNonNull(analyticsReporter);
        // Mirrors onPause: only resizable windows resume here, otherwise onResume does it.
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        AdHelper.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        resumeGame();
    }

    @Override
    public void onStop() {
        super.onStop();
        SessionManager sessionManager = SessionManager.Holder.INSTANCE;
        InterstitialAdapter interstitialAdapter = sessionManager.provider;
        if (interstitialAdapter != null) {
            interstitialAdapter.onStop();
        }
        AnalyticsReporter analyticsReporter = AnalyticsReporter.InstanceHolder.INSTANCE;
        Objects.requireNonNull(analyticsReporter);
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        AdHelper.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        pauseGame();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.unityPlayer.injectEvent(motionEvent);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Level 15 is ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL; lower trim levels are
        // ignored.
        if (level == 15) {
            this.unityPlayer.lowMemory();
        }
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // Sends the task to the background rather than finishing the activity.
        moveTaskToBack(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Logs the new focus state before the framework handles it.
        AdHelper.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }
}
