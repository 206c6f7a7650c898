/*
 * A single test that drives MainActivity through create, start and resume, then makes each call
 * the game's scripts can make, once each. It closes the activity in lifecycle order at the end.
 * Nothing is asserted; what the example shows is the log.
 */
package com.dordevex.unitydemo;

import com.dordevex.advertisement.GameClientApi;
import com.dordevex.tools.MobileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import i.f.audio.UnityBridge;
import testing.Host;

/** The README's start: Robolectric is the host that creates MainActivity; the log goes to the console. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        // the device installed the app from the primary store (another store's start stops at a hidden permission)
        Host.install(Host.PRIMARY_STORE, null);
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // Runs the work that onCreate and onResume posted, before the game calls in.
        Host.idle();
        System.out.println("== the game's scripts call in");
        GameClientApi.showBanner();
        GameClientApi.showInter();
        GameClientApi.showReward();
        GameClientApi.event("level", "1");
        MobileManager.pause();
        MobileManager.resume();
        MobileManager.vibrate(100);
        UnityBridge.getInstance().notifyActivity();
        // Runs the messages that the calls above posted, so they appear in the log before the
        // close.
        Host.idle();
        System.out.println("== the host closes the activity");
        // Pause, then stop, then destroy, in the order the system would use to close the activity.
        host.pause().stop().destroy();
    }
}
