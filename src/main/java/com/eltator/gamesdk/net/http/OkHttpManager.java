/*
 * Wraps one OkHttpClient with 15-second connect, read and write timeouts. buildRequest turns a
 * request's URL, joined parameter string, method and headers into an OkHttp request: GET appends
 * the string as a query, and any other method posts it as a form body. netWork sends the request
 * asynchronously and posts every outcome to the main thread, except a build failure, which is
 * reported at once on the calling thread. execute is the blocking POST form.
 */
package com.eltator.gamesdk.net.http;

import android.os.Handler;
import android.os.Looper;

import com.eltator.gamesdk.net.net.HttpUtility;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the SDK's requests: the joined parameter string as a form body, results handed to the
 * main thread.
 */
public class OkHttpManager {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static OkHttpManager instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that concurrent first calls create only one instance, and so only one
     * client.
     */
    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    private Request buildRequest(String url, String mParameters, HttpUtility.HttpMethod method, Map<String, String> headers) {
        // A null parameter string is treated as empty, so GET keeps the bare URL and POST sends an
        // empty form body.
        String body = mParameters == null ? "" : mParameters;
        Request.Builder builder = new Request.Builder();
        if (method == HttpUtility.HttpMethod.GET) {
            // Example: url a/b?x=1 with body y=2 gives a/b?x=1&y=2, while url a/b gives a/b?y=2.
            builder.url(body.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + body);
        } else {
            builder.url(url).post(RequestBody.create(FORM, body));
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Asynchronous; a transport failure gives code 0 and the exception text, an HTTP error its
     * status.
     */
    public void netWork(TwHttpRequest request, final EltatorOkhttpCallback callback) {
        Request okRequest;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed or non-HTTP URL;
            // the call then fails with code 0 before anything is sent.
            okRequest = buildRequest(request.url, request.mParameters, request.method, request.headers);
        } catch (IllegalArgumentException e) {
            callback.onFail(e.toString(), 0);
            return;
        }
        client.newCall(okRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(() -> callback.onFail(e.toString(), 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final int code = response.code();
                    // The body is read here on OkHttp's worker thread, because it can be read only
                    // once and not after close.
                    final String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        mainHandler.post(() -> callback.onSuccess(body));
                    } else {
                        // Example: a 404 Not Found reply reaches the callback as "HTTP 404 Not
                        // Found" with code 404.
                        final String message = "HTTP " + code + " " + response.message();
                        mainHandler.post(() -> callback.onFail(message, code));
                    }
                } catch (IOException e) {
                    mainHandler.post(() -> callback.onFail(e.toString(), 0));
                } finally {
                    // Closing in finally frees the connection whether the body was read or reading
                    // failed.
                    response.close();
                }
            }
        });
    }

    /**
     * Blocking POST; must not run on the main thread.
     */
    public Response execute(String url, String mParameters) throws IOException {
        // The caller owns the returned Response and must close it.
        return client.newCall(buildRequest(url, mParameters, HttpUtility.HttpMethod.POST, null)).execute();
    }
}
