/*
 * Sends each request on one shared worker thread and hands its result back through a main-thread
 * Handler. httpPut serialises the bean and builds the URL on the caller's thread; the worker sends
 * the PUT and reads the reply, using read() for the body and message() for error text. Calls share
 * only the executor, so one slow request delays all later ones.
 */
package com.obveren.topfit.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obveren.topfit.R;
import com.obveren.topfit.utils.listener.HttpDoneListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求: PUTs a bean as JSON to server_url + path. Requests run one at a time, in call order,
 * on one background thread; every callback runs on the main thread, in the same order.
 */
public class HttpCommonUtils {

    /**
     * One thread gives the strict ordering; the connect and read timeouts limit how long one
     * request can hold up the queue.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 200 with a body gives requestSuccess(body text, label), 200 with an empty body
     * requestEmpty, any other status requestFailed(status, the body's "msg", label), and no
     * connection requestFailed(-1, message, label).
     */
    public static void httpPut(Context context, String path, Object bean, final String label, final HttpDoneListener listener) {
        // The bean is serialised now, so changes made to it after the call do not reach the
        // request.
        final String url = context.getString(R.string.server_url) + path;
        final String json = new Gson().toJson(bean);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String body;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("PUT");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(json.getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    // A non-200 reply is read from the error stream, which may be null; read()
                    // turns null into "".
                    body = read(code == 200 ? conn.getInputStream() : conn.getErrorStream());
                    conn.disconnect();
                } catch (IOException e) {
                    code = -1;
                    body = "网络连接失败，请检查网络";
                }
                final int state = code;
                final String text = body;
                // Posting from the one worker thread keeps callbacks in request order.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A body of only whitespace counts as empty.
                        if (state == 200 && text.trim().length() > 0) {
                            listener.requestSuccess(text, label);
                        } else if (state == 200) {
                            listener.requestEmpty("暂无数据", label);
                        } else {
                            listener.requestFailed(state, state == -1 ? text : message(text, state), label);
                        }
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // Decoded as UTF-8 whatever charset the server declares.
        return bytes.toString("UTF-8");
    }

    /**
     * A body of {"msg":"x"} gives "x"; an HTML error page on a 500 gives "请求失败(500)".
     */
    private static String message(String body, int state) {
        try {
            String msg = new JSONObject(body).optString("msg");
            if (msg.length() > 0) {
                return msg;
            }
        } catch (Exception e) {
            // not JSON: fall through to the generic message
        }
        return "请求失败(" + state + ")";
    }
}
