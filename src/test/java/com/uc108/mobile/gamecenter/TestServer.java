/*
 * In-process HTTP server on a free loopback port for the download tests. A request for /file
 * without a Range header gets 20000 bytes and then blocks on a latch until release(). A Range
 * request, or a request made after release(), is served to the end without waiting. /detail
 * returns whatever body holds. await() runs the Robolectric main looper while it polls a
 * condition, because download callbacks reach the UI there.
 */
package com.uc108.mobile.gamecenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** Serves FILE at /file, holding the response after half of it until release(), and BODY at /detail. */
public class TestServer {
    /**
     * Byte i is (byte) (i * 31): i = 10 gives 310, stored as 54. Neighbouring bytes differ, so a
     * shifted or repeated range shows up in array comparisons.
     */
    public final byte[] file = new byte[40000];
    /**
     * Count of 1: one release() opens the latch for good, for every current and later request.
     */
    final CountDownLatch hold = new CountDownLatch(1);
    /**
     * Volatile because it is written on the server's thread and read by the test thread. It holds
     * the Range header of the last /file request, or null.
     */
    public volatile String range;
    public String body;
    final HttpServer server;

    public TestServer() throws Exception {
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port, and url() reads the port back. A backlog of 0
        // means the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/detail", exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.createContext("/file", exchange -> {
            String r = exchange.getRequestHeaders().getFirst("Range");
            // Strips every non-digit, so "bytes=20000-" gives 20000; with no header it starts at
            // 0.
            int from = r == null ? 0 : Integer.parseInt(r.replaceAll("\\D", ""));
            range = r;
            // 206 with the remaining length for a range, otherwise 200 with the full 40000 bytes.
            exchange.sendResponseHeaders(r == null ? 200 : 206, file.length - from);
            OutputStream out = exchange.getResponseBody();
            try {
                // Only a request from offset 0 is held. It gets the first half and a flush, so the
                // client sees 20000 bytes before the wait.
                if (from == 0) {
                    out.write(file, 0, file.length / 2);
                    out.flush();
                    hold.await();
                    // After the wait, the rest is sent from the half mark: bytes 20000 to 39999.
                    from = file.length / 2;
                }
                out.write(file, from, file.length - from);
            } catch (Exception e) {
                // the client went away
            }
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        // Uses the port the server actually bound.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void release() {
        hold.countDown();
    }

    public void stop() {
        // Releasing first lets any handler blocked on the latch return, so stop(0) does not leave
        // a thread waiting.
        release();
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10000 ms from now.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round runs pending main-looper work first, so results posted from download
            // threads are visible to the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                break;
            }
            // A 10 ms sleep gives background threads time to make progress between polls.
            Thread.sleep(10);
        }
        // The condition is checked once more, so a timeout fails with this message rather than
        // silently passing.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
