/*
 * Tests HttpCommonUtils.httpPut against a JDK HttpServer that is started before and stopped after
 * each test. The server records each request's method, URI, content type and body, and answers by
 * path: /ok slowly with JSON, /bad with 400 and a message, anything else with an empty 200. The
 * listener turns each callback into one string tagged with the thread it ran on. That lets the
 * tests check both the order of results and that callbacks reach the main thread.
 */
package com.obveren.topfit.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;

import com.obveren.topfit.TestSupport;
import com.obveren.topfit.beans.SendCode;
import com.obveren.topfit.utils.listener.HttpDoneListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** httpPut against a tiny server of its own on the port of server_url. */
@RunWith(RobolectricTestRunner.class)
public class HttpCommonUtilsTest {

    private HttpServer server;
    /**
     * Synchronized because the server's handler threads add to it while the test thread reads it.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Filled by the listener; a plain list because callbacks are expected on the main thread, as
     * the tags check.
     */
    private final List<String> answers = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // A backlog of 0 leaves the connection queue length to the system default.
        server = HttpServer.create(new InetSocketAddress(TestSupport.PORT), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = new byte[0];
            int status = 200;
            if (path.equals("/ok")) {
                sleep(300); // the slowest answer comes first: callbacks must still keep call order
                body = "{\"name\":\"张三\"}".getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/bad")) {
                status = 400;
                body = "{\"msg\":\"手机号错误\"}".getBytes(StandardCharsets.UTF_8);
            }
            // For HttpServer a length of -1 means no body, while 0 would mean a chunked body, so
            // the empty answer is sent as -1.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void putsBeanJsonAndAnswersOnMainThreadInCallOrder() {
        SendCode bean = new SendCode();
        bean.setTel("13800138000");
        // A bean is sent as its JSON fields, and a bare Object has none and goes as {}; the query
        // part stays in the request URI.
        HttpCommonUtils.httpPut(context, "ok?_s=1", bean, "one", listener());
        HttpCommonUtils.httpPut(context, "empty?_s=1", new Object(), "two", listener());
        HttpCommonUtils.httpPut(context, "bad?_s=1", new Object(), "three", listener());

        // /ok answers last because of its delay, yet its callback must still come first: results
        // arrive in call order.
        TestSupport.idleUntil("three answers", () -> answers.size() == 3);

        assertEquals("success {\"name\":\"张三\"} one main", answers.get(0));
        assertEquals("empty two main", answers.get(1));
        // A 400 reports the HTTP status and the server's msg field.
        assertEquals("failed 400 手机号错误 three main", answers.get(2));
        assertEquals("PUT /ok?_s=1 application/json; charset=utf-8 {\"tel\":\"13800138000\"}",
                received.get(0));
        assertEquals("PUT /empty?_s=1 application/json; charset=utf-8 {}", received.get(1));
    }

    @Test
    public void noConnectionFailsWithMinusOne() {
        // With nothing listening on the port the request cannot connect, and httpPut reports this
        // as state -1 with its own message.
        server.stop(0);
        HttpCommonUtils.httpPut(context, "ok?_s=1", new Object(), "down", listener());

        TestSupport.idleUntil("the failure", () -> answers.size() == 1);

        assertEquals("failed -1 网络连接失败，请检查网络 down main", answers.get(0));
    }

    private HttpDoneListener listener() {
        return new HttpDoneListener() {
            @Override
            public void requestSuccess(Object object, String type) {
                add("success " + object + " " + type);
            }

            @Override
            public void requestEmpty(String message, String type) {
                add("empty " + type);
            }

            @Override
            public void requestFailed(int state, String message, String type) {
                add("failed " + state + " " + message + " " + type);
            }
        };
    }

    private void add(String answer) {
        // The tag is main when this runs on the main looper and background otherwise; the tests
        // expect main for every answer.
        answers.add(answer + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " background"));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }
}
