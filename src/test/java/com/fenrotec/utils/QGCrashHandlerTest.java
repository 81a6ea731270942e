/*
 * Tests the crash handler that AppActivity installs. Each test starts a local HttpServer that
 * records every request, points Constant.HOST at it, and sets a queueing default handler before
 * the activity starts. A throwing thread must then yield one form POST to the crash-report path,
 * and the exception must still reach the queueing handler afterwards, even on a 500 answer.
 */
package com.fenrotec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cocos.game.AppActivity;
import com.fenrotec.constant.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QGCrashHandlerTest {
    /**
     * Saved at construction, before start replaces it, so stop can put the runner's own handler
     * back.
     */
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final BlockingQueue<Throwable> passedOn = new LinkedBlockingQueue<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private int status = 200;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body.toString("UTF-8"));
            }
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        Constant.HOST = "http://127.0.0.1:" + server.getAddress().getPort();
        // The host's own default handler, which the crash handler passes the exception on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
        // Starting the activity installs QGCrashHandler over the queueing handler set just above,
        // so this order matters.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void stop() {
        server.stop(0);
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
    }

    /**
     * Throws on a fresh thread so the exception goes to the default handler rather than failing
     * the test thread; poll gives null after 30 s without one.
     */
    private Throwable crash(String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        return passedOn.poll(30, TimeUnit.SECONDS);
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            // Splits at the first '=' only, so every pair must carry one; both halves are decoded
            // back from form encoding.
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }

    @Test
    public void crashIsPostedBeforeItIsPassedOn() throws Exception {
        Throwable ex = crash("boom");
        assertEquals("boom", ex.getMessage());
        // The request is already recorded once the exception arrives, because the handler posts
        // before passing it on.
        assertEquals(1, requests.size());
        String[] request = requests.get(0).split(" ", 3);
        assertEquals("POST", request[0]);
        assertEquals("/v1/system/crashReport", request[1]);
        Map<String, String> fields = form(request[2]);
        assertEquals("588", fields.get("sdkVersion"));
        assertEquals(String.valueOf(Constant.VERSION_CODE), fields.get("gameVersion"));
        assertEquals("boom", fields.get("crashName"));
        assertTrue(fields.get("crashTarce").startsWith("java.lang.IllegalStateException: boom"));
        for (String key : new String[]{"uid", "netType", "device_id", "deviceName", "osVersion"}) {
            assertTrue(key, fields.containsKey(key));
        }

        // A 4000-character message makes the trace longer than the report keeps, so the field
        // arrives cut to 2998 characters.
        crash("x".repeat(4000));
        assertEquals(2998, form(requests.get(1).split(" ", 3)[2]).get("crashTarce").length());
    }

    @Test
    public void failedPostStillPassesTheCrashOn() throws Exception {
        // A 500 answer makes the post fail, yet the thrown exception still arrives with its own
        // class.
        status = 500;
        Throwable ex = crash("boom");
        assertEquals(1, requests.size());
        assertSame(IllegalStateException.class, ex.getClass());
    }
}
