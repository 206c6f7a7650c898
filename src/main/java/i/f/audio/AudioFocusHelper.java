/*
 * Requests game audio focus as soon as it is constructed, and asks again whenever focus is lost
 * for good. On Android 8.0 and later it builds one AudioFocusRequest with game and music
 * attributes and delayed gain allowed, with this object as listener on its handler. Older versions
 * use the stream-based request. Other focus changes are only logged.
 */
package i.f.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import strings.StringDecoder;
import shared.util.app.ads.AdHelper;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    public static final String TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so construction needs a
     * Looper thread, and focus callbacks arrive there.
     */
    public Handler handler = new Handler();

    public AudioAttributes audioAttributes;

    public AudioManager audioManager;

    /**
     * Set only on API 26 and later; stays null below that.
     */
    public AudioFocusRequest focusRequest;

    public AudioFocusHelper(Context context) {
        audioManager = context.getApplicationContext()
                .getSystemService(AudioManager.class);

        //Android 8.0 (API level 26) and higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            focusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(audioAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(this, handler)
                            .build();
        }

        // Runs after focusRequest is built, because on API 26 and later requestFocus passes that
        // request.
        requestFocus();
    }

    public void requestFocus() {
        //Android 8.0 (API level 26) and higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        AdHelper.logDebug(TAG, StringDecoder
                .decode(new byte[]{},
                        new byte[]{}) + focusChange);
        // Only AUDIOFOCUS_LOSS triggers a new request; transient losses and gains end after the
        // log.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                // Permanent loss of audio focus: request it again
                requestFocus();
                break;
        }
    }
}
