// Stand-in for OkGo 3 (com.lzy.okgo), written from the app's callers: a request handed on to okhttp3.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * Runs the call on okhttp's threads and delivers the result to the callback on the main thread.
 * When the system property hfy.server is set (for example "http://127.0.0.1:8123"), its scheme,
 * host and port replace those of the request URL; path and query stay.
 */
public abstract class Request<T, R extends Request> {

    /**
     * One plain OkHttpClient for all requests, whereas OkGo sends through the client set on
     * OkGo.getInstance(), with its timeouts and interceptors.
     */
    private static final OkHttpClient client = new OkHttpClient();

    protected String url;
    public Object tag;
    public HttpParams params = new HttpParams();
    public String content;
    public MediaType mediaType;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, int value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R upString(String string, MediaType mediaType) {
        this.content = string;
        this.mediaType = mediaType;
        return (R) this;
    }

    /** The okhttp request for the given URL, carrying the params as this kind of request does. */
    protected abstract okhttp3.Request generateRequest(HttpUrl url);

    public void execute(final Callback<T> callback) {
        HttpUrl target = HttpUrl.parse(url);
        String server = System.getProperty("hfy.server");
        if (server != null && !server.isEmpty()) {
            HttpUrl base = HttpUrl.parse(server);
            target = target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }
        Call call = client.newCall(generateRequest(target));
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures reach onError with a null body and no exception, unlike OkGo, whose
                // Response carries the Throwable.
                deliver(callback, null, false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                T body = null;
                try {
                    body = callback.convertResponse(response);
                } catch (Throwable t) {
                    deliver(callback, null, false);
                    return;
                } finally {
                    response.close();
                }
                deliver(callback, body, response.isSuccessful());
            }
        });
    }

    /** How many requests are still on their way; the result of each is posted before it counts as done. */
    public static int runningCount() {
        return client.dispatcher().runningCallsCount();
    }

    private static <T> void deliver(final Callback<T> callback, T body, final boolean success) {
        final Response<T> response = new Response<>(body);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
