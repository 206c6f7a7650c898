/*
 * Routes work onto the Android main thread. Runnables run inline when the caller is already on
 * that thread, and are otherwise posted to a shared Handler on the main looper. Messages sent
 * through that Handler are passed to every registered MessageListener.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import strings.StringDecoder;

public class MainThread {
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        new ThreadPoolExecutor(10, 20, 60000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    public interface MessageListener {
        void handleMessage(Message msg);
    }


    /**
     * Plain ArrayList iterated on the main thread; adding or removing listeners during dispatch
     * would throw ConcurrentModificationException.
     */
    public static List<MessageListener> listeners = new ArrayList<>();

    public static Handler mainHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // After default handling, each message goes to every listener in registration order.
            if(!listeners.isEmpty()){
                for(MessageListener listener : listeners){
                    listener.handleMessage(msg);
                }
            }
        }
    };


    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the call runs synchronously; from any other thread the runnable is
        // queued and runs later.
        if(Looper.myLooper() == Looper.getMainLooper()){
            runnable.run();
        }else {
            // mainHandler is public and mutable, so it is recreated here if it was set to null,
            // and the replacement does not forward messages to listeners.
            if(mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(runnable);
        }
    }

    public static void postOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        if(mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        // This always posts, even from the main thread, so the runnable runs no sooner than
        // delayMillis later.
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void sendToMainThread(Message msg){
        if(mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        // Goes to the overriding handleMessage above, which forwards to listeners, unless
        // mainHandler was replaced.
        mainHandler.sendMessage(msg);
    }

}
