/*
 * Robolectric tests for the remote-config path: ApiClient.buildQuery, Config.getString over the
 * stored JSON, ResponseCallback's answer and failure handling, AesCrypto, AttributionCallback and
 * AnalyticsReporter.init. Every test shares the same Config and SdkConfig singletons and the
 * static fields of PrefsStore, AdHelper, UnityPlayer, TenjinSDK and UMConfigure, so reset() clears
 * them all before each test. The callbacks are called from a plain thread, as OkHttp would call
 * them, and their completion is posted to the main looper. A completion therefore only shows up in
 * the list after Host.idle() runs the looper.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.tenjin.android.TenjinSDK;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.common.ResultListener;
import app.crypto.AesCrypto;
import app.crypto.PrefsStore;
import i.f.analytics.AnalyticsReporter;
import i.f.analytics.AttributionCallback;
import i.f.analytics.SdkConfig;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import shared.util.app.ads.AdHelper;
import testing.Host;
import util.DisplayUtils;

/** The remote-config request's parts, what runs when it ends, and attribution. No request leaves. */
@RunWith(RobolectricTestRunner.class)
public class ConfigPathTest {
    /**
     * The attribution key that AttributionCallback, AnalyticsReporter and PrefsStore all read and
     * write, so a value set through one can be read back through another.
     */
    private static final String KEY = SdkConfig.attributionKey;
    private final app.network.Config config = app.network.Config.InstanceHolder.INSTANCE;
    private final SdkConfig attribution = SdkConfig.InstanceHolder.INSTANCE;
    /* Whether each completion ran on the main thread, in order */
    private final List<Boolean> completions = new ArrayList<>();
    /**
     * Records true when it runs on the main looper. The list shows both where the completion ran
     * and how many times.
     */
    private final Runnable completion = () -> completions.add(Looper.myLooper() == Looper.getMainLooper());

    @Before
    public void reset() {
        // Without this reset, a value left by one test, such as a cached attribution or a
        // listener, would decide the outcome of the next.
        config.data = null;
        attribution.storeId = null;
        attribution.enabled = true;
        attribution.attributionValue = null;
        attribution.pendingCallbacks.clear();
        PrefsStore.cache.clear();
        PrefsStore.sharedPreferences = null;
        AdHelper.resultListener = null;
        UnityPlayer.messages.clear();
        TenjinSDK.attribution.clear();
        UMConfigure.appKey = null;
    }

    /** Runs the call as OkHttp would, off the main thread, and waits for it. */
    private static void offMainThread(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        // join holds the test until the call returns, so anything the call posted to the main
        // looper is queued but has not run yet.
        thread.join();
    }

    @Test
    public void buildsTheQueryAndAnswersFromTheStoredData() throws Exception {
        // The separators are hidden (empty): dropping the "trailing separator" takes the value's last character, as written
        assertEquals("actionkeyvalu", new ApiClient().buildQuery("action", Map.of("key", "value")));
        // Before any data is set, getString gives null. Afterwards it gives the value trimmed ("
        // 45 " becomes "45"), and null for a key the JSON lacks.
        assertNull(config.getString("interval"));
        config.data = new JSONObject("{\"interval\": \" 45 \"}");
        assertEquals("45", config.getString("interval"));
        assertNull(config.getString("other"));
    }

