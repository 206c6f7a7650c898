// Stand-in for the Unity player (the engine is not rebuilt): a plain view that keeps its state,
// and UnitySendMessage, which records and prints what the native side tells the game.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "UnityPlayer";
    /* Every message sent to the game, as "object.method(message)" */
    public static final List<String> messages = new ArrayList<>();

    public final IUnityPlayerLifecycleEvents events;
    public boolean paused = false;
    public boolean destroyed = false;
    public final List<Object> received = new ArrayList<>();

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
        this.events = events;
    }

    /**
     * Records and logs the line instead of calling the method on a Unity game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        messages.add(line);
        Log.i(TAG, line);
    }

    /**
     * Pause, resume and destroy only set flags, as no engine runs behind this view.
     */
    public void pause() {
        paused = true;
        Log.i(TAG, "pause");
    }

    public void resume() {
        paused = false;
        Log.i(TAG, "resume");
    }

    public void destroy() {
        destroyed = true;
        Log.i(TAG, "destroy");
    }

    public void windowFocusChanged(boolean hasFocus) {
        received.add(hasFocus);
    }

    public boolean injectEvent(InputEvent event) {
        received.add(event);
        return true;
    }

    public void configurationChanged(Configuration configuration) {
        received.add(configuration);
    }

    public void lowMemory() {
        received.add("lowMemory");
    }

    public void newIntent(Intent intent) {
        received.add(intent);
    }
}
