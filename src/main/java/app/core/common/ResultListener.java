/*
 * Forwards strings to the game. onResult sends a Unity message to the object named by
 * AdHelper.GAME_OBJECT, and handleMessage turns main-thread messages into onMessage calls.
 */
package app.core.common;

import android.os.Message;

import com.unity3d.player.UnityPlayer;

import app.thread.MainThread;
import shared.util.app.ads.AdHelper;

/** Hands results and the native side's messages to the game through the Unity player. */
public class ResultListener implements MainThread.MessageListener {
    public static final ResultListener INSTANCE = new ResultListener();

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored. String.valueOf turns a null obj into the text "null".
        if (msg.what == 1) {
            onResult("onMessage", String.valueOf(msg.obj));
        }
    }

    public void onResult(String method, String message) {
        UnityPlayer.UnitySendMessage(AdHelper.GAME_OBJECT, method, message);
    }
}
