/*
 * Implements the update library's HttpManager over one shared OkHttp client. Both methods resolve
 * the address first. An address that cannot be resolved is reported through onError without any
 * network call. enqueue reads the whole body before deciding between success and error. The
 * response is closed on every path, and mainHandler carries every outcome, including the
 * invalid-URL case, to the main thread.
 */
package com.cydetro.jiwen.http.common;

import android.os.Handler;
import android.os.Looper;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.App;
import com.vector.update_app.HttpManager;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The HTTP calls of the update check: GET with the params in the query, POST with them as a form, to
 * an address that is absolute or relative to the api_base_url setting.
 * The request runs on OkHttp's own threads; the answer (the body text) or the error reaches the
 * callback on the main thread.
 */
public class UpdateAppHttpUtil implements HttpManager {
    /**
     * Static, so all instances share one connection and thread pool; the timeouts match
     * ApiRetrofit's client.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever OkHttp thread finished
     * the call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(String url, Map<String, String> params, Callback callback) {
        HttpUrl httpUrl = resolve(url);
        if (httpUrl == null) {
            deliverError(callback, "Invalid URL: " + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is kept here, unlike in asyncPost: OkHttp then adds the name with
                // no '=value'.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, Callback callback) {
        HttpUrl httpUrl = resolve(url);
        if (httpUrl == null) {
            deliverError(callback, "Invalid URL: " + url);
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // FormBody.Builder.add does not accept a null value, so those entries are left out
                // of the form.
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueue(new Request.Builder().url(httpUrl).post(form.build()).build(), callback);
    }

    /** An absolute address as it is; any other against the api_base_url setting, as Retrofit resolves paths. */
    private static HttpUrl resolve(String url) {
        // parse returns null for anything without an http or https scheme, which sends relative
        // paths to the fallback.
        HttpUrl absolute = HttpUrl.parse(url);
        // A relative path without a leading '/' is appended after the base URL's last '/'; one
        // starting with '/' replaces the base path. resolve can return null, which the callers
        // report as an invalid URL.
        return absolute != null ? absolute : HttpUrl.get(App.getInstance().getString(R.string.api_base_url)).resolve(url);
    }

    private void enqueue(Request request, final Callback callback) {
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers connection failures, timeouts and cancellation; the callback receives the
                // exception's toString text.
                deliverError(callback, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads the whole body into memory and can be called only once; a
                    // missing body counts as empty text.
                    final String body = response.body() != null ? response.body().string() : "";
                    // True only for statuses 200 to 299; OkHttp has already followed any redirects
                    // by this point.
                    if (response.isSuccessful()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(body);
                            }
                        });
                    } else {
                        // The error text holds the status and the server's body, for example "HTTP
                        // 404 " followed by the returned page.
                        deliverError(callback, "HTTP " + response.code() + " " + body);
                    }
                } finally {
                    // Closing in finally frees the connection even when reading the body throws;
                    // that IOException still goes back to OkHttp.
                    response.close();
                }
            }
        });
    }

    /**
     * Posting keeps onError on the main thread too, even when it is reached synchronously from
     * asyncGet or asyncPost.
     */
    private void deliverError(final Callback callback, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}
