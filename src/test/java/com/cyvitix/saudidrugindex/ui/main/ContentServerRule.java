/*
 * Starts the local content server before each test and stops it after, passing its address to the
 * app through the system property content.server. Port 0 lets the system pick a free port, which
 * is read back from the running server. await polls a condition and drains the main looper between
 * polls, so that work the app has posted to the main thread runs before each check.
 */
package com.cyvitix.saudidrugindex.ui.main;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.rules.ExternalResource;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Test helper: runs the content server stand-in on a free port of 127.0.0.1 and points the app at it. */
class ContentServerRule extends ExternalResource {
    private HttpServer server;

    @Override
    protected void before() throws Exception {
        server = ContentServer.start(0, Paths.get("stubs/server/data"));
        // The port is known only after start, so the property has to be set here rather than fixed
        // in advance.
        System.setProperty("content.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Override
    protected void after() {
        // Clearing the property keeps one test's port from leaking into the next test.
        System.clearProperty("content.server");
        server.stop(0);
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms sleeps give the ten-second cap.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            MainDriver.idle();
            Thread.sleep(20);
        }
        // If the condition still does not hold after the last round, this assert fails the test
        // instead of letting it go on with stale state.
        assertTrue(done.getAsBoolean());
    }
}
