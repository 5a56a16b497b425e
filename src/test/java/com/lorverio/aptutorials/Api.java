package com.lorverio.aptutorials;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/** Starts the API stand-in of stubs/ once and points the app at it; waits for Volley's answers. */
final class Api {

    private static ApiServer server;

    static synchronized ApiServer start() throws Exception {
        if (server == null) {
            server = new ApiServer(0);
            System.setProperty("aptutorials.api", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper (Volley delivers its answers there) until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
