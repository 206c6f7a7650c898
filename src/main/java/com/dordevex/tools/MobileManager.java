/*
 * Static helper that keeps the activity and its Vibrator and posts pause and resume messages to
 * the main thread.
 */
package com.dordevex.tools;

import android.app.Activity;
import android.os.Message;
import android.os.Vibrator;

import app.thread.MainThread;
import app.crypto.JsonBuilder;
import strings.StringDecoder;

public class MobileManager {

    private static Activity m_activity = null;
    private static Vibrator m_vibrator = null;

    /**
     * Must run before vibrate; until then m_vibrator is null and vibrate throws.
     */
    public static void init(Activity activity) {
        m_activity = activity;

        m_vibrator = activity.getSystemService(Vibrator.class);
    }

    public static void pause() {
        // Message.obtain reuses a pooled message; what=1 tags it for the main-thread handler.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = JsonBuilder.buildJsonTriple(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MainThread.sendToMainThread(msg);
    }

    public static void resume() {
        Message msg = Message.obtain();
        msg.what = 1;
        // Same message code as pause; only the JSON payload differs.
        msg.obj = JsonBuilder.buildJsonTriple(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MainThread.sendToMainThread(msg);
    }

    public static void vibrate(long milliseconds) {
        // Does nothing on devices without vibration hardware.
        if (m_vibrator.hasVibrator()) {
            m_vibrator.vibrate(milliseconds);
        }
    }
}