    @Test
    public void anAnswerThatFailsToDecryptLeavesTheDataAndStillEndsOnTheMainThread() throws Exception {
        JSONObject before = new JSONObject();
        config.data = before;
        // A 200 answer whose body does not decrypt with the callback's key, which is the failing
        // case this test needs.
        Response response = new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create("eyJhIjoxfQ==", MediaType.get("text/plain"))).build();
        // The arguments are the Config to write into, the completion to post when the call ends,
        // and a 16-character key.
        ResponseCallback callback = new ResponseCallback(config, completion, "0123456789abcdef");
        offMainThread(() -> {
            try {
                callback.onResponse(null, response);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        // Still empty after onResponse returns, because the completion was posted rather than run
        // on the calling thread.
        assertTrue(completions.isEmpty());
        Host.idle();
        assertEquals(List.of(true), completions);
        // assertSame rather than assertEquals: the failed decryption must leave the very same
        // JSONObject in place, not a replacement.
        assertSame(before, config.data);
    }

    @Test
    public void aFailedCallWarnsOrTellsTheResultListenerAndEndsOnTheMainThread() throws Exception {
        ResponseCallback callback = new ResponseCallback(config, completion, "0123456789abcdef");
        // With no AdHelper.resultListener set, the failure only warns, so nothing reaches
        // UnityPlayer.
        offMainThread(() -> callback.onFailure(null, new IOException("refused")));
        Host.idle();
        assertTrue(UnityPlayer.messages.isEmpty());
        // Once the listener is set, the next failure is passed on to the game as a message to
        // AdHelper.GAME_OBJECT.
        AdHelper.resultListener = ResultListener.INSTANCE;
        offMainThread(() -> callback.onFailure(null, new IOException("refused")));
        Host.idle();
        // the result's name is hidden (empty)
        assertEquals(List.of(AdHelper.GAME_OBJECT + ".()"), UnityPlayer.messages);
        // Both failures posted the completion, and both completions ran on the main looper.
        assertEquals(List.of(true, true), completions);
    }

    @Test
    public void theCipherThrowsOnItsHiddenNames() {
        assertThrows(Exception.class, () -> AesCrypto.encrypt("US1.0", "US00000000000000"));
        assertThrows(Exception.class, () -> AesCrypto.decrypt("eyJhIjoxfQ==", "US00000000000000"));
    }

    @Test
    public void attributionKeepsOrEndsTheWait() {
        attribution.pendingCallbacks.add(completion);
        // an attribution equal to the hidden (empty) value keeps the wait: the pending callbacks do not run
        new AttributionCallback(attribution).onSuccess(Map.of(KEY, ""));
        assertTrue(attribution.enabled);
        assertTrue(completions.isEmpty());
        // A real value ends the wait: enabled turns false, the pending completion runs once, and
        // the value is cached in PrefsStore under KEY.
        new AttributionCallback(attribution).onSuccess(Map.of(KEY, "paid"));
        assertFalse(attribution.enabled);
        assertEquals(List.of(true), completions);
        assertEquals("paid", PrefsStore.cache.get(KEY));
    }

    @Test
    public void anotherStoreStartsUmengAndTheCachedValueWinsOverTheStoredOne() {
        // init directly: on a non-primary install onCreate stops on the (empty) permissions array
        Application app = Host.install("other.store", "umeng-key");
        SharedPreferences preferences = app.getSharedPreferences("test", 0);
        preferences.edit().putString(KEY, "stored").commit();
        // PrefsStore now reads this preference file, so init can fall back to the stored value
        // when the cache has none.
        PrefsStore.sharedPreferences = preferences;
        PrefsStore.cache.put(KEY, "cached");
        // The installer is not the primary store, so init picks the other store type and starts
        // Umeng with the meta-data value. The cached value beats the stored one.
        AnalyticsReporter.InstanceHolder.INSTANCE.init(app);
        assertEquals(TenjinSDK.AppStoreType.other, attribution.storeType);
        assertEquals("cached", attribution.attributionValue);
        assertEquals("umeng-key", UMConfigure.appKey);
        // With the cache cleared, the second init reads the stored value and writes it back into
        // the cache.
        PrefsStore.cache.clear();
        AnalyticsReporter.InstanceHolder.INSTANCE.init(app);
        assertEquals("stored", attribution.attributionValue);
        assertEquals("stored", PrefsStore.cache.get(KEY));
    }

    @Test
    @Config(qualifiers = "fr-rFR-xhdpi")
    public void displayUtilsGivesTheRegionAndConvertsWithTheDensity() {
        Application app = Host.install(Host.PRIMARY_STORE, null);
        // The fr-rFR qualifier gives the region FR. xhdpi is density 2.0, so 10 dp converts to 20
        // px.
        assertEquals("FR", DisplayUtils.getContentRegion(app));
        assertEquals(20, DisplayUtils.dpToPx(app, 10));
    }
}
