package com.koushikdutta.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.a.b.b_2;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Ion: o.a(context).a(url) starts a request, a(name, value) adds form fields, a() or a(Class) picks
 * a JSON object or a Gson-typed answer, and the future's a(callback) POSTs the fields
 * (application/x-www-form-urlencoded, HttpURLConnection) on a background thread and calls the callback on the
 * main thread with the exception or the parsed answer.
 */
public class o implements b_2.a_2.a_3, b_2.a_2.d {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private String url;
    private final StringBuilder form = new StringBuilder();

    public static o a(Context context) {
        return new o();
    }

    public o a(String url) {
        this.url = url;
        return this;
    }

    @Override
    public o a(String name, String value) {
        try {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    @Override
    public Future<JsonObject> a() {
        return a(JsonObject.class);
    }

    @Override
    public <T> Future<T> a(final Class<T> type) {
        return new Future<T>() {
            @Override
            public void a(final FutureCallback<T> callback) {
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        T result = null;
                        Exception failure = null;
                        try {
                            result = new Gson().fromJson(post(), type);
                        } catch (Exception e) {
                            failure = e;
                        }
                        final T answer = result;
                        final Exception exception = failure;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCompleted(exception, answer);
                            }
                        });
                    }
                });
            }
        };
    }

    private String post() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] body = form.toString().getBytes("UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
