/*
 * Robolectric tests for MainActivity, which hosts the UnityPlayer view. They cover what onCreate
 * wires up, how a pause caused by an ad differs from a real one, Tenjin attribution on resume, the
 * bridge and device calls, and the forwarding of input and system callbacks to the player. Each
 * test installs the app with Host.install and starts the activity through Host or Robolectric. The
 * session, attribution and bridge singletons outlive the activity, so reset() clears them after
 * each test. Results are read from the player's paused and received fields, from
 * UnityPlayer.messages, and from Robolectric's shadows of AudioManager, Vibrator and the activity.
 */
package com.dordevex.unitydemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dordevex.tools.MobileManager;
import com.gameanalytics.sdk.GameAnalytics;
import com.tenjin.android.TenjinSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.ArrayList;
import java.util.List;

import app.core.common.ResultListener;
import app.crypto.PrefsStore;
import app.network.Config;
import app.session.ActivityCloser;
import app.session.SessionManager;
import app.thread.MainThread;
import i.f.analytics.SdkConfig;
import i.f.audio.UnityBridge;
import i.f.config.SettingsConfig;
import shared.util.app.ads.AdHelper;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    final SessionManager session = SessionManager.Holder.INSTANCE;
    /**
     * The ActivityCloser held by the session singleton. Its active, paused, released and running
     * flags decide how a pause is handled, and they are reset after each test.
     */
    final ActivityCloser controller = session.controller;
    final SdkConfig attribution = SdkConfig.InstanceHolder.INSTANCE;

    @After
    public void reset() {
        controller.providers.clear();
        controller.active = controller.paused = controller.released = controller.running = false;
        attribution.enabled = true;
        attribution.attributionValue = null;
        attribution.pendingCallbacks.clear();
        PrefsStore.cache.clear();
        TenjinSDK.attribution.clear();
        UnityPlayer.messages.clear();
        UnityBridge.getInstance().activity = null;
    }

    @Test
    public void createJoinsTheProgram() {
        Host.install(Host.PRIMARY_STORE, "key");
        MainActivity activity = Host.start();

        // onCreate adds the player as the first child of the content view.
        assertSame(activity.unityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(GameAnalytics.initialized);
        assertTrue(SettingsConfig.InstanceHolder.INSTANCE.debugEnabled);
        assertNull(session.provider); // the adapter's class name is hidden: the ad setup is skipped
        assertSame(activity, UnityBridge.getInstance().activity);
        assertTrue(MainThread.listeners.contains(ResultListener.INSTANCE));
        assertSame(ResultListener.INSTANCE, AdHelper.resultListener);
        assertNotNull(Config.InstanceHolder.INSTANCE.contextRef.get());
        assertNotNull(PrefsStore.sharedPreferences);
        assertEquals("key", attribution.storeId);
        assertEquals(TenjinSDK.AppStoreType.googleplay, attribution.storeType);
        // onCreate requests audio focus, and the shadow records that as the last request.
        assertNotNull(shadowOf(activity.getSystemService(AudioManager.class)).getLastAudioFocusRequest());
    }

    @Test
    public void aRealPausePausesTheGameAndAResumeBringsItBack() {
        Host.install(Host.PRIMARY_STORE, null);
        // The controller is kept so the test can drive pause and resume itself.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = host.get();
        AudioManager audioManager = activity.getSystemService(AudioManager.class);

        // With no ad active, the pause is a real one: the activity and the player pause, the
        // controller is released, and the focus request made at start is abandoned.
        host.pause();
        assertTrue(activity.paused);
        assertTrue(activity.unityPlayer.paused);
        assertTrue(controller.released);
        assertSame(activity.audioFocusHelper.focusRequest, shadowOf(audioManager).getLastAbandonedAudioFocusRequest());

        // A resume undoes each of these and requests focus again, which shows up as a new request
        // object.
        ShadowAudioManager.AudioFocusRequest before = shadowOf(audioManager).getLastAudioFocusRequest();
        host.resume();
        assertFalse(activity.paused);
        assertFalse(activity.unityPlayer.paused);
        assertFalse(controller.released);
        assertNotSame(before, shadowOf(audioManager).getLastAudioFocusRequest());
    }

    @Test
    public void thePauseAnAdCausesLeavesTheGameRunning() {
        Host.install(Host.PRIMARY_STORE, null);
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        // Marks an ad as active, so the next pause is taken as the ad's own.
        controller.active = true;

        host.pause();
        // Only the controller records this pause; the activity and the game keep running.
        assertTrue(controller.paused);
        assertFalse(host.get().paused);
        assertFalse(host.get().unityPlayer.paused);

        host.resume().pause(); // a second pause under the same ad is a real one
        assertTrue(host.get().unityPlayer.paused);
        assertTrue(controller.released);
    }

    @Test
    public void aResumeAsksTenjinForAttributionOnlyWithAStoreId() {
        Host.install(Host.PRIMARY_STORE, null);
        // Without a store id the resume asks Tenjin nothing, so no attribution value appears.
        Host.start();
        Host.idle();
        assertNull(attribution.attributionValue);

        List<String> ran = new ArrayList<>();
        attribution.pendingCallbacks.add(() -> ran.add("ads go on"));
        // Tenjin will answer with "network", and a callback is queued to run once attribution
        // arrives.
        TenjinSDK.attribution.put(SdkConfig.attributionKey, "network");
        Host.install(Host.PRIMARY_STORE, "key");
        Host.start();
        Host.idle();
        // With the store id "key" the resume connects Tenjin. Its answer is kept, ends the wait
        // (enabled turns false), runs the queued callback once, and is written to
        // SharedPreferences.
        assertTrue(TenjinSDK.getInstance(null, "key").connected);
        assertEquals("network", attribution.attributionValue);
        assertFalse(attribution.enabled);
        assertEquals(List.of("ads go on"), ran);
        assertEquals("network", PrefsStore.sharedPreferences.getString(SdkConfig.attributionKey, null));
    }

    @Test
    public void theGamePausesThroughTheBridgeAndHearsTheDevice() {
        UnityBridge.getInstance().notifyActivity(); // no host yet: it only logs
        Host.install(Host.PRIMARY_STORE, null);
        MainActivity activity = Host.start();

        // Once the activity exists, the bridge's notifyActivity pauses the Unity player.
        UnityBridge.getInstance().notifyActivity();
        assertTrue(activity.unityPlayer.paused);

        MobileManager.vibrate(100);
        // The vibration time reaches the Vibrator unchanged.
        assertEquals(100, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        MobileManager.pause();
        MobileManager.resume();
        Host.idle();
        // pause and resume each send one message to the game once the looper runs. The first goes
        // through AdHelper.GAME_OBJECT's onMessage.
        assertEquals(2, UnityPlayer.messages.size());
        assertTrue(UnityPlayer.messages.get(0).startsWith(AdHelper.GAME_OBJECT + ".onMessage("));
    }

    @Test
    public void inputAndDeviceChangesReachTheUnityPlayer() {
        Host.install(Host.PRIMARY_STORE, null);
        MainActivity activity = Host.start();
        long now = SystemClock.uptimeMillis();
        // An ACTION_MULTIPLE event goes through dispatchKeyEvent and the other events through
        // their own callbacks; each must end up in the player's received list.
        KeyEvent multiple = new KeyEvent(now, now, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        Configuration configuration = new Configuration();
        Intent intent = new Intent("next");

        activity.dispatchKeyEvent(multiple);
        activity.onKeyDown(KeyEvent.KEYCODE_A, down);
        activity.onTouchEvent(touch);
        activity.onConfigurationChanged(configuration);
        activity.onLowMemory();
        activity.onTrimMemory(15);
        activity.onNewIntent(intent);
        assertTrue(activity.unityPlayer.received.containsAll(List.of(multiple, down, touch, configuration, intent)));
        // onLowMemory and onTrimMemory(15), which is TRIM_MEMORY_RUNNING_CRITICAL, each forward a
        // low-memory notice, hence the count of two.
        assertEquals(2, activity.unityPlayer.received.stream().filter("lowMemory"::equals).count());
        // onNewIntent also replaces the activity's own intent.
        assertSame(intent, activity.getIntent());

        ShadowAudioManager.AudioFocusRequest before = shadowOf(activity.getSystemService(AudioManager.class)).getLastAudioFocusRequest();
        // Losing audio focus makes the helper request focus again, which shows up as a new request
        // object.
        activity.audioFocusHelper.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertNotSame(before, shadowOf(activity.getSystemService(AudioManager.class)).getLastAudioFocusRequest());

        // When the player unloads, the activity moves its task to the back.
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }
}
