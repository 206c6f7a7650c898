/*
 * Wraps one process-wide OkHttpClient and builds query strings, logging each before returning it.
 * The first constructor call creates the shared client and later instances reuse it.
 */
package app.network;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import shared.util.app.ads.AdHelper;
import strings.StringDecoder;
import util.StringBuilderFactory;

public class ApiClient {

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static OkHttpClient client = null;

    public ApiClient() {

        // Only the first construction configures the client, so its 5 second connect, read and
        // write timeouts apply to every ApiClient.
        if (client == null) {
            client = new OkHttpClient().newBuilder()
                    .connectTimeout(5, TimeUnit.SECONDS)//设置连接超时时间
                    .readTimeout(5, TimeUnit.SECONDS)//设置读取超时时间
                    .writeTimeout(5, TimeUnit.SECONDS)//设置写入超时时间
                    .build();
        }
    }

    public final String buildQuery(String action, Map<String, String> params) {

        StringBuilder sb = new StringBuilder();

        // The text appended after action differs depending on whether action already contains the
        // searched substring.
        if (action.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) == -1)
            sb.append(StringBuilderFactory.create(action)
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .toString());
        else
            sb.append(StringBuilderFactory.create(action)
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .toString());

        // Each entry is written as key, a joiner, the value, then a separator, in the map's key
        // iteration order; a null value is appended as the text "null".
        if (params != null && !params.isEmpty())
            for (String key : params.keySet()) {
                sb.append(key);
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(params.get(key));
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

        // Drop the trailing separator
        sb.deleteCharAt(sb.length() - 1);

        // The deleteCharAt above removes the last character: with parameters that is the final
        // separator, and without them it is the last character of the text appended after action.
        AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + sb.toString());

        return sb.toString();
    }

}
