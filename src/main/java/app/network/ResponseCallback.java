/*
 * OkHttp callback that decrypts a response body with its request key, parses it into the owning
 * Config's data, and then runs a completion task on the main thread. On a network failure it logs
 * the error and runs the same completion. It then passes a fixed result string to AdHelper's
 * listener if one is set, and otherwise logs a warning.
 */
package app.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import app.core.common.ResultListener;
import app.crypto.AesCrypto;
import app.thread.MainThread;
import shared.util.app.ads.AdHelper;
import strings.StringDecoder;

public class ResponseCallback implements Callback {

    public final Runnable completion;
    public final Config owner;
    /**
     * Password passed to AesCrypto.decrypt for the response body.
     */
    public final String requestKey;

    public ResponseCallback(Config owner, Runnable completion, String requestKey) {
        this.owner = owner;
        this.completion = completion;
        this.requestKey = requestKey;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        AdHelper.logError(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage(),
                e);

        // Completion is scheduled before the listener is told of the failure.
        MainThread.runOnMainThread(completion);

        // Report the failure to the registered listener, if any
        String result = StringDecoder.decode(new byte[]{}, new byte[]{});
        ResultListener listener = AdHelper.resultListener;
        // The listener receives the fixed result string and an empty second argument.
        if (listener != null)
            listener.onResult(result, "");
        else
            AdHelper.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

        try {
            // body().string() reads the whole body and closes it, so it can be read only once.
            String plain = response.body().string();

            plain = AesCrypto.decrypt(plain, requestKey);

            AdHelper.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + plain);

            // Empty decrypted text leaves data unchanged; the JSONObject is built before the
            // assignment, so a decrypt or parse error jumps to the catch with data also untouched.
            if (!TextUtils.isEmpty(plain))
                owner.data = new JSONObject(plain);
        } catch (Exception e) {
            AdHelper.logError(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage(),
                    e);
        } finally {

            // Placed in finally so completion runs on the main thread whether parsing succeeded or
            // failed.
            MainThread.runOnMainThread(completion);

        }
    }


}
