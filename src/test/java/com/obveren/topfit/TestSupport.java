/*
 * Helpers the Robolectric tests share. startServer brings up a StubServer on the fixed port that
 * the app's server_url points at, and loginAs stores a token and login flag in Remember. idleUntil
 * and idle drive the main looper while background requests answer on other threads. Tests start a
 * server in setUp, stop it in tearDown, and poll with idleUntil instead of asserting straight
 * after an action, because answers arrive asynchronously.
 */
package com.obveren.topfit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tumblr.remember.Remember;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared by the tests: the stand-in server in-process, and waiting for the app's background requests. */
public final class TestSupport {

    /** The port of the string resource server_url. */
    public static final int PORT = 18080;

    private TestSupport() {
    }

    /** A fresh stand-in server on the app's port; stop it after the test. */
    public static StubServer startServer() {
        StubServer server = new StubServer(PORT);
        server.start();
        return server;
    }

    /** Runs the main looper until done holds, failing after 10 s. */
    public static void idleUntil(String what, BooleanSupplier done) {
        // The deadline uses wall-clock time, not looper time: the looper's clock only moves when
        // it is idled, so real time is what bounds a wait on network threads.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The short pause gives request threads time to post their answers before the next
            // idle, instead of spinning the loop.
            sleep(20);
        }
    }

    /** Lets pending requests answer, then advances the main looper's clock by millis. */
    public static void idle(long millis) {
        // Ten rounds of idle plus a 30 ms sleep give about 300 ms of real time for posted
        // callbacks before the clock jump. idleFor then runs delayed work due within millis; for
        // example, idle(2000) covers a two-second delay.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Logs in through the server and keeps the session as the login screen does. */
    public static String loginAs(StubServer server, String tel) {
        String token = server.login(tel);
        Remember.putString("token", token);
        Remember.putBoolean("is_login", true);
        return token;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so a caller can still see it; the wait is simply cut
            // short.
            Thread.currentThread().interrupt();
        }
    }
}
